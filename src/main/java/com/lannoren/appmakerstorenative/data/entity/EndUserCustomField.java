package com.lannoren.appmakerstorenative.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A profile field the app owner added, as the app status lists it.
 */
public class EndUserCustomField {
    @SerializedName("field_id")
    private long fieldId;
    private String title;
    @SerializedName("is_obligatory")
    private boolean isObligatory;

    public static class EndUserCustomFieldsList extends ArrayList<EndUserCustomField> {
    }
}
