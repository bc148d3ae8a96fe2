/*
 * Handles a status fetch on the UI thread. A failure becomes a long toast built by ErrorResponse.
 * A success either swaps the container for a login screen or rebuilds the options menu, depending
 * on the AppStatusSettings singleton (already refilled by the request) and the in-memory login
 * token.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.AppStatusSettings;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.fragments.GadgetListFragment;
import com.lannoren.appmakerstorenative.fragments.login.LoginFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * A protected app asks for a login when nobody is logged in; otherwise the menu is rebuilt for
 * the new status.
 */
public class AppStatusRequestListener implements RequestListener<AppStatusSettings> {
    private final Activity activity;
    private final FragmentManager fragmentManager;

    public AppStatusRequestListener(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        Toast.makeText(activity, ErrorResponse.from(e).toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(AppStatusSettings status) {
        // The check uses the singleton, which AppStatusRequest has just refilled from the stored
        // row, rather than the status argument.
        if (AppStatusSettings.getInstance().isProtection() && DataStore.LoginUser.getToken() == null) {
            // The login screen gets the gadget list's class name, no arguments and false, so once
            // login succeeds the list replaces it without a back-stack entry.
            // commitAllowingStateLoss lets the swap run even if the result arrives after the
            // activity saved its state.
            fragmentManager.beginTransaction().replace(R.id.container,
                    LoginFragment.newInstance(GadgetListFragment.class.getCanonicalName(), null, false)).commitAllowingStateLoss();
        } else {
            // Asks the activity to build its options menu again, now against the new status.
            activity.invalidateOptionsMenu();
        }
    }
}
