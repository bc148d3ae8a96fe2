/*
 * Stores an AppCredentials object as one JSON string in private shared preferences and reads it
 * back with Gson; save overwrites any earlier value, and apply writes it in the background.
 */
package com.lannoren.appmakerstorenative.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.google.gson.Gson;

public class CredentialsManager {

    private static final String CREDENTIALS_MANAGER_KEY = "credentials_manager_key";
    private static final String APP_CREDENTIALS_KEY = "app_credentials_key";


    public static void save(Context context, AppCredentials appCredentials) {
        Gson gson = new Gson();
        String json = gson.toJson(appCredentials);
        SharedPreferences prefs = context.getSharedPreferences(CREDENTIALS_MANAGER_KEY, Context.MODE_PRIVATE);
        prefs.edit().putString(APP_CREDENTIALS_KEY, json).apply();
    }

    public static AppCredentials getCredentials(Context context) {
        // Reads the JSON written by save, falling back to an empty string when nothing has been
        // saved.
        String credentialsJson = context.getSharedPreferences(CREDENTIALS_MANAGER_KEY, Context.MODE_PRIVATE).getString(APP_CREDENTIALS_KEY, "");
        Gson gson = new Gson();
        AppCredentials credentials = gson.fromJson(credentialsJson, AppCredentials.class);
        return credentials;
    }

    public static String getFacebookAppId(Context context) {
        AppCredentials appCredentials = getCredentials(context);
        // Returns null instead of throwing when no credentials object is read back.
        return appCredentials != null ? appCredentials.getFacebookAppId() : null;
    }
}
