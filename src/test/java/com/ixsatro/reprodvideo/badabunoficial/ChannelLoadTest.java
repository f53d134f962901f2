/*
 * Robolectric tests of the channel load that the refresh icon starts against a locally served
 * site: a full load, a refresh with only new uploads, a second refresh during a load, a failing
 * site and no connection. Each test builds and starts its site, refreshes, then runs until the app
 * calls System.exit or waits for a dialog. It then checks the twelve stored lists, the load flag,
 * the thumbnail files and the restart intent. The After method stops the site, so every test must
 * assign one.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import videosite.VideoSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading the channel from the site stand-in, and a later refresh. */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SocialStore store = new SocialStore(context);
    /**
     * The same folder SearchGridAdapter decodes thumbnails from.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "badabunoficial");
    private VideoSite site;

    @Before
    public void grantStorage() {
        // Runs before each test so the app may write thumbnails to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopSite() {
        site.stop();
    }

    private MainActivity refresh() {
        // A new MainActivity each time; clicking the update icon starts the load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.id_updateicon).performClick();
        return activity;
    }

    private List<String> titles(int first, int count) {
        List<String> titles = new ArrayList<>();
        // For example, titles(2, 3) gives "Video 2", "Video 3", "Video 4".
        for (int i = first; i < first + count; i++) {
            titles.add("Video " + i);
        }
        return titles;
    }

    @Test
    public void aFullLoadSavesEveryPageAndRestarts() throws Exception {
        // Seven videos served three per page, so the load has to go past the first page.
        site = AppTestSupport.startSite(AppTestSupport.channel(7, 3));
        refresh();
        AppTestSupport.runUntilExit();

        // Titles are stored newest first, and the ids are numbered from 0 in the same order.
        assertEquals(titles(0, 7), store.loadStringList("titleArray", context));
        assertEquals(Arrays.asList("vid0", "vid1", "vid2", "vid3", "vid4", "vid5", "vid6"), store.loadStringList("imageArray", context));
        assertEquals("/watch?v=vid6", store.loadStringList("videoArray", context).get(6));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), store.loadIntegerList("idArray", context));
        for (String key : new String[]{"descriptionArray", "publishedArray", "viewsArray", "likeArray", "dislikeArray"}) {
            assertEquals(7, store.loadStringList(key, context).size());
        }
        for (String key : new String[]{"favArray", "uLikeArray", "uDislikeArray"}) {
            assertEquals(Arrays.asList(false, false, false, false, false, false, false), store.loadBooleanList(key, context));
        }
        assertTrue(store.getLoadSuccess(context));
        // The site's social links are saved along with the videos.
        assertEquals(site.twitter, store.getTwitter());
        assertEquals(site.facebook, store.getFacebook());
        assertEquals(site.googlePlus, store.getGooglePlus());
        // Thumbnail files may appear after the exit, so the test polls until the photo and the
        // last thumbnail exist before checking all seven.
        AppTestSupport.waitFor(() -> new File(folder, "photo.jpeg").exists() && new File(folder, "vid6.jpeg").exists());
        for (int i = 0; i < 7; i++) {
            assertTrue(new File(folder, "vid" + i + ".jpeg").exists());
        }
        // After the load the app restarts into MainAcceptActivity with FLAG_ACTIVITY_CLEAR_TASK,
        // dropping the old task.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainAcceptActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aRefreshAddsOnlyTheNewUploadsInFront() throws Exception {
        // Seeds Video 2 to Video 6 with Video 3 as favorite, while the site serves Video 0 to
        // Video 6.
        AppTestSupport.storeVideos(2, 5, 1);
        site = AppTestSupport.startSite(AppTestSupport.channel(7, 3));
        refresh();
        AppTestSupport.runUntilExit();

        // The two new uploads go in front, and the ids are renumbered over the whole list.
        assertEquals(titles(0, 7), store.loadStringList("titleArray", context));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), store.loadIntegerList("idArray", context));
        // The favorite follows Video 3 from index 1 to index 3.
        assertEquals(Arrays.asList(false, false, false, true, false, false, false), store.loadBooleanList("favArray", context));
        assertEquals(7, store.loadStringList("dislikeArray", context).size());
        // Only new uploads get thumbnails: vid1 is downloaded, while vid2 was already stored and
        // is not fetched.
        AppTestSupport.waitFor(() -> new File(folder, "vid1.jpeg").exists());
        assertFalse(new File(folder, "vid2.jpeg").exists());
    }

    @Test
    public void aSecondRefreshDuringALoadStartsTheListsAfresh() throws Exception {
        site = AppTestSupport.startSite(AppTestSupport.channel(7, 3));
        MainActivity activity = refresh();
        VideoListFragment videos = AppTestSupport.fragment(activity, VideoListFragment.class);
        // Waits until the first page reached the videos tab, so the second click lands during the
        // load.
        AppTestSupport.waitFor(() -> videos.titles.size() > 0);
        activity.findViewById(R.id.id_updateicon).performClick();
        AppTestSupport.runUntilExit();

        // Exactly seven titles and ids means the second refresh did not append a second copy.
        assertEquals(titles(0, 7), store.loadStringList("titleArray", context));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), store.loadIntegerList("idArray", context));
    }

    @Test
    public void aFailedChannelPageLeavesEverythingAsItWas() throws Exception {
        site = AppTestSupport.channel(7, 3);
        site.failing = true;
        AppTestSupport.startSite(site);
        refresh();
        // Waits until a dialog has appeared and been dismissed, which marks the end of the failed
        // attempt.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        // No list was written, and the load flag stays false.
        assertEquals(0, store.loadStringList("titleArray", context).size());
        assertFalse(store.getLoadSuccess(context));
    }

    @Test
    public void withoutConnectionTheNoInternetDialogShowsAndNothingIsSaved() throws Exception {
        site = AppTestSupport.channel(7, 3);
        site.online = false;
        AppTestSupport.startSite(site);
        refresh();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's R.id.titulo view shows the label_nointernet text.
        assertEquals(context.getString(R.string.label_nointernet), ((TextView) dialog.findViewById(R.id.titulo)).getText().toString());
        assertEquals(0, store.loadStringList("titleArray", context).size());
        assertFalse(store.getLoadSuccess(context));
    }
}
