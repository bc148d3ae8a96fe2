/*
 * Loads take-away gadget items for a widget, optionally filtered by category, and stores them
 * through the content provider before returning them. The constructor keeps the context and ids.
 * loadDataFromNetwork picks an API overload, converts result.items into provider operations keyed
 * by the widget id, and applies them as one batch. A failed batch is logged instead of thrown, so
 * the caller still gets the network result.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.lannoren.appmakerstorenative.data.network.util.ContentSaveableSaver;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.ArrayList;

import roboguice.util.temp.Ln;

public class TakeAwayGadgetItemsRequest extends RetrofitSpiceRequest<DataStore.TakeAwayGadgetItem.TakeAwayGadgetItemWrapper, AppmakerstoreApi> {
    public static final String CACHE_KEY = TakeAwayGadgetItemsRequest.class.getCanonicalName();
    private String apiVersion;
    private String appUid;
    private final long widgetId;
    private final long categoryId;
    private Context context;

    public TakeAwayGadgetItemsRequest(Context ctx, long widgetId, long categoryId) {
        super(DataStore.TakeAwayGadgetItem.TakeAwayGadgetItemWrapper.class, AppmakerstoreApi.class);
        this.context = ctx;
        this.apiVersion = ctx.getString(R.string.api_version);
        this.appUid = ctx.getString(R.string.api_key);
        this.widgetId = widgetId;
        this.categoryId = categoryId;
    }

    @Override
    public DataStore.TakeAwayGadgetItem.TakeAwayGadgetItemWrapper loadDataFromNetwork() throws Exception {
        ContentSaveableSaver contentSaveableSaver = new ContentSaveableSaver();
        DataStore.TakeAwayGadgetItem.TakeAwayGadgetItemWrapper result;
        // A categoryId above zero selects the overload that takes a category. For example,
        // categoryId 5 sends 5, while 0 or any negative value uses the widget-only call. Both
        // branches pass the same two 999 values.
        if (categoryId > 0) {
            result = getService().getTakeAwayGadgetItems(apiVersion, appUid, widgetId, categoryId, 999, 999);
        } else {
            result = getService().getTakeAwayGadgetItems(apiVersion, appUid, widgetId, 999, 999);
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Items are attached to widgetId, so later reads by widget find the rows this batch
        // writes.
        contentSaveableSaver.saveItemsToOperations(result.items, widgetId, operations);
        try {
            // The batch runs in the same worker thread, after the network call returns, and before
            // result is handed back.
            context.getContentResolver().applyBatch(AppProvider.AUTHORITY, operations);
        } catch (Exception e) {
            Ln.e(e, "error storing gadget items for " + AppProvider.AUTHORITY);
        }
        return result;
    }
}
