/*
 * Returns a new LocationSettingsApiResolver for the given activity; nothing else is kept.
 */
package com.lannoren.appmakerstorenative.gadgets.stamp;

import android.app.Activity;

import com.lannoren.appmakerstorenative.utils.LocationSettingsApiResolver;

public class StampGeo {

    public static LocationSettingsApiResolver initStampGeo(Activity activity) {
        return new LocationSettingsApiResolver(activity);
    }
}
