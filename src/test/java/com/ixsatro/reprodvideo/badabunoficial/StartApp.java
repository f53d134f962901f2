/*
 * Starts VideoSite with AppTestSupport.channel(8, 3), launches the app through
 * AppTestSupport.launch(), prints the activity's class name and every text in its window's view
 * tree, and stops the site in finally even if the launch throws.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videosite.VideoSite;

/**
 * The start command (see README): serves the site stand-in, starts the app from its launcher
 * activity and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        VideoSite site = AppTestSupport.startSite(AppTestSupport.channel(8, 3));
        try {
            Activity activity = AppTestSupport.launch().get();
            // The header line names whichever activity the launch ended on.
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            for (String text : AppTestSupport.texts(activity.getWindow().getDecorView())) {
                System.out.println(text);
            }
        } finally {
            site.stop();
        }
    }
}
