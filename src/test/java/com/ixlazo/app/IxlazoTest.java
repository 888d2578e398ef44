/*
 * Checks the Ixlazo JavaScript bridge on a MainActivity under Robolectric. It tests the bridge set
 * up with the app's own preferences and further instances that load starts with chosen
 * preferences. Each new instance takes over the seDevice name. Crashlytics and Gimbal calls show
 * up as log lines, which the tests read through ShadowLog.
 */
package com.ixlazo.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.stream.Collectors;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.TestCordova;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IxlazoTest {
    private CordovaWebView appView;

    @Before
    public void start() {
        // setup runs the lifecycle from create through resume, so the app's own bridge is already
        // registered.
        appView = TestCordova.appView(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private Ixlazo seDevice() {
        return (Ixlazo)shadowOf((WebView)appView.getView()).getJavascriptInterface("seDevice");
    }

    /** Loads another Ixlazo into the app's WebView with these preferences. */
    private Ixlazo load(String... namesAndValues) {
        CordovaPreferences preferences = new CordovaPreferences();
        // Arguments pair up as name, value, name, value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            preferences.set(namesAndValues[i], namesAndValues[i + 1]);
        }
        // Reuses the first bridge's cordova. The new instance then answers as seDevice, so the
        // method reads it back.
        new Ixlazo().privateInitialize("Ixlazo", seDevice().cordova, appView, preferences);

        return seDevice();
    }

    private static String logs(String tag) {
        // Joins messages with | so one string can hold a whole call sequence.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.joining("|"));
    }

    @Test
    public void getConfigAnswersConfigXmlOrDefaults() {
        assertEquals("{\"ixlazoApi\":\"https://api.example.com/\",\"networkId\":1,\"loadLocalResources\":true,"
            + "\"loadLocalStylesheet\":true,\"designMode\":false,\"mobilizer\":true,\"debug\":false}", seDevice().getConfig());
        // Empty preferences give the defaults: no api, networkId -1 and only loadLocalResources
        // on.
        assertEquals("{\"ixlazoApi\":\"\",\"networkId\":-1,\"loadLocalResources\":true,\"loadLocalStylesheet\":false,"
            + "\"designMode\":false,\"mobilizer\":false,\"debug\":false}", load().getConfig());
    }

    @Test
    public void getConfigurationPathIsAbsolute() {
        assertEquals("file:///android_asset/www/configuration.json", seDevice().getConfigurationPath());
        assertEquals("https://cdn.example.com/c.json",
            load("com.ixlazo.configuration_path", "https://cdn.example.com/c.json").getConfigurationPath());
    }

    @Test
    public void loadStartsCrashlyticsAndGimbalOnlyWithKeyAndSender() {
        assertEquals("setString git_sha=7138082", logs("Crashlytics"));
        // Either Gimbal setting alone starts nothing.
        load("com.ixlazo.gimbal_api_key", "key");
        load("com.ixlazo.gcm_sender_id", "sender");
        assertEquals("", logs("Gimbal"));

        // With both settings, the key is set first, then push registration, then monitoring.
        load("com.ixlazo.gimbal_api_key", "key", "com.ixlazo.gcm_sender_id", "sender");
        assertEquals("setApiKey key|registerForPush sender|startMonitoring|startReceivingCommunications", logs("Gimbal"));
    }

    @Test
    public void toAbsoluteUriResolvesOnlyRelativeUris() {
        // A relative path is joined to the bundled www folder. A URI with a scheme, empty text and
        // null all pass through unchanged.
        assertEquals("file:///android_asset/www/a/b.json", Ixlazo.toAbsoluteUri("a/b.json"));
        assertEquals("content://x/y", Ixlazo.toAbsoluteUri("content://x/y"));
        assertEquals("", Ixlazo.toAbsoluteUri(""));
        assertNull(Ixlazo.toAbsoluteUri(null));
    }
}
