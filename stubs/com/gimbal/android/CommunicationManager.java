// Stand-in for Gimbal's CommunicationManager: logs the start of communications.
package com.gimbal.android;

import android.util.Log;

public final class CommunicationManager {
    private static final CommunicationManager INSTANCE = new CommunicationManager();

    public static CommunicationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; Gimbal's starts delivering communications here.
     */
    public void startReceivingCommunications() {
        Log.i(Gimbal.TAG, "startReceivingCommunications");
    }
}
