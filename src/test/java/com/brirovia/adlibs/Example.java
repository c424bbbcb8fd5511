/*
 * Builds one activity that shows each way the library places banners. It holds an AdMob banner in
 * a vertical layout, an OpenX banner through the custom event with the activity as its listener,
 * and an OpenXAdView. It also holds a transparent banner over the content, placed as a cocos2d
 * game places it, and an AdMob_PhGame banner. The test method starts the activity and lets
 * background work and main-thread posts run until the OpenX banner and both advertising-ID toasts
 * have come. It then prints the results and saves a screenshot.
 */
package com.brirovia.adlibs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.AdMob_PhGame;
import com.brirovia.adlibs.admob.CustomEventOpenX;
import com.brirovia.adlibs.openxadSilentCamera.OpenXAdView;
import com.calrevel.PhotoCardGirls.Start;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad library's example, no test: an activity that uses the library as an app or a game would.
 * With the OpenX stand-in server running (see README): mvn test -Dtest=Example, which writes
 * target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Example {

	/**
	 * Implements CustomEventBannerListener so the custom event reports the OpenX banner straight
	 * to the activity.
	 */
	public static class ExampleActivity extends Activity implements CustomEventBannerListener {
		private static final String KEY = "YOUR_ADMOB_BANNER_UNIT_ID";
		private LinearLayout layout;
		/**
		 * Set on the main thread by onReceivedAd and polled by run.
		 */
		private boolean openXReceived;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			setContentView(layout);

			// AdMob: a larger banner with InMobi's extras, its listener told when no ad comes
			AdMob adMob = new AdMob(this);
			adMob.setAdSize(new AdSize(320, 100));
			adMob.setListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.d("example", "no AdMob ad: " + errorCode);
				}
			});
			adMob.buildInMobiAd();
			// start adds the banner as the layout's first child.
			adMob.start(layout);
			// Shows the advertising ID in a toast, the first of the two toasts that run waits for.
			adMob.AdvertisingID(this);

			// OpenX through mediation: the mediation SDK asks the custom event for zone 1
			new CustomEventOpenX().requestBannerAd(this, this, "OpenX", "1",
					com.google.ads.AdSize.BANNER, new MediationAdRequest(), null);

			// OpenXAdView in the layout
			layout.addView(new OpenXAdView(this, null));

			// a cocos2d game puts the transparent banner over its GL view, at the top
			AdMob cocos2d = new AdMob(this);
			// WRAP_CONTENT with TOP | CENTER_HORIZONTAL puts the banner at the top middle, over
			// everything else in the content frame.
			addContentView(cocos2d.setAdmobCocos2d(KEY), new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL));
			// Loading starts here, not in setAdmobCocos2d.
			cocos2d.showAdMobCocos2d();

			// AdMob_PhGame over the activity's content, hidden and shown again
			AdMob_PhGame phGame = new AdMob_PhGame(this);
			phGame.set(KEY);
			phGame.buildAd();
			// The banner goes at the bottom middle of the activity's content view.
			phGame.start(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL), this);
			// hide followed by show leaves the banner visible.
			phGame.hide();
			phGame.show();
			// The second toast.
			phGame.AdvertisingID(this);
		}

		@Override
		public void onReceivedAd(View view) {
			// Index 1 puts the OpenX banner right after the AdMob banner, ahead of the OpenXAdView
			// added in onCreate.
			layout.addView(view, 1);
			openXReceived = true;
		}

		@Override
		public void onFailedToReceiveAd() {
			Log.d("example", "no OpenX banner");
		}

		@Override
		public void onClick() {
			Log.d("example", "OpenX banner clicked");
		}

		@Override
		public void onPresentScreen() {
		}

		@Override
		public void onLeaveApplication() {
		}
	}

	@Test
	public void run() throws Exception {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// At most 500 rounds of 20 ms, about 10 s; the loop stops early once the OpenX banner has
		// arrived and both AdvertisingID calls have shown their toasts.
		for (int i = 0; i < 500 && !(activity.openXReceived && ShadowToast.shownToastCount() == 2); i++) {
			Thread.sleep(20);
			// Runs what other threads posted to the main looper, such as onReceivedAd and the
			// toasts.
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("OpenX banner received: " + activity.openXReceived);
		// Both toasts carry the same ID, so the latest one is enough.
		System.out.println("advertising id: " + ShadowToast.getTextOfLatestToast());
		Start.screenshot(activity, "target/example.png");
	}
}
