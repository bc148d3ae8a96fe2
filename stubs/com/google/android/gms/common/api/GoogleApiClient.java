package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for Google Play services' client (Play services are a device service): it
 * "connects" at once, on the main thread, and tells its callbacks.
 */
public class GoogleApiClient {
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Connects at once and posts onConnected with a null hint; Play services connects
     * asynchronously, and isConnected stays false until that completes.
     */
    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected && callbacks != null) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
