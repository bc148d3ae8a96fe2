package com.lannoren.appmakerstorenative.utils;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image with the system chooser and turns the answer into a file path: the
 * image is copied into the app's cache.
 */
public class ChooseImageHelper {
    public static final int REQUEST_CHOOSE_IMAGE = 7001;
    private final Fragment fragment;

    public ChooseImageHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void selectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_IMAGE);
    }

    /**
     * The path of the chosen image, or null for another request or an image that can't be read.
     */
    public String onActivityResult(int requestCode, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (requestCode != REQUEST_CHOOSE_IMAGE || uri == null) {
            return null;
        }
        File file = new File(fragment.getActivity().getCacheDir(), "chosen-" + System.currentTimeMillis() + ".png");
        try (InputStream in = fragment.getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
