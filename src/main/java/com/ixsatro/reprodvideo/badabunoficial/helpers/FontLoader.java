/*
 * Loads a font file from the app's assets by path and sets it on the given TextView, returning
 * that same view; a new Typeface is created on each call.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontLoader {

    private Context context;

    public FontLoader(Context context) {

        this.context = context;
    }

    public static TextView applyFont(Context context, TextView fontTextView, String font) {

        fontTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        return fontTextView;
    }
}
