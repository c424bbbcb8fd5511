/*
 * Holds the card being made as templateId, a PictureRect and TextRects, and pushes every change to
 * the CardView. The category's templates come from the application as thumbnail ids; choosing one
 * swaps in fresh copies of its areas. Save serializes the areas into a State, which replaces the
 * card at index or is appended, then finishes the activity. Objects move in and out of a State
 * with toBytes and fromBytes, which use Java serialization.
 */
package com.calrevel.PhotoCardGirls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Makes a card of the current category: a template, a photo moved, turned and zoomed under it,
 * and a text. Opened from MyCardsActivity, it goes on with the card at the "index" extra.
 */
public class TemplateActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, TextWatcher {

	/**
	 * The request code that onActivityResult checks for the picked photo.
	 */
	static final int REQUEST_PHOTO = 1;

	private PostcardCreationApplication application;
	private CardView card;
	private EditText text;

	private int templateId;
	private PictureRect picture;
	private TextRect[] texts;
	/** Position of the card in the state list, -1 for a new card. */
	private int index = -1;
	/**
	 * The last touch position in view pixels, the base for the next drag step.
	 */
	private float lastX, lastY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template);

		application = (PostcardCreationApplication) getApplication();
		card = (CardView) findViewById(R.id.card);
		card.setOnTouchListener(this);
		text = (EditText) findViewById(R.id.et_text);

		LinearLayout templates = (LinearLayout) findViewById(R.id.templates);
		// Thumbnails are 60 dp wide and 1.5 times as tall; at density 2 that is 120x180 px.
		int thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		for (int id : application.getTemplate()) {
			ImageView thumb = new ImageView(this);
			thumb.setImageResource(id);
			// The tag lets onClick tell a thumbnail from a button, which has none.
			thumb.setTag(id);
			thumb.setOnClickListener(this);
			templates.addView(thumb, new LinearLayout.LayoutParams(thumbWidth, thumbWidth * 3 / 2));
		}
		int[] buttons = { R.id.btn_photo, R.id.btn_rotate, R.id.btn_zoom_in, R.id.btn_zoom_out,
				R.id.btn_setting, R.id.btn_save };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		// Only a launch from MyCardsActivity loads a stored card; any other caller starts a new
		// card on the category's first template with its source text.
		if (MyCardsActivity.class.toString().equals(getIntent().getStringExtra("name"))) {
			// Precondition: the index is a valid position in the state list, or get throws.
			index = getIntent().getIntExtra("index", -1);
			State state = application.getStateList().get(index);
			templateId = state.getTemplateId();
			picture = (PictureRect) fromBytes(state.getPicRect());
			texts = (TextRect[]) fromBytes(state.getTextRect());
		} else {
			// picture is still null here, so setTemplate has no photo to carry over.
			setTemplate(application.getTemplate()[0], application.getSrcText());
		}
		// Every template must have at least one text area. The field shows the first one, since
		// they all share one text. The listener is added after this line, so filling the field
		// does not run afterTextChanged.
		text.setText(texts[0].getText());
		text.addTextChangedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// again after Setting, which may have turned the watermark on or off
		card.setCard(templateId, picture, texts);
	}

	/**
	 * Takes fresh copies of the template's areas, keeping the photo and the text.
	 */
	private void setTemplate(int id, String srcText) {
		CardResourceInfo info = application.getCardResourceInfo(id);
		// A round trip through bytes makes deep copies, so edits never reach the shared
		// CardResourceInfo that every later choice of this template reads.
		PictureRect newPicture = (PictureRect) fromBytes(toBytes(info.getPictureRect()));
		TextRect[] newTexts = (TextRect[]) fromBytes(toBytes(info.getTextRects()));
		for (TextRect t : newTexts) {
			t.setText(srcText);
		}
		if (picture != null) {
			// Only the photo URI is carried over; placement, rotation and zoom start from the new
			// template's area.
			if (picture.getUri() != null) {
				newPicture.setPicture(this, Uri.parse(picture.getUri()));
			}
			// The old area's resources are released only after its photo has been passed on.
			picture.releaseRes();
		}
		templateId = id;
		picture = newPicture;
		texts = newTexts;
		card.setCard(templateId, picture, texts);
	}

	@Override
	public void onClick(View v) {
		// Only thumbnails have a tag; the buttons are told apart by id.
		if (v.getTag() != null) {
			setTemplate((Integer) v.getTag(), text.getText().toString());
		} else if (v.getId() == R.id.btn_photo) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PHOTO);
		} else if (v.getId() == R.id.btn_rotate) {
			picture.rotate(90);
		} else if (v.getId() == R.id.btn_zoom_in) {
			// 1.25 and 0.8 are inverses, so zooming in and then out returns the exact size.
			picture.scale(1.25f);
		} else if (v.getId() == R.id.btn_zoom_out) {
			picture.scale(0.8f);
		} else if (v.getId() == R.id.btn_setting) {
			startActivity(new Intent(this, Setting.class));
		} else if (v.getId() == R.id.btn_save) {
			save();
		}
		// The card is redrawn after every click; changes made on the setting screen are picked up
		// in onResume instead.
		card.invalidate();
	}

	private void save() {
		// PictureRect serializes the matrix that it last drew, so draw the card once more first
		card.draw(new Canvas());
		State state = new State(templateId, toBytes(picture), toBytes(texts));
		// index is 0 or more only when the card came from MyCardsActivity, so an edit replaces it
		// instead of adding a copy.
		if (index >= 0) {
			application.getStateList().set(index, state);
		} else {
			application.getStateList().add(state);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a URI, leaves the photo as it was.
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			picture.setPicture(this, data.getData());
			card.invalidate();
		}
	}

	/**
	 * Dragging moves the photo.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float scale = card.getScale();
			Matrix matrix = new Matrix(picture.getMatrix());
			// The finger's movement in view pixels, divided by the scale, gives card pixels: 90 px
			// at scale 1.125 moves the photo 80. postTranslate applies the move after the existing
			// rotation and zoom, so the photo follows the finger whatever its angle.
			matrix.postTranslate((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
			// Works on a copy of the matrix and hands it back through setMatrix.
			picture.setMatrix(matrix);
			card.invalidate();
		}
		// Updated on every event, ACTION_DOWN included, so the first move is measured from where
		// the finger went down.
		lastX = event.getX();
		lastY = event.getY();
		// Returning true takes the whole gesture, so later move events keep coming.
		return true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// All text areas get the same text.
		for (TextRect t : texts) {
			t.setText(s.toString());
		}
		card.invalidate();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		picture.releaseRes();
	}

	/**
	 * Wraps IOException in IllegalStateException, so callers need no try block; the object and
	 * everything it references must be Serializable.
	 */
	static byte[] toBytes(Serializable object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The bytes must hold a class that still exists with a compatible serialVersionUID; any
	 * failure surfaces as IllegalStateException.
	 */
	static Object fromBytes(byte[] bytes) {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
