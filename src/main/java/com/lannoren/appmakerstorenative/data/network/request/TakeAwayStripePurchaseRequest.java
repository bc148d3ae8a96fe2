/*
 * Sends a Stripe token to the API to pay for a widget's take-away order. It uses the given session
 * id if one is present and otherwise uses the stored login session token.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class TakeAwayStripePurchaseRequest extends RetrofitSpiceRequest<Void, AppmakerstoreApi> {

    private final long widgetId;
    private String apiVersion;
    private String appUid;
    private String stripeToken;
    private String sessionId;

    public TakeAwayStripePurchaseRequest(Context ctx, long widgetId, String stripeToken, String sessionId) {
        super(Void.class, AppmakerstoreApi.class);
        this.sessionId = sessionId;
        this.apiVersion = ctx.getString(R.string.api_version);
        this.appUid = ctx.getString(R.string.api_key);
        this.widgetId = widgetId;
        this.stripeToken = stripeToken;

        // Only a null sessionId needs the stored login token, so saving happens just in that case.
        if (sessionId == null ) {
                DataStore.LoginUser.saveSessionToken(ctx);
        }
    }

    @Override
    public Void loadDataFromNetwork() throws Exception {
        // For example, a non-null sessionId is sent unchanged, while null reads the token saved in
        // the constructor.
        String sessionToken = sessionId == null? DataStore.LoginUser.getSessionToken() : sessionId;
        getService().takeAwayStripePurchase(apiVersion, appUid, widgetId, stripeToken, sessionToken);
        // A null return stands for success, and failures propagate as exceptions from
        // takeAwayStripePurchase.
        return null;
    }
}
