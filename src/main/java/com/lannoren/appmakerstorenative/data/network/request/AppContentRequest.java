/*
 * Fetches the app's content from the API on a RoboSpice worker, stores it locally and then returns
 * it. loadDataFromNetwork reads the events status list first. It then turns the response into
 * content provider operations through ContentSaveableSaver and hands the form-editor and banner
 * data to their own toValues helpers. Next it applies the batch, and finally writes the earlier
 * status list back and copies the events counts. Reading the status before the batch lets the
 * values seen beforehand be saved again after the write.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.entity.AppContent;
import com.lannoren.appmakerstorenative.data.entity.Banner;
import com.lannoren.appmakerstorenative.data.entity.ConditionalLogicFormEditor;
import com.lannoren.appmakerstorenative.data.network.AppmakerstoreApi;
import com.lannoren.appmakerstorenative.data.network.util.ContentSaveableSaver;
import com.lannoren.appmakerstorenative.gadgets.events.EventsCheckAndSaveStatus;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.ArrayList;

import roboguice.util.temp.Ln;

public class AppContentRequest extends RetrofitSpiceRequest<AppContent, AppmakerstoreApi> {
    /**
     * The canonical class name gives callers a fixed string to use as the RoboSpice cache key for
     * this request.
     */
    public static final String CACHE_KEY = AppContentRequest.class.getCanonicalName();

    private Context context;
    private String apiVersion;
    private String appUid;

    public AppContentRequest(Context ctx) {
        super(AppContent.class, AppmakerstoreApi.class);
        this.context = ctx;
        // The API version and app key come from string resources and are read once here, so every
        // call this instance makes sends the same pair.
        this.apiVersion = ctx.getString(R.string.api_version);
        this.appUid = ctx.getString(R.string.api_key);
    }

    @Override
    public AppContent loadDataFromNetwork() {
        AppContent res = getService().getAppContent(apiVersion, appUid);
        // Taken before any write so that saveOldStatusInDB below gets the values that existed
        // before this response was stored.
        ArrayList<Long> eventsStatusArrayList = EventsCheckAndSaveStatus.getEventsStatusList(context);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentSaveableSaver contentSaveableSaver = new ContentSaveableSaver();
        contentSaveableSaver.saveItemToOperations(res, operations);

        // These two helpers receive the context and write their part of the response themselves,
        // apart from the operations batch.
        ConditionalLogicFormEditor.toValues(context, res);
        Banner.Banners.toValues(context, res.getBanners());

        try {
            // A failed batch is only logged, so the events steps still run and res is still
            // returned to the listener.
            context.getContentResolver().applyBatch(AppProvider.AUTHORITY, operations);
        } catch (Exception e) {
            Ln.e(e, "error storing gadget items for " + AppProvider.AUTHORITY);
        }

        EventsCheckAndSaveStatus.saveOldStatusInDB(eventsStatusArrayList, context);
        EventsCheckAndSaveStatus.copyEventsCountToGadgetList(context);
        return res;
    }
}
