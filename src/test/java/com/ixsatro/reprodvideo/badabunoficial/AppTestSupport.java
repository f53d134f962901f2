package com.ixsatro.reprodvideo.badabunoficial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import videosite.VideoSite;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests and the start command: the launcher, the site stand-in and the looper. */
public class AppTestSupport {

    /** Starts the app as a phone's launcher does: the launch intent of its package. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static VideoSite startSite(VideoSite site) throws Exception {
        site.start("target/site.p12", "changeit");
        return site;
    }

    /** A site whose channel has count videos, v0 the newest. */
    public static VideoSite channel(int count, int pageSize) {
        VideoSite site = new VideoSite();
        site.pageSize = pageSize;
        for (int i = 0; i < count; i++) {
            site.videos.add(new VideoSite.Video("vid" + i, "Video " + i, "Descripción <b>" + i + "</b>",
                    "1 ene. 2017", String.valueOf(1234567 + i), "1.20" + i, "3" + i));
        }
        return site;
    }

    /** Runs the main looper until the condition holds, while background tasks go on; at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
