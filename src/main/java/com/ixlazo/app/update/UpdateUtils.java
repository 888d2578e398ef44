/*
 * Reads where the configuration file lives from the app's preferences and makes that path absolute
 * with Ixlazo.toAbsoluteUri.
 */
package com.ixlazo.app.update;

import android.content.Context;

import com.ixlazo.app.Ixlazo;

/**
 * Locates the app's configuration file.
 */
public final class UpdateUtils {
    private UpdateUtils() {
    }

    /**
     * Returns the URI of the configuration file named by the com.ixlazo.configuration_path
     * preference; a relative path is resolved against the bundled www folder.
     */
    public static String getConfigurationPath(Context context) {
        // An absent preference gives "".
        return Ixlazo.toAbsoluteUri(Ixlazo.getPreferences(context).getString("com.ixlazo.configuration_path", ""));
    }
}
