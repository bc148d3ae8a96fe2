package com.google.android.gms.location;

import android.location.Location;

/**
 * Plain stand-in for Play services' location listener.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
