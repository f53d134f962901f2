/*
 * Sets a TextView's text size in pixels to the display width divided by a given number, so one
 * divisor gives proportionally larger text on wider screens. The width is read again on each call
 * and so follows rotation.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.widget.TextView;

/**
 * La clase TextSizer ajusta el fontsize del textview en funcion del ancho de la pantalla
 */
public class TextSizer {

    private Context context;
    private Activity activity;

    public TextSizer(Activity activity, Context context) {

        this.activity = activity;
        this.context = context;
    }

    public TextView scaleText(TextView textView, int resto) {

        Paint textPaint = new Paint();
        Rect rect = new Rect();

        textPaint.setTypeface(textView.getTypeface());
        textPaint.setTextSize(textView.getTextSize());
        String text = textView.getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), rect);

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        // Integer division truncates before the size is set: 1080 / 14 = 77.14 becomes 77 px, and
        // a divisor of 0 throws ArithmeticException.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.widthPixels / resto);

        return textView;

    }

}
