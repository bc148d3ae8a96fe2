/*
 * Runs on the IntentService worker thread, one intent at a time. It reads the receiver and
 * location from the intent's extras, asks the geocoder for a single address and joins that
 * address's lines. It then sends the outcome back through the receiver.
 */
package com.lannoren.appmakerstorenative.utils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a location into its address with Android's Geocoder and answers through the receiver:
 * result 0 with the address lines joined by ", ", or 1 with no address.
 */
public class ReverseGeocodeService extends IntentService {
    public static final String RECEIVER = "com.lannoren.appmakerstorenative.utils.RECEIVER";
    public static final String LOCATION_DATA_EXTRA = "com.lannoren.appmakerstorenative.utils.LOCATION_DATA_EXTRA";
    public static final String RESULT_DATA_KEY = "com.lannoren.appmakerstorenative.utils.RESULT_DATA_KEY";

    /**
     * Made in onCreate because it needs the service as its context.
     */
    private Geocoder geocoder;

    public ReverseGeocodeService() {
        super("ReverseGeocodeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        geocoder = new Geocoder(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The caller must supply a receiver, since the reply is always sent through it; a missing
        // location simply gives result 1.
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        String address = null;
        if (location != null) {
            try {
                // At most one result is asked for; a null or empty list leaves the address null,
                // so the reply is 1.
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    List<String> lines = new ArrayList<>();
                    // The max index is inclusive, hence the <=. An address with no lines has index
                    // -1, which joins to an empty string and still replies 0.
                    for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) {
                        lines.add(found.get(0).getAddressLine(i));
                    }
                    address = TextUtils.join(", ", lines);
                }
            } catch (IOException | IllegalArgumentException noAddress) {
                address = null;
            }
        }
        Bundle result = new Bundle();
        result.putString(RESULT_DATA_KEY, address);
        receiver.send(address == null ? 1 : 0, result);
    }
}
