/*
 * Confirms a PayPal take-away order for a widget. It uses the given session id when there is one
 * and otherwise falls back to the stored login session token.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class TakeAwayProcessPaypalCartRequest extends RetrofitSpiceRequest<Void, AppmakerstoreApi> {
    public static final String CACHE_KEY = TakeAwayProcessPaypalCartRequest.class.getCanonicalName();

    private final long widgetId;
    private String apiVersion;
    private String appUid;
    private String paypalPayment;
    private String sessionId;

    public TakeAwayProcessPaypalCartRequest(Context ctx, long widgetId, String paypalPayment, String sessionId) {
        super(Void.class, AppmakerstoreApi.class);
        this.sessionId = sessionId;
        this.apiVersion = ctx.getString(R.string.api_version);
        this.appUid = ctx.getString(R.string.api_key);
        this.widgetId = widgetId;
        this.paypalPayment = paypalPayment;

        // The login token is saved only when no session id is given, since loadDataFromNetwork
        // reads it only in that case.
        if (sessionId == null) {
            DataStore.LoginUser.saveSessionToken(ctx);
        }
    }

    @Override
    public Void loadDataFromNetwork() throws Exception {
        // A non-null sessionId wins. For example, passing null makes the call use getSessionToken,
        // the value stored by the constructor.
        String sessionToken = sessionId == null ? DataStore.LoginUser.getSessionToken() : sessionId;

        // Nothing from the response is kept, and exceptions from the call are not caught here.
        getService().takeAwayConfirmPaypalOrder(apiVersion, appUid, widgetId, paypalPayment, sessionToken);
        return null;
    }
}
