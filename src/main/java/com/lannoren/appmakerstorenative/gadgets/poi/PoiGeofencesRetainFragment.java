package com.lannoren.appmakerstorenative.gadgets.poi;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A headless fragment kept across configuration changes, home of the points-of-interest
 * geofences (the POI screens are not part of this app).
 */
public class PoiGeofencesRetainFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
