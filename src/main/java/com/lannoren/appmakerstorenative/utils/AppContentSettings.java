/*
 * Keeps one shared settings instance that starts with defaults: a white background, no theme, no
 * free banners, and the same empty Image used for both logo and photo. load fills a fresh instance
 * from the first app_content row and swaps it in only once all its fields are set. References
 * taken before the swap keep the old values. The secondary colour and the lightness are computed
 * on every call from the background colour.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;

import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.entity.Image;

/**
 * The app's look from the stored app_content row: colours, theme, logo, photo and whether free
 * banners show.
 */
public class AppContentSettings {
    private static AppContentSettings sInstance = new AppContentSettings();

    private int backgroundColor = Color.WHITE;
    private String mobileTheme;
    private boolean freeBanner;
    private Image logo = noImage();
    private Image photo = logo;

    private static Image noImage() {
        Cursor none = new MatrixCursor(new String[0]);
        Image image = new Image(none, "");
        // The column-less cursor is closed as soon as the default Image has been built.
        none.close();
        return image;
    }

    public static AppContentSettings getInstance() {
        return sInstance;
    }

    /**
     * Reads the stored app_content row; without one the settings are the defaults.
     */
    public static void load(Context context) {
        AppContentSettings settings = new AppContentSettings();
        Cursor cursor = context.getContentResolver().query(AppProvider.contentUri("app_content"), null, null, null, null);
        if (cursor.moveToFirst()) {
            try {
                // parseColor throws on an unparsable or null string, and the catch below turns
                // that into white.
                settings.backgroundColor = Color.parseColor(CursorUtils.getString(cursor, "background_color"));
            } catch (RuntimeException noColour) {
                settings.backgroundColor = Color.WHITE;
            }
            settings.mobileTheme = CursorUtils.getString(cursor, "mobile_theme");
            settings.freeBanner = CursorUtils.getBoolean(cursor, "banners");
            settings.logo = new Image(cursor, "logo_image_");
            settings.photo = new Image(cursor, "photo_image_");
        }
        cursor.close();
        sInstance = settings;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The background moved a third of the way towards white (dark backgrounds) or black.
     */
    public int getSecondaryBackgroundColor() {
        int target = isLight() ? 0 : 255;
        return Color.rgb(mix(Color.red(backgroundColor), target), mix(Color.green(backgroundColor), target),
                mix(Color.blue(backgroundColor), target));
    }

    private static int mix(int channel, int target) {
        // Integer division truncates toward zero. For example, channel 200 towards 0 gives 200 +
        // (-200)/3 = 134, and channel 30 towards 255 gives 30 + 225/3 = 105.
        return channel + (target - channel) / 3;
    }

    public String getMobileTheme() {
        return mobileTheme;
    }

    public Image getLogo() {
        return logo;
    }

    public Image getPhoto() {
        return photo;
    }

    public boolean isFreeBanner() {
        return freeBanner;
    }

    /**
     * A light background, which takes dark text.
     */
    public boolean isLight() {
        // Weighted brightness: pure red (255,0,0) scores 76.2 and is not light, while yellow
        // (255,255,0) scores 225.9 and is.
        return 0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor)
                + 0.114 * Color.blue(backgroundColor) > 128;
    }
}
