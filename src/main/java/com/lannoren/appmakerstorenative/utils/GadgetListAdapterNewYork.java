/*
 * Extends the gadget list adapter so each row also shows an icon. The icon comes from the row's
 * icon_large URL, loaded by Glide either through an SVG pipeline or as an ordinary image. When the
 * URL is null, a bundled drawable named after the gadget key and theme is shown, and that drawable
 * is also the error fallback for both loads. The light flag and the row count are captured once in
 * the constructor. bindView does not call the parent's bindView; it repeats the title and count
 * logic with its own colours and a drawable counter background, and it sets no translucent row
 * background.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.utils.svg.SvgDecoder;
import com.lannoren.appmakerstorenative.utils.svg.SvgDrawableTranscoder;
import com.lannoren.appmakerstorenative.utils.svg.SvgSoftwareLayerSetter;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

public class GadgetListAdapterNewYork extends GadgetListAdapterLondon {

    private int indexIconIsDynamicSvg;
    private int indexIcon;
    private boolean light;
    /**
     * Row count at construction. With fewer than COUNT_FOR_WRAP_CONTENT rows, each item is given
     * MATCH_PARENT for both width and height.
     */
    private final int count;
    public static final String DRAWABLE = "drawable";
    public static final int COUNT_FOR_WRAP_CONTENT = 3;

    public GadgetListAdapterNewYork(Context context, Cursor cursor, int color) {
        super(context, cursor, color);
        indexIcon = cursor.getColumnIndex("icon_large");
        indexIconIsDynamicSvg = cursor.getColumnIndex("icon_is_dynamic_svg");
        AppContentSettings settings = AppContentSettings.getInstance();
        light = settings.isLight();
        count = cursor.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.fragment_subgadgets_item, parent, false);
        ViewHolder holder = new ViewHolder(rowView);
        rowView.setTag(holder);
        if(count < COUNT_FOR_WRAP_CONTENT) {
            // With two gadgets, count 2 < 3 and each row is stretched this way. With three or more
            // rows, the sizes from the layout file apply.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rowView.setLayoutParams(params);
        }

        return rowView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor){
        ViewHolder holder = (ViewHolder)view.getTag();
        String key = cursor.getString(indexKey);
        holder.setGadgetKey(key);

        String iconUrl = cursor.getString(indexIcon);
        // The key is read again by column name and lowercased to build the resource name; a null
        // key would throw here.
        String lowerKey = CursorUtils.getString(cursor, "key").toLowerCase();
        // Key "News" in light mode gives ic_news_black. getIdentifier returns 0 when no drawable
        // has that name.
        int resourceId = context.getResources().getIdentifier("ic_" + lowerKey + ((light) ?  "_black" : "_white"), DRAWABLE, context.getPackageName());

        ImageView image = (ImageView) view.findViewById(android.R.id.icon);

        // With no URL, only the bundled icon is shown, and a load still pending for the row's
        // previous gadget is cancelled.
        if(iconUrl == null) {
            // Clearing the view cancels any Glide load still pending for the gadget the recycled
            // row showed before, so it cannot overwrite the bundled icon.
            Glide.clear(image);
            image.setImageResource(resourceId);
        } else if(1 == cursor.getInt(indexIconIsDynamicSvg)) {
            // Used when icon_is_dynamic_svg holds 1. The URI's bytes are fetched as a stream,
            // decoded into an SVG, transcoded to a PictureDrawable and faded in, with
            // SvgSoftwareLayerSetter as the listener.
            GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder = Glide.with(context)
                    .using(Glide.buildStreamModelLoader(Uri.class, context), InputStream.class)
                    .from(Uri.class)
                    .as(SVG.class)
                    .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                    .sourceEncoder(new StreamEncoder())
                    .cacheDecoder(new FileToStreamDecoder<>(new SvgDecoder()))
                    .decoder(new SvgDecoder())
                    .error(resourceId)
                    .animate(android.R.anim.fade_in)
                    .listener(new SvgSoftwareLayerSetter<Uri>());

            // SOURCE caching keeps the raw downloaded stream on disk, and cacheDecoder reads it
            // back through an SvgDecoder on later loads.
            requestBuilder
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .load(Uri.parse(iconUrl))
                    .into(image);
        } else {
            // Any other flag value, including 0, loads the URL as a normal image with Glide's
            // defaults.
            Glide
                    .with(context)
                    .load(iconUrl)
                    .error(resourceId)
                    .into(image);
        }

        TextView eventsCount = holder.getEventsCount();
        // Reset before the events check because rows are recycled.
        eventsCount.setVisibility(View.GONE);
        if ("events".equals(key)) {
            int events_count = cursor.getInt(indexEventsCount);
            if (events_count > 0) {
                eventsCount.setVisibility(View.VISIBLE);
                eventsCount.setText(String.valueOf(events_count));
            }
        }

        TextView textViewTitle = holder.getTitle();
        textViewTitle.setText(CursorUtils.getString(cursor, "title"));
        if(light) {
            textViewTitle.setTextColor(Color.BLACK);
            textViewTitle.setShadowLayer(1, 1, 1, Color.WHITE);
            // The counter text takes the title's opposite colour because it sits on the
            // theme-specific drawable that setBackground chooses below.
            eventsCount.setTextColor(Color.WHITE);
        } else {
            textViewTitle.setTextColor(Color.WHITE);
            textViewTitle.setShadowLayer(1, 1, 1, Color.BLACK);
            eventsCount.setTextColor(Color.BLACK);
        }
        setBackground(context, eventsCount, light);
    }

    /**
     * Picks the counter background by theme and applies it through the calls the running platform
     * level provides: getDrawable with a theme argument from Lollipop on, setBackground from Jelly
     * Bean on, and the older deprecated calls below those. The null theme leaves the drawable
     * unthemed.
     */
    @SuppressWarnings("deprecation")
    private void setBackground(Context context, TextView eventsCount, Boolean light) {
        int resource = (light) ? R.drawable.background_events_count_new_york_black : R.drawable.background_events_count_new_york_white;
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(resource, null);
        } else {
            drawable = context.getResources().getDrawable(resource);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            eventsCount.setBackground(drawable);
        } else {
            eventsCount.setBackgroundDrawable(drawable);
        }
    }

}
