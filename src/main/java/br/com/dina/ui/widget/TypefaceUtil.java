/*
 * Applies one custom font, loaded from the app's assets, to a TextView or a Button. The font is
 * loaded only by whichever method runs first, using that view's context, and is then cached in a
 * static field that both methods share.
 */
package br.com.dina.ui.widget;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public enum TypefaceUtil {
	TYPEFACE; // To declare the singleton

	private static Typeface customFont;

	/**
	 * 
	 * @param textView
	 *            Text View in which the font is applied
	 */
	public static void setTextViewCustomFont(TextView textView) {
		if (customFont == null) {
			customFont = Typeface.createFromAsset(textView.getContext()
					.getAssets(), "fonts/bd.ttf");
		}
		textView.setTypeface(customFont);
	}

	public static void setButtonCustomFont(Button button) {
		if (customFont == null) {
			customFont = Typeface.createFromAsset(button.getContext()
					.getAssets(), "fonts/bd.ttf");
		}
		button.setTypeface(customFont);
	}
}
