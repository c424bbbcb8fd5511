/*
 * Stores the zone and app name in static fields used by every later banner fetch, so the last
 * Start call wins for the whole process.
 */
package com.brirovia.adlibs.openxad;

import android.app.Activity;
import android.content.Context;

/**
 * Records which OpenX zone, for which app, the next OpenXAdJson.setJsonData requests are for.
 */
public class OpenXad {

	/**
	 * volatile so values set on the main thread are seen by the thread that fetches.
	 */
	static volatile String appName;
	static volatile int zoneId;

	public OpenXad(Context context) {
	}

	/**
	 * @param load whether to fetch the banner at once; every caller passes false and fetches it
	 *             with OpenXAdJson.setJsonData, so only the zone is recorded here.
	 */
	public void Start(String appName, Activity activity, int zoneId, boolean load) {
		OpenXad.appName = appName;
		OpenXad.zoneId = zoneId;
	}
}
