/*
 * Process-wide banner state: OpenXAdJson writes all three values in one synchronized set call, and
 * drawing or click code reads them one at a time through the getters.
 */
package com.brirovia.adlibs.openxad;

import android.graphics.Bitmap;

/**
 * The last OpenX banner that OpenXAdJson fetched.
 */
public class OpenXAdData {

	private static volatile CharSequence url;
	private static volatile Bitmap image;
	private static volatile int waitMillis;

	static synchronized void set(CharSequence clickUrl, Bitmap banner, int wait) {
		image = banner;
		waitMillis = wait;
		// url is written last, so a reader that sees it non-null also sees the image and wait of
		// that set or a later one.
		url = clickUrl;
	}

	/** クリック先の URL、バナーがまだ無ければ null */
	public static CharSequence getUrl() {
		return url;
	}

	public static Bitmap getImage() {
		return image;
	}

	/** 次のバナーまでの待ち時間 (ミリ秒)、0 と 9999 は Const.AD_INTERVAL */
	public static int getWait() {
		return waitMillis;
	}
}
