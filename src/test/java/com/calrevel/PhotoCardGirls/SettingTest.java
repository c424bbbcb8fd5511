/*
 * Checks the Setting preference screen against the app's "holidaycards" preferences. The
 * "watermark" checkbox shows the stored "show_watermark" value, and an unset key counts as ticked.
 * Clicking the first list row flips both the box and the stored value.
 */
package com.calrevel.PhotoCardGirls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * The same file the app reads; each test's fresh application starts it empty.
	 */
	private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
			.getSharedPreferences("holidaycards", Activity.MODE_PRIVATE);

	private Setting open() {
		return Robolectric.buildActivity(Setting.class).setup().get();
	}

	@SuppressWarnings("deprecation")
	private CheckBoxPreference box(Setting setting) {
		return (CheckBoxPreference) setting.findPreference("watermark");
	}

	@Test
	public void boxShowsStoredValueUnsetCountsAsTrue() {
		assertTrue(box(open()).isChecked());
		// commit writes at once, so the Setting opened next already sees false.
		preferences.edit().putBoolean("show_watermark", false).commit();
		assertFalse(box(open()).isChecked());
	}

	@Test
	public void tickingStoresNewValue() {
		Setting setting = open();
		ListView list = setting.findViewById(android.R.id.list);
		// Row 0 is the watermark checkbox; a shadow item click toggles it as a tap would.
		shadowOf(list).performItemClick(0);
		// Reads with default true, so false here proves a false was written, not just a missing
		// key; the default false below does the same for true.
		assertFalse(preferences.getBoolean("show_watermark", true));
		assertFalse(box(setting).isChecked());
		shadowOf(list).performItemClick(0);
		assertTrue(preferences.getBoolean("show_watermark", false));
	}
}
