/*
 * Gets the device location from the fused location provider of Google Play services, either once
 * or with ongoing updates. connect builds a new client and records whether updates are wanted;
 * onConnected stores the last known location, then either requests periodic updates or disconnects
 * at once. When a ResultReceiver was given, that location is also sent to ReverseGeocodeService.
 * getCurrentLocation returns whatever was stored last, which is null before connection or when no
 * last location is known.
 */
package com.lannoren.appmakerstorenative.managers;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.lannoren.appmakerstorenative.utils.ReverseGeocodeService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationChecker implements GoogleApiClient.ConnectionCallbacks, LocationListener {

    private final String LOG_TAG = "LocationChecker";
    private GoogleApiClient mGoogleApiClient;
    private Location mLocation;
    private Context mContext;
    private ResultReceiver mResultReceiver;
    /**
     * Read in onConnected to choose between ongoing updates and disconnecting after the first
     * reading.
     */
    private boolean mWithUpdates;

    public LocationChecker(Context context) {
        mContext = context;
    }

    public LocationChecker(Context context, ResultReceiver receiver) {
        mContext = context;
        mResultReceiver = receiver;
    }

    public Location getCurrentLocation() {
        return mLocation;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Location location = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        mLocation = location;
        Log.d(LOG_TAG, "" + location);

        if (mWithUpdates) {
            LocationRequest mLocationRequest = new LocationRequest();
            // Asks for an update every 60 seconds, accepts them as often as every 10 seconds, and
            // prefers high accuracy.
            mLocationRequest.setInterval(60000);
            mLocationRequest.setFastestInterval(10000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    mLocationRequest, this);
        } else {
            disconnect();
        }

        // Reverse geocoding starts only here, with the location from connection time; later
        // locations from onLocationChanged are not sent.
        if (mResultReceiver != null) {
            Intent intent = new Intent(mContext, ReverseGeocodeService.class);
            intent.putExtra(ReverseGeocodeService.RECEIVER, mResultReceiver);
            intent.putExtra(ReverseGeocodeService.LOCATION_DATA_EXTRA, mLocation);
            mContext.startService(intent);
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        Log.d(LOG_TAG, "onLocationChanged: " + location.toString());
    }

    public void connect(boolean withUpdates) {
        mWithUpdates = withUpdates;
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        mGoogleApiClient.connect();
    }

    public void disconnect() {
        // Does nothing unless a client exists and is connected, so calling it before connect or a
        // second time has no effect.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }
}
