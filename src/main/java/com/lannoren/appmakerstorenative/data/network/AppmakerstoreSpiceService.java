package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.R;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

/**
 * Runs the app's requests against the server named by the server_url setting.
 */
public class AppmakerstoreSpiceService extends RetrofitGsonSpiceService {

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(AppmakerstoreApi.class);
    }

    @Override
    protected String getServerUrl() {
        return getString(R.string.server_url);
    }
}
