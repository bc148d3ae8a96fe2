package com.lannoren.appmakerstorenative.fragments;

import com.lannoren.appmakerstorenative.utils.LocationSettingsApiResolver;

/**
 * What the home screen asks of its activity.
 */
public interface OnGadgetFragmentInteractionListener {
    void onNewGadgetSelected(String gadgetKey, long id);

    void onLocationSettingsResolverSet(LocationSettingsApiResolver resolver);
}
