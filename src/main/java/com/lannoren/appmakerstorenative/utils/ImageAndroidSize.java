package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Picks the image size the server prepared for this screen: the smallest of 320 to 2560 pixels
 * that covers the screen's wider side.
 */
public class ImageAndroidSize {
    private static final int[] SIZES = {320, 480, 800, 1280, 1920};

    public static String getImageAndroidSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        for (int size : SIZES) {
            if (width <= size) {
                return String.valueOf(size);
            }
        }
        return "2560";
    }
}
