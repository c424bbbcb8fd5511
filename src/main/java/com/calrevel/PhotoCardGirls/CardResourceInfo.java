/*
 * Pairs one template's photo area with its text areas. The getters hand out the stored objects
 * themselves, so TemplateActivity.setTemplate copies them before editing.
 */
package com.calrevel.PhotoCardGirls;

/**
 * One template's photo area and text areas.
 */
public class CardResourceInfo {
	private PictureRect pictureRect;
	private TextRect[] textRects;

	public CardResourceInfo(PictureRect pictureRect, TextRect[] textRects) {
		this.pictureRect = pictureRect;
		this.textRects = textRects;
	}

	public PictureRect getPictureRect() {
		return pictureRect;
	}

	public TextRect[] getTextRects() {
		return textRects;
	}
}
