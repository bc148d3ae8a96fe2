/*
 * Base for fragments that make network requests: each instance owns a SpiceManager bound to the
 * request service, started with the host activity in onCreate and stopped in onDestroy, and
 * subclasses reach it through getSpiceManager.
 */
package com.lannoren.appmakerstorenative;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lannoren.appmakerstorenative.data.network.AppmakerstoreSpiceService;
import com.octo.android.robospice.SpiceManager;

/**
 * A screen that talks to the server: its SpiceManager runs from onCreate to onDestroy.
 */
public class BaseAppFragment extends Fragment {
    private final SpiceManager spiceManager = new SpiceManager(AppmakerstoreSpiceService.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spiceManager.start(getActivity());
    }

    @Override
    public void onDestroy() {
        spiceManager.shouldStop();
        super.onDestroy();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }
}
