/*
 * Order matters here. The session token is prepared first, then read for the cart call, and then
 * overwritten with the session_id the server answers with, so the next add sends the same cart
 * session. Only then is the local line written to take_away_item_cart, with the price id in
 * sub_product_id.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.ContentValues;
import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.google.gson.JsonObject;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Puts an item at one of its prices into the server's cart, keeps the cart's session id where
 * the order requests read it (login_user.session_token) and adds the line to take_away_item_cart.
 */
public class TakeAwayAddToCartRequest extends RetrofitSpiceRequest<JsonObject, AppmakerstoreApi> {
    private final Context context;
    private final long widgetId;
    private final long productId;
    private final long priceId;
    private final String name;

    public TakeAwayAddToCartRequest(Context ctx, long widgetId, long productId, long priceId, String name) {
        super(JsonObject.class, AppmakerstoreApi.class);
        this.context = ctx;
        this.widgetId = widgetId;
        this.productId = productId;
        this.priceId = priceId;
        this.name = name;
    }

    @Override
    public JsonObject loadDataFromNetwork() {
        // This runs before getSessionToken is read for the call below; the answer's session_id
        // replaces the token a few lines later.
        DataStore.LoginUser.saveSessionToken(context);
        JsonObject answer = getService().takeAwayAddToCart(context.getString(R.string.api_version),
                context.getString(R.string.api_key), widgetId, DataStore.LoginUser.getSessionToken(), productId, priceId);
        ContentValues session = new ContentValues();
        // If the answer has no session_id, get returns null and this line throws, so the request
        // fails before the session or the cart line is written.
        session.put("session_token", answer.get("session_id").getAsString());
        DataStore.LoginUser.store(context, session);

        ContentValues line = new ContentValues();
        line.put("product_id", productId);
        line.put("sub_product_id", priceId);
        line.put("name", name);
        // One row is inserted per successful add, so adding the same product and price twice gives
        // two rows.
        context.getContentResolver().insert(AppProvider.contentUri("take_away_item_cart"), line);
        return answer;
    }
}
