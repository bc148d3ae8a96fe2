/*
 * Fetches the status on a RoboSpice worker thread using the app's API version and key strings. It
 * then replaces the stored app_status row and refills the shared AppStatusSettings singleton from
 * the provider. Only after that does it hand the fetched object back to the listener.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.entity.AppStatusSettings;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Fetches the app status, stores it as the only app_status row and loads it into
 * AppStatusSettings.getInstance().
 */
public class AppStatusRequest extends RetrofitSpiceRequest<AppStatusSettings, AppmakerstoreApi> {
    private Context context;
    private String apiVersion;
    private String appUid;

    public AppStatusRequest(Context ctx) {
        super(AppStatusSettings.class, AppmakerstoreApi.class);
        this.context = ctx;
        // Both resource strings are read in the constructor, so loadDataFromNetwork needs the
        // context only for the content resolver.
        this.apiVersion = ctx.getString(R.string.api_version);
        this.appUid = ctx.getString(R.string.api_key);
    }

    @Override
    public AppStatusSettings loadDataFromNetwork() {
        AppStatusSettings status = getService().getAppStatus(apiVersion, appUid);
        ContentResolver resolver = context.getContentResolver();
        // Deleting before inserting keeps app_status at one row, so fromCursor reads this status
        // and not an older one.
        resolver.delete(AppProvider.contentUri("app_status"), null, null);
        resolver.insert(AppProvider.contentUri("app_status"), status.toValues());
        Cursor cursor = resolver.query(AppProvider.contentUri("app_status"), null, null, null, null);
        // The singleton is filled from the stored row rather than from the network object;
        // AppStatusRequestListener reads the singleton right after this returns.
        AppStatusSettings.getInstance().fromCursor(cursor);
        cursor.close();
        return status;
    }
}
