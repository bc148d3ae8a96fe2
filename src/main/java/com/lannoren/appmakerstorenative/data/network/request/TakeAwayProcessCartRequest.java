/*
 * Submits a take-away order for a widget with the chosen payment and an optional delivery address,
 * and returns no data. The constructor copies five address strings out of a Bundle and calls
 * saveSessionToken. loadDataFromNetwork later reads the token back with getSessionToken and sends
 * it with the order. Because of this, the constructor must run before the request executes.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;
import android.os.Bundle;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class TakeAwayProcessCartRequest extends RetrofitSpiceRequest<Void, AppmakerstoreApi> {
    public static final String CACHE_KEY = TakeAwayProcessCartRequest.class.getCanonicalName();

    private final long widgetId;
    private String apiVersion;
    private String appUid;
    private String payment;
    private String authToken;
    private String mAddressStreet;
    private String mAddressCity;
    private String mAddressCountry;
    private String mAddressLatitude;
    private String mAddressLongitude;

    public TakeAwayProcessCartRequest(Context ctx, long widgetId, String payment, String authToken, Bundle addressBundle) {
        super(Void.class, AppmakerstoreApi.class);
        this.apiVersion = ctx.getString(R.string.api_version);
        this.appUid = ctx.getString(R.string.api_key);
        this.widgetId = widgetId;
        this.payment = payment;
        this.authToken = authToken;
        // With a null bundle, all five address fields stay null. Any key missing from a bundle
        // also gives null, and these nulls are sent to the API as they are.
        if (addressBundle != null) {
            mAddressStreet = addressBundle.getString("address_street", null);
            mAddressCity = addressBundle.getString("address_city", null);
            mAddressCountry = addressBundle.getString("address_country", null);
            mAddressLatitude = addressBundle.getString("address_lat", null);
            mAddressLongitude = addressBundle.getString("address_long", null);
        }
        DataStore.LoginUser.saveSessionToken(ctx);
    }

    @Override
    public Void loadDataFromNetwork() throws Exception {
        String sessionToken = DataStore.LoginUser.getSessionToken();

        getService().takeAwayProcessOrder(apiVersion, appUid, widgetId, payment, sessionToken,
                                          mAddressStreet, mAddressCity, mAddressCountry, mAddressLatitude, mAddressLongitude);
        // The response type is Void, so success is signalled only by the absence of an exception.
        return null;
    }
}
