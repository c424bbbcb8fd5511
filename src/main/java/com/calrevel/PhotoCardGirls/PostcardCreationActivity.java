/*
 * Home screen that shows the preview image of the current card category and opens the template and
 * saved-card screens. The category position lives in the application object; previous and next
 * move it there and decode the matching drawable, held through a soft reference that onPause drops
 * and onResume decodes again. A banner ad is built in onCreate and follows the pause, resume and
 * destroy callbacks, and analytics start and stop with the activity. Back must be pressed twice,
 * and the count restarts on each pause.
 */
package com.calrevel.PhotoCardGirls;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.brirovia.adlibs.admob.AdMob;

import java.lang.ref.SoftReference;

public class PostcardCreationActivity extends Activity implements
		View.OnClickListener {

	private PostcardCreationApplication application;
	private Button myCards;
	private Button next;
	private Button previous;
	/**
	 * Only reference to the decoded preview; getChangeBitmap clears it before decoding the next
	 * one, so two previews are not held at once.
	 */
	private SoftReference<Bitmap> bitmapRef;
	private ImageView image;

	/**
	 * Back presses since the last pause; onKeyDown finishes once it reaches 2.
	 */
	private int clickCount = 0;
	private AdMob adMob;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		application = (PostcardCreationApplication) getApplication();
		image = (ImageView) findViewById(R.id.iv_image);
		image.setOnClickListener(this);

		myCards = (Button) findViewById(R.id.btn_my_cards);
		myCards.setOnClickListener(this);
		previous = (Button) findViewById(R.id.btn_pre);
		previous.setOnClickListener(this);
		next = (Button) findViewById(R.id.btn_next);
		next.setOnClickListener(this);

		adMob = new AdMob(this); 
		adMob.set("YOUR_ADMOB_BANNER_UNIT_ID");
		adMob.buildAd();
		adMob.start((LinearLayout)findViewById(R.id.openxad));

	}

	@Override
	protected void onResume() {
		super.onResume();

		adMob.resume();

		// If decoding fails with OutOfMemoryError, bitmapRef can stay null, and the exception from
		// dereferencing it is caught below.
		if (bitmapRef == null || bitmapRef.get() == null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						application.getType());
				bitmapRef = new SoftReference<Bitmap>(bitmap);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		// set image view
		try {
			image.setImageBitmap(bitmapRef.get());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		adMob.pause();
		// Resetting here means a back press before leaving and one after returning do not add up
		// to an exit.
		clickCount = 0;

		// Releases the preview while in the background; onResume decodes it again from the
		// application's current type.
		if (bitmapRef != null && bitmapRef.get() != null) {
			bitmapRef.enqueue();
			bitmapRef.clear();
			bitmapRef = null;

			System.gc();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_image) {
			Intent intent = new Intent(this, TemplateActivity.class);
			// Class.toString yields "class com.calrevel.PhotoCardGirls.PostcardCreationActivity",
			// which the next screen receives under "name".
			intent.putExtra("name", PostcardCreationActivity.class.toString());
			startActivity(intent);

		} else if (v.getId() == R.id.btn_my_cards) {
			// Both navigation targets receive the same "name" extra identifying this screen as the
			// caller.
			Intent intent = new Intent(this, MyCardsActivity.class);
			intent.putExtra("name", PostcardCreationActivity.class.toString());
			startActivity(intent);
		} else if (v.getId() == R.id.btn_pre) {
			// getPreType moves the shared position before decoding, so the category changes even
			// when decoding fails and the old image stays shown.
			Bitmap bitmap = getChangeBitmap(application.getPreType());
			if (bitmap != null)
				image.setImageBitmap(bitmap);
		} else if (v.getId() == R.id.btn_next) {
			Bitmap bitmap = getChangeBitmap(application.getNextType());
			if (bitmap != null)
				image.setImageBitmap(bitmap);
		}
	}

	/**
	 * Drops the current preview, then decodes the drawable id; returns the new bitmap, or null
	 * after a caught error.
	 */
	private Bitmap getChangeBitmap(int id) {
		if (bitmapRef != null && bitmapRef.get() != null) {
			bitmapRef.enqueue();
			bitmapRef.clear();
			bitmapRef = null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);

			bitmapRef = new SoftReference<Bitmap>(bitmap);
			return bitmapRef.get();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Reached when decoding runs out of memory; a missing resource decodes to null above.
		return null;
	}

	// back must be pressed twice to leave
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// First back press raises clickCount to 1 and shows the toast; the second raises it to 2
		// and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (++clickCount >= 2) {
				finish();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.click_again),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Back is consumed, so the first press does not leave; other keys get default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adMob.destroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees the span during which the screen
		// is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
