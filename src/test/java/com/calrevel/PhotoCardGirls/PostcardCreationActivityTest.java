/*
 * Drives the main screen, PostcardCreationActivity. It opens on the event category with an AdView
 * in the banner slot. The next and previous buttons cycle through three categories, told apart by
 * one pixel of the picture. Tapping the picture or My cards starts TemplateActivity or
 * MyCardsActivity, each with a "name" extra. Back must be pressed twice before the activity
 * finishes.
 */
package com.calrevel.PhotoCardGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostcardCreationActivityTest {
	/**
	 * Exact opaque ARGB values expected at pixel (150, 150) of the picture for each category; any
	 * colour change in the artwork breaks these tests.
	 */
	private static final int CUTE = 0xFFF48FB1, EVENT = 0xFFFFB74D, ELEGANCE = 0xFFB39DDB;

	private PostcardCreationActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(PostcardCreationActivity.class).setup().get();
		// Runs work posted to the main looper during setup, so the screen is settled before any
		// test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int pictureColor() {
		ImageView image = activity.findViewById(R.id.iv_image);
		// Assumes the image view holds a BitmapDrawable at least 151 pixels on each side;
		// otherwise this throws rather than returning a colour.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(150, 150);
	}

	private Intent tap(int id) {
		activity.findViewById(id).performClick();
		// Robolectric records the started intent instead of launching it; this gives null if the
		// click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensOnEventWithBannerAndCyclesCategories() {
		assertEquals(EVENT, pictureColor());
		LinearLayout banner = activity.findViewById(R.id.openxad);
		assertTrue(banner.getChildAt(0) instanceof AdView);

		// From EVENT, three taps on next go ELEGANCE, CUTE, EVENT, so next wraps around; previous
		// then walks the reverse order and wraps the same way.
		int[] next = { ELEGANCE, CUTE, EVENT };
		for (int color : next) {
			tap(R.id.btn_next);
			assertEquals(color, pictureColor());
		}
		int[] previous = { CUTE, ELEGANCE, EVENT };
		for (int color : previous) {
			tap(R.id.btn_pre);
			assertEquals(color, pictureColor());
		}
	}

	@Test
	public void pictureAndMyCardsOpenTheirScreens() {
		// Class.toString() gives "class " followed by the full name, e.g. "class
		// com.calrevel.PhotoCardGirls.PostcardCreationActivity", so the extra must carry that
		// form, not getName().
		String name = PostcardCreationActivity.class.toString();
		Intent template = tap(R.id.iv_image);
		assertEquals(TemplateActivity.class.getName(), template.getComponent().getClassName());
		assertEquals(name, template.getStringExtra("name"));
		Intent myCards = tap(R.id.btn_my_cards);
		assertEquals(MyCardsActivity.class.getName(), myCards.getComponent().getClassName());
		assertEquals(name, myCards.getStringExtra("name"));
	}

	@Test
	public void backTwiceLeaves() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the click_again toast; the second, sent right after, finishes
		// the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(activity.getString(R.string.click_again), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
