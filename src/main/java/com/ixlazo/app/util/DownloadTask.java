/*
 * Fetches a URL over HttpURLConnection on the shared AsyncTask pool and streams the body into a
 * file path, then reports once on the main thread. run is the only way in, and it passes the URL
 * and the destination as the two task params. Any failure, a non-2xx status included, is caught
 * and handed to the callback rather than thrown.
 */
package com.ixlazo.app.util;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file in the background. Ends with null, or with the exception that made
 * the download fail.
 */
public class DownloadTask extends AsyncTask<String, Integer, Exception> {
    public interface OnCompleteCallback {
        /** Called on the main thread; exception is null when the download succeeded. */
        void onComplete(Exception exception);
    }

    private final OnCompleteCallback callback;

    private DownloadTask(OnCompleteCallback callback) {
        this.callback = callback;
    }

    public static AsyncTask<String, Integer, Exception> run(String url, String dest, OnCompleteCallback callback) {
        // THREAD_POOL_EXECUTOR lets several downloads run at once instead of queuing on the serial
        // default executor.
        return new DownloadTask(callback).executeOnExecutor(THREAD_POOL_EXECUTOR, url, dest);
    }

    @Override
    protected Exception doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)new URL(params[0]).openConnection();
            int code = connection.getResponseCode();
            // Integer division keeps only the status class, so 200 and 204 pass while 304 or 404
            // become an IOException.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + params[0]);
            }

            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(params[1])) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }

            return null;
        } catch (Exception e) {
            return e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Exception exception) {
        callback.onComplete(exception);
    }
}
