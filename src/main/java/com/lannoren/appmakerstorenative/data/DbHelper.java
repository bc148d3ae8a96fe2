/*
 * Opens the app's SQLite database, copied from a bundled asset by SQLiteAssetHelper, under
 * AppSchema's name and version.
 */
package com.lannoren.appmakerstorenative.data;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DbHelper extends SQLiteAssetHelper {

    public DbHelper(Context context) {
        super(context, AppSchema.DB_NAME, null, AppSchema.DB_VERSION);
        // Older databases are overwritten from the asset.
        setForcedUpgrade(AppSchema.DB_VERSION);
    }
}
