/*
 * Sends an end-user login to the API, passing the given LoginModel along with the version and app
 * key, and returns the token response.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.entity.LoginUserTokenResponse;
import com.lannoren.appmakerstorenative.data.entity.login.LoginModel;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class EndUserLoginRequest extends RetrofitSpiceRequest<LoginUserTokenResponse, AppmakerstoreApi> {

    private String apiVersion;
    private String appUid;
    private LoginModel loginModel;

    public EndUserLoginRequest(Context ctx, LoginModel loginModelPackage) {
        super(LoginUserTokenResponse.class, AppmakerstoreApi.class);
        this.apiVersion = ctx.getString(R.string.api_version);
        this.appUid = ctx.getString(R.string.api_key);
        // The model is stored as passed and sent as it is when the request runs, so changes made
        // to it before then are included.
        this.loginModel = loginModelPackage;
    }

    @Override
    public LoginUserTokenResponse loadDataFromNetwork() throws Exception {
            // Exceptions from the call are not caught here, so a failed login reaches the caller
            // as a request failure.
            return getService().endUserLogin(apiVersion, appUid, loginModel);
    }
}
