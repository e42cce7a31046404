package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial: a load tells the listener at once that the ad
 * loaded, and show() puts up a plain dialog in the ad's place.
 */
public class InterstitialAd {
	private final Context context;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		adListener.onAdLoaded();
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage("Ad").show();
	}
}
