package com.lannoren.appmakerstorenative.utils;

import android.app.Activity;

/**
 * Asks the user to turn location on for the stamp gadget's check-ins. The stamp screens are not
 * part of this app, so it only keeps the activity it was made for.
 */
public class LocationSettingsApiResolver {
    private final Activity activity;

    public LocationSettingsApiResolver(Activity activity) {
        this.activity = activity;
    }
}
