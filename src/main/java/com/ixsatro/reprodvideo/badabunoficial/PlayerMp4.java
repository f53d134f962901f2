/*
 * Plays a video stored as an MP4 file in external storage in a looping VideoView. It shows the
 * video's title, description, view count and like/dislike counts, all read from parallel lists
 * that SocialStore keeps under fixed keys. onCreate loads those lists and uses the "id_video"
 * extra as the index into every one of them. It shows the controls and wires their listeners only
 * when the description at that index is non-empty. Like and dislike taps flip persisted per-entry
 * booleans and the session flags liked/disliked, and leaving through back reports those flags to
 * MainActivity. The delete button removes the local file and opens PlayerVideo for the same entry.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.ContentSharer;
import com.ixsatro.reprodvideo.badabunoficial.helpers.FontLoader;
import com.ixsatro.reprodvideo.badabunoficial.helpers.ShareHelper;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.koushikdutta.ion.Ion;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

public class PlayerMp4 extends Activity implements View.OnClickListener {

    /**
     * Starts MainActivity with request code 300 instead of calling super, so this activity is not
     * finished by the back key. The "setrate" value comes from the session flags. The tap handlers
     * always set at most one of liked/disliked to true, so at most one inner branch writes
     * "setrate". A videoId is sent only with "like" or "dislike".
     */
    @Override
    public void onBackPressed() {

        Bundle bundle = new Bundle();


        if (liked || disliked) {

            if (liked) {

                bundle.putString("setrate", "like");
                bundle.putString("videoId", String.valueOf(videoId));
            }
            if (disliked) {

                bundle.putString("setrate", "dislike");
                bundle.putString("videoId", String.valueOf(videoId));
            }
        }
        if (!liked && !disliked) {

            bundle.putString("setrate", "nothing");
        }

        // "back" names this class, and the originating fragment id from the launch intent is
        // passed on so MainActivity can return to it.
        bundle.putString("back", "PlayerMp4");
        bundle.putString("id_FromFragment", fromFragment);
        Intent intent = new Intent(PlayerMp4.this, MainActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 300);
    }

    /**
     * Deletes the downloaded video and opens it in the online player.
     */
    @Override
    public void onClick(View v) {

        // In the shown code only downloadButton registers this activity as its listener, so this
        // switch has a single case.
        switch (v.getId()) {

            case R.id.id_downloadvideo:
                // relativePath is the same path onCreate passed to the VideoView. The file is
                // deleted and PlayerVideo opened only if that file is still present; otherwise the
                // tap does nothing.
                if ((fileManager.existsInExternalStorage(relativePath))) {

                   fileManager.deleteFile(storageRoot + relativePath);
                    Intent intent = new Intent(PlayerMp4.this, PlayerVideo.class);
                    // The stored entry holds a watch path, so stripping "/watch?v=" leaves the
                    // bare id, e.g. "/watch?v=abc123" becomes "abc123".
                    intent.putExtra("videoId", videoIds.get(selectedIndex).toString().replace("/watch?v=", ""));
                    // Sends the database id stored at selectedIndex, whereas this activity read
                    // its own "id_video" extra as a list position.
                    intent.putExtra("id_video", videoDbIds.get(selectedIndex));
                    intent.putExtra("id_FromFragment", "VideoListFragment");

                    startActivity(intent);
                }
                break;

        }
    }

    private String videoId;
    private VideoView videoView;

    private YouTubePlayerView youTubePlayerView;

    private Button fullscreenButton;
    private View otherViews;
    private Toolbar toolbar;
    /**
     * Position into every parallel list below, taken from the "id_video" extra; all lists must be
     * at least this long.
     */
    int selectedIndex;
    private LinearLayout layoutContainer;
    /**
     * Fragment id received in the launch intent, handed back to MainActivity by onBackPressed.
     */
    String fromFragment;
    int pageIndex = 0;
    /**
     * Display values for the current entry. likes and dislikes keep the stored text, and every
     * recount is made from them, so taps never add up.
     */
    private String title, description, published, views, likes, dislikes;
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> images = new ArrayList<String>();
    ArrayList<String> videoIds = new ArrayList<String>();
    ArrayList<Boolean> flags = new ArrayList<Boolean>();
    ArrayList<Integer> videoDbIds = new ArrayList<Integer>();
    ArrayList<String> descriptions = new ArrayList<String>();
    ArrayList<String> publishedDates = new ArrayList<String>();
    ArrayList<String> viewCounts = new ArrayList<String>();
    ArrayList<String> likeCounts = new ArrayList<String>();
    ArrayList<String> dislikeCounts = new ArrayList<String>();
    /**
     * Per-entry rating state persisted under "uLikeArray"/"uDislikeArray". Each tap handler
     * rewrites both lists so that one entry is never true in both.
     */
    ArrayList<Boolean> userLikes = new ArrayList<Boolean>();
    ArrayList<Boolean> userDislikes = new ArrayList<Boolean>();
    /**
     * Rating chosen during this visit only, reported to MainActivity on leaving; false until a
     * like or dislike tap.
     */
    boolean liked, disliked;
    private static final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    private static final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();

    SocialStore arrayStorage;
    String defaultUrl = "http://youtube.com/watch?v=xxxx";

    /**
     * Set in onCreate only when the entry has a description. The delete button combines them into
     * the file path.
     */
    String relativePath;
    String storageRoot;

    /**
     * navIcon and homeButton are both looked up by R.id.id_nav, so they refer to the same view.
     */
    TextView navIcon, titleView, descriptionView, publishedView, viewsView, likesView, dislikesView, downloadButton;
    TextView backButton, shareButton, shareContentButton, likeButton, dislikeButton, homeButton;
    StorageHelper fileManager;
    private String placeholder = "";
    ShareHelper shareLauncher;
    ContentSharer contentSharer;
    FontLoader fontHelper;
    Context context;
    ProgressBar progressBar = null;
    /**
     * The request code that the home button passes.
     */
    public static int requestCode = 1234;

    @Override
    public Object onRetainNonConfigurationInstance() {

        return super.onRetainNonConfigurationInstance();
    }

    private LinearLayout adContainer;
    private AdView adView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        videoView = (VideoView) findViewById(R.id.videoView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutContainer = (LinearLayout) findViewById(R.id.layout);


        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.player);

        fullscreenButton = (Button) findViewById(R.id.fullscreen_button);

        otherViews = findViewById(R.id.other_views);

        likeButton = (TextView) findViewById(R.id.stroke_like);
        dislikeButton = (TextView) findViewById(R.id.stroke_dislike);
        publishedView = (TextView) findViewById(R.id.id_published);
        descriptionView = (TextView) findViewById(R.id.id_description);
        viewsView = (TextView) findViewById(R.id.id_views);
        likesView = (TextView) findViewById(R.id.id_likes);
        dislikesView = (TextView) findViewById(R.id.id_dislikes);
        navIcon = (TextView) findViewById(R.id.id_nav);
        titleView = (TextView) findViewById(R.id.id_titlevideo);
        downloadButton = (TextView) findViewById(R.id.id_downloadvideo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        context = this;
        fontHelper = new FontLoader(this);
        arrayStorage = new SocialStore(this);
        shareLauncher = new ShareHelper(this);
        contentSharer = new ContentSharer(this);

        // Each list is read from SocialStore by key. The index-based reads below rely on these
        // lists being stored in the same order.
        titles = arrayStorage.loadStringList("titleArray", context);
        images = arrayStorage.loadStringList("imageArray", context);
        descriptions = arrayStorage.loadStringList("descriptionArray", context);
        publishedDates = arrayStorage.loadStringList("publishedArray", context);
        viewCounts = arrayStorage.loadStringList("viewsArray", context);
        likeCounts = arrayStorage.loadStringList("likeArray", context);
        dislikeCounts = arrayStorage.loadStringList("dislikeArray", context);
        userLikes = arrayStorage.loadBooleanList("uLikeArray", context);
        userDislikes = arrayStorage.loadBooleanList("uDislikeArray", context);
        // Sets the default Ion instance to log at DEBUG level under the tag "ion-sample".
        Ion.getDefault(this).configure().setLogging("ion-sample", Log.DEBUG);
        fileManager = new StorageHelper();
        // The icon font is applied before the text is set, so the single private-use character
        // renders as a glyph from that font.
        fontHelper.applyFont(this, navIcon, "fonts/fontawesome-webfont.ttf");
        navIcon.setText("\uf0c9");
        fontHelper.applyFont(this, titleView, "fonts/roboto-light.ttf");
        titleView.setText(placeholder);


        backButton = (TextView) findViewById(R.id.id_back);
        fontHelper.applyFont(this, backButton, "fonts/fontawesome-webfont.ttf");
        backButton.setText("\uf060");

        shareButton = (TextView) findViewById(R.id.id_share);
        fontHelper.applyFont(this, shareButton, "fonts/fontawesome-webfont.ttf");
        shareButton.setText("\uf1e0");

        shareContentButton = (TextView) findViewById(R.id.id_sharecontent);
        fontHelper.applyFont(this, shareContentButton, "fonts/fontawesome-webfont.ttf");
        shareContentButton.setText("\uf064");

        fontHelper.applyFont(this, likeButton, "fonts/fontawesome-webfont.ttf");

        likeButton.setText(R.string.like_stroke_icon);
        fontHelper.applyFont(this, dislikeButton, "fonts/fontawesome-webfont.ttf");

        dislikeButton.setText(R.string.dislike_stroke_icon);

        fontHelper.applyFont(this, downloadButton, "fonts/fontawesome-webfont.ttf");

        downloadButton.setText(R.string.id_deletedownloadedvideo);
        // The store is recreated with the same context before the video id and database id lists
        // are read.
        arrayStorage = new SocialStore(context);
        videoIds = arrayStorage.loadStringList("videoArray", context);
        videoDbIds = arrayStorage.loadIntegerList("idArray", context);

        downloadButton.setOnClickListener(this);


        homeButton = (TextView) findViewById(R.id.id_nav);
        // Every control starts hidden and is shown only when the entry at selectedIndex has a
        // description.
        navIcon.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        shareContentButton.setVisibility(View.GONE);
        likeButton.setVisibility(View.GONE);
        dislikeButton.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
        // Each launch of the activity begins with no session rating, whatever is persisted for the
        // entry.
        liked = false;
        disliked = false;

        Bundle extras = getIntent().getExtras();
        // Without extras no list is read and no video is set; only the ad banner below still
        // loads.
        if (extras != null) {
            videoId = extras.getString("videoId");
            // Bundle.getInt returns 0 when the key is missing, so the first entry is used. An
            // index beyond the lists throws IndexOutOfBoundsException on the next line.
            selectedIndex = extras.getInt("id_video");
            fromFragment = extras.getString("id_FromFragment");

            if (descriptions.get(selectedIndex).length() > 0) {
                navIcon.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                shareContentButton.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);
                dislikeButton.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.VISIBLE);


                title = titles.get(selectedIndex);
                description = descriptions.get(selectedIndex);
                published = publishedDates.get(selectedIndex);
                // The stored count must be plain digits for parseLong, and %,d adds locale
                // grouping, e.g. "1234567" becomes "1,234,567" in an English locale.
                views = String.format("%,d", Long.parseLong(viewCounts.get(selectedIndex).toString()));
                likes = likeCounts.get(selectedIndex).toString();
                dislikes = dislikeCounts.get(selectedIndex).toString();

                titleView.setText(title);

                storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The file name is the entry's title, e.g. a title "Clip" gives storageRoot +
                // "/badabunoficial/videos/Clip.mp4". The delete button reuses this path.
                relativePath = "/badabunoficial/videos/" + title + ".mp4";
                Uri sourceUri = Uri.parse(storageRoot + relativePath);
                videoView.setVideoURI(sourceUri);
                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);

                // Playback starts only once the player is prepared and then loops, so the video
                // begins and repeats without a tap.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(final MediaPlayer mediaPlayer) {

                        mediaPlayer.setLooping(true);
                        videoView.start();
                    }
                });
                descriptionView.setText(description);
                publishedView.setText(getString(R.string.upload_data) + " " + published);
                viewsView.setText(views + " " + getString(R.string.actualviews));
                likesView.setText(likes);
                dislikesView.setText(dislikes);

                // Html.FROM_HTML_MODE_LEGACY exists only from API 24. Older releases use the
                // single-argument fromHtml. In both cases this replaces the plain text set just
                // above, and its links can be clicked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    descriptionView.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));

                } else {
                    descriptionView.setText(Html.fromHtml(description));
                }
                descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                // The counts shown add one to the side the user rated before. Dots are stripped
                // first, e.g. stored likes "1.234" with a saved like shows "1,235" in an English
                // locale.
                if (userDislikes.get(selectedIndex)) {

                    likeButton.setText(R.string.like_stroke_icon);
                    dislikeButton.setText(R.string.dislike_filled_icon);

                    String updatedLikes = String.valueOf(Integer.parseInt(likes.replace(".", "")));
                    String updatedDislikes = String.valueOf(Integer.parseInt(dislikes.replace(".", "")) + 1);
                    likesView.setText(String.format("%,d", Long.parseLong(updatedLikes)));
                    dislikesView.setText(String.format("%,d", Long.parseLong(updatedDislikes)));
                }
                if (userLikes.get(selectedIndex)) {

                    likeButton.setText(R.string.like_stroke_icon);
                    dislikeButton.setText(R.string.dislike_stroke_icon);

                    String updatedLikes = String.valueOf(Integer.parseInt(likes.trim().replace(".", "")) + 1);
                    String updatedDislikes = String.valueOf(Integer.parseInt(dislikes.trim().replace(".", "")));
                    likesView.setText(String.format("%,d", Long.parseLong(updatedLikes)));
                    dislikesView.setText(String.format("%,d", Long.parseLong(updatedDislikes)));
                }

                // With no saved rating both counts are shown as stored, only reformatted with
                // grouping.
                if (!userLikes.get(selectedIndex) && !userDislikes.get(selectedIndex)) {

                    likeButton.setText(R.string.like_stroke_icon);
                    dislikeButton.setText(R.string.dislike_stroke_icon);

                    String updatedLikes = String.valueOf(Integer.parseInt(likes.trim().replace(".", "")));
                    String updatedDislikes = String.valueOf(Integer.parseInt(dislikes.trim().replace(".", "")));
                    likesView.setText(String.format("%,d", Long.parseLong(updatedLikes)));
                    dislikesView.setText(String.format("%,d", Long.parseLong(updatedDislikes)));
                }

                // Generic share through ShareHelper; no video data is passed.
                shareButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        shareLauncher.share();


                    }
                });
                shareContentButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        // The shared text joins a fixed contact string, the title currently shown
                        // and a watch URL built from videoId, separated by two spaces.
                        contentSharer.share("contact@app.example" + "  " + titleView.getText().toString() + "  " + "https://www.youtube.com/watch?v=" + videoId);


                    }
                });
                // These checks decide the final icons, replacing whatever the count blocks above
                // set.
                if (userLikes.get(selectedIndex)) {
                    likeButton.setText(R.string.like_filled_icon);
                } else {
                    likeButton.setText(R.string.like_stroke_icon);
                }
                if (userDislikes.get(selectedIndex)) {
                    dislikeButton.setText(R.string.dislike_filled_icon);
                } else {
                    dislikeButton.setText(R.string.dislike_stroke_icon);
                }

                // Toggles a dislike. The first tap marks the entry disliked and clears any like; a
                // second tap clears both. Counts are rebuilt from the original likes/dislikes
                // text, so the shown dislikes are always the stored value or that value plus one.
                dislikeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        if (!userDislikes.get(selectedIndex)) {

                            disliked = true;
                            liked = false;

                            likeButton.setText(R.string.like_stroke_icon);
                            dislikeButton.setText(R.string.dislike_filled_icon);
                            userDislikes.set(selectedIndex, true);
                            userLikes.set(selectedIndex, false);
                            String updatedLikes = String.valueOf((Integer.parseInt(likes.replace(".", ""))));
                            String updatedDislikes = String.valueOf((Integer.parseInt(dislikes.replace(".", ""))) + 1);
                            likesView.setText(String.format("%,d", Long.parseLong(updatedLikes)));
                            dislikesView.setText(String.format("%,d", Long.parseLong(updatedDislikes)));

                        } else {

                            disliked = false;
                            liked = false;

                            likeButton.setText(R.string.like_stroke_icon);
                            dislikeButton.setText(R.string.dislike_stroke_icon);
                            String updatedLikes = String.valueOf((Integer.parseInt(likes.replace(".", ""))));
                            String updatedDislikes = String.valueOf((Integer.parseInt(dislikes.replace(".", ""))));
                            likesView.setText(String.format("%,d", Long.parseLong(updatedLikes)));
                            dislikesView.setText(String.format("%,d", Long.parseLong(updatedDislikes)));

                            userDislikes.set(selectedIndex, false);
                            userLikes.set(selectedIndex, false);
                        }

                        // Both lists are saved after every tap, so the rating is restored the next
                        // time onCreate loads them.
                        arrayStorage.saveBooleanList(userLikes, "uLikeArray", context);
                        arrayStorage.saveBooleanList(userDislikes, "uDislikeArray", context);


                    }
                });

                // Mirror of the dislike handler: the first tap likes and clears any dislike, a
                // second tap clears both. The shown likes are the stored value plus one only while
                // liked.
                likeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        if (!userLikes.get(selectedIndex)) {
                            disliked = false;
                            liked = true;
                            likeButton.setText(R.string.like_filled_icon);
                            dislikeButton.setText(R.string.dislike_stroke_icon);
                            userDislikes.set(selectedIndex, false);
                            userLikes.set(selectedIndex, true);
                            String updatedLikes = String.valueOf(Integer.parseInt(likes.trim().replace(".", "")) + 1);
                            String updatedDislikes = String.valueOf(Integer.parseInt(dislikes.trim().replace(".", "")));
                            likesView.setText(String.format("%,d", Long.parseLong(updatedLikes)));
                            dislikesView.setText(String.format("%,d", Long.parseLong(updatedDislikes)));

                        } else {

                            disliked = false;
                            liked = false;
                            likeButton.setText(R.string.like_stroke_icon);
                            dislikeButton.setText(R.string.dislike_stroke_icon);
                            userDislikes.set(selectedIndex, false);
                            userLikes.set(selectedIndex, false);
                            String updatedLikes = String.valueOf(Integer.parseInt(likes.trim().replace(".", "")));
                            String updatedDislikes = String.valueOf(Integer.parseInt(dislikes.trim().replace(".", "")));
                            likesView.setText(String.format("%,d", Long.parseLong(updatedLikes)));
                            dislikesView.setText(String.format("%,d", Long.parseLong(updatedDislikes)));

                        }

                        // Saved immediately, like the dislike handler, so a later launch shows the
                        // same rating.
                        arrayStorage.saveBooleanList(userLikes, "uLikeArray", context);
                        arrayStorage.saveBooleanList(userDislikes, "uDislikeArray", context);

                    }
                });

                // Opens MainActivity with "flag" true and requestCode, without sending any rating.
                homeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        Intent intent = new Intent(PlayerMp4.this, MainActivity.class);
                        intent.putExtra("flag", true);
                        startActivityForResult(intent, requestCode);
                    }
                });

                backButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        // Reloads the stored count lists into the fields; the reply built below
                        // does not use them.
                        likeCounts = arrayStorage.loadStringList("likeArray", context);
                        dislikeCounts = arrayStorage.loadStringList("dislikeArray", context);
                        Bundle bundle = new Bundle();
                        // Same rating bundle as onBackPressed, but "back" is "PlayerVideo" and no
                        // fragment id is sent.
                        if (liked || disliked) {

                            if (liked) {

                                bundle.putString("setrate", "like");
                                bundle.putString("videoId", String.valueOf(videoId));
                            }
                            if (disliked) {

                                bundle.putString("setrate", "dislike");
                                bundle.putString("videoId", String.valueOf(videoId));
                            }
                        }
                        if (!liked && !disliked) {

                            bundle.putString("setrate", "nothing");
                        }

                        bundle.putString("back", "PlayerVideo");
                        Intent intent = new Intent(PlayerMp4.this, MainActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 300);
                    }
                });

            }

        }


        /**Anuncio banner along the bottom of the screen. */
        adContainer = (LinearLayout) findViewById(R.id.anuncio21);

        // The banner is built in code and appended to the container. Size and unit id must be set
        // before loadAd is called.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest.Builder adRequest = new AdRequest.Builder();

        adView.loadAd(adRequest.build());
        adContainer.addView(adView);


    }

}
