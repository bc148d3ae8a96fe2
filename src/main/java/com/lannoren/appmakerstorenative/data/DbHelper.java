package com.lannoren.appmakerstorenative.data;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DbHelper extends SQLiteAssetHelper {

    public DbHelper(Context context) {
        super(context, "database.db", null, 17);
        // Keep both 17s in step; older databases are overwritten from the asset.
        setForcedUpgrade(17);
    }
}
