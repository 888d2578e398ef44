// Stand-in for Gimbal's PlaceManager: logs the start of place monitoring.
package com.gimbal.android;

import android.util.Log;

public final class PlaceManager {
    private static final PlaceManager INSTANCE = new PlaceManager();

    public static PlaceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; Gimbal's starts monitoring places.
     */
    public void startMonitoring() {
        Log.i(Gimbal.TAG, "startMonitoring");
    }
}
