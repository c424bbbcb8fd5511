// Stand-in for Google Analytics' EasyTracker: no analytics service is reached; the screens that
// start and stop are logged.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * Only logs here; the real EasyTracker sends the screen to Google Analytics.
	 */
	public void activityStart(Activity activity) {
		Log.d("EasyTracker", "start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.d("EasyTracker", "stop " + activity.getClass().getName());
	}
}
