/*
 * Drives MainActivity through Robolectric's lifecycle controller. It checks that the activity
 * builds its Cordova WebView with its own engine and loads the start page with the seDevice
 * bridge. It also checks that pause and resume reach the WebView and that new intents reach
 * observers.
 */
package com.ixlazo.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixlazo.cordova.ObservableActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.TestCordova;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsLaunchUrlWithOwnEngineAndOnloadPlugin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CordovaWebView appView = TestCordova.appView(activity);

        // The engine class is nested in MainActivity, so a plain system engine would fail here.
        assertTrue(appView.getEngine() instanceof MainActivity.WebViewEngine);
        WebView view = (WebView)appView.getView();
        assertEquals("file:///android_asset/www/index.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getJavascriptInterface("seDevice") instanceof Ixlazo);
    }

    @Test
    public void pauseAndResumeReachTheWebView() {
        // Only create and start have run, so the first check sees no resume yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        WebView view = (WebView)TestCordova.appView(controller.get()).getView();

        assertFalse(shadowOf(view).wasOnResumeCalled());
        controller.resume();
        assertTrue(shadowOf(view).wasOnResumeCalled());
        assertFalse(shadowOf(view).wasOnPauseCalled());
        controller.pause();
        assertTrue(shadowOf(view).wasOnPauseCalled());
    }

    @Test
    public void newIntentReachesObservers() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<Intent> seen = new ArrayList<>();
        ((ObservableActivity)controller.get()).addObserver(seen::add);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        controller.newIntent(intent);

        assertEquals(1, seen.size());
        // The very same intent instance must arrive.
        assertSame(intent, seen.get(0));
    }
}
