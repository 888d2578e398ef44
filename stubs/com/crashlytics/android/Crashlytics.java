// Stand-in for Crashlytics, which no reachable registry serves: a Fabric kit that logs the keys it
// is given. No crash is reported anywhere.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static class Core {
        /**
         * Only logs; Crashlytics attaches the key to crash reports.
         */
        public void setString(String key, String value) {
            Log.i(TAG, "setString " + key + "=" + value);
        }
    }
}
