package com.lannoren.appmakerstorenative.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A standard end-user profile field and whether the app makes it obligatory.
 */
public class EndUserField {
    private String name;
    @SerializedName("is_obligatory")
    private boolean isObligatory;
}
