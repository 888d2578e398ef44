/*
 * Cordova host activity that loads the configured start page. It supplies a WebView engine that
 * also pauses and resumes the WebView itself, and it hands each new intent to registered observers
 * before Cordova sees it.
 */
package com.ixlazo.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ixlazo.cordova.ActivityObserver;
import com.ixlazo.cordova.ActivityObserverRegistry;
import com.ixlazo.cordova.ObservableActivity;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MainActivity extends CordovaActivity implements ObservableActivity {
    private ActivityObserverRegistry observerRegistry;

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.init();
        observerRegistry = new ActivityObserverRegistry();

        // set by <content src> in config.xml
        loadUrl(launchUrl);
    }

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        // Cordova calls this while building the web view in init, so the main WebView runs on the
        // subclass below.
        return new WebViewEngine(this, preferences);
    }

    @Override
    public void addObserver(ActivityObserver observer) {
        observerRegistry.addObserver(observer);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Observers get the intent before super passes it on to Cordova and its plugins.
        observerRegistry.notifyObservers(intent);
        super.onNewIntent(intent);
    }

    /**
     * Extends the system engine only to change pause handling; both constructors just forward to
     * the base class.
     */
    static class WebViewEngine extends SystemWebViewEngine {

        public WebViewEngine(Context context, CordovaPreferences preferences) {
            super(context, preferences);
        }

        public WebViewEngine(SystemWebView webView) {
            super(webView);
        }

        @Override
        public void setPaused(boolean value) {
            super.setPaused(value);

            // Also pause or resume the underlying WebView itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (value) {
                    webView.onPause();
                } else {
                    webView.onResume();
                }
            }
        }
    }
}
