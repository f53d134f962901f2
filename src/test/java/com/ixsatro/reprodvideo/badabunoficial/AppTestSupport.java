/*
 * Shared Robolectric helpers for the app tests: launching the app, building and starting a channel
 * site, driving the main looper while worker threads finish, trapping System.exit, seeding the
 * stored lists, and finding fragments, grids, cells and texts on screen. A test usually seeds or
 * serves data, launches or clicks, then calls waitFor or runUntilExit before asserting. The
 * helpers keep no state of their own, but runUntilExit swaps the JVM-wide security manager while
 * it runs.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import videosite.VideoSite;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests and the start command: the launcher, the site stand-in and the looper. */
public class AppTestSupport {

    /** Starts the app as a phone's launcher does: the launch intent of its package. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The package manager resolves the launcher intent declared for the app's package, so the
        // test starts whichever activity that is.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loading the class by name throws ClassNotFoundException if the component's class does
        // not exist.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static VideoSite startSite(VideoSite site) throws Exception {
        // Starts serving with the given key store file and returns the same site so the call can
        // wrap the builder.
        site.start("target/site.p12", "changeit");
        return site;
    }

    /** A site whose channel has count videos, v0 the newest. */
    public static VideoSite channel(int count, int pageSize) {
        VideoSite site = new VideoSite();
        // Passed on to the site as the number of videos it serves per page.
        site.pageSize = pageSize;
        for (int i = 0; i < count; i++) {
            // For i = 2 the video is "vid2", titled "Video 2", with view text "1234569"; its
            // description carries an HTML bold tag.
            site.videos.add(new VideoSite.Video("vid" + i, "Video " + i, "Descripción <b>" + i + "</b>",
                    "1 ene. 2017", String.valueOf(1234567 + i), "1.20" + i, "3" + i));
        }
        return site;
    }

    /** Runs the main looper, its clock going on, until the condition holds while background tasks run; at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, not the looper's clock that idleFor moves.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the main looper clock 50 ms and runs the tasks that fall due,
            // including results posted by worker threads. The real sleep then gives those threads
            // time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Thrown instead of System.exit while runUntilExit runs. */
    public static class ExitTrapped extends SecurityException {
    }

    /** Runs the main looper, with background tasks going on, until the app calls System.exit. */
    public static void runUntilExit() throws InterruptedException {
        SecurityManager previous = System.getSecurityManager();
        // Every permission check passes, so only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }
        });
        try {
            // The condition never holds, so this ends either with ExitTrapped from a System.exit
            // run by the looper on this thread, or with the 20 s AssertionError.
            waitFor(() -> false);
        } catch (ExitTrapped exited) {
            return;
        } finally {
            // Restoring the previous manager even after a timeout keeps later tests from having
            // exits trapped.
            System.setSecurityManager(previous);
        }
    }

    /** Stores count videos in the app's twelve lists, as a completed load leaves them. */
    public static void storeVideos(int first, int count, Integer... favourites) {
        // The application context, the same one the app's code sees, so stored data is shared with
        // it.
        android.content.Context context = RuntimeEnvironment.getApplication();
        SocialStore store = new SocialStore(context);
        ArrayList<String> titles = new ArrayList<>(), images = new ArrayList<>(), hrefs = new ArrayList<>(), empty = new ArrayList<>();
        ArrayList<Boolean> favs = new ArrayList<>(), none = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add("Video " + (first + i));
            images.add("vid" + (first + i));
            hrefs.add("/watch?v=vid" + (first + i));
            // Favourites are indexes within this batch, not video numbers: storeVideos(2, 5, 1)
            // marks "Video 3".
            favs.add(Arrays.asList(favourites).contains(i));
            none.add(false);
            // Ids run from 0 whatever first is.
            ids.add(i);
            empty.add("");
        }
        store.saveStringList(titles, "titleArray", context);
        store.saveStringList(images, "imageArray", context);
        store.saveStringList(hrefs, "videoArray", context);
        store.saveBooleanList(favs, "favArray", context);
        store.saveIntegerList(ids, "idArray", context);
        for (String key : new String[]{"descriptionArray", "publishedArray", "viewsArray", "likeArray", "dislikeArray"}) {
            store.saveStringList(empty, key, context);
        }
        store.saveBooleanList(none, "uLikeArray", context);
        store.saveBooleanList(none, "uDislikeArray", context);
        // Marks the stored lists as coming from a completed load.
        store.setLoadSuccess(context, true);
    }

    /** The fragment of the given tab of the main screen. */
    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> tab) {
        // Returns the first attached fragment of the requested class, or fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    /** The grid of the given tab of the main screen. */
    public static RecyclerView grid(MainActivity activity, Class<? extends Fragment> tab) {
        // The fragment's view must already be created, or getView returns null.
        return (RecyclerView) fragment(activity, tab).getView().findViewById(R.id.recycler_view);
    }

    /** The cell at position, scrolled into view. */
    public static View cell(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        // Idling 100 ms lets the grid lay out after the scroll, so a holder exists for position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Depth-first, parent before children; hidden or empty text views are skipped.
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
