/*
 * Static helpers for Android cursors: one logs every row at verbose level, and the others read a
 * single column by name, falling back to a default when the cursor has no such column. The by-name
 * readers look up the column index on every call rather than caching it.
 */
package com.lannoren.appmakerstorenative.utils;

import android.database.Cursor;
import android.util.Log;

public class CursorUtils {
    public static final String LOG = "CursorUtils";

    /**
     * Leaves the cursor positioned after its last row, so a caller that reads on afterwards must
     * move it back first. An empty cursor logs nothing.
     */
    public static void printCursor(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                StringBuilder sb = new StringBuilder();
                int columnsQty = cursor.getColumnCount();

                for (int idx = 0; idx < columnsQty; idx++) {
                    // Values are read through getString and joined by "; ", so a row holding 5 and
                    // x is logged as "5; x".
                    sb.append(cursor.getString(idx));
                    if (idx < columnsQty-1) {
                        sb.append("; ");
                    }
                }

                Log.v(LOG, String.format("Row: %d, Values: %s", cursor.getPosition(), sb.toString()));
            } while (cursor.moveToNext());
        }
    }

    /**
     * Reads a column by name. A column missing from the cursor gives null (0 or false below).
     */
    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static boolean getBoolean(Cursor cursor, String column) {
        // Any nonzero stored integer counts as true. A missing column reads as 0, and so as false.
        return getInt(cursor, column) != 0;
    }
}
