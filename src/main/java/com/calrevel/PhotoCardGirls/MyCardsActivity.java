/*
 * Lists every State in the application's state list as a CardView built from the stored bytes.
 * Each card's tag is its list position. onClick passes that position to TemplateActivity, together
 * with the name TemplateActivity checks to know it should load a stored card.
 */
package com.calrevel.PhotoCardGirls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Shows the saved cards; tapping one opens it in TemplateActivity to go on with it.
 */
public class MyCardsActivity extends Activity implements View.OnClickListener {

	private PostcardCreationApplication application;
	private LinearLayout cards;
	private View empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cards);

		application = (PostcardCreationApplication) getApplication();
		cards = (LinearLayout) findViewById(R.id.cards);
		empty = findViewById(R.id.tv_empty);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// built again, since a card may have been saved or changed meanwhile
		cards.removeAllViews();
		ArrayList<State> stateList = application.getStateList();
		for (int i = 0; i < stateList.size(); i++) {
			State state = stateList.get(i);
			CardView card = new CardView(this);
			// fromBytes gives each view its own copies, so drawing here never changes the stored
			// bytes.
			card.setCard(state.getTemplateId(), (PictureRect) TemplateActivity.fromBytes(state.getPicRect()),
					(TextRect[]) TemplateActivity.fromBytes(state.getTextRect()));
			// The position in the list, read back in onClick as the index extra.
			card.setTag(i);
			card.setOnClickListener(this);
			cards.addView(card);
		}
		empty.setVisibility(stateList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, TemplateActivity.class);
		// TemplateActivity compares this exact string to decide that it is continuing a saved
		// card.
		intent.putExtra("name", MyCardsActivity.class.toString());
		intent.putExtra("index", (Integer) v.getTag());
		startActivity(intent);
	}
}
