/*
 * Checks the saved-cards screen: cards saved through TemplateActivity show up as children of
 * R.id.cards, and tapping one reopens TemplateActivity holding that card's text. Saving from there
 * replaces that card instead of adding one. With nothing saved, the list is empty and the tv_empty
 * message shows. Robolectric gives each test a fresh application, so the state list starts empty
 * in every test.
 */
package com.calrevel.PhotoCardGirls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCardsActivityTest {
	private final PostcardCreationApplication application = (PostcardCreationApplication) RuntimeEnvironment.getApplication();

	/**
	 * Types into the card's text field and taps save, the way a user stores a card.
	 */
	private static void write(TemplateActivity activity, String text) {
		((EditText) activity.findViewById(R.id.et_text)).setText(text);
		activity.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void showsSavedCardsAndGoesOnWithOne() {
		write(TemplateActivityTest.openFromMainScreen(), "first");
		write(TemplateActivityTest.openFromMainScreen(), "second");

		MyCardsActivity myCards = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
		ViewGroup cards = myCards.findViewById(R.id.cards);
		assertEquals(2, cards.getChildCount());
		assertEquals(View.GONE, myCards.findViewById(R.id.tv_empty).getVisibility());

		// Child 1 is the card saved second, so children follow save order; the assert on "second"
		// below depends on this.
		cards.getChildAt(1).performClick();
		Intent intent = shadowOf(myCards).getNextStartedActivity();
		TemplateActivity template = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
		EditText text = template.findViewById(R.id.et_text);
		assertEquals("second", text.getText().toString());
		write(template, "second, changed");

		// Still two states after the second save, so editing an opened card overwrites its entry
		// at index 1.
		assertEquals(2, application.getStateList().size());
		// getTextRect holds bytes that fromBytes turns back into the TextRect array; entry 0
		// carries the typed text.
		TextRect[] texts = (TextRect[]) TemplateActivity.fromBytes(application.getStateList().get(1).getTextRect());
		assertEquals("second, changed", texts[0].getText());
	}

	@Test
	public void saysSoWithNoCard() {
		MyCardsActivity myCards = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
		assertEquals(0, ((ViewGroup) myCards.findViewById(R.id.cards)).getChildCount());
		assertEquals(View.VISIBLE, myCards.findViewById(R.id.tv_empty).getVisibility());
	}
}
