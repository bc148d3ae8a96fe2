/*
 * Retrofit interface for the server's REST calls. Each method is a blocking call whose path is
 * built from the API version and the app uid, and Gson turns the JSON answers into the declared
 * return types. App-level calls fetch content, credentials and status. End-user calls log in, read
 * and update the profile by token, and change the password. Take-away calls list items and drive a
 * cart and its payment by session token.
 */
package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.AppContent;
import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.lannoren.appmakerstorenative.data.entity.AppStatusSettings;
import com.lannoren.appmakerstorenative.data.entity.LoginUserTokenResponse;
import com.lannoren.appmakerstorenative.data.entity.login.LoginModel;
import com.google.gson.JsonObject;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The app maker's REST API, per API version and app key.
 */
public interface AppmakerstoreApi {
    /**
     * Every path starts with this prefix; for apiVersion "v1" and appUid "abc" it expands to
     * /v1/apps/abc.
     */
    String APP = "/{apiVersion}/apps/{appUid}";
    /**
     * Prefix of the cart and payment calls, which adds the widget id under the app path.
     */
    String TAKE_AWAY = APP + "/widgets/{widgetId}/take_away";

    @GET(APP + "/content")
    AppContent getAppContent(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid);

    @GET(APP + "/credentials")
    AppCredentials getAppCredentials(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid);

    @GET(APP + "/status")
    AppStatusSettings getAppStatus(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid);

    /**
     * The LoginModel goes as the JSON request body, and the answer's token field fills a
     * LoginUserTokenResponse.
     */
    @POST(APP + "/end_users/login")
    LoginUserTokenResponse endUserLogin(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid,
                                        @Body LoginModel loginModel);

    /**
     * The token goes in the query string, and the profile comes back as raw JSON.
     */
    @GET(APP + "/end_users/me")
    JsonObject getEndUser(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid,
                          @Query("token") String token);

    /**
     * Same path as the read, with the changed profile sent as a JSON body.
     */
    @PUT(APP + "/end_users/me")
    JsonObject updateEndUser(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid,
                             @Query("token") String token, @Body JsonObject user);

    /**
     * Form-encoded, so the token and both passwords go as form fields; the raw Response is
     * returned, with no body conversion.
     */
    @FormUrlEncoded
    @POST(APP + "/end_users/password")
    Response changePassword(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid,
                            @Field("token") String token, @Field("old_password") String oldPassword,
                            @Field("new_password") String newPassword);

    @GET(APP + "/widgets/{widgetId}/take_away_items")
    DataStore.TakeAwayGadgetItem.TakeAwayGadgetItemWrapper getTakeAwayGadgetItems(
            @Path("apiVersion") String apiVersion, @Path("appUid") String appUid, @Path("widgetId") long widgetId,
            @Query("limit") int limit, @Query("depth") int depth);

    /**
     * Same endpoint as the call above, plus a category_id query parameter; both calls take limit
     * and depth as query values.
     */
    @GET(APP + "/widgets/{widgetId}/take_away_items")
    DataStore.TakeAwayGadgetItem.TakeAwayGadgetItemWrapper getTakeAwayGadgetItems(
            @Path("apiVersion") String apiVersion, @Path("appUid") String appUid, @Path("widgetId") long widgetId,
            @Query("category_id") long categoryId, @Query("limit") int limit, @Query("depth") int depth);

    /**
     * Puts one priced item in the server's cart of the session (a new session when null) and
     * answers its "session_id".
     */
    @FormUrlEncoded
    @POST(TAKE_AWAY + "/cart")
    JsonObject takeAwayAddToCart(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid,
                                 @Path("widgetId") long widgetId, @Field("session_token") String sessionToken,
                                 @Field("product_id") long productId, @Field("price_id") long priceId);

    /**
     * Places the order for the session's cart with the payment kind, the street, city and country
     * fields, and the coordinates sent as lat and long.
     */
    @FormUrlEncoded
    @POST(TAKE_AWAY + "/order")
    Response takeAwayProcessOrder(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid,
                                  @Path("widgetId") long widgetId, @Field("payment") String payment,
                                  @Field("session_token") String sessionToken, @Field("street") String street,
                                  @Field("city") String city, @Field("country") String country,
                                  @Field("lat") String latitude, @Field("long") String longitude);

    /**
     * Sends the PayPal payment data for the session's order.
     */
    @FormUrlEncoded
    @POST(TAKE_AWAY + "/paypal")
    Response takeAwayConfirmPaypalOrder(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid,
                                        @Path("widgetId") long widgetId, @Field("paypal_payment") String paypalPayment,
                                        @Field("session_token") String sessionToken);

    /**
     * Asks for an invoice for the session, sending only the session token as a field.
     */
    @FormUrlEncoded
    @POST(TAKE_AWAY + "/invoice")
    Response takeAwayRequestInvoice(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid,
                                    @Path("widgetId") long widgetId, @Field("session_token") String sessionToken);

    /**
     * Pays through Stripe, sending a Stripe token together with the session token.
     */
    @FormUrlEncoded
    @POST(TAKE_AWAY + "/stripe")
    Response takeAwayStripePurchase(@Path("apiVersion") String apiVersion, @Path("appUid") String appUid,
                                    @Path("widgetId") long widgetId, @Field("stripe_token") String stripeToken,
                                    @Field("session_token") String sessionToken);
}
