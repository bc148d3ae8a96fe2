/*
 * Asks the API to issue an invoice for a widget's take-away order and returns no data. It always
 * uses the stored login session token, which the constructor saves.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class TakeAwayRequestInvoiceRequest extends RetrofitSpiceRequest<Void, AppmakerstoreApi> {
    public static final String CACHE_KEY = TakeAwayRequestInvoiceRequest.class.getCanonicalName();

    private final long widgetId;
    private String apiVersion;
    private String appUid;
    private String authToken;

    public TakeAwayRequestInvoiceRequest(Context ctx, long widgetId, String authToken) {
        super(Void.class, AppmakerstoreApi.class);
        this.apiVersion = ctx.getString(R.string.api_version);
        this.appUid = ctx.getString(R.string.api_key);
        this.widgetId = widgetId;
        this.authToken = authToken;
        // Saving at construction makes the token available to getSessionToken when the worker
        // later runs loadDataFromNetwork.
        DataStore.LoginUser.saveSessionToken(ctx);
    }

    @Override
    public Void loadDataFromNetwork() throws Exception {
        String sessionToken = DataStore.LoginUser.getSessionToken();
        // The call sends the stored session token and the widget id, and its return value is not
        // used.
        getService().takeAwayRequestInvoice(apiVersion, appUid, widgetId, sessionToken);
        return null;
    }
}
