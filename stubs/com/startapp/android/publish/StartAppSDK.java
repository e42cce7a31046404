package com.startapp.android.publish;

import android.content.Context;

/** Stand-in for the StartApp SDK: nothing is initialised and no network is used. */
public class StartAppSDK {

	public static void init(Context context, String applicationId, boolean returnAds) {
	}
}
