/*
 * Holds the Stripe public key and Facebook app id, which Gson reads from the stripe_public_key and
 * fb_app_id JSON keys.
 */
package com.lannoren.appmakerstorenative.data.entity;

import com.google.gson.annotations.SerializedName;

public class AppCredentials {
    @SerializedName("stripe_public_key")
    private String stripePublicKey;
    @SerializedName("fb_app_id")
    private String facebookAppId;

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getStripePublicKey() {
        return stripePublicKey;
    }
}
