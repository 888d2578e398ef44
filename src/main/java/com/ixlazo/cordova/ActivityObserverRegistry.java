/*
 * Holds an activity's observers and calls each one with every new intent. An observer added twice
 * is called twice, and none is ever removed.
 */
package com.ixlazo.cordova;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the observers of an activity and hands each new intent to them in the order added.
 */
public class ActivityObserverRegistry {
    private final List<ActivityObserver> observers = new ArrayList<>();

    public void addObserver(ActivityObserver observer) {
        observers.add(observer);
    }

    public void notifyObservers(Intent intent) {
        for (ActivityObserver observer : observers) {
            observer.onNewIntent(intent);
        }
    }
}
