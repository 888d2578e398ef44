/*
 * Lives in Cordova's own package so it can read the activity's protected appView field. It lets
 * tests catch a plugin's answer by recording the last PluginResult instead of sending it to
 * JavaScript.
 */
package org.apache.cordova;

/**
 * Reaches the activity's Cordova WebView, and records the result that a plugin sends.
 */
public class TestCordova {
    public static CordovaWebView appView(CordovaActivity activity) {
        return activity.appView;
    }

    public static CordovaPlugin plugin(CordovaActivity activity, String service) {
        return activity.appView.getPluginManager().getPlugin(service);
    }

    public static class Result extends CallbackContext {
        public PluginResult result;

        public Result() {
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }
    }
}
