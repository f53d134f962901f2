/*
 * Covers how a grid click picks a player and what both players show. The grid opens PlayerMp4 when
 * the video's MP4 is in badabunoficial/videos and PlayerVideo otherwise. PlayerVideo fills its
 * details from the watch page served by VideoSite and saves them into SocialStore's per-video
 * lists, while PlayerMp4 shows what those lists hold. Every test starts with the permission
 * granted and three stored videos, and players are opened with the same three extras the grid
 * sends, built by open and checked by assertOpens.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import videosite.VideoSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a video, the online player and the MP4 player, drawn at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class PlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SocialStore store = new SocialStore(context);
    /**
     * The folder where the grid looks for a video's MP4 file.
     */
    private final File videos = new File(Environment.getExternalStorageDirectory(), "badabunoficial/videos");

    @Before
    public void storeVideos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three videos, indexes 0 to 2, so every per-video list holds three entries.
        AppTestSupport.storeVideos(0, 3);
    }

    private static Intent open(Class<? extends Activity> player, int index) {
        // The same extras the grid sends, so a player opened here behaves as if a grid cell had
        // been clicked.
        return new Intent(RuntimeEnvironment.getApplication(), player).putExtra("videoId", "vid" + index)
                .putExtra("id_video", index).putExtra("id_FromFragment", "VideoListFragment");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Checks that the player's video area and every detail view are drawn on screen. */
    private static void assertOnScreen(Activity activity, int videoArea) {
        // Idling first lets pending layout finish; getGlobalVisibleRect returns false for a view
        // with no visible part in the window, and the resource name in the message tells which one
        // failed.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{videoArea, R.id.id_titlevideo, R.id.id_views, R.id.id_likes, R.id.id_dislikes,
                R.id.id_published, R.id.id_description}) {
            assertTrue(activity.getResources().getResourceEntryName(id),
                    activity.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
    }

    private static void assertOpens(Class<?> player, int index, Intent intent) {
        assertEquals(player.getName(), intent.getComponent().getClassName());
        assertEquals("vid" + index, intent.getStringExtra("videoId"));
        // The default -1 makes a missing index fail instead of matching.
        assertEquals(index, intent.getIntExtra("id_video", -1));
        assertEquals("VideoListFragment", intent.getStringExtra("id_FromFragment"));
    }

    @Test
    public void aClickOpensTheMp4WhenItExistsElseTheOnlinePlayer() throws Exception {
        // mkdirs returns false for an existing folder, so both the folder and the file must be
        // new; only video 1 gets an MP4.
        assertTrue(videos.mkdirs() && new File(videos, "Video 1.mp4").createNewFile());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling 100 ms lets the grid's delayed loading run before its cells are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = AppTestSupport.grid(activity, VideoListFragment.class);

        AppTestSupport.cell(grid, 1).findViewById(R.id.imageView).performClick();
        // Cell 1 has its MP4 and opens the local player; cell 2 has none and opens the online one.
        assertOpens(PlayerMp4.class, 1, shadowOf(activity).getNextStartedActivity());
        AppTestSupport.cell(grid, 2).findViewById(R.id.imageView).performClick();
        assertOpens(PlayerVideo.class, 2, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOnlinePlayerShowsAndStoresTheWatchPageDetails() throws Exception {
        // Three videos on the site, matching the three stored; the site is stopped in finally even
        // when an assertion fails.
        VideoSite site = AppTestSupport.startSite(AppTestSupport.channel(3, 3));
        try {
            PlayerVideo player = Robolectric.buildActivity(PlayerVideo.class, open(PlayerVideo.class, 1)).setup().get();
            // The test waits only on index 1 of likeArray and then checks every other detail, so
            // they must all be written and shown by the time that entry is filled.
            AppTestSupport.waitFor(() -> !store.loadStringList("likeArray", context).get(1).isEmpty());

            assertEquals("vid1", text(player, R.id.player));
            assertEquals("Video 1", text(player, R.id.id_titlevideo));
            assertEquals("Descripción 1", text(player, R.id.id_description));
            assertEquals("Publicado el 1 ene. 2017", text(player, R.id.id_published));
            // Views are stored as the bare number 1234568 and shown with comma grouping and a
            // suffix.
            assertEquals("1,234,568 visualizaciones", text(player, R.id.id_views));
            assertEquals("1.201", text(player, R.id.id_likes));
            assertEquals("31", text(player, R.id.id_dislikes));
            assertOnScreen(player, R.id.player);
            // Only index 1 gets a description, since only that video was opened; the stored form
            // keeps its HTML tags while the view shows plain text.
            assertEquals(Arrays.asList("", "Descripción <b>1</b>", ""), store.loadStringList("descriptionArray", context));
            assertEquals("1 ene. 2017", store.loadStringList("publishedArray", context).get(1));
            assertEquals("1234568", store.loadStringList("viewsArray", context).get(1));
            // The online like count is stored and shown exactly as the page gives it, dot
            // included.
            assertEquals("1.201", store.loadStringList("likeArray", context).get(1));
            assertEquals("31", store.loadStringList("dislikeArray", context).get(1));

            // Back returns to MainActivity carrying the fragment name from the opening intent.
            player.onBackPressed();
            Intent back = shadowOf(player).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            assertEquals("VideoListFragment", back.getStringExtra("id_FromFragment"));
        } finally {
            site.stop();
        }
    }

    @Test
    public void theOnlinePlayerKeepsTheStoredDetailsWhenTheWatchPageFails() throws Exception {
        VideoSite site = AppTestSupport.channel(3, 3);
        // failing is set before the site starts, so the first watch page request already fails.
        site.failing = true;
        AppTestSupport.startSite(site);
        try {
            PlayerVideo player = Robolectric.buildActivity(PlayerVideo.class, open(PlayerVideo.class, 1)).setup().get();
            // The loading dialog closing marks the end of the failed request.
            AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

            // The title still comes from the stored list, and no description is written for any
            // video.
            assertEquals("Video 1", text(player, R.id.id_titlevideo));
            assertEquals(Arrays.asList("", "", ""), store.loadStringList("descriptionArray", context));
        } finally {
            site.stop();
        }
    }

    private PlayerMp4 mp4PlayerWithDetails() throws Exception {
        // Only video 0 gets an MP4, so it can be opened in PlayerMp4.
        assertTrue(videos.mkdirs() && new File(videos, "Video 0.mp4").createNewFile());
        // Writes one detail at index 0 of each list; set needs the three entries @Before stored,
        // and each edited list is saved back under its key.
        for (String[] detail : new String[][]{{"descriptionArray", "Un <i>video</i>"}, {"publishedArray", "2 feb. 2017"},
                {"viewsArray", "1234567"}, {"likeArray", "1.200"}, {"dislikeArray", "30"}}) {
            ArrayList<String> list = store.loadStringList(detail[0], context);
            list.set(0, detail[1]);
            store.saveStringList(list, detail[0], context);
        }
        // Built after the lists are written, since the player reads them at setup.
        return Robolectric.buildActivity(PlayerMp4.class, open(PlayerMp4.class, 0)).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMp4PlayerShowsTheStoredDetailsAndTogglesLikes() throws Exception {
        PlayerMp4 player = mp4PlayerWithDetails();
        assertEquals("Video 0", text(player, R.id.id_titlevideo));
        // PlayerMp4 formats the stored counts: 1234567 gets commas and the suffix, and the stored
        // 1.200 reads as 1200 and shows as 1,200.
        assertEquals("1,234,567 visualizaciones", text(player, R.id.id_views));
        assertEquals("1,200", text(player, R.id.id_likes));
        assertEquals("30", text(player, R.id.id_dislikes));
        assertOnScreen(player, R.id.videoView);

        // A like adds one, 1,200 to 1,201, and sets index 0 of uLikeArray.
        player.findViewById(R.id.stroke_like).performClick();
        assertEquals("1,201", text(player, R.id.id_likes));
        assertEquals(Arrays.asList(true, false, false), store.loadBooleanList("uLikeArray", context));

        // A dislike on a liked video withdraws the like, back to 1,200, adds one to the dislikes,
        // 30 to 31, and moves the mark to uDislikeArray.
        player.findViewById(R.id.stroke_dislike).performClick();
        assertEquals("1,200", text(player, R.id.id_likes));
        assertEquals("31", text(player, R.id.id_dislikes));
        assertEquals(Arrays.asList(false, false, false), store.loadBooleanList("uLikeArray", context));
        assertEquals(Arrays.asList(true, false, false), store.loadBooleanList("uDislikeArray", context));
    }

    @Test
    public void theMp4PlayerSharesDeletesAndGoesBack() throws Exception {
        PlayerMp4 player = mp4PlayerWithDetails();
        player.findViewById(R.id.id_sharecontent).performClick();
        // The share button starts a chooser; the inner send intent's text ends with the title, two
        // spaces and the YouTube watch URL built from the video id.
        Intent shared = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("Video 0  https://www.youtube.com/watch?v=vid0"));

        // The download button deletes the local MP4 and reopens the same video, index 0, in the
        // online player.
        player.findViewById(R.id.id_downloadvideo).performClick();
        assertFalse(new File(videos, "Video 0.mp4").exists());
        assertOpens(PlayerVideo.class, 0, shadowOf(player).getNextStartedActivity());

        player.onBackPressed();
        Intent back = shadowOf(player).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("VideoListFragment", back.getStringExtra("id_FromFragment"));
    }
}
