/*
 * A CursorAdapter over rows carrying the PROJECTION columns. It fixes the currency once from the
 * settings passed to its constructor. Its static currency and price helpers are also used by the
 * cart and item screens, so prices are formatted the same way everywhere. bindView asks
 * Image.getDeviceSizeUrlImage for a URL using the take_away_item_photo1_ prefix and hides the
 * image view when none comes back.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.Image;
import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.bumptech.glide.Glide;

/**
 * Take-away rows of take_away_price_view: title, image and, for items, the price in the
 * gadget's currency.
 */
public class TakeAwayFragmentAdapter extends CursorAdapter {
    /**
     * _id is needed by CursorAdapter, and the six photo columns share the prefix that bindView
     * hands to Image.
     */
    public static final String[] PROJECTION = {"_id", "take_away_item_title", "take_away_item_description",
            "take_away_item_type", "take_away_item_price_price", "take_away_item_photo1_android_320",
            "take_away_item_photo1_android_480", "take_away_item_photo1_android_800",
            "take_away_item_photo1_android_1280", "take_away_item_photo1_android_1920",
            "take_away_item_photo1_android_2560"};

    private final Activity activity;
    private final String currency;

    public TakeAwayFragmentAdapter(Activity activity, Cursor cursor, DataStore.KeyValueSaveable.Result settings) {
        super(activity, cursor, 0);
        this.activity = activity;
        this.currency = currency(settings);
    }

    static String currency(DataStore.KeyValueSaveable.Result settings) {
        // A missing currency key gives an empty string rather than null.
        return settings.get("currency") == null ? "" : settings.get("currency").getAsString();
    }

    /**
     * The currency of a take-away gadget's prices, from its settings.
     */
    static String currency(Context context, long gadgetId) {
        // The gadget's key_value_saveable rows are wrapped in a Result, the same type the
        // constructor receives, so both paths read the currency the same way.
        Cursor settings = context.getContentResolver().query(AppProvider.contentUri("key_value_saveable"), null,
                "gadget_id = ?", new String[]{String.valueOf(gadgetId)}, null);
        String currency = currency(new DataStore.KeyValueSaveable.Result(settings));
        settings.close();
        return currency;
    }

    static String price(double price, String currency) {
        // Locale.US keeps a dot as the decimal mark on any device. trim drops the trailing space
        // left by an empty currency: 3.5 with EUR gives 3.50 EUR, and with no currency it gives
        // 3.50.
        return String.format(java.util.Locale.US, "%.2f %s", price, currency).trim();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.take_away_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.text_view_title)).setText(CursorUtils.getString(cursor, "take_away_item_title"));
        int priceColumn = cursor.getColumnIndex("take_away_item_price_price");
        // Only rows of type item that have a non-null price get a price; all other rows show an
        // empty price text.
        boolean priced = "item".equals(CursorUtils.getString(cursor, "take_away_item_type")) && !cursor.isNull(priceColumn);
        ((TextView) view.findViewById(R.id.text_view_price)).setText(priced ? price(cursor.getDouble(priceColumn), currency) : "");
        String image = Image.getDeviceSizeUrlImage(cursor, activity, "take_away_item_photo1_");
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // Visibility is set on every bind because row views are recycled, so a row without an
        // image must not keep a previous row's picture visible.
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            Glide.with(activity).load(image).into(imageView);
        }
    }
}
