package com.lannoren.appmakerstorenative.utils;

import android.database.Cursor;
import android.util.Log;

public class CursorUtil {
    public static final String LOG = "CursorUtil";

    /**
     * Logs each row at verbose level with its columns joined by "; ". It moves the cursor and
     * leaves it past the last row. An empty cursor logs nothing.
     */
    public static void printCursor(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                StringBuilder sb = new StringBuilder();
                int columnsQty = cursor.getColumnCount();

                for (int idx = 0; idx < columnsQty; idx++) {
                    sb.append(cursor.getString(idx));
                    if (idx < columnsQty-1) {
                        sb.append("; ");
                    }
                }

                Log.v(LOG, String.format("Row: %d, Values: %s", cursor.getPosition(), sb.toString()));
            } while (cursor.moveToNext());
        }
    }
}
