package com.ixlazo.app.ads;

import android.animation.LayoutTransition;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows ad fragments in one frame pinned to the bottom of the WebView's parent. Each fragment is
 * tagged with its provider name.
 */
public class AdsPlugin extends CordovaPlugin {
	private static final String TAG = AdsPlugin.class.getName();

	/**
	 * Fixed view id used as the fragment container, so it must not clash with another id in that
	 * view hierarchy.
	 */
	public static final int RES_ID_AD_FRAME = 14356;

	private FragmentManager fragmentManager;
	private boolean adViewInitialized;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);

		fragmentManager = cordova.getActivity().getFragmentManager();
	}

	// Create the container for advertisement fragments.
	private void initAdFrame(int verticalOffset) {
		WebView applicationWebView = (WebView)webView.getView();
		ViewGroup parentView = (ViewGroup)applicationWebView.getParent();
		FrameLayout adViewLayout = new FrameLayout(cordova.getActivity());

		// Add the frame to the parent and show animations on subsequent changes.
		adViewLayout.setId(RES_ID_AD_FRAME);
		// Animates the later show and hide changes of the ad fragments.
		adViewLayout.setLayoutTransition(new LayoutTransition());

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
           
        float density = getPixelDensity();
		// The offset arrives in dp, e.g. 50 at density 2.0 gives a 100 px bottom margin.
		verticalOffset = Math.round(verticalOffset * density);
		
		params.bottomMargin = verticalOffset;
		params.gravity = Gravity.BOTTOM;

		parentView.addView(adViewLayout, params);
	}

	private float getPixelDensity() {
    	return cordova.getActivity().getApplicationContext().getResources().getDisplayMetrics().density;
    }
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals("show")) {
			String provider = args.getString(0);
			String unitId = args.getString(1);

			// Only the first "show" reads args[2]. Offsets passed later are ignored.
			if (!adViewInitialized) {
				String verticalOffsetString = args.getString(2);
				int verticalOffset = 0;
				if(verticalOffsetString != null) {
						// Must be an integer string, otherwise NumberFormatException is thrown.
						verticalOffset = Integer.valueOf(verticalOffsetString);
				}
				
				initializeAdView(verticalOffset);
			}

			Log.d(TAG, "show(provider=" + provider + ", unitId=" + unitId + ")");

			FragmentTransaction ft = fragmentManager.beginTransaction();
			AdvertisementFragment adFragment = (AdvertisementFragment)fragmentManager.findFragmentByTag(provider);

			// If the same ad already exists, just show it.
			if (adFragment != null) {
				String currentUnitId = adFragment.getUnitId();

				// Same unit: reload and unhide in place. A different unit id falls through, and
				// the new fragment replaces this one in the same transaction.
				if (unitId.equals(currentUnitId)) {
					adFragment.load();

					// Show if not already visible.
					if (adFragment.isHidden()) {
						ft.show(adFragment);
						// Still commits if the activity state was already saved. The change may
						// then be lost when the activity is restored.
						ft.commitAllowingStateLoss();
					}

					return true;
				}

				ft.remove(adFragment);
			}

			// Otherwise, create the corresponding ad on the fly.
			adFragment = AdvertisementFragment.Factory.create(cordova.getActivity(), provider, unitId);

			// When the factory returns null, nothing is added and the call still returns true.
			if (adFragment != null) {
				ft.add(RES_ID_AD_FRAME, adFragment, provider);
				ft.commit();
			}

			return true;
		} else if (action.equals("hide")) {
			String provider = args.getString(0);

			Log.d(TAG, "hide(provider=" + provider + ")");

			FragmentTransaction ft = fragmentManager.beginTransaction();
			AdvertisementFragment adFragment = (AdvertisementFragment)fragmentManager.findFragmentByTag(provider);

			// Hide ad frame if exists and if currently visible.
			if ((adFragment != null) && adFragment.isVisible()) {
				ft.hide(adFragment);
				ft.commitAllowingStateLoss();
			}

			return true;
		} else if (action.equals("reload")) {
			String provider = args.getString(0);

			Log.d(TAG, "reload(provider=" + provider + ")");

			AdvertisementFragment adFragment = (AdvertisementFragment)fragmentManager.findFragmentByTag(provider);

			// Reload existing ad.
			if (adFragment != null) {
				adFragment.load();
			}

			return true;
		}

		return false;
	}
	
	/**
	 * Views may only be touched on the UI thread. The flag is set when the frame is posted, so a
	 * later show does not post a second one.
	 */
	private void initializeAdView(final int verticalOffset) {
		adViewInitialized = true;
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initAdFrame(verticalOffset);
			}
		});
	}		
}
