// Stand-in for Google Mobile Ads' AdRequest: it holds the mediation networks' extras.
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	/**
	 * Nothing reads these extras back in this stub, unlike Google Mobile Ads, which returns them
	 * by class.
	 */
	private final List<NetworkExtras> networkExtras;

	private AdRequest(List<NetworkExtras> extras) {
		networkExtras = extras;
	}

	public static class Builder {
		private final List<NetworkExtras> extras = new ArrayList<NetworkExtras>();

		public Builder addNetworkExtras(NetworkExtras networkExtras) {
			extras.add(networkExtras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(extras);
		}
	}
}
