/*
 * Base for provider ad fragments. Factory picks the subclass by provider name and stores the unit
 * id in the fragment's arguments, where getUnitId reads it back. Fragment arguments are kept when
 * the fragment is re-created.
 */
package com.ixlazo.app.ads;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

/**
 * An ad of one provider for one ad unit, shown by AdsPlugin.
 */
public abstract class AdvertisementFragment extends Fragment {
	private static final String ARG_UNIT_ID = "unitId";

	public String getUnitId() {
		// A fragment not made by Factory has no arguments, so this throws NullPointerException.
		return getArguments().getString(ARG_UNIT_ID);
	}

	/**
	 * Requests a new ad for the unit.
	 */
	public abstract void load();

	public static class Factory {
		/**
		 * Makes the provider's fragment for the unit, or returns null for an unknown provider.
		 */
		public static AdvertisementFragment create(Context context, String provider, String unitId) {
			AdvertisementFragment fragment;
			if (AdmobFragment.PROVIDER.equals(provider)) {
				fragment = new AdmobFragment();
			} else {
				return null;
			}

			Bundle args = new Bundle();
			args.putString(ARG_UNIT_ID, unitId);
			fragment.setArguments(args);

			return fragment;
		}
	}
}
