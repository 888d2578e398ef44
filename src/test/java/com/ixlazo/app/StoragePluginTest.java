/*
 * Exercises the Storage plugin's downloadResource, statusForResource and urlForResource actions
 * against a local HttpServer. Downloads answer through the main looper, so await polls and idles
 * it until a result arrives. The release latch holds /slow requests so a test can see a download
 * in progress.
 */
package com.ixlazo.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.ixlazo.app.util.Hashing;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.TestCordova;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoragePluginTest {
    private static final byte[] BODY = "image bytes".getBytes();

    /**
     * Counted down once. It lets /slow answers through, and stop also releases it so no handler
     * waits out its 10 seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private MainActivity activity;
    private CordovaPlugin storage;

    @Before
    public void start() throws Exception {
        // "/slow..." answers once released, "/missing..." answers 404.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                // Other paths wait 0 seconds, so they answer at once whether or not the latch is
                // released.
                release.await(path.startsWith("/slow") ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            boolean found = !path.startsWith("/missing");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
            exchange.getResponseBody().write(found ? BODY : new byte[0]);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        storage = TestCordova.plugin(activity, "Storage");
    }

    @After
    public void stop() {
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private TestCordova.Result call(String action, String url) throws JSONException {
        TestCordova.Result result = new TestCordova.Result();
        storage.execute(action, new JSONArray().put(url), result);

        return result;
    }

    /** Runs the main looper until the download has answered. */
    private PluginResult await(TestCordova.Result result) throws InterruptedException {
        // Polls every 10 ms for up to 10 s. On timeout it returns null, so the assertion that uses
        // it fails instead of hanging.
        for (long deadline = System.currentTimeMillis() + 10000; result.result == null && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
            // The plugin's answer is posted to the main looper, which Robolectric runs only when
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
        }

        return result.result;
    }

    private String status(String url) throws JSONException {
        // Read straight away without await, so statusForResource must answer during execute.
        return call("statusForResource", url).result.getStrMessage();
    }

    @Test
    public void downloadAnswersContentUriThatOpensTheFile() throws Exception {
        PluginResult result = await(call("downloadResource", url("/a.png?v=1")));

        // The cached name is the SHA-1 of the full URL, query included, plus the path's extension,
        // so /a.png?v=1 maps to HASH.png.
        assertEquals(Ixlazo.CONTENT_PROVIDER_AUTHORITY + "/cache/" + Hashing.sha1(url("/a.png?v=1"), "UTF-8") + ".png",
            result.getStrMessage());
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(result.getStrMessage()))) {
            assertArrayEquals(BODY, in.readAllBytes());
        }

        assertEquals(PluginResult.Status.ERROR.ordinal(), await(call("downloadResource", url("/missing.png"))).getStatus());
        // A failed download leaves no known state behind.
        assertEquals("STATE_UNKNOWN", status(url("/missing.png")));
    }

    @Test
    public void statusFollowsTheDownload() throws Exception {
        assertEquals("STATE_UNKNOWN", status(url("/slow.png")));
        TestCordova.Result download = call("downloadResource", url("/slow.png"));
        // Checked while the server still holds /slow, so the download is in flight.
        assertEquals("STATE_DOWNLOADING", status(url("/slow.png")));

        release.countDown();
        await(download);
        assertEquals("STATE_DOWNLOADED", status(url("/slow.png")));
    }

    @Test
    public void urlForResourceForgetsDeletedFiles() throws Exception {
        String url = url("/b.css");
        // Nothing is cached yet, so the URL comes back unchanged.
        assertEquals(url, call("urlForResource", url).result.getStrMessage());

        String contentUri = await(call("downloadResource", url)).getStrMessage();
        assertEquals(contentUri, call("urlForResource", url).result.getStrMessage());

        // Deletes the cached file directly; afterwards the plugin answers as if nothing had been
        // downloaded.
        new File(activity.getCacheDir(), Uri.parse(contentUri).getLastPathSegment()).delete();
        assertEquals(url, call("urlForResource", url).result.getStrMessage());
        assertEquals("STATE_UNKNOWN", status(url));
    }

    @Test
    public void missingArgumentThrowsAndUnknownActionIsInvalid() throws Exception {
        // An empty argument list makes reading the URL throw out of execute.
        assertThrows(JSONException.class, () -> storage.execute("downloadResource", new JSONArray(), new TestCordova.Result()));
        // An unknown action answers false, Cordova's sign of an invalid action.
        assertFalse(storage.execute("delete", new JSONArray().put("x"), new TestCordova.Result()));
    }
}
