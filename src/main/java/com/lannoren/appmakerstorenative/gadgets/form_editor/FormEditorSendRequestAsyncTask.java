/*
 * An AsyncTask that builds the form endpoint from string resources and the gadget id and writes
 * the first builder's multipart entity as a POST body. It hands either null or an error text to
 * onPostExecute, which shows a long toast prefixed by the form title. The two-argument constructor
 * leaves the token null, which drops the query parameter.
 */
package com.lannoren.appmakerstorenative.gadgets.form_editor;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.google.gson.Gson;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a filled form as multipart to the server (with the user's token when a copy is asked
 * for) and tells the user how it went.
 */
public class FormEditorSendRequestAsyncTask extends AsyncTask<MultipartEntityBuilder, Void, String> {
    private final Activity activity;
    private final long gadgetId;
    private final String title;
    private final String token;

    public FormEditorSendRequestAsyncTask(Activity activity, long gadgetId, String title) {
        this(activity, gadgetId, title, null);
    }

    public FormEditorSendRequestAsyncTask(Activity activity, long gadgetId, String title, String token) {
        this.activity = activity;
        this.gadgetId = gadgetId;
        this.title = title;
        this.token = token;
    }

    /**
     * Returns null when the server took the form, otherwise the message to show.
     */
    @Override
    protected String doInBackground(MultipartEntityBuilder... builders) {
        try {
            // Example: server_url S, api_version v, api_key K, gadget 42 and token "a b" give
            // S/v/apps/K/widgets/42/form?token=a+b; URLEncoder turns the space into +.
            String url = activity.getString(R.string.server_url) + "/" + activity.getString(R.string.api_version)
                    + "/apps/" + activity.getString(R.string.api_key) + "/widgets/" + gadgetId + "/form"
                    + (token == null ? "" : "?token=" + URLEncoder.encode(token, "UTF-8"));
            // Only builders[0] is used. With no builder the index error is a RuntimeException and
            // ends in the generic message below.
            HttpEntity entity = builders[0].build();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The built entity's content type carries the multipart boundary, so the header has to
            // come from it rather than a fixed string.
            connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            // try-with-resources closes the body stream before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                entity.writeTo(out);
            }
            // Any status below 400, redirects included, counts as accepted.
            if (connection.getResponseCode() < 400) {
                return null;
            }
            // A null error stream or malformed JSON throws here and falls through to the catch.
            ErrorResponse error = new Gson().fromJson(new InputStreamReader(connection.getErrorStream(), "UTF-8"), ErrorResponse.class);
            return String.valueOf(error);
        } catch (IOException | RuntimeException e) {
            // Network and parsing failures both yield a default ErrorResponse's text, so every
            // failure produces a message.
            return new ErrorResponse().toString();
        }
    }

    @Override
    protected void onPostExecute(String error) {
        String message = error == null ? activity.getString(R.string.form_editor_sent) : error;
        Toast.makeText(activity, title + ": " + message, Toast.LENGTH_LONG).show();
    }
}
