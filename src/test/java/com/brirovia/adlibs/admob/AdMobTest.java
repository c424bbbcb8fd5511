/*
 * Robolectric tests of how AdMob and AdMob_PhGame build, size, place and load their banners, each
 * on a freshly made plain activity. The listener writes the failure code into failed, where -1
 * means no load has failed yet. idle runs the main looper so that posted layout passes and
 * callbacks happen before the asserts. Advertising-ID toasts arrive from another thread and are
 * polled for.
 */
package com.brirovia.adlibs.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
	private Activity activity;
	/**
	 * An array so the anonymous listener can write to it; -1 means no failure has been reported.
	 */
	private final int[] failed = { -1 };
	private final AdListener listener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			failed[0] = errorCode;
		}
	};

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void idle() {
		// Runs everything posted to the main looper, so layout passes and load callbacks happen
		// before the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void inMobiBannerOfItsSizeTellsListener() {
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);
		AdMob adMob = new AdMob(activity);
		adMob.setAdSize(new AdSize(300, 250));
		adMob.setListener(listener);
		adMob.buildInMobiAd();
		adMob.start(layout);
		idle();
		// start puts the banner first in the layout.
		View banner = layout.getChildAt(0);
		assertEquals(300, banner.getWidth());
		assertEquals(250, banner.getHeight());
		// The test expects a no-fill code, which shows that a request went out and the listener
		// was wired.
		assertEquals(AdRequest.ERROR_CODE_NO_FILL, failed[0]);
	}

	@Test
	public void bannerStartedWithoutBuildHasDefaultSize() {
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);
		AdMob adMob = new AdMob(activity);
		// There is no build call, so the banner takes the default size, 50 high.
		adMob.set("unit");
		adMob.start(layout);
		idle();
		assertEquals(50, layout.getChildAt(0).getHeight());
	}

	@Test
	public void cocos2dBannerIsTransparentAndLoadsOnShow() {
		AdMob adMob = new AdMob(activity);
		AdView banner = adMob.setAdmobCocos2d("unit");
		activity.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// The listener can be set after the view exists and still hears the load.
		adMob.setListener(listener);
		idle();
		// No failure yet: nothing is requested before showAdMobCocos2d.
		assertEquals(-1, failed[0]);
		adMob.showAdMobCocos2d();
		idle();
		assertEquals(AdRequest.ERROR_CODE_NO_FILL, failed[0]);
		// Color 0 is fully transparent, so whatever lies underneath shows around the ad.
		assertEquals(0, ((ColorDrawable) banner.getBackground()).getColor());
		assertEquals(320, banner.getWidth());
		assertEquals(50, banner.getHeight());
	}

	private String toastAfter(Runnable call) throws InterruptedException {
		// Clears toasts from earlier calls, so the loop waits for this call's own toast.
		ShadowToast.reset();
		call.run();
		// Up to 250 rounds of 20 ms, about 5 s, for the toast posted from the ID lookup.
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void advertisingIdToasts() throws Exception {
		// Reads the expected ID directly, to compare it with the toast text.
		String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
		assertNotNull(id);
		assertEquals("ID:" + id, toastAfter(() -> new AdMob(activity).AdvertisingID(activity)));
		assertEquals("ID:" + id, toastAfter(() -> new AdMob_PhGame(activity).AdvertisingID(activity)));
	}

	@Test
	public void phGameBannerOverContentHidesAndShows() {
		AdMob_PhGame phGame = new AdMob_PhGame(activity);
		phGame.set("unit");
		phGame.buildAd();
		phGame.start(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP), activity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// start appends the banner as the content frame's last child.
		View banner = content.getChildAt(content.getChildCount() - 1);
		// assertSame on the class requires an AdView itself, not a subclass.
		assertSame(AdView.class, banner.getClass());
		phGame.hide();
		// INVISIBLE hides the banner but keeps its space in the layout.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		phGame.show();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
