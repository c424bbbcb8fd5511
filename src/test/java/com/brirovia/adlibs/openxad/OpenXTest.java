/*
 * Runs each OpenX path against an HTTP server, started for each test, that serves a banner for
 * zone 1 only. The server listens on the port named in R.string.openx_server, so the code under
 * test reaches it unchanged. Each test gets a fresh activity and a cleared OpenXAdData. waitFor
 * alternates sleeping, for background fetches, with running the main looper, and gives up after
 * about 10 s. The tests cover the mediation custom event, OpenXAdView loading, drawing and clicks,
 * and the cases with no banner.
 */
package com.brirovia.adlibs.openxad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brirovia.adlibs.R;
import com.brirovia.adlibs.admob.CustomEventOpenX;
import com.brirovia.adlibs.openxadSilentCamera.OpenXAdView;
import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import openx.server.OpenXServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenXTest {
	/**
	 * The color expected at the center of zone 1's banner image.
	 */
	private static final int BANNER_COLOR = 0xFF1976D2;

	private Activity activity;
	private HttpServer server;
	private String clickUrl;

	@Before
	public void startServer() throws IOException {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clears any banner left by an earlier test, so waiting on getUrl cannot pass early.
		OpenXAdData.set(null, null, 0);
		Uri address = Uri.parse(activity.getString(R.string.openx_server));
		// Maps zone 1 to the banner image; any other zone has no banner.
		server = OpenXServer.start(address.getPort(), "1=stubs/openx/banner.png");
		// Where a click on zone 1's banner must lead.
		clickUrl = address + "/click?zoneid=1";
	}

	@After
	public void stopServer() {
		// Null when a test has already stopped the server itself.
		if (server != null) {
			server.stop(0);
		}
	}

	/** Lets background work finish and the main thread run what it posted. */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void customEventHandsListenerClickableBanner() throws InterruptedException {
		final List<String> heard = new ArrayList<String>();
		final View[] received = new View[1];
		final int[] failed = { 0 };
		CustomEventBannerListener listener = new CustomEventBannerListener() {
			public void onReceivedAd(View view) { received[0] = view; }
			public void onFailedToReceiveAd() { failed[0]++; }
			public void onClick() { heard.add("click"); }
			public void onPresentScreen() { heard.add("present screen"); }
			public void onLeaveApplication() { heard.add("leave application"); }
		};
		new CustomEventOpenX().requestBannerAd(listener, activity, "OpenX", null, AdSize.BANNER, null, null);
		// A missing zone yields no banner; 200 ms plus a looper run give a late one time to show
		// up.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(received[0]);
		// zone 2 has no banner: mediation must hear of it to go on to the next network
		new CustomEventOpenX().requestBannerAd(listener, activity, "OpenX", "2", AdSize.BANNER, null, null);
		// The null zone counts as the first failure and zone 2 as the second.
		waitFor(() -> failed[0] == 2);
		assertEquals(2, failed[0]);
		assertNull(received[0]);

		new CustomEventOpenX().requestBannerAd(listener, activity, "OpenX", "1", AdSize.BANNER, null, null);
		waitFor(() -> received[0] != null);
		// Covering takes the larger factor: max(640 / 320, 150 / 50) = 3, so 320x50 becomes
		// 960x150, with its center at (480, 75).
		Bitmap banner = ((BitmapDrawable) ((ImageView) received[0]).getDrawable()).getBitmap();
		// 320x50 scaled to cover the 640x150 canvas
		assertEquals(960, banner.getWidth());
		assertEquals(150, banner.getHeight());
		assertEquals(BANNER_COLOR, banner.getPixel(480, 75));

		received[0].performClick();
		// A single click reports all three events, in this order.
		assertEquals(Arrays.asList("click", "present screen", "leave application"), heard);
		// The click opens the banner's click URL with ACTION_VIEW.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(clickUrl, open.getDataString());
	}

	private int drawnCenter(OpenXAdView view) {
		// A bitmap the size of the canvas the banner is given, 640x150; the sampled pixel is its
		// center, (320, 75).
		Bitmap canvas = Bitmap.createBitmap(Const.canvasWidth, Const.canvasHeight, Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(canvas));
		return canvas.getPixel(Const.canvasWidth / 2, Const.canvasHeight / 2);
	}

	private void touch(OpenXAdView view) {
		// A single ACTION_DOWN at (10, 10) is enough to open the banner.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void adViewLoadsDrawsAndOpensBanner() throws InterruptedException {
		new OpenXad(activity).Start(activity.getPackageName(), activity, 1, false);
		OpenXAdView view = new OpenXAdView(activity, null);
		// Creating the surface starts loading; the test destroys it once a banner has come, then
		// draws and touches the view directly.
		view.surfaceCreated(view.getHolder());
		waitFor(() -> OpenXAdData.getUrl() != null);
		view.surfaceDestroyed(view.getHolder());

		// 30000 is Const.AD_INTERVAL.
		assertEquals(30000, OpenXAdData.getWait());
		assertEquals(BANNER_COLOR, drawnCenter(view));
		touch(view);
		assertEquals(clickUrl, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void noBannerWhenServerDownOrZoneUnknown() throws InterruptedException {
		new OpenXad(activity).Start(activity.getPackageName(), activity, 2, false);
		// The server does not know zone 2.
		assertFalse(OpenXAdJson.setJsonData(activity));
		server.stop(0);
		// Set to null so that stopServer does not stop the server again.
		server = null;
		new OpenXad(activity).Start(activity.getPackageName(), activity, 1, false);
		// Zone 1 also fails while the server is down.
		assertFalse(OpenXAdJson.setJsonData(activity));

		OpenXAdView view = new OpenXAdView(activity, null);
		view.surfaceCreated(view.getHolder());
		Thread.sleep(200);
		view.surfaceDestroyed(view.getHolder());
		// Without a banner, nothing is drawn and a touch opens nothing.
		assertEquals(Color.TRANSPARENT, drawnCenter(view));
		touch(view);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
