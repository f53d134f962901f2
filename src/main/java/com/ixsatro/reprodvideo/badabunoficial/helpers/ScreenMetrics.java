/*
 * Reads the default display's width and height in pixels once, when constructed, through the
 * activity's window manager. The getters then return those stored numbers, which do not follow a
 * later rotation.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenMetrics {

    private int width, height;
    private Activity activity;
    private Context context;


    public ScreenMetrics(Activity activity, Context context) {

        this.activity = activity;
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getWidth() {

        return width;
    }

    public int getHeight() {

        return height;
    }

}
