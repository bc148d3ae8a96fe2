/*
 * Banner data as Gson reads it from the content answer: a link and two image sets, one for large
 * screens and one under mobile_images. Banners.toValues writes a list of them to the provider's
 * banner_images table, replacing the rows that were there.
 */
package com.lannoren.appmakerstorenative.data.entity;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.lannoren.appmakerstorenative.data.AppProvider;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A free banner: the link it opens and its image in three sizes, for tablets and for phones.
 */
public class Banner {
    private String url;
    private BannerImage images;
    /**
     * Maps the JSON key mobile_images onto this field; the other fields use their own names as
     * keys.
     */
    @SerializedName("mobile_images")
    private BannerImage mobileImages;

    public Banner(String url, BannerImage images, BannerImage mobileImages) {
        this.url = url;
        this.images = images;
        this.mobileImages = mobileImages;
    }

    public String getUrl() {
        return url;
    }

    public BannerImage getImages() {
        return images;
    }

    public BannerImage getMobileImages() {
        return mobileImages;
    }

    public static class BannerImage {
        private String thumb;
        private String small;
        private String regular;

        public BannerImage(String thumb, String small, String regular) {
            this.thumb = thumb;
            this.small = small;
            this.regular = regular;
        }

        public String getRegular() {
            return regular;
        }
    }

    public static class Banners {
        /**
         * Replaces the stored banners with these; null or empty leaves none.
         */
        public static void toValues(Context context, List<Banner> banners) {
            Uri uri = AppProvider.contentUri("banner_images");
            context.getContentResolver().delete(uri, null, null);
            if (banners == null) {
                return;
            }
            ContentValues[] rows = new ContentValues[banners.size()];
            for (int i = 0; i < rows.length; i++) {
                Banner banner = banners.get(i);
                // A banner without images stores null in every large-screen image column instead
                // of failing.
                BannerImage images = banner.images == null ? new BannerImage(null, null, null) : banner.images;
                // Missing mobile images fall back to the large-screen set: a banner whose only
                // image is regular "a.png" also stores "a.png" in mobile_image_regular.
                BannerImage mobile = banner.mobileImages == null ? images : banner.mobileImages;
                rows[i] = new ContentValues();
                rows[i].put("url", banner.url);
                rows[i].put("image_thumb", images.thumb);
                rows[i].put("image_small", images.small);
                rows[i].put("image_regular", images.regular);
                rows[i].put("mobile_image_thumb", mobile.thumb);
                rows[i].put("mobile_image_small", mobile.small);
                rows[i].put("mobile_image_regular", mobile.regular);
            }
            // One bulkInsert writes all rows; an empty list inserts none.
            context.getContentResolver().bulkInsert(uri, rows);
        }
    }
}
