/*
 * Opens the system chooser so the user picks an app to receive a plain-text message through
 * ACTION_SEND.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.app.Activity;
import android.content.Intent;

import com.ixsatro.reprodvideo.badabunoficial.R;

/**
 * La clase ContentSharer comparte un texto con las apps que aceptan ACTION_SEND.
 */
public class ContentSharer {

    private Activity activity;

    public ContentSharer(Activity activity) {

        this.activity = activity;
    }

    public void share(String text) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the picker each time, titled with R.string.share_chooser, instead of
        // going to a remembered default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser)));
    }
}
