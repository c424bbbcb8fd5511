/*
 * Application object holding state shared across screens: the selected card category, a list of
 * saved states and an edited flag. Three category drawables form a ring that previous and next
 * walk with wraparound, and each category maps to ten card template drawables. For every template,
 * a static table built in onCreate gives the photo rectangle and the text rectangle placed on that
 * card. Screens read the current category's templates, sample text and per-card layout through
 * this object.
 */
package com.calrevel.PhotoCardGirls;

import com.brirovia.adlibs.admob.AdmobApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostcardCreationApplication extends AdmobApplication {
	/**
	 * Index into typeId; it starts at 1, so the second category is shown first, and the wrapping
	 * getters keep it within 0..2.
	 */
	private int position = 1;
	/**
	 * Handed out by reference; callers add and read entries directly.
	 */
	private ArrayList<State> stateList = new ArrayList<State>();
	private boolean isEdited = false;

	/**
	 * Static, but filled by initialize on each onCreate; getCardResourceInfo needs initialize to
	 * have run.
	 */
	static Map<Integer, CardResourceInfo> sCardResourceInfo;
	/**
	 * Keyed by a category drawable from typeId; each value lists that category's ten template
	 * drawables in display order.
	 */
	static Map<Integer, Integer[]> sCategoryCards;

	public static final String AdmobIntersitialKey = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	
	/**
	 * Category order walked by position; getTemplate and getSrcText look up by these ids.
	 */
	private final static int[] typeId = { R.drawable.cute, R.drawable.event,
			R.drawable.elegance };

	public PostcardCreationApplication() {
		sCategoryCards = new HashMap<Integer, Integer[]>() {
			{
				put(new Integer(R.drawable.cute), new Integer[] { R.drawable.cute01,
						R.drawable.cute02, R.drawable.cute03, R.drawable.cute04,
						R.drawable.cute05, R.drawable.cute06, R.drawable.cute07,
						R.drawable.cute08, R.drawable.cute09, R.drawable.cute10 });
				put(new Integer(R.drawable.event), new Integer[] {
						R.drawable.event01, R.drawable.event02,
						R.drawable.event03, R.drawable.event04,
						R.drawable.event05, R.drawable.event06, R.drawable.event07,
						R.drawable.event08, R.drawable.event09, R.drawable.event10 });
				put(new Integer(R.drawable.elegance), new Integer[] {
						R.drawable.elegance01, R.drawable.elegance02,
						R.drawable.elegance03, R.drawable.elegance04,
						R.drawable.elegance05, R.drawable.elegance06,
						R.drawable.elegance07, R.drawable.elegance08,
						R.drawable.elegance09, R.drawable.elegance10 });
			}
		};
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The table needs getApplicationContext, which has a valid context only after the
		// application is attached, so it is built here and not in the constructor.
		initialize();
	}

	public void setEdited(boolean b) {
		isEdited = b;
	}

	public boolean isEdited() {
		return isEdited;
	}

	public ArrayList<State> getStateList() {
		return stateList;
	}

	public int getType() {
		return typeId[position];
	}

	/**
	 * Pre-increment then wrap: from position 2 it becomes 3, which is >= 3, so it returns
	 * typeId[0].
	 */
	public int getNextType() {
		++position;
		if (position >= typeId.length)
			position = 0;

		return typeId[position];
	}

	/**
	 * Mirror of getNextType: from 0 it becomes -1 and wraps to 2.
	 */
	public int getPreType() {
		--position;
		if (position < 0)
			position = typeId.length - 1;

		return typeId[position];
	}

	/**
	 * Unboxes the current category's Integer[] into a fresh int[], so callers can change the
	 * result without touching the map.
	 */
	public int[] getTemplate() {
		Integer[] templates = sCategoryCards
				.get(new Integer(typeId[position]));
		int[] newTemplates = new int[templates.length];
		int index = 0;

		for (Integer template : templates) {
			newTemplates[index++] = template.intValue();
		}

		return newTemplates;
	}

	/**
	 * All three categories yield the same text; an id outside the switch yields the empty string.
	 */
	public String getSrcText() {
		String srcText = "";
		switch (typeId[position]) {
		case R.drawable.event:
			srcText = "sample text";
			break;
		case R.drawable.elegance:
			srcText = "sample text";
			break;
		case R.drawable.cute:
			srcText = "sample text";
			break;
		}
		return srcText;
	}

	/**
	 * Returns null for an id with no entry in the table.
	 */
	public CardResourceInfo getCardResourceInfo(int id) {
		return sCardResourceInfo.get(new Integer(id));
	}

	void initialize() {
		// Each template drawable maps to a CardResourceInfo of one PictureRect given as left, top,
		// width and height, plus one TextRect; every photo slot is 480x800 and the slots differ
		// only in offset.
		sCardResourceInfo = new HashMap<Integer, CardResourceInfo>() {
			{
				// A top of -180 puts the slot's rect partly above the origin, so its center, used
				// for centering, scaling and rotating, lies at y 220.
				put(new Integer(R.drawable.cute01), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 205, 450, 260, 180), }));
				put(new Integer(R.drawable.cute02), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 40, 460, 400, 220), }));
				put(new Integer(R.drawable.cute03), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 20, 450, 300, 160), }));
				put(new Integer(R.drawable.cute04), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 100, 460, 300, 180), }));
				put(new Integer(R.drawable.cute05), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 50, 480, 380, 180), }));			
				put(new Integer(R.drawable.cute06), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 45, 410, 390, 270), }));			
				put(new Integer(R.drawable.cute07), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 55, 480, 330, 170), }));
				put(new Integer(R.drawable.cute08), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 60, 440, 355, 210), }));
				// Unlike the -180 top most cards use, this slot starts at left -50, top 120.
				put(new Integer(R.drawable.cute09), new CardResourceInfo(new PictureRect(-50, 120, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 50, 100, 250, 170), }));
				put(new Integer(R.drawable.cute10), new CardResourceInfo(new PictureRect(0, -160, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	65, 560, 345, 125), }));
				put(new Integer(R.drawable.event01), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 100, 500, 320, 180), }));
				put(new Integer(R.drawable.event02), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),190, 425, 280, 200), }));
				put(new Integer(R.drawable.event03), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 75, 410, 340, 200), }));
				
				put(new Integer(R.drawable.event04), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 24, 475, 432, 195), }));
				put(new Integer(R.drawable.event05), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 80, 410, 310, 200), }));
				put(new Integer(R.drawable.event06), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 30, 500, 400, 130), }));
				put(new Integer(R.drawable.event07), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 50, 440, 380, 130), }));
				put(new Integer(R.drawable.event08), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 80, 490, 400, 150), }));
				put(new Integer(R.drawable.event09), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 45, 420, 385, 220), }));
				put(new Integer(R.drawable.event10), new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 80, 460, 330, 140), }));
				put(new Integer(R.drawable.elegance01),	new CardResourceInfo(new PictureRect(0, -130, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	63, 470, 354, 200), }));
				put(new Integer(R.drawable.elegance02),	new CardResourceInfo(new PictureRect(0, -160, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	63, 440, 330, 220), }));
				put(new Integer(R.drawable.elegance03),	new CardResourceInfo(new PictureRect(0, -150, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	130, 450, 300, 220), }));
				put(new Integer(R.drawable.elegance04),	new CardResourceInfo(new PictureRect(-40, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	30, 470, 240, 220), }));
				// Like elegance07 and elegance09, this slot starts at top 120 instead of above the
				// origin.
				put(new Integer(R.drawable.elegance05),	new CardResourceInfo(new PictureRect(0, 120, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	63, 120, 354, 220), }));
				put(new Integer(R.drawable.elegance06),	new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(), 130, 440, 290, 240), }));
				put(new Integer(R.drawable.elegance07),	new CardResourceInfo(new PictureRect(0, 120, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	150, 30, 310, 250), }));
				put(new Integer(R.drawable.elegance08),	new CardResourceInfo(new PictureRect(50, -190, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	140, 360, 300, 330), }));
				put(new Integer(R.drawable.elegance09),	new CardResourceInfo(new PictureRect(0, 120, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	63, 80, 354, 220), }));				
				put(new Integer(R.drawable.elegance10),	new CardResourceInfo(new PictureRect(0, -180, 480, 800), new TextRect[] {
						new TextRect(getApplicationContext(),	63, 450, 354, 210), }));
			}
		};
	}
}
