/*
 * Callback that an ObservableActivity calls with each new intent it receives.
 */
package com.ixlazo.cordova;

import android.content.Intent;

/**
 * Is handed each new intent of an ObservableActivity.
 */
public interface ActivityObserver {
    void onNewIntent(Intent intent);
}
