/*
 * Plays one video in the YouTube player view and fills text views with its title and watch-page
 * details. onCreate reads the video id, the index in the stored lists and the source tab from the
 * intent extras, shows the stored title at once, starts the player and fetches the page with
 * VideoPageTask. The page's HTML comes back to showDetails, which saves each detail with storeAt
 * before showing it. onInitializationSuccess loads the video, and the back key returns to
 * MainActivity with the source tab in the extras.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.util.ArrayList;

/**
 * Plays a video online in the player and shows the details read from its watch page. The
 * details are stored at the video's index in the lists that PlayerMp4 reads.
 */
public class PlayerVideo extends PlayerActivityBase {

    private YouTubePlayerView youTubePlayerView;
    private String videoId;
    /**
     * Tab name received in the extras and handed back to MainActivity on the back key.
     */
    private String fromFragment;
    /**
     * Index into every stored list. It must be below each list's size, or get and set throw
     * IndexOutOfBoundsException.
     */
    private int selectedIndex;
    TextView titleView, descriptionView, publishedView, viewsView, likesView, dislikesView;
    SocialStore arrayStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Hides the other video view of the shared layout so only the player shows.
        findViewById(R.id.videoView).setVisibility(View.GONE);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.player);
        titleView = (TextView) findViewById(R.id.id_titlevideo);
        descriptionView = (TextView) findViewById(R.id.id_description);
        publishedView = (TextView) findViewById(R.id.id_published);
        viewsView = (TextView) findViewById(R.id.id_views);
        likesView = (TextView) findViewById(R.id.id_likes);
        dislikesView = (TextView) findViewById(R.id.id_dislikes);
        arrayStorage = new SocialStore(this);

        // The intent must carry extras; videoId, id_video and id_FromFragment are all read from
        // them.
        Bundle extras = getIntent().getExtras();
        videoId = extras.getString("videoId");
        selectedIndex = extras.getInt("id_video");
        fromFragment = extras.getString("id_FromFragment");
        titleView.setText(arrayStorage.loadStringList("titleArray", this).get(selectedIndex));
        // Initialization results come back to this activity, which then loads the video in
        // onInitializationSuccess.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        // The callback receives the page HTML, and Jsoup parses it into the Document that
        // showDetails reads.
        new VideoPageTask(this, videoId, "", new VideoPageTask.VideoPageCallback() {
            @Override
            public void onResult(String result) {
                showDetails(Jsoup.parse(result));
            }
        }).execute();
    }

    /**
     * Reads the watch page's details, stores them at selectedIndex and shows them. The view count
     * keeps only its digits; likes and dislikes are kept as the page writes them.
     */
    void showDetails(Document page) {
        String description = page.select("#eow-description").html();
        String published = page.select(".watch-time-text").text();
        // Keeps only digits, so for example "1.234.567 views" becomes "1234567".
        String views = page.select(".watch-view-count").text().replaceAll("[^0-9]", "");
        String likes = page.select(".like-button-renderer-like-button").first().text();
        String dislikes = page.select(".like-button-renderer-dislike-button").first().text();
        // Each storeAt reads its list, replaces the entry at selectedIndex and writes the list
        // back, so the details persist for later screens.
        storeAt("descriptionArray", description);
        storeAt("publishedArray", published);
        storeAt("viewsArray", views);
        storeAt("likeArray", likes);
        storeAt("dislikeArray", dislikes);

        descriptionView.setText(Html.fromHtml(description));
        publishedView.setText(getString(R.string.upload_data) + " " + published);
        // The digits are parsed back to a number and grouped with the locale's separator; 1234567
        // shows as "1,234,567" in an English locale.
        viewsView.setText(String.format("%,d", Long.parseLong(views)) + " " + getString(R.string.actualviews));
        likesView.setText(likes);
        dislikesView.setText(dislikes);
    }

    private void storeAt(String key, String value) {
        ArrayList<String> list = arrayStorage.loadStringList(key, this);
        // set replaces an entry and never grows the list, so the list must already hold
        // selectedIndex.
        list.set(selectedIndex, value);
        arrayStorage.saveStringList(list, key, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true the player resumes its own saved state, and loading again would
        // restart the video.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        return youTubePlayerView;
    }

    @Override
    public void onBackPressed() {
        // The back key opens MainActivity instead of finishing. The "back" extra and
        // id_FromFragment tell it which screen and tab to return to, with request code 300.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("back", "PlayerVideo");
        intent.putExtra("id_FromFragment", fromFragment);
        startActivityForResult(intent, 300);
    }
}
