/*
 * A TextView that, when inflated from XML, loads a font from assets and applies it with BOLD
 * style. The platform fakes bold when the face itself is not bold, and the font is loaded again
 * for each instance.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyFont();

    }

    @SuppressLint("WrongConstant")
    public void applyFont() {
        Typeface typefaceMedium = Typeface.createFromAsset(getContext().getAssets(), "font/Poppins-Regular.ttf");
        setTypeface(typefaceMedium, Typeface.BOLD);
    }
}
