/*
 * Lets other code subscribe to an activity's new intents; MainActivity implements it.
 */
package com.ixlazo.cordova;

/**
 * An activity that passes its new intents to the observers added to it.
 */
public interface ObservableActivity {
    void addObserver(ActivityObserver observer);
}
