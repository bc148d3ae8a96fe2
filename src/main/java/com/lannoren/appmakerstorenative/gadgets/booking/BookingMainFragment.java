package com.lannoren.appmakerstorenative.gadgets.booking;

import android.database.Cursor;

import com.lannoren.appmakerstorenative.data.DataStore;

/**
 * The booking gadget; its screen is not part of this app, only the settings the home screen's
 * booking banner reads.
 */
public class BookingMainFragment {

    public static class BookingGetSettings extends DataStore.KeyValueSaveable.Result {
        public BookingGetSettings(Cursor cursor) {
            super(cursor);
        }
    }
}
