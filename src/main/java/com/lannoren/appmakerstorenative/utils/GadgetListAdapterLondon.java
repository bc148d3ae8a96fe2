/*
 * Binds gadget rows from a cursor to list items that show a title and, for the "events" gadget
 * only, a positive event count. Column indexes are resolved once in the constructor from the
 * cursor passed in, so any cursor swapped in later must have the same column layout. newView
 * inflates a row and stores a ViewHolder as its tag. bindView reads that tag back, fills the views
 * and colours them by the shared AppContentSettings light flag. Every row gets the same
 * translucent background, built from the supplied colour.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;

public class GadgetListAdapterLondon extends CursorAdapter {

    protected final LayoutInflater inflater;
    protected int indexTitle;
    protected int indexKey;
    protected int indexEventsCount;
    private ColorDrawable colorDrawable;
    /**
     * Column names a query should request for this adapter and its subclass, which together read
     * key, title, events_count, icon_large and icon_is_dynamic_svg.
     */
    public static final String[] PROJECTION = new String[]{"_id", "key",
            "title", "icon_is_dynamic_svg", "icon_large", "events_count"};
    /**
     * Alpha on the 0 to 255 scale for the row background, roughly 27 percent opaque.
     */
    public static final int ALPHA = 70;

    public GadgetListAdapterLondon(Context context, Cursor data, int bgColor) {
        // Flag 0 asks for neither auto-requery nor a content observer.
        super(context, data, 0);
        indexKey = data.getColumnIndex("key");
        indexTitle = data.getColumnIndex("title");
        indexEventsCount = data.getColumnIndex("events_count");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the RGB of bgColor but replaces its alpha; opaque red 0xFFFF0000 becomes
        // 0x46FF0000.
        int color = Color.argb(ALPHA, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        colorDrawable = new ColorDrawable(color);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.list_view_item, parent, false);
        ViewHolder holder = new ViewHolder(rowView);
        // bindView gets the holder back from this tag, so every row view it binds must have been
        // created here.
        rowView.setTag(holder);
        return rowView;
    }

    @Override
    public void bindView(View rowView, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) rowView.getTag();

        TextView eventsCountTextView = holder.getEventsCount();
        TextView textViewTitle = holder.getTitle();
        String gadgetKey = cursor.getString(indexKey);
        holder.setGadgetKey(gadgetKey);
        textViewTitle.setText(cursor.getString(indexTitle));
        // Hidden first because rows are recycled: a view that showed a count for one gadget must
        // not keep it for another.
        eventsCountTextView.setVisibility(View.GONE);
        if ("events".equals(gadgetKey)) {
            int eventsCount = cursor.getInt(indexEventsCount);
            if (eventsCount > 0) {
                eventsCountTextView.setVisibility(View.VISIBLE);
                eventsCountTextView.setText(String.valueOf(eventsCount));
            }
        }
        // The theme is read from the singleton on each bind, so a changed light setting shows on
        // rows as they are rebound.
        AppContentSettings settings = AppContentSettings.getInstance();
        if(settings.isLight()) {
            textViewTitle.setTextColor(Color.BLACK);
            textViewTitle.setShadowLayer(1, 1, 1, Color.WHITE);
            eventsCountTextView.setTextColor(Color.BLACK);
            eventsCountTextView.setBackgroundColor(Color.WHITE);
        } else {
            textViewTitle.setTextColor(Color.WHITE);
            textViewTitle.setShadowLayer(1, 1, 1, Color.BLACK);
            eventsCountTextView.setTextColor(Color.WHITE);
            eventsCountTextView.setBackgroundColor(Color.BLACK);
        }
        if(colorDrawable != null) {
            // One drawable instance is shared by every row.
            ViewCompat.setBackground(rowView, colorDrawable);
        }
    }

    /**
     * Holds a row's child views, looked up once when the row is created, and the key of the gadget
     * last bound to the row so that key can be read back from the view.
     */
    public static class ViewHolder {

        private TextView title;
        private TextView eventsCount;
        private ImageView imageView;
        private String gadgetKey;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(android.R.id.text1);
            eventsCount = (TextView) view.findViewById(R.id.text_view_title_events_count);
            imageView = (ImageView) view.findViewById(android.R.id.icon);
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getEventsCount() {
            return eventsCount;
        }

        public String getGadgetKey() {
            return gadgetKey;
        }

        public void setGadgetKey(String gadgetKey) {
            this.gadgetKey = gadgetKey;
        }
    }
}
