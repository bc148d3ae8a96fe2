package com.google.android.gms.common.api;

/**
 * Plain stand-in for Google Play services' API key (Play services are a device service): names an
 * API a GoogleApiClient is built with.
 */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
