/*
 * Cordova plugin that downloads remote resources into the app cache and answers status and URL
 * queries from JavaScript. Each file is named from a SHA-1 of its URL. A successful download is
 * recorded in private SharedPreferences that map the URL to its file path. In-flight tasks are
 * kept in a map keyed by URL and removed when they complete, so later queries go through the
 * stored path. That entry is dropped once its file is gone, and paths handed back to scripts are
 * rewritten as content-provider URIs.
 */
package com.ixlazo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixlazo.app.util.DownloadTask;
import com.ixlazo.app.util.Files;
import com.ixlazo.app.util.Hashing;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class StoragePlugin extends CordovaPlugin {
    public static final String TAG = StoragePlugin.class.getName();

    private static final String DOWNLOAD_PREFS = "download_prefs";

    private static final String STATE_UNKNOWN = "STATE_UNKNOWN";
    private static final String STATE_DOWNLOADING = "STATE_DOWNLOADING";
    private static final String STATE_DOWNLOADED = "STATE_DOWNLOADED";

    /**
     * Holds only downloads started by this plugin instance. The completion callback removes an
     * entry, so a URL found here has a task that has not yet reported back.
     */
    private final Map<String, AsyncTask> downloadsMap = new HashMap<>();

    /**
     * Assigned in initialize, so execute relies on initialize having run first.
     */
    private SharedPreferences prefs;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        prefs = cordova.getActivity().getSharedPreferences(DOWNLOAD_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Every action takes the URL from the first argument, so a missing argument throws
        // JSONException before the action name is checked.
        final String url = args.getString(0);

        if (action.equals("downloadResource")) {
            // The file name depends only on the URL, so downloading the same URL again writes to
            // the same cache file.
            final String dest = new File(cordova.getActivity().getCacheDir(), generateHashName(url)).getAbsolutePath();
            AsyncTask<String, Integer, Exception> task = DownloadTask.run(url, dest, new DownloadTask.OnCompleteCallback() {
                @Override
                public void onComplete(Exception exception) {
                    // Removing the task first makes later status queries fall back to the stored
                    // path.
                    downloadsMap.remove(url);

                    if (exception != null) {
                        // Error occurred, return it.
                        Log.e(TAG, "Download failed for " + url, exception);
                        callbackContext.error(exception.getMessage());
                    } else {
                        // Download succeeded, return the Content Provider URI.
                        prefs.edit().putString(url, dest).apply();
                        callbackContext.success(getContentUri(dest));
                    }
                }
            });

            // A second download of the same URL replaces the earlier task in the map.
            downloadsMap.put(url, task);

            return true;
        } else if (action.equals("statusForResource")) {
            AsyncTask.Status status = getStatus(url);
            callbackContext.success(getDownloadStatus(status));

            return true;
        } else if (action.equals("urlForResource")) {
            String path = getPath(url);
            // When nothing is downloaded the caller gets the original URL back, so it always
            // receives something it can load.
            callbackContext.success(TextUtils.isEmpty(path) ? url : getContentUri(path));

            return true;
        }

        // Returning false tells Cordova the action is unknown.
        return false;
    }

    /**
     * The result is the hex SHA-1 of the URL, plus "." and the extension when
     * Files.getFileExtension finds one; for example, a URL ending in "logo.png" keeps ".png". Null
     * or empty input is returned as is.
     */
    private String generateHashName(String url) {
        if (!TextUtils.isEmpty(url)) {
            String hashName = Hashing.sha1(url, "UTF-8");
            String extension = Files.getFileExtension(url);
            if (!TextUtils.isEmpty(extension)) {
                hashName += "." + extension;
            }

            return hashName;
        }

        return url;
    }

    /**
     * Null, meaning no task and no stored file, maps to STATE_UNKNOWN. FINISHED maps to
     * STATE_DOWNLOADED, and every other status counts as still downloading.
     */
    private String getDownloadStatus(AsyncTask.Status status) {
        String state;

        if (status == null) {
            state = STATE_UNKNOWN;
        } else {
            switch (status) {
                case FINISHED:
                    state = STATE_DOWNLOADED;
                    break;

                case PENDING:
                case RUNNING:
                default:
                    state = STATE_DOWNLOADING;
                    break;
            }
        }

        return state;
    }

    /**
     * Keeps the path from "/cache/" on and prefixes the provider authority. For example,
     * "/data/data/pkg/cache/abc.png" becomes the authority plus "/cache/abc.png". Paths without
     * "/cache/" are returned unchanged.
     */
    private String getContentUri(String path) {
        if (!TextUtils.isEmpty(path)) {
            int index = path.indexOf("/cache/");
            if (index >= 0) {
                path = Ixlazo.CONTENT_PROVIDER_AUTHORITY + path.substring(index);
            }
        }

        return path;
    }

    public String getPath(String url) {
        String path = prefs.getString(url, "");

        // Forget entries whose downloaded file no longer exists.
        if (!TextUtils.isEmpty(path) && !new File(path).exists()) {
            prefs.edit().remove(url).apply();
            path = "";
        }

        return path;
    }

    public AsyncTask.Status getStatus(String url) {
        // A tracked task takes priority; otherwise an existing downloaded file counts as FINISHED;
        // otherwise the result is null.
        return downloadsMap.containsKey(url) ? downloadsMap.get(url).getStatus() :
            !TextUtils.isEmpty(getPath(url)) ? AsyncTask.Status.FINISHED :
            null;
    }
}
