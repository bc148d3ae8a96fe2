package com.lannoren.appmakerstorenative.data.entity;

import android.content.Context;
import android.database.Cursor;

import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.lannoren.appmakerstorenative.utils.ImageAndroidSize;

import java.util.HashMap;
import java.util.Map;

/**
 * An image stored as columns with a common prefix: prefix + "original" and one url per screen
 * size, prefix + "android_800" and so on.
 */
public class Image {
    public static final String[] SIZES = {"320", "480", "800", "1280", "1920", "2560"};

    private final String original;
    private final Map<String, String> sizes = new HashMap<>();

    public Image(Cursor cursor, String columnPrefix) {
        original = CursorUtils.getString(cursor, columnPrefix + "original");
        for (String size : SIZES) {
            sizes.put("android_" + size, CursorUtils.getString(cursor, columnPrefix + "android_" + size));
        }
    }

    public String getOriginal() {
        return original;
    }

    /**
     * The url for a size key such as "android_800", or null.
     */
    public String getSize(String key) {
        return sizes.get(key);
    }

    /**
     * The url of the image for this device's screen size.
     */
    public static String getDeviceSizeUrlImage(Cursor cursor, Context context, String columnPrefix) {
        return CursorUtils.getString(cursor, columnPrefix + "android_" + ImageAndroidSize.getImageAndroidSize(context));
    }
}
