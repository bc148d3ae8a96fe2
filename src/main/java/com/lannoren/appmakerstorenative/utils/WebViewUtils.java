package com.lannoren.appmakerstorenative.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {

    /**
     * Opens links in the user's browser instead of the web view.
     */
    public static class OpenLinkExternalWebViewClient extends WebViewClient {
        private final Activity activity;

        public OpenLinkExternalWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
    }

    /**
     * Shows the html as if it came from url, so its relative links and scripts resolve there.
     */
    public static void loadDataWithBaseUrl(WebView webView, String url, String html) {
        webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
    }

    public static void loadData(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
