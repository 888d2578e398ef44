/*
 * Checks the Ads plugin's show, hide, reload and unknown actions on MainActivity: where the ad
 * frame sits, which fragment fills it and how many ads each unit requested. call idles the main
 * looper after each action so that its view and fragment work has run. loads counts the AdView log
 * lines for a unit.
 */
package com.ixlazo.app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ixlazo.app.MainActivity;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.TestCordova;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdsPluginTest {
    private MainActivity activity;
    private CordovaPlugin ads;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ads = TestCordova.plugin(activity, "Ads");
    }

    private boolean call(String action, String... args) throws JSONException {
        boolean valid = ads.execute(action, new JSONArray(args), new TestCordova.Result());
        shadowOf(Looper.getMainLooper()).idle();

        return valid;
    }

    private AdvertisementFragment ad() {
        // Fragments are tagged with their provider name.
        return (AdvertisementFragment)activity.getFragmentManager().findFragmentByTag("admob");
    }

    private static int loads(String unitId) {
        return (int)ShadowLog.getLogsForTag("AdView").stream().filter(log -> log.msg.equals("loadAd " + unitId)).count();
    }

    @Test
    public void showAddsProviderAdInFrameUnderWebView() throws Exception {
        assertTrue(call("show", "admob", "unit-1", "50"));

        FrameLayout frame = activity.findViewById(AdsPlugin.RES_ID_AD_FRAME);
        // The frame is a sibling of the WebView, in the same parent.
        assertSame(TestCordova.appView(activity).getView().getParent(), frame.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)frame.getLayoutParams();
        // show's 50 is in dp; xhdpi's density of 2 makes it 100 px.
        assertEquals(100, params.bottomMargin);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals("unit-1", ad().getUnitId());
        assertSame(frame, ad().getView().getParent());
        assertEquals(1, loads("unit-1"));

        call("hide", "admob");
        // Showing a hidden ad of the same unit unhides it and requests a second ad.
        call("show", "admob", "unit-1", "0");
        assertFalse(ad().isHidden());
        assertEquals(2, loads("unit-1"));

        // A different unit replaces the fragment, so the frame still holds one child.
        call("show", "admob", "unit-2", "0");
        assertEquals(1, frame.getChildCount());
        assertEquals("unit-2", ad().getUnitId());
        assertEquals(1, loads("unit-2"));

        // An unknown provider is still a valid action and leaves the current ad in place.
        assertTrue(call("show", "other", "unit-3", "0"));
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void hideHidesVisibleAd() throws Exception {
        call("show", "admob", "unit-1", "50");
        assertTrue(call("hide", "admob"));
        assertTrue(ad().isHidden());
    }

    @Test
    public void reloadRequestsNewAdFromExistingFragment() throws Exception {
        call("show", "admob", "unit-1", "50");
        assertTrue(call("reload", "admob"));
        // Reloading a provider with no ad answers true and loads nothing.
        assertTrue(call("reload", "other"));
        assertEquals(2, loads("unit-1"));
        // remove is not an action, so execute answers false.
        assertFalse(call("remove", "admob"));
    }
}
