/*
 * Renders one blog item in a WebView. It reads the item row for the parent id from the content
 * provider and fills an HTML template from the assets with the body, the image and, when allowed,
 * a comments snippet. The page is loaded against a base URL built from the API key and the item
 * id, and the title goes to the action bar. Pages that open new windows get a second WebView in a
 * dialog, handed back through WebViewTransport.
 */
package com.lannoren.appmakerstorenative.gadgets.blog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.lannoren.appmakerstorenative.utils.WebViewUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class BlogContentFragment extends Fragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_gadget_blog_content, container, false);

        Bundle bundle = getArguments();
        // Id of the blog item, taken from the fragment arguments.
        long id = GadgetParamBundle.getParentId(bundle);

        // The layout's root view is itself the WebView.
        WebView fbContentComments = (WebView) rootView;

        WebSettings settings = fbContentComments.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows supported, window.open calls reach
        // FacebookPopupChromeClient.onCreateWindow instead of loading in this view.
        settings.setSupportMultipleWindows(true);

        Activity activity = getActivity();
        // Link handling is left to the WebViewUtils client.
        fbContentComments.setWebViewClient(new WebViewUtils.OpenLinkExternalWebViewClient(activity));
        fbContentComments.setWebChromeClient(new FacebookPopupChromeClient(activity));

        // The mixed-content and third-party cookie settings exist only from Lollipop (API 21);
        // older devices keep the WebView defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fbContentComments.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            //noinspection NewApi
            cookieManager.setAcceptThirdPartyCookies(fbContentComments, true);
        }

        ContentResolver cr = activity.getContentResolver();
        Uri uri = AppProvider.contentUri("blog_item", id);
        // Synchronous query on the main thread while the view is being created.
        Cursor cursor = cr.query(uri, null, null, null, null);

        // With no matching row the WebView stays blank and the action bar title is unchanged.
        if (cursor.moveToFirst()) {
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String urlImage = cursor.getString(cursor.getColumnIndex("photo_original"));
            String body = cursor.getString(cursor.getColumnIndex("body"));
            // Only the integer 1 enables comments; any other value leaves the snippet empty.
            boolean commentsAllowed = cursor.getInt(cursor.getColumnIndex("comments_allowed")) == 1;

            try {
                String html = readAssetToString(activity, "blog-item.html");
                String appId = getString(R.string.api_key);
                // This URL is both the page's base URL and the {url} value in the comments
                // snippet, tying the comments to this item.
                String url = "http://builder-platform.example/" + appId + "/" + "#blog-" + id;
                String comments = "";

                if (commentsAllowed) {
                    comments = readAssetToString(activity, "facebook-comments.html");
                    comments = comments.replace("{url}", url);
                }
                // Null columns become "" because String.replace throws NullPointerException on a
                // null replacement.
                body = body == null ? "" : body;
                urlImage = urlImage == null ? "" : urlImage;

                // the title is shown in the action bar, not in the page
                html = html.replace("{title}", "");
                html = html.replace("{text}", body);
                html = html.replace("{image}", urlImage);
                // For example, a null photo_original becomes "", so {display} is filled with
                // display:none.
                html = html.replace("{display}", TextUtils.isEmpty(urlImage) ? "display:none" : "");
                html = html.replace("{comments}", comments);

                WebViewUtils.loadDataWithBaseUrl(fbContentComments, url, html);

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(title)) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
                ActionBar actionbar = appCompatActivity.getSupportActionBar();

                if (actionbar != null) {
                    actionbar.setTitle(title);
                }
            }
        }

        // Closed only after every column has been read.
        cursor.close();

        return rootView;
    }

    /**
     * Reads a whole asset file into one string. readLine strips the line breaks, so "<p>a"
     * followed by "b</p>" on the next line becomes "<p>ab</p>".
     */
    public static String readAssetToString(Context context,
                                           String filename) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(context
                .getAssets().open(filename)));
        String line = "";
        String html = "";
        while ((line = in.readLine()) != null) {
            html = html + line;
        }
        in.close();
        return html;
    }

    /**
     * Supports showing facebook popup dialogs.
     */
    private static class FacebookPopupChromeClient extends WebChromeClient {

        /**
         * Log tag for the popup events.
         */
        private static final String TAG = "FBPopupChromeClient";

        /**
         * A weak reference, so the client does not hold the activity in memory.
         */
        private final WeakReference<Context> mContextRef;

        public FacebookPopupChromeClient(Context context) {
            super();
            mContextRef = new WeakReference<>(context);
        }

        // Show popup
        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            Log.d(TAG, "new window (onCreateWindow method)");

            // If the context has been collected, the method returns false and no popup window is
            // created.
            Context c = mContextRef.get();
            if (c != null) {
                final Dialog dialog = new Dialog(c);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.blog_dialog_popup, null);
                WebView wv = (WebView) dialogView.findViewById(R.id.webView);
                // Form data entered in the popup is not saved.
                wv.getSettings().setSaveFormData(false);

                ImageButton ib = (ImageButton) dialogView.findViewById(android.R.id.button1);
                ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                // Links inside the popup load in the popup's own WebView.
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        Log.d(TAG,
                                "vw client shouldOverrideUrlLoading method get url: "
                                        + url);
                        view.loadUrl(url);
                        return true;
                    }
                });
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings()
                        .setJavaScriptCanOpenWindowsAutomatically(true);
                // When the popup page closes itself, the dialog is dismissed as well.
                wv.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        //close popup window here and return user to the main window
                        dialog.cancel();
                        super.onCloseWindow(window);
                    }
                });
                dialog.setContentView(dialogView);

                // The new WebView must be set on the transport before sendToTarget so that the
                // pending window load goes into it.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(wv);
                resultMsg.sendToTarget();

                dialog.show();
                // Returning true tells the WebView that a new window was supplied.
                return true;
            } else {
                return false;
            }
        }

        /**
         * The main page closing a window is only logged.
         */
        @Override
        public void onCloseWindow(WebView window) {
            Log.i(TAG, "close window");
            super.onCloseWindow(window);
        }
    }

}
