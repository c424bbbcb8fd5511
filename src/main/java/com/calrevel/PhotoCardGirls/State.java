/*
 * Holds a template id and two byte arrays for the photo and text rectangles, set once in the
 * constructor and returned as passed, without copying.
 */
package com.calrevel.PhotoCardGirls;

public class State {
	private int templateId;
	private byte[] picRect;
	private byte[] textRect;
	public State (int tid, byte[] picR, byte[] textR) {
		templateId = tid;
		picRect = picR;
		textRect = textR;
	}
	
	public int getTemplateId() {
		return templateId;
	}
	
	public byte[] getPicRect() {
		return picRect;
	}
	
	public byte[] getTextRect() {
		return textRect;
	}
}
