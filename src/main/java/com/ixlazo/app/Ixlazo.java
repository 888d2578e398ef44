/*
 * Cordova plugin that exposes itself to page scripts and builds a JSON configuration from
 * config.xml preferences. On initialization it stores the plugin's preferences in a static field,
 * registers itself as a JavaScript interface and starts crash reporting. It starts Gimbal only
 * when both an API key and a GCM sender id are configured. The static getPreferences gives code
 * without a plugin instance the same preferences, and parses config.xml itself only if initialize
 * has not stored them yet.
 */
package com.ixlazo.app;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.crashlytics.android.Crashlytics;
import com.gimbal.android.CommunicationManager;
import com.gimbal.android.Gimbal;
import com.gimbal.android.PlaceManager;
import com.google.gson.JsonObject;
import com.ixlazo.app.update.UpdateUtils;

import io.fabric.sdk.android.Fabric;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;

public class Ixlazo extends CordovaPlugin {
    public static final String CONTENT_PROVIDER_AUTHORITY = "content://com.ixlazo.mobilizer4.provider";

    private static final String TAG = Ixlazo.class.getName();

    private static final String IXLAZO_API = "ixlazoApi";
    private static final String NETWORK_ID = "networkId";
    private static final String LOAD_LOCAL_RESOURCES = "loadLocalResources";
    private static final String LOAD_LOCAL_STYLESHEET = "loadLocalStylesheet";
    private static final String DESIGN_MODE = "designMode";
    private static final String MOBILIZER = "mobilizer";
    private static final String DEBUG = "debug";

    /**
     * Null until getPreferences parses config.xml or initialize assigns the plugin's preferences;
     * after that, static callers and the plugin share this one object.
     */
    private static CordovaPreferences PREFERENCES;

    /**
     * The first call parses config.xml; every later call returns the cached object without using
     * the context.
     */
    public static CordovaPreferences getPreferences(Context context) {
        if (PREFERENCES == null) {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(context);

            PREFERENCES = parser.getPreferences();
        }

        return PREFERENCES;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView cordovaWebView) {
        super.initialize(cordova, cordovaWebView);

        // Replaces any copy that getPreferences parsed earlier, so static callers see the same
        // preferences Cordova gave this plugin.
        PREFERENCES = preferences;

        final Activity activity = cordova.getActivity();

        // Register the Javascript interface with the WebView.
        WebView view = (WebView)cordovaWebView.getView();
        // Only methods marked @JavascriptInterface, such as getConfig and getConfigurationPath,
        // can be called from page scripts through this object, which they see as seDevice.
        view.addJavascriptInterface(this, "seDevice");

        // Initialize Crashlytics.
        Fabric.with(activity, new Crashlytics());
        Crashlytics.getInstance().core.setString("git_sha", "7138082");

        // Initialize Gimbal.
        String gimbalApiKey = getPreferences(activity).getString("com.ixlazo.gimbal_api_key", "");
        String gcmSenderId = getPreferences(activity).getString("com.ixlazo.gcm_sender_id", "");
        // A missing preference yields the empty default, so Gimbal is skipped entirely unless both
        // values are present.
        if (!TextUtils.isEmpty(gimbalApiKey) && !TextUtils.isEmpty(gcmSenderId)) {
            Gimbal.setApiKey(activity.getApplication(), gimbalApiKey);
            Gimbal.registerForPush(gcmSenderId);

            PlaceManager.getInstance().startMonitoring();

            CommunicationManager.getInstance().startReceivingCommunications();
        }
    }

    /**
     * Returns an object containing our configuration that is shared with the platforms.
     *
     * @return the configuration as a JSON string
     */
    @JavascriptInterface
    public String getConfig() {
        // Each preference becomes one JSON key. With nothing configured the result is ixlazoApi
        // "", networkId -1, loadLocalResources true, and false for the rest; debug is always
        // false.
        JsonObject config = new JsonObject();
        config.addProperty(IXLAZO_API, preferences.getString("com.ixlazo.api_endpoint", ""));
        // -1 when com.ixlazo.app_id is absent.
        config.addProperty(NETWORK_ID, preferences.getInteger("com.ixlazo.app_id", -1));
        config.addProperty(
            LOAD_LOCAL_RESOURCES, preferences.getBoolean("com.ixlazo.load_local_resources", true));
        config.addProperty(
            LOAD_LOCAL_STYLESHEET,
            preferences.getBoolean("com.ixlazo.load_local_stylesheet", false));
        config.addProperty(DESIGN_MODE, preferences.getBoolean("com.ixlazo.design_mode", false));
        config.addProperty(MOBILIZER, preferences.getBoolean("com.ixlazo.mobilizer", false));
        config.addProperty(DEBUG, false);

        return config.toString();
    }

    @JavascriptInterface
    public String getConfigurationPath() {
        return UpdateUtils.getConfigurationPath(cordova.getActivity());
    }

    /**
     * Null, empty and absolute URIs come back unchanged. A relative one such as "js/app.js" gets
     * the bundled asset www directory as its prefix.
     */
    public static String toAbsoluteUri(String uri) {
        return TextUtils.isEmpty(uri) || !Uri.parse(uri).isRelative() ? uri : "file:///android_asset/www/" + uri;
    }
}
