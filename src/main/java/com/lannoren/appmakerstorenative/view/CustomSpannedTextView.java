/*
 * Shows HTML text with clickable links and inline images fetched by Glide. loadSpannedText posts
 * the parse to the view's queue and keeps the source string. During the parse, Html.fromHtml calls
 * getDrawable for each image source; that starts a download the first time a URL is seen and
 * returns null until the image sits in the map. Each finished download stores its image and
 * re-parses the whole text, and a size change to a positive width re-parses too, so images are
 * scaled to the current width. The optional InvalidateListener is notified whenever text is set or
 * an image is sized.
 */
package com.lannoren.appmakerstorenative.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CustomSpannedTextView extends TextView implements Html.ImageGetter {
    private static final String LOG_TAG = "CustomSpannedTextView";

    private InvalidateListener mInvalidateListener;

    /**
     * Last non-empty HTML passed to loadSpannedText; every reload parses this string again.
     */
    private String mOriginalText;

    /**
     * Per-URL image store. A key mapped to null marks a download that has started but not
     * finished, which keeps getDrawable from requesting the same URL twice.
     */
    private Map<String, GlideDrawable> mImagesMap = new HashMap<String, GlideDrawable>();

    public CustomSpannedTextView(Context context) {
        super(context);
        init();
    }

    public CustomSpannedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero width cannot size images, so re-parsing waits for a real width; until then
        // getDrawable scales to the screen width.
        if (w > 0) {
            reloadSpannedText();
        }
    }

    @Override
    public Drawable getDrawable(final String source) {
        if (!mImagesMap.containsKey(source)) {
            mImagesMap.put(source, null);
            // The callback reaches the context only through this weak reference and drops the
            // result once the context is gone.
            final WeakReference<Context> contextRef = new WeakReference<Context>(getContext());
            Glide.with(contextRef.get())
                    .load(source)
                    .into(new SimpleTarget<GlideDrawable>() {
                              @Override
                              public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                  if (contextRef.get() != null) {
                                      mImagesMap.put(source, resource);
                                      // Re-parsing calls getDrawable for every image again, and
                                      // this one is now found in the map.
                                      reloadSpannedText();
                                  }
                              }
                          }
                    );
        }

        Drawable drawable = mImagesMap.get(source);

        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            // A 1200x800 image in a 600-pixel-wide view becomes 600x400, while narrower images
            // keep their size. Before layout the view width is 0, so the image is scaled to the
            // screen width instead, up or down, keeping its ratio. A non-positive intrinsic width
            // leaves the intrinsic size unchanged.
            if (width > 0) {
                if (getWidth() > 0) {
                    if (width > getWidth()) {
                        height = (int) ((float) height * getWidth() / width);
                        width = getWidth();
                    }
                } else {
                    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                    width = displayMetrics.widthPixels;
                    height = (int) ((float) height * width / drawable.getIntrinsicWidth());
                }
            }
            drawable.setBounds(0, 0, width, height);

            if (mInvalidateListener != null) {
                mInvalidateListener.onViewUpdate();
            }
        }

        // Null for a URL still downloading; the image appears on the reload that its finished
        // download triggers.
        return drawable;
    }

    public void loadSpannedText(final String text) {
        // Each call posts its own parse to the view's queue, so several finished downloads cause
        // several re-parses. Null or empty text is ignored, which leaves the current text and
        // mOriginalText as they were.
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    mOriginalText = text;
                    setText(Html.fromHtml(mOriginalText, CustomSpannedTextView.this, null));
                    if (mInvalidateListener != null) {
                        mInvalidateListener.onViewUpdate();
                    }
                }
            }
        });

    }

    /**
     * Before any loadSpannedText call mOriginalText is null, so a reload then does nothing.
     */
    private void reloadSpannedText() {
        loadSpannedText(mOriginalText);
    }

    public void setInvalidateListener(InvalidateListener invalidateListener) {
        this.mInvalidateListener = invalidateListener;
    }

    public interface InvalidateListener {
        void onViewUpdate();
    }
}
