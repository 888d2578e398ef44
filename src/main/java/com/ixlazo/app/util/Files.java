package com.ixlazo.app.util;

import android.net.Uri;

/**
 * File name helpers.
 */
public final class Files {
    private Files() {
    }

    /**
     * Returns the extension of the URL's last path segment, without query or fragment; "" when it
     * has none.
     */
    public static String getFileExtension(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');

        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
