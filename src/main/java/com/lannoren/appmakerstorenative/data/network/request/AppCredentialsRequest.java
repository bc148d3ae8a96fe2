/*
 * Fetches the app's credentials with a single API call, sending the version and app key taken from
 * string resources.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class AppCredentialsRequest extends RetrofitSpiceRequest<AppCredentials, AppmakerstoreApi> {
    public static final String CACHE_KEY = AppCredentialsRequest.class.getCanonicalName();
    private Context context;
    private String apiVersion;
    private String appUid;

    public AppCredentialsRequest(Context ctx) {
        super(AppCredentials.class, AppmakerstoreApi.class);
        this.context = ctx;
        this.apiVersion = context.getString(R.string.api_version);
        this.appUid = context.getString(R.string.api_key);
    }

    @Override
    public AppCredentials loadDataFromNetwork() {
        // Returns the service result directly, with no local storage, so any exception from the
        // call reaches RoboSpice as a request failure.
        return getService().getAppCredentials(apiVersion, appUid);
    }
}
