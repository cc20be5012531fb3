/*
 * Applies one bundled font to text views. The font is loaded from the app assets on first use and
 * cached in a static field that both methods share, so whichever method runs first loads it.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public enum TypefaceUtils {
    TYPEFACE;

    private static Typeface customFont;


    public static void setTextViewCustomFont(TextView textView) {
        if (customFont == null) {
            customFont = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/bd.ttf");
        }
        textView.setTypeface(customFont);
    }
    public static void setButtonCustomFont(Button button) {
        if (customFont == null) {
            customFont = Typeface.createFromAsset(button.getContext().getAssets(), "fonts/bd.ttf");
        }
        button.setTypeface(customFont);
    }
}
