/*
 * Three static calls work on the provider's events_gadget_item and gadget tables. The list of seen
 * ids is the only state passed between them. A caller takes it before rows are rewritten, hands it
 * back afterwards to restore is_new 0, and then recounts each events gadget from the is_new 1
 * rows.
 */
package com.lannoren.appmakerstorenative.gadgets.events;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannoren.appmakerstorenative.data.AppProvider;

import java.util.ArrayList;

/**
 * Keeps the "seen" state of events across a content sync and counts each events gadget's new
 * events into gadget.events_count.
 */
public class EventsCheckAndSaveStatus {

    /**
     * The ids of the events already seen (is_new 0).
     */
    public static ArrayList<Long> getEventsStatusList(Context context) {
        ArrayList<Long> seen = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(AppProvider.contentUri("events_gadget_item"),
                new String[]{"_id"}, "is_new = ?", new String[]{"0"}, null);
        // An empty result returns an empty list rather than null.
        while (cursor.moveToNext()) {
            seen.add(cursor.getLong(0));
        }
        cursor.close();
        return seen;
    }

    public static void saveOldStatusInDB(ArrayList<Long> seen, Context context) {
        ContentValues values = new ContentValues();
        values.put("is_new", 0);
        // Each id is a separate provider update, so a list of n ids costs n calls.
        for (long id : seen) {
            context.getContentResolver().update(AppProvider.contentUri("events_gadget_item", id), values, null, null);
        }
    }

    public static void copyEventsCountToGadgetList(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor gadgets = resolver.query(AppProvider.contentUri("gadget"), new String[]{"_id"}, "key = ?",
                new String[]{"events"}, null);
        while (gadgets.moveToNext()) {
            long gadgetId = gadgets.getLong(0);
            // Only the row count is used, so _id is the sole column fetched.
            Cursor events = resolver.query(AppProvider.contentUri("events_gadget_item"), new String[]{"_id"},
                    "parent_id = ? AND is_new = ?", new String[]{String.valueOf(gadgetId), "1"}, null);
            ContentValues values = new ContentValues();
            // A gadget with no new events gets 0, which overwrites any earlier count.
            values.put("events_count", events.getCount());
            events.close();
            resolver.update(AppProvider.contentUri("gadget", gadgetId), values, null, null);
        }
        gadgets.close();
    }
}
