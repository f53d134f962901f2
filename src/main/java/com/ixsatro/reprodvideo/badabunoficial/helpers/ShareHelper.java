/*
 * Shares the app's store-listing link: the text is R.string.share_app_text, a space, then a URL
 * ending in the app's own package name, sent through ContentSharer.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.app.Activity;

import com.ixsatro.reprodvideo.badabunoficial.R;

/**
 * La clase ShareHelper comparte el enlace de la app en la tienda.
 */
public class ShareHelper {

    private Activity activity;

    public ShareHelper(Activity activity) {

        this.activity = activity;
    }

    public void share() {

        // getPackageName makes the link follow the installed package without a hard-coded id.
        new ContentSharer(activity).share(activity.getString(R.string.share_app_text) + " "
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }
}
