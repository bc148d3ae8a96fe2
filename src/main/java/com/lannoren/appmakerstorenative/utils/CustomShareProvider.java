/*
 * Share action provider that keeps a copy of the last intent it was given, so the menu code can
 * read back what the share item will send while the base provider still gets it.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

/**
 * The share item's provider; it keeps the intent it shares.
 */
public class CustomShareProvider extends ShareActionProvider {
    private Intent shareIntent;

    public CustomShareProvider(Context context) {
        super(context);
    }

    @Override
    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
        super.setShareIntent(shareIntent);
    }

    public Intent getShareIntent() {
        return shareIntent;
    }
}
