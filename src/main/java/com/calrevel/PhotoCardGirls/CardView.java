/*
 * Renders a card from the template resource id, PictureRect and TextRects given to setCard.
 * onMeasure derives the height from the template's aspect ratio, and onDraw maps card pixels to
 * view pixels with getScale. onDraw draws nothing until setCard has given a template, and getScale
 * needs one.
 */
package com.calrevel.PhotoCardGirls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a card as it will be: the photo beneath, the template over it, the text on top, and the
 * watermark while the setting shows it. The card keeps its template's size, scaled to the view.
 */
public class CardView extends View {
	private Bitmap template;
	private PictureRect picture;
	private TextRect[] texts;
	private boolean watermark;

	public CardView(Context context) {
		super(context);
	}

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Also reads the watermark setting again.
	 */
	public void setCard(int templateId, PictureRect picture, TextRect[] texts) {
		template = BitmapFactory.decodeResource(getResources(), templateId);
		this.picture = picture;
		this.texts = texts;
		// Defaults to showing the watermark when the preference has never been written.
		watermark = getContext().getSharedPreferences("holidaycards", Activity.MODE_PRIVATE)
				.getBoolean("show_watermark", true);
		// Layout must run again, since the measured height depends on the new template's aspect
		// ratio.
		requestLayout();
		invalidate();
	}

	/**
	 * View pixels per card pixel.
	 */
	public float getScale() {
		// Needs a template from setCard. Example: a 720x1080 view and a 640x960 template give
		// min(1.125, 1.125) = 1.125.
		return Math.min(getWidth() / (float) template.getWidth(),
				getHeight() / (float) template.getHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Keeps the template's aspect ratio at the given width: width 720 with a 640x960 template
		// asks for 1080, and resolveSize then caps that at any AT_MOST limit.
		int height = template == null ? 0 : width * template.getHeight() / template.getWidth();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (template == null) {
			return;
		}
		float scale = getScale();
		canvas.save();
		// Centers the card horizontally when the height limits the scale: a 720x900 view with a
		// 640x960 template gives scale 0.9375 and an offset of (720 - 600) / 2 = 60.
		canvas.translate((getWidth() - template.getWidth() * scale) / 2, 0);
		canvas.scale(scale, scale);
		// From here on, coordinates are card pixels; the clip keeps a moved or zoomed photo from
		// showing outside the card.
		canvas.clipRect(0, 0, template.getWidth(), template.getHeight());
		canvas.drawColor(Color.WHITE);
		picture.draw(getContext(), canvas);
		// The order matters: the photo is drawn first so the template covers it, then the text and
		// watermark go over both.
		canvas.drawBitmap(template, 0, 0, null);
		for (TextRect text : texts) {
			text.draw(canvas);
		}
		if (watermark) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(28);
			paint.setColor(Color.argb(160, 0, 0, 0));
			paint.setTextAlign(Paint.Align.RIGHT);
			// Right-aligned, 30 card pixels in from the bottom-right corner, so it scales with the
			// card.
			canvas.drawText(getResources().getString(R.string.app_name), template.getWidth() - 30,
					template.getHeight() - 30, paint);
		}
		canvas.restore();
	}
}
