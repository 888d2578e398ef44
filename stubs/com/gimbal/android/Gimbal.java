// Stand-in for the Gimbal SDK, which no reachable registry serves: logs what it is asked to do.
// No beacon service is reached.
package com.gimbal.android;

import android.app.Application;
import android.util.Log;

public final class Gimbal {
    static final String TAG = "Gimbal";

    private Gimbal() {
    }

    /**
     * Ignores application and only logs; Gimbal initializes its SDK with both.
     */
    public static void setApiKey(Application application, String apiKey) {
        Log.i(TAG, "setApiKey " + apiKey);
    }

    public static void registerForPush(String gcmSenderId) {
        Log.i(TAG, "registerForPush " + gcmSenderId);
    }
}
