/*
 * Builds a banner view for the fragment's unit id and requests an ad as soon as the view exists;
 * load can be called again later to fetch a fresh ad.
 */
package com.ixlazo.app.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A Google Mobile Ads banner for the unit id.
 */
public class AdmobFragment extends AdvertisementFragment {
	public static final String PROVIDER = "admob";

	private AdView adView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getUnitId());
		load();

		return adView;
	}

	@Override
	public void load() {
		// Before onCreateView there is no view, so a load then does nothing.
		if (adView != null) {
			adView.loadAd(new AdRequest.Builder().build());
		}
	}
}
