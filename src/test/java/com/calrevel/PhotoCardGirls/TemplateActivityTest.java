/*
 * Exercises the card editor, TemplateActivity, and its PictureRect. One test picks a template and
 * picture, drags, rotates, zooms and edits the text, saves, and compares the stored matrix with
 * the same steps replayed on a copy of the template's photo area. Another checks how setPicture
 * downsamples and scales pictures of known sizes. The last checks that the card's lower-right
 * corner changes with the "show_watermark" preference. openFromMainScreen is also used by
 * MyCardsActivityTest.
 */
package com.calrevel.PhotoCardGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateActivityTest {
	/**
	 * Each test gets a new folder for picture files, removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final PostcardCreationApplication application = (PostcardCreationApplication) RuntimeEnvironment.getApplication();

	/** A picture file of the given size, as the system's picker hands it back. */
	static Uri photo(File folder, int width, int height) throws IOException {
		// A solid green fill gives every file a known picture; files are named by size, e.g.
		// 600x900.png, so a second call with the same size overwrites the first.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		File file = new File(folder, width + "x" + height + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** TemplateActivity as the main screen opens it when its picture is tapped. */
	static TemplateActivity openFromMainScreen() {
		// Going through the main screen's tap makes the intent carry whatever extras the main
		// screen adds, such as "name".
		PostcardCreationActivity main = Robolectric.buildActivity(PostcardCreationActivity.class).setup().get();
		main.findViewById(R.id.iv_image).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
	}

	static void touch(TemplateActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// downTime and eventTime are both now and metaState is 0; x and y are in the card view's
		// own pixels.
		activity.findViewById(R.id.card).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void makesAndSavesCard() throws IOException {
		TemplateActivity activity = openFromMainScreen();
		// The third template id and the third child of R.id.templates must line up index for
		// index, since the saved state's template id is later compared with this one.
		int template = application.getTemplate()[2];
		((ViewGroup) activity.findViewById(R.id.templates)).getChildAt(2).performClick();

		activity.findViewById(R.id.btn_photo).performClick();
		// The photo button starts an activity for a result, so it is read from the for-result
		// list, not getNextStartedActivity.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri uri = photo(folder.getRoot(), 600, 900);
		// Delivers RESULT_OK with the file's URI to the activity as if the picker had returned it.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		EditText text = activity.findViewById(R.id.et_text);
		// The text field starts with the application's source text before any edit.
		assertEquals(application.getSrcText(), text.getText().toString());
		// A drag of 10 right and 20 down in view pixels; the replay below divides by the card's
		// scale, e.g. with a scale of 2 the picture moves 5 and 10.
		touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
		touch(activity, MotionEvent.ACTION_MOVE, 110, 120);
		touch(activity, MotionEvent.ACTION_UP, 110, 120);
		activity.findViewById(R.id.btn_rotate).performClick();
		activity.findViewById(R.id.btn_zoom_in).performClick();
		text.setText("Happy birthday");
		// Read before save, as the factor between view pixels and the card's own coordinates.
		float scale = ((CardView) activity.findViewById(R.id.card)).getScale();
		activity.findViewById(R.id.btn_save).performClick();
		assertTrue(activity.isFinishing());

		// the same steps on a fresh copy of the template's photo area
		PictureRect expected = (PictureRect) TemplateActivity.fromBytes(
				TemplateActivity.toBytes(application.getCardResourceInfo(template).getPictureRect()));
		// Decoding the same file gives the replay the same starting matrix the activity built.
		expected.setPicture(activity, uri);
		// A new Matrix is set back with setMatrix, so the replay works whether or not getMatrix
		// hands out the rect's own matrix.
		Matrix moved = new Matrix(expected.getMatrix());
		moved.postTranslate(10 / scale, 20 / scale);
		expected.setMatrix(moved);
		// One rotate tap is taken as 90 degrees and one zoom-in as 1.25, applied in the same order
		// as in the UI, since matrix steps do not commute.
		expected.rotate(90);
		expected.scale(1.25f);

		assertEquals(1, application.getStateList().size());
		State state = application.getStateList().get(0);
		assertEquals(template, state.getTemplateId());
		PictureRect picture = (PictureRect) TemplateActivity.fromBytes(state.getPicRect());
		assertEquals(uri.toString(), picture.getUri());
		// Matrix equality compares all nine values exactly, so any difference in step order or
		// factor fails here.
		assertEquals(expected.getMatrix(), picture.getMatrix());
		TextRect[] texts = (TextRect[]) TemplateActivity.fromBytes(state.getTextRect());
		assertEquals("Happy birthday", texts[0].getText());
	}

	/**
	 * Returns the nine entries in the order the Matrix index constants use, e.g. MSCALE_X.
	 */
	private static float[] values(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}

	@Test
	public void setPictureSamplesLargePicturesAndCoversTheRect() throws IOException {
		// 1000x1500 in 480x800: scales 2.08 and 1.875 give sample size 1*2, so 500x750, cover
		// scale max(0.96, 1.067)
		PictureRect large = new PictureRect(0, -180, 480, 800);
		// The expected centre below reads the constructor's arguments as left, top, width and
		// height: (0, -180, 480, 800) has its centre at (240, 220).
		large.setPicture(application, photo(folder.getRoot(), 1000, 1500));
		// (250, 375) is the centre of the decoded 500x750 bitmap, so the matrix maps decoded
		// pixels, not file pixels.
		float[] centre = { 250, 375 };
		large.getMatrix().mapPoints(centre);
		// 800/750 is the larger fit ratio, so the picture fills the height and overflows the
		// width: 500 * 1.067 is about 533, which is more than 480.
		assertEquals(800 / 750f, values(large.getMatrix())[Matrix.MSCALE_X], 1e-4);
		assertEquals(240, centre[0], 1e-3);
		assertEquals(220, centre[1], 1e-3);

		// smaller than the rect: decoded whole, scaled up to cover it
		PictureRect small = new PictureRect(0, 0, 480, 800);
		small.setPicture(application, photo(folder.getRoot(), 300, 400));
		// 480/300 = 1.6 and 800/400 = 2; covering takes the larger, 2, with no sampling since both
		// sides are smaller than the rect.
		assertEquals(2f, values(small.getMatrix())[Matrix.MSCALE_X], 1e-4);
	}

	/**
	 * Draws the whole card and copies the right half of its bottom eighth; for a 480x800 card that
	 * is a 240x100 block starting at (240, 700). The card must already be laid out, or
	 * createBitmap throws on a zero size.
	 */
	private static int[] drawCorner(TemplateActivity activity) {
		CardView card = activity.findViewById(R.id.card);
		Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
		card.draw(new Canvas(bitmap));
		int[] corner = new int[card.getWidth() / 2 * card.getHeight() / 8];
		bitmap.getPixels(corner, 0, card.getWidth() / 2, card.getWidth() / 2, card.getHeight() * 7 / 8,
				card.getWidth() / 2, card.getHeight() / 8);
		return corner;
	}

	@Test
	public void watermarkFollowsSetting() {
		TemplateActivity activity = openFromMainScreen();
		int[] shown = drawCorner(activity);
		activity.findViewById(R.id.btn_setting).performClick();
		// The settings button opens Setting, where the watermark preference is changed.
		assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		application.getSharedPreferences("holidaycards", Activity.MODE_PRIVATE).edit()
				.putBoolean("show_watermark", false).commit();
		// onResume is called directly, as on returning from Setting; the test depends on the
		// activity reading the preference there, not only at creation.
		activity.onResume();
		int[] hidden = drawCorner(activity);
		// The corner must change when the watermark is off, then match the first drawing exactly
		// once it is back on.
		assertFalse(Arrays.equals(shown, hidden));
		activity.getSharedPreferences("holidaycards", Activity.MODE_PRIVATE).edit()
				.putBoolean("show_watermark", true).commit();
		activity.onResume();
		assertTrue(Arrays.equals(shown, drawCorner(activity)));
	}
}
