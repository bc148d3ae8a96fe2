/*
 * Keeps an activity, a token and a SpiceManager so updateUserFromServer can fetch the end user.
 * The stored copy is written inside EndUserInfoRequest on the worker thread, so the success
 * callback has nothing left to do. LoginEditProfile runs the same request with a changes object,
 * turning the fetch-and-store path into an update.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.lannoren.appmakerstorenative.data.network.util.ContentSaveableSaver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Refreshes the stored end user (login_user and custom_fields) from the server.
 */
public class LoginUpdateUserInfo {
    private final Activity activity;
    private final String token;
    private final SpiceManager spiceManager;

    public LoginUpdateUserInfo(Activity activity, String token, SpiceManager spiceManager) {
        this.activity = activity;
        this.token = token;
        this.spiceManager = spiceManager;
    }

    public void updateUserFromServer() {
        // Null changes makes loadDataFromNetwork fetch the user without sending anything.
        spiceManager.execute(new EndUserInfoRequest(activity, token, null), new RequestListener<JsonObject>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // Nothing is stored before the server call returns, so on failure the stored user
                // is left unchanged.
                Toast.makeText(activity, ErrorResponse.from(e).toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRequestSuccess(JsonObject user) {
            }
        });
    }

    /**
     * Fetches the end user, or saves the given changes first, and stores what the server answers.
     */
    public static class EndUserInfoRequest extends RetrofitSpiceRequest<JsonObject, AppmakerstoreApi> {
        /**
         * These columns are reset before each store. Members the server sends outside this list
         * are still written by toValues, but they are not cleared when later missing. Example: an
         * answer without phone stores phone as NULL.
         */
        private static final String[] USER_COLUMNS = {"login", "email", "name", "last_name", "avatar_original",
                "avatar_medium", "address", "zip", "city", "phone", "birth", "female", "contact_email", "country_id",
                "country", "authentications"};
        private final Context context;
        private final String token;
        private final JsonObject changes;

        public EndUserInfoRequest(Context context, String token, JsonObject changes) {
            super(JsonObject.class, AppmakerstoreApi.class);
            this.context = context;
            this.token = token;
            this.changes = changes;
        }

        @Override
        public JsonObject loadDataFromNetwork() {
            String apiVersion = context.getString(R.string.api_version);
            String appUid = context.getString(R.string.api_key);
            // With changes present, updateEndUser sends them, and the user it answers with is
            // stored the same way as a fetched one.
            JsonObject user = changes == null ? getService().getEndUser(apiVersion, appUid, token)
                    : getService().updateEndUser(apiVersion, appUid, token, changes);
            // The server's user replaces the stored one: a field it no longer sends is cleared.
            ContentValues values = new ContentValues();
            for (String column : USER_COLUMNS) {
                values.putNull(column);
            }
            // Answer values overwrite the nulls. toValues leaves out array and object members such
            // as custom_fields, so a listed column that arrives only as an array stays null.
            values.putAll(ContentSaveableSaver.toValues(user));
            DataStore.LoginUser.store(context, values);
            // The table is cleared on every call, so an answer without custom_fields leaves it
            // empty.
            context.getContentResolver().delete(AppProvider.contentUri("custom_fields"), null, null);
            if (user.has("custom_fields")) {
                for (JsonElement field : user.getAsJsonArray("custom_fields")) {
                    // Each field object becomes one row through its own insert, not a batch.
                    context.getContentResolver().insert(AppProvider.contentUri("custom_fields"),
                            ContentSaveableSaver.toValues(field.getAsJsonObject()));
                }
            }
            return user;
        }
    }
}
