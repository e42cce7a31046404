package com.startapp.android.publish;

import android.content.Context;

/** Stand-in for the StartApp ad: it loads and shows nothing. */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void loadAd() {
	}

	public void showAd() {
	}
}
