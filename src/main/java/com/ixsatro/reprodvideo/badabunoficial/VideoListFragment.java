/*
 * Shows a channel's videos in a grid. The videos are scraped from the channel page and its
 * load-more responses and kept as twelve index-aligned lists that SocialStore persists under keys
 * such as titleArray. A full load (loadHomePage, then a chain of loadMorePage calls) clears the
 * lists and appends every parsed record. refreshFromNetwork instead merges page one into the
 * stored lists, putting unseen videos first. Both end by saving all lists and restarting the app.
 * On start and on reloads the lists are read back and wrapped as VideoItems for a
 * VideoGridAdapter, a search builds a SearchGridAdapter over filtered copies, and scrolling stores
 * a position in OptionsStore that later reloads scroll back to.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.IntentCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.ixsatro.reprodvideo.badabunoficial.helpers.ImageSaver;
import com.ixsatro.reprodvideo.badabunoficial.helpers.MessageDialog;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.RegexMatcher;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;

/**
 * Serves as the click and favorite listener for both grid adapters. The onSearch handlers index
 * the filtered lists by search-result position, while onVideoClick and onFavoriteClick index the
 * full lists, where position and id agree.
 */
public class VideoListFragment extends Fragment
        implements SearchGridAdapter.FavoriteListener, SearchGridAdapter.VideoClickListener, VideoGridAdapter.VideoClickListener, VideoGridAdapter.FavoriteListener {

    private static int counter = 0;
    /**
     * Reassigned by every rebuild of the grid. The scroll listener reads this field, so it must be
     * the manager currently attached to recyclerView or the saved scroll position is computed from
     * a detached one.
     */
    private StaggeredGridLayoutManager gridLayoutManager;
    /**
     * scrollOffset sums vertical scroll deltas and is reset to 0 by loadSavedVideos and by search;
     * the other two hold the last values computed in the scroll listener.
     */
    int scrollOffset, firstVisibleItem, maxVisiblePosition;
    int[] staggeredPositions;
    private String argument1, argument2;
    private RecyclerView recyclerView;
    Button getVideosButton;
    /**
     * The VideoItems behind the current adapter, rebuilt from scratch on each load, reload or
     * search.
     */
    List<VideoItem> videoItems;
    private List<VideoItem> pendingItems = new ArrayList<VideoItem>();
    /**
     * Holds field 1 of the record being parsed, the thumbnail URL that is handed to ImageSaver.
     */
    private String currentHref = "";
    /**
     * Parallel lists: entry i of every list describes the same video. Any code that adds or
     * removes must touch all twelve at the same index, since loaders read them by a shared index.
     * descriptions and the count and date lists are only ever filled with "" in this file.
     */
    ArrayList<String> titles = new ArrayList<>(), imagePaths = new ArrayList<>(),
            videoHrefs = new ArrayList<>(),
            descriptions = new ArrayList<>(),
            publishedDates = new ArrayList<>(),
            viewCounts = new ArrayList<>(),
            likeCounts = new ArrayList<>(),
            dislikeCounts = new ArrayList<>();

    /**
     * Entry i belongs to video i in the string lists. favorites is also indexed by video id, which
     * matches position once ids are renumbered.
     */
    ArrayList<Boolean> favorites = new ArrayList<>(),
            userLiked = new ArrayList<>(),
            userDisliked = new ArrayList<>();
    /**
     * The id is the video's position in the stored lists, set when it is added and after a merge.
     * favorites is indexed by it.
     */
    ArrayList<Integer> videoIds = new ArrayList<>();
    //ArrayList para almacenar los resultados de una búsqueda
    ArrayList<String> filteredTitles = new ArrayList<>(),
            filteredImages = new ArrayList<>(),
            filteredVideoHrefs = new ArrayList<>();
    /**
     * Copy of each match's favorite state, taken when the search ran.
     */
    ArrayList<Boolean> filteredFavorites = new ArrayList<>();
    /**
     * Maps a search-result position to the video's id, which is its index in the full lists;
     * onSearchFavoriteClick uses it to find the entry in favorites.
     */
    ArrayList<Integer> filteredVideoIds = new ArrayList<>();
    List<VideoItem> filteredItems = new ArrayList<VideoItem>();

    /**
     * Used for the existence check on downloaded .mp4 files and for writing the raw first page in
     * refreshFromNetwork.
     */
    private StorageHelper fileStore;
    String imagePath;
    VideoGridAdapter videoAdapter;
    /**
     * Next insertion index while parsing, which is also the id given to the new record. Loaders
     * set it to the stored count.
     */
    int itemCount = 0;
    SocialStore videoStore;
    OptionsStore settings;
    RegexMatcher patternMatcher;
    EmptyStub sessionState;
    /**
     * loadComplete is set once the load-more chain finds no further URL, and is then stored as the
     * load-success flag.
     */
    boolean searching, loadComplete;
    String pendingQuery, channelId;
    private String userLabel;
    /**
     * Next-page URL taken from the load-more button's data-uix-load-more-href; empty when the page
     * has none.
     */
    String loadMoreUrl;
    Document page;
    /**
     * Counts load-more responses processed since the last reset; the next page number sent is
     * pagesLoaded + 2.
     */
    int pagesLoaded = 0;
    ConnectivityChecker connectivityTask;
    /**
     * Kept so that reload, refresh and the button can cancel a running page fetch or load-more
     * chain before starting a new one. loadMoreTask is replaced on every chain step, so only the
     * latest step is held.
     */
    ChannelVideosTask loadMoreTask, pageTask;
    ImageSaver imageDownloader;
    Context appContext;
    /**
     * Absolute path of external storage; the app folder badabunoficial is created under it.
     */
    private String storageDirectory;
    VideoListFragment.ReloadReceiver receiver;

    /**
     * Returns the adapter position of the first visible item. For a staggered grid this is the
     * smallest first position across all spans; with spans reporting [6, 5] it returns 5.
     */
    public static int firstVisiblePosition(RecyclerView recyclerView) {

        int position = 0;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {

            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            // Passing null lets the layout manager allocate an array with one entry per span.
            int[] firstPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);

            position = firstPositions[0];

            for (int firstPosition : firstPositions) {

                if (position > firstPosition) {
                    position = firstPosition;
                }

            }

        } else {

            // Any other layout manager type is rejected rather than given a guessed position.
            throw new IllegalArgumentException("only support LinearLayoutManager and StaggeredGridLayoutManager");

        }
        return position;
    }

    /**
     * Starts a full load from page 1. The result is parsed into the lists, which are cleared
     * first. The load-more chain starting at page 2 then carries on, and only the end of that
     * chain saves anything.
     */
    public void loadHomePage() {
        // Asks ChannelVideosTask for page 1 with no URL. The callback receives the raw page text.
        pageTask = new ChannelVideosTask(getActivity(), 1, "badabunoficial", "", true, userLabel, new ChannelVideosTask.ChannelPageCallback() {
            @Override
            public void onResult(final String result) {
                // Parsing and list updates are posted to the UI thread; getActivity() must still
                // return the activity when the result arrives.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // '#' is removed from the raw page because it is the field separator of
                        // the stream built below; a stray '#' inside a title would shift every
                        // later field.
                        String regexData = result.replace("#", "");
                        page = Jsoup.parse(regexData);
                        // jsoup's Elements.attr returns the first match's value or "" when nothing
                        // matches, so a missing link is stored as an empty string.
                        String imageLogo = page.select("link[rel=image_src]").attr("href"),
                                gPlus = page.select("a[title=Google+]").attr("href"),
                                facebook = page.select("a[title=Facebook]").attr("href"),
                                twitter = page.select("a[title=Twitter]").attr("href");
                        videoStore.setFacebook(facebook);
                        videoStore.setTwitter(twitter);
                        videoStore.setGooglePlus(gPlus);
                        Log.e("imageLogo", imageLogo);
                        imageDownloader.saveImage(imageLogo, "logo");
                        // Empty when the page has no channelId meta tag; it is only stored in the
                        // field.
                        channelId = page.select("meta[itemprop=channelId]").attr("content");
                        // The load-more button is found by its full class string. Its
                        // data-uix-load-more-href feeds loadMorePage, and it is "" when the button
                        // is absent.
                        Elements more = page.getElementsByAttributeValueContaining("class", "yt-uix-button yt-uix-button-size-default yt-uix-button-default load-more-button yt-uix-load-more browse-items-load-more-button");
                        loadMoreUrl = more.attr("data-uix-load-more-href");
                        // Each matched element adds three '#'-prefixed fields to m: its href, the
                        // src of the first img inside it, and its title. Missing attributes add
                        // empty fields, which show up as "##".
                        Elements videos = page.select("a[href],[title] + img[src].yt-uix-sessionlink");// atributo href
                        String m = "";
                        for (Element el : videos) {
                            Elements images = el.select("img[src]");
                            m += "#" + el.attr("href") + "#" + images.attr("src") + "#" + el.attr("title");
                        }
                        //cadena procesada hasta ahora
                        int index = TextUtils.indexOf(m, "#https://i.ytimg.");
                        // The stream starts at the first thumbnail URL on the i.ytimg host, and
                        // everything before it is dropped. A page with no such URL ends the load
                        // here. "##" marks an empty attribute; "a##b" becomes "a#b", but "a###b"
                        // still becomes "a##b".
                        if (index < 0) {
                            return;
                        }
                        String imgTxt = m.substring(index, m.length()).replaceAll("##", "#");
                        m = "https://i.ytimg." + imgTxt;

                        Log.e("urlWeb", m);
                        // Each record is read as four consecutive elements starting at i. The code
                        // takes i + 1 as the thumbnail URL, i + 2 as the video href and i + 3 as
                        // the title.
                        String[] dataArray = m.split("#");
                        itemCount = 0;
                        // A full load starts from empty lists, so nothing held from a stored list or
                        // an interrupted load is inserted twice.
                        titles.clear(); imagePaths.clear(); videoHrefs.clear(); videoIds.clear();
                        favorites.clear(); descriptions.clear(); viewCounts.clear(); likeCounts.clear();
                        dislikeCounts.clear(); publishedDates.clear(); userLiked.clear(); userDisliked.clear();
                        // A record is read only while at least 31 elements remain from i, so the
                        // tail of the stream is never read. With 43 elements, i takes the values
                        // 0, 4, 8 and 12, giving four records.
                        for (int i = 0; i <= dataArray.length - 31; i += 4) {
                            currentHref = dataArray[i + 1];
                            // imagePaths stores the folder name that ImageSaver derives from the
                            // thumbnail URL, not the URL itself.
                            imagePath = imageDownloader.extractFolderName(currentHref);
                            Log.e("ImageDownload", imagePath);
                            // itemCount restarts at 0, so new records are inserted in page order.
                            // All twelve lists get exactly one entry per record to stay
                            // index-aligned.
                            titles.add(itemCount, dataArray[i + 3]);
                            imagePaths.add(itemCount, imagePath);
                            videoHrefs.add(itemCount, dataArray[i + 2]);
                            videoIds.add(itemCount, itemCount);
                            favorites.add(itemCount, false);
                            descriptions.add(itemCount, "");
                            viewCounts.add(itemCount, "");
                            likeCounts.add(itemCount, "");
                            dislikeCounts.add(itemCount, "");
                            publishedDates.add(itemCount, "");
                            userLiked.add(itemCount, false);
                            userDisliked.add(itemCount, false);
                            itemCount += 1;
                            Log.e("udw", currentHref);
                            // Starts a download of the thumbnail; the empty second argument is
                            // used the same way for every video, while the logo passes "logo".
                            imageDownloader.saveImage(currentHref, "");
                        }
                        // Continues with page 2 using the load-more URL found above. The lists
                        // built here stay in memory until that chain reaches its last page and
                        // saves them.
                        loadMorePage(loadMoreUrl, 2);

                    }
                });

            }
        });

        // Runs on the shared thread pool, so this fetch can overlap a connectivity check or
        // another task.
        pageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Rebuilds the grid from the twelve stored lists without touching the network. Each VideoItem
     * takes its title, image folder, href, favorite, like and dislike flags and id from index g;
     * the other text fields are "". Every list read here must hold at least as many entries as
     * titles, or get(g) throws.
     */
    public void loadSavedVideos() {
        scrollOffset = 0;
        videoItems = new ArrayList<VideoItem>();
        videoStore = new SocialStore(appContext);
        //cargar listas de preferencia si están definidas
        titles = videoStore.loadStringList("titleArray", appContext);
        videoHrefs = videoStore.loadStringList("videoArray", appContext);
        imagePaths = videoStore.loadStringList("imageArray", appContext);
        favorites = videoStore.loadBooleanList("favArray", appContext);
        videoIds = videoStore.loadIntegerList("idArray", appContext);
        descriptions = videoStore.loadStringList("descriptionArray", appContext);
        publishedDates = videoStore.loadStringList("publishedArray", appContext);
        viewCounts = videoStore.loadStringList("viewsArray", appContext);
        likeCounts = videoStore.loadStringList("likeArray", appContext);
        dislikeCounts = videoStore.loadStringList("dislikeArray", appContext);
        userLiked = videoStore.loadBooleanList("uLikeArray", appContext);
        userDisliked = videoStore.loadBooleanList("uDislikeArray", appContext);
        // The stored count becomes the index the next appended record would take.
        itemCount = titles.size();

        for (int g = 0; g < itemCount; g++) {
            videoItems.add(new VideoItem(titles.get(g), "", imagePaths.get(g), videoHrefs.get(g),
                    favorites.get(g), "", "", "", userLiked.get(g), userDisliked.get(g), "", videoIds.get(g)));
        }
        // A new adapter replaces any search adapter, so after this call clicks go to onVideoClick
        // and onFavoriteClick again.
        videoAdapter = new VideoGridAdapter(getActivity(), videoItems, this, this);
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Same reload as loadSavedVideos, but it first rebuilds the layout manager from the current
     * grid setting, so a changed column count takes effect. It does not reset scrollOffset.
     */
    public void reloadVideos() {

        recyclerView.invalidate();
        gridLayoutManager = new StaggeredGridLayoutManager(settings.getGridDivision(), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        videoItems = new ArrayList<VideoItem>();
        videoStore = new SocialStore(appContext);
        //cargar listas de preferencia si están definidas
        titles = videoStore.loadStringList("titleArray", appContext);
        videoHrefs = videoStore.loadStringList("videoArray", appContext);
        imagePaths = videoStore.loadStringList("imageArray", appContext);
        favorites = videoStore.loadBooleanList("favArray", appContext);
        videoIds = videoStore.loadIntegerList("idArray", appContext);
        descriptions = videoStore.loadStringList("descriptionArray", appContext);
        publishedDates = videoStore.loadStringList("publishedArray", appContext);
        viewCounts = videoStore.loadStringList("viewsArray", appContext);
        likeCounts = videoStore.loadStringList("likeArray", appContext);
        dislikeCounts = videoStore.loadStringList("dislikeArray", appContext);
        userLiked = videoStore.loadBooleanList("uLikeArray", appContext);
        userDisliked = videoStore.loadBooleanList("uDislikeArray", appContext);

        itemCount = titles.size();

        for (int g = 0; g < itemCount; g++) {

            videoItems.add(new VideoItem(titles.get(g), "", imagePaths.get(g), videoHrefs.get(g),
                    favorites.get(g), "", "", "", userLiked.get(g), userDisliked.get(g), "", videoIds.get(g)));
            Log.e("favArray", String.valueOf(favorites.get(g)));
        }
        // The adapter gets the application context here, where loadSavedVideos passes the
        // activity.
        videoAdapter = new VideoGridAdapter(appContext, videoItems, this, this);
        recyclerView.setAdapter(videoAdapter);

    }

    /**
     * Builds the grid, registers the MainActivity listeners that drive reloads, refresh and
     * search, and shows any stored list at once. With nothing stored, the load-success flag is
     * cleared so the first refresh does a full load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("frag", "Recargando fragmento");
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        //Obtener el recycler
        imageDownloader = new ImageSaver(getActivity());
        // The fixed-size flag lets RecyclerView skip re-measuring itself when adapter contents
        // change.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        fileStore = new StorageHelper();
        userLabel = "user";
        // The application context outlives this fragment and is the one used by every store and
        // async task created here.
        appContext = getActivity().getApplicationContext();
        videoStore = new SocialStore(appContext);
        settings = new OptionsStore(appContext);
        sessionState = new EmptyStub();
        searching = false;
        pendingQuery = "";
        // A stored division of 0 is replaced with 2 before any layout manager is built, because
        // StaggeredGridLayoutManager rejects a span count below 1.
        if (settings.getGridDivision() == 0) {
            settings.setGridDivision(2);
        }
        patternMatcher = new RegexMatcher(appContext);
        gridLayoutManager = new StaggeredGridLayoutManager(settings.getGridDivision(), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);


        // Attached once; the listener stays on this RecyclerView across the adapter and layout
        // manager swaps made later.
        attachScrollListener(recyclerView);


        getVideosButton = (Button) rootView.findViewById(R.id.id_getvideos);
        // The button stays hidden until a reload finds nothing stored or the permission flag
        // unset.
        getVideosButton.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setContentListener(new MainActivity.ContentListener() {

        });
        ((MainActivity) getActivity()).setSettingsListener(new MainActivity.SettingsListener() {

        });
        ((MainActivity) getActivity()).setConfigListener(new MainActivity.ConfigListener() {

            // Recreates the helpers and the grid from the current settings. When the permission
            // flag is set, it shows the stored list at the saved scroll position, or the fetch
            // button when nothing is stored, and creates the app folder.
            @Override
            public void reloadConfiguration() {

                imageDownloader = new ImageSaver(getActivity());
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(true);
                fileStore = new StorageHelper();
                gridLayoutManager = new StaggeredGridLayoutManager(settings.getGridDivision(), StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                appContext = getActivity().getApplicationContext();
                videoStore = new SocialStore(appContext);
                settings = new OptionsStore(appContext);
                sessionState = new EmptyStub();
                pendingQuery = "";
                // Nothing is loaded or created while the permission flag in OptionsStore is unset.
                if (settings.getPermissions()==true) {
                    if (videoStore.loadStringList("titleArray", appContext).size() > 0) {
                        loadSavedVideos();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 200);
                        // This runs immediately, not inside the delayed runnable above, which is
                        // empty.
                        recyclerView.scrollToPosition(settings.getScrollVideoList());
                        Log.e("cargando", String.valueOf(settings.getScrollVideoList()));
                    }
                    else {
                        getVideosButton.setVisibility(View.VISIBLE);
                    }
                    // mkdir creates only the last path element, so this relies on the external
                    // storage root already existing.
                    storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File dir = new File(storageDirectory + File.separator + "badabunoficial");
                    if (!dir.exists())
                        dir.mkdir();


                }
            }
        });
        ((MainActivity) getActivity()).setTabReloadListener(new MainActivity.TabReloadListener() {
            // Recreates the helpers and grid, then starts a fresh full load if a connectivity
            // check succeeds. Without the permission flag it only shows the fetch button; the app
            // folder is created either way.
            @Override
            public void reloadTab(){
                imageDownloader = new ImageSaver(getActivity());
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(true);
                fileStore = new StorageHelper();
                gridLayoutManager = new StaggeredGridLayoutManager(settings.getGridDivision(), StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                appContext = getActivity().getApplicationContext();
                videoStore = new SocialStore(appContext);
                settings = new OptionsStore(appContext);
                sessionState = new EmptyStub();
                pendingQuery = "";
                if (settings.getPermissions()==true) {
                    // Cancelling and dropping both tasks before a new load keeps an earlier chain
                    // from appending into lists that loadHomePage is about to clear.
                    if (pageTask != null) {
                        pageTask.cancel(true);
                        pageTask = null;
                    }
                    if (loadMoreTask != null) {
                        loadMoreTask.cancel(true);
                        loadMoreTask = null;
                    }
                    // Resetting the counter makes the next chain request pages 2, 3, … again.
                    pagesLoaded = 0;
                    //ping a google, si responde cargar los videos
                    connectivityTask = new ConnectivityChecker(appContext, "http://www.google.com", "80", new ConnectivityChecker.ConnectivityCallback() {
                        @Override
                        public void onConnectivityResult(boolean result) {
                            // true starts loadHomePage; false shows the no-internet dialog, whose
                            // OK choice only closes it.
                            if (result) {
                                loadHomePage();

                            } else {
                                MessageDialog msgDialog = new MessageDialog(new MessageDialog.ResultListener() {
                                    @Override
                                    public void onResult(String select) {
                                        switch (select) {

                                            case "OK":
                                                break;

                                        }
                                    }
                                });
                                msgDialog.show(getActivity(), getString(R.string.label_nointernet));
                            }

                        }
                    });
                    connectivityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
                else {
                    getVideosButton.setVisibility(View.VISIBLE);
                }
                storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                File dir = new File(storageDirectory + File.separator + "badabunoficial");
                if (!dir.exists())
                    dir.mkdir();
            }
        });
        ((MainActivity) getActivity()).setSearchHandler(new MainActivity.SearchHandler() {
            // Filters the stored videos by title and shows the matches in a SearchGridAdapter.
            // Because the full lists are reloaded from SocialStore first, results reflect the last
            // saved state, not a load still in progress.
            @Override
            public void search(String query) {
                Log.e("ssearch", query);

                scrollOffset = 0;

                videoItems = new ArrayList<VideoItem>();

                videoStore = new SocialStore(appContext);
                //cargar listas de preferencia si están definidas
                titles = videoStore.loadStringList("titleArray", appContext);
                videoHrefs = videoStore.loadStringList("videoArray", appContext);
                imagePaths = videoStore.loadStringList("imageArray", appContext);
                favorites = videoStore.loadBooleanList("favArray", appContext);
                videoIds = videoStore.loadIntegerList("idArray", appContext);
                descriptions = videoStore.loadStringList("descriptionArray", appContext);
                publishedDates = videoStore.loadStringList("publishedArray", appContext);
                viewCounts = videoStore.loadStringList("viewsArray", appContext);
                likeCounts = videoStore.loadStringList("likeArray", appContext);
                dislikeCounts = videoStore.loadStringList("dislikeArray", appContext);
                userLiked = videoStore.loadBooleanList("uLikeArray", appContext);
                userDisliked = videoStore.loadBooleanList("uDislikeArray", appContext);

                itemCount = titles.size();
                // Marks the fragment as showing search results.
                searching = true;
                //recargar el grid, no hay estado inicial de carga en búsquedas
                settings.setScrollVideoList(0);
                int g = 0;
                // All filtered lists are cleared together so that their positions keep matching
                // the new result list.
                filteredItems.clear();
                filteredTitles.clear();
                filteredImages.clear();
                filteredVideoHrefs.clear();
                filteredFavorites.clear();
                filteredVideoIds.clear();
                // g counts matches so far and is the insertion index for every filtered list.
                for (int i = 0; i < itemCount; i++) {
                    // This is a contains-match on the title: query and title are both
                    // lowercased, and the query goes into the pattern quoted, as plain text.
                    String pattern = ".*" + Pattern.quote(query.toString().toLowerCase()) + ".*";
                    // For the query "Gato" the pattern is .*\Qgato\E.*, and the title "El Gato
                    // Feliz" is compared as "el gato feliz".
                    boolean matched = patternMatcher.matches(pattern, titles.get(i).toString().toLowerCase());
                    if (matched) {
                        filteredTitles.add(g, titles.get(i).toString());
                        filteredImages.add(g, imagePaths.get(i).toString());
                        filteredVideoHrefs.add(g, videoHrefs.get(i).toString());
                        filteredFavorites.add(g, favorites.get(i));
                        filteredVideoIds.add(g, videoIds.get(i));

                        // Search items always carry false for liked and disliked, whatever the
                        // stored lists hold.
                        videoItems.add(new VideoItem(filteredTitles.get(g), "",
                                filteredImages.get(g), filteredVideoHrefs.get(g),
                                filteredFavorites.get(g), "", "", "", false, false, "", filteredVideoIds.get(g)));

                        g++;

                    }
                }


                // The filtered* lists filled above are what onSearchVideoClick and
                // onSearchFavoriteClick index by position.
                SearchGridAdapter searchAdapter = new SearchGridAdapter(getActivity(), videoItems, VideoListFragment.this, VideoListFragment.this);
                recyclerView.setAdapter(searchAdapter);
                // The layout manager is rebuilt after the adapter is set; the scroll listener then
                // reads this new manager.
                gridLayoutManager = new StaggeredGridLayoutManager(settings.getGridDivision(), StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);

            }
        });

        ((MainActivity) getActivity()).setRefreshListener(new MainActivity.RefreshListener() {

            // Fetches again when the permission flag is set. A stored successful load leads to a
            // merge through refreshFromNetwork; otherwise a full load runs after a connectivity
            // check. Without the flag, MainActivity is asked to update its permission state.
            @Override
            public void refresh() {

                appContext = getActivity().getApplicationContext();
                settings = new OptionsStore(appContext);
                videoStore = new SocialStore(appContext);
                if (settings.getPermissions()==true) {
                    // The success flag is set only when a load-more chain finishes, and is cleared
                    // in onCreateView when nothing is stored. A merge therefore happens only after
                    // a complete first load.
                    if (videoStore.getLoadSuccess(appContext)) {
                        if (pageTask != null) {
                            pageTask.cancel(true);
                            pageTask = null;
                        }
                        if (loadMoreTask != null) {
                            loadMoreTask.cancel(true);
                            loadMoreTask = null;
                        }
                        pagesLoaded = 0;
                        // No connectivity check precedes the merge fetch.
                        refreshFromNetwork();

                    } else {
                        if (pageTask != null) {
                            pageTask.cancel(true);
                            pageTask = null;
                        }
                        if (loadMoreTask != null) {
                            loadMoreTask.cancel(true);
                            loadMoreTask = null;
                        }
                        pagesLoaded = 0;
                        //ping a google, si responde cargar los videos
                        connectivityTask = new ConnectivityChecker(appContext, "http://www.google.com", "80", new ConnectivityChecker.ConnectivityCallback() {
                            @Override
                            public void onConnectivityResult(boolean result) {
                                if (result) {
                                    loadHomePage();

                                } else {
                                    MessageDialog msgDialog = new MessageDialog(new MessageDialog.ResultListener() {
                                        @Override
                                        public void onResult(String select) {
                                            switch (select) {

                                                case "OK":
                                                    break;

                                            }
                                        }
                                    });
                                    msgDialog.show(getActivity(), getString(R.string.label_nointernet));
                                }

                            }
                        });
                        connectivityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                } else {
                    ((MainActivity) getActivity()).updatePermissionState();
                }

            }
        });
        // Starts a full load the same way reloadTab does: cancel any running tasks, reset the page
        // counter, check connectivity, then call loadHomePage.
        getVideosButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View param) {

                                                   getActivity().runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           Log.e("getvideo","0");
                                                           // Without the permission flag, MainActivity is asked
                                                           // to update its permission state instead of loading.
                                                           if (settings.getPermissions()==true) {
                                                               if (settings.getPermissions()==true) {
                                                                   if (pageTask != null) {
                                                                       pageTask.cancel(true);
                                                                       pageTask = null;
                                                                   }
                                                                   if (loadMoreTask != null) {
                                                                       loadMoreTask.cancel(true);
                                                                       loadMoreTask = null;
                                                                   }
                                                                   pagesLoaded = 0;
                                                                   //ping a google, si responde cargar los videos
                                                                   connectivityTask = new ConnectivityChecker(appContext, "http://www.google.com", "80", new ConnectivityChecker.ConnectivityCallback() {
                                                                       @Override
                                                                       public void onConnectivityResult(boolean result) {
                                                                           if (result) {
                                                                               loadHomePage();

                                                                           } else {
                                                                               MessageDialog msgDialog = new MessageDialog(new MessageDialog.ResultListener() {
                                                                                   @Override
                                                                                   public void onResult(String select) {
                                                                                       switch (select) {

                                                                                           case "OK":
                                                                                               break;

                                                                                       }
                                                                                   }
                                                                               });
                                                                               msgDialog.show(getActivity(), getString(R.string.label_nointernet));
                                                                           }

                                                                       }
                                                                   });
                                                                   connectivityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                                               }
                                                               else {
                                                                   getVideosButton.setVisibility(View.VISIBLE);
                                                               }


                                                           }
                                                           else {
                                                               ((MainActivity) getActivity()).updatePermissionState();
                                                           }

                                                       }
                                                   });

                                               }
                                           }
        );
        // Stored titles are shown at once; otherwise the load-success flag is cleared so the next
        // refresh takes the full-load path.
        if (videoStore.loadStringList("titleArray", appContext).size() > 0) {
            loadSavedVideos();
        } else {
            videoStore.setLoadSuccess(appContext, false);
        }
        return rootView;
    }

    /**
     * Merges the channel's first page into the stored lists. Videos whose href id is not already
     * stored are inserted at the front in page order, ids are renumbered, and all lists are saved.
     * The app then restarts so it comes up from the saved lists. Load-more pages are not fetched
     * here.
     */
    public void refreshFromNetwork() {
        imageDownloader = new ImageSaver(getActivity());
        //cargar listas de preferencia si están definidas
        titles = videoStore.loadStringList("titleArray", appContext);
        videoHrefs = videoStore.loadStringList("videoArray", appContext);
        imagePaths = videoStore.loadStringList("imageArray", appContext);
        favorites = videoStore.loadBooleanList("favArray", appContext);
        videoIds = videoStore.loadIntegerList("idArray", appContext);
        descriptions = videoStore.loadStringList("descriptionArray", appContext);
        publishedDates = videoStore.loadStringList("publishedArray", appContext);
        viewCounts = videoStore.loadStringList("viewsArray", appContext);
        likeCounts = videoStore.loadStringList("likeArray", appContext);
        dislikeCounts = videoStore.loadStringList("dislikeArray", appContext);
        userLiked = videoStore.loadBooleanList("uLikeArray", appContext);
        userDisliked = videoStore.loadBooleanList("uDislikeArray", appContext);


        //peticion inicial
        pageTask = new ChannelVideosTask(getActivity(), 1, "badabunoficial", "", false, userLabel, new ChannelVideosTask.ChannelPageCallback() {
            @Override
            public void onResult(final String result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Writes the raw first page to inicial.txt through StorageHelper before
                        // any parsing.
                        fileStore.saveFile(result,"","inicial.txt",false);
                        String regexData = result.replace("#", "");
                        page = Jsoup.parse(regexData);
                        String imageLogo = page.select("link[rel=image_src]").attr("href");
                        imageLogo = page.select("a[class=appbar-nav-avatar]").attr("src");
                            // Of the three lookups, only this last one decides the logo URL that
                            // is logged and saved.
                            imageLogo = page.getElementsByAttributeValueContaining("class", "appbar-nav-avatar").attr("src");
                        String  gPlus = page.select("a[title=Google+]").attr("href"),
                                facebook = page.select("a[title=Facebook]").attr("href"),
                                twitter = page.select("a[title=Twitter]").attr("href");
                        videoStore.setFacebook(facebook);
                        videoStore.setTwitter(twitter);
                        videoStore.setGooglePlus(gPlus);
                        Log.e("imageLogo", imageLogo);
                        imageDownloader.saveImage(imageLogo, "logo");
                        channelId = page.select("meta[itemprop=channelId]").attr("content");
                        Elements more = page.getElementsByAttributeValueContaining("class", "yt-uix-button yt-uix-button-size-default yt-uix-button-default load-more-button yt-uix-load-more browse-items-load-more-button");
                        loadMoreUrl = more.attr("data-uix-load-more-href");
                        Elements videos = page.select("a[href],[title] + img[src].yt-uix-sessionlink");// atributo href
                        String m = "";
                        for (Element el : videos) {
                            Elements images = el.select("img[src]");
                            m += "#" + el.attr("href") + "#" + images.attr("src") + "#" + el.attr("title");
                        }
                        //cadena procesada hasta ahora
                        int index = TextUtils.indexOf(m, "#https://i.ytimg.");
                        // As in loadHomePage, a page with no thumbnail URL ends the refresh here.
                        if (index < 0) {
                            return;
                        }
                        String imgTxt = m.substring(index, m.length()).replaceAll("##", "#");
                        m = "https://i.ytimg." + imgTxt;

                        Log.e("urlWeb", m);
                        String[] dataArray = m.split("#");
                        itemCount = 0;
                        // Same stream and record layout as in loadHomePage, with the same bound of
                        // 31 remaining elements.
                        for (int i = 0; i <= dataArray.length - 31; i += 4) {
                            currentHref = dataArray[i + 1];
                            imagePath = imageDownloader.extractFolderName(currentHref);
                            Log.e("ImageDownload", imagePath);
                            // The href of this record; it decides whether the video is already
                            // stored.
                            String currHref = dataArray[i+2];
                            Log.e("videoArrayCp",dataArray[i+2]);
                            int matchCount=0;

                            // Compares this record's id, with "/watch?v=" removed, against every
                            // stored href's id through patternMatcher, passing the new id as the
                            // pattern. matchCount stays 0 only when no stored entry matches.
                            for (int p = 0; p < titles.size(); p++) {
                                boolean matched = patternMatcher.matches(currHref.replace("/watch?v=",""), videoHrefs.get(p).toString().replace("/watch?v=",""));
                                if(matched){
                                    Log.e("videoArrayCp",videoHrefs.get(p).toString().replace("/watch?v=",""));
                                   matchCount++;
                                }

                            }
                            // Only unseen videos are inserted. With stored [A, B] and page records
                            // C, A, D, the lists become [C, D, A, B].
                            if(matchCount==0) {
                                titles.add(itemCount, dataArray[i + 3]);
                                imagePaths.add(itemCount, imagePath);
                                videoHrefs.add(itemCount, dataArray[i + 2]);
                                // New entries get ids 0, 1, 2…; the stored entries after them are
                                // renumbered below.
                                videoIds.add(itemCount, itemCount);
                                favorites.add(itemCount, false);
                                descriptions.add(itemCount, "");
                                viewCounts.add(itemCount, "");
                                likeCounts.add(itemCount, "");
                                dislikeCounts.add(itemCount, "");
                                publishedDates.add(itemCount, "");
                                userLiked.add(itemCount, false);
                                userDisliked.add(itemCount, false);
                                itemCount += 1;
                                Log.e("udw", currentHref);
                                imageDownloader.saveImage(currentHref, "");
                            }

                        }
                        // Every id is set to its new position, since the new entries moved the
                        // stored ones back.
                        for (int c = 0; c < videoIds.size(); c++) {
                            videoIds.set(c, c);
                        }

                        // All twelve lists are saved together so they stay index-aligned in
                        // storage.
                        videoStore.saveStringList(titles,"titleArray",appContext);
                        videoStore.saveStringList(imagePaths,"imageArray",appContext);
                        videoStore.saveStringList(videoHrefs,"videoArray",appContext);
                        videoStore.saveBooleanList(favorites,"favArray",appContext);
                        videoStore.saveIntegerList(videoIds,"idArray",appContext);
                        videoStore.saveStringList(descriptions,"descriptionArray",appContext);
                        videoStore.saveStringList(publishedDates,"publishedArray",appContext);
                        videoStore.saveStringList(viewCounts,"viewsArray",appContext);
                        videoStore.saveStringList(likeCounts,"likeArray",appContext);
                        videoStore.saveStringList(dislikeCounts,"dislikeArray",appContext);
                        videoStore.saveBooleanList(userLiked,"uLikeArray",appContext);
                        videoStore.saveBooleanList(userDisliked,"uDislikeArray",appContext);

                        // The grid is rebuilt from what was just saved, so it shows exactly the
                        // stored state.
                        videoItems = new ArrayList<VideoItem>();
                        videoStore = new SocialStore(appContext);
                        //cargar listas de preferencia si están definidas
                        titles = videoStore.loadStringList("titleArray", appContext);
                        videoHrefs = videoStore.loadStringList("videoArray", appContext);
                        imagePaths = videoStore.loadStringList("imageArray", appContext);
                        favorites = videoStore.loadBooleanList("favArray", appContext);
                        videoIds = videoStore.loadIntegerList("idArray", appContext);
                        descriptions = videoStore.loadStringList("descriptionArray", appContext);
                        publishedDates = videoStore.loadStringList("publishedArray", appContext);
                        viewCounts = videoStore.loadStringList("viewsArray", appContext);
                        likeCounts = videoStore.loadStringList("likeArray", appContext);
                        dislikeCounts = videoStore.loadStringList("dislikeArray", appContext);
                        userLiked = videoStore.loadBooleanList("uLikeArray", appContext);
                        userDisliked = videoStore.loadBooleanList("uDislikeArray", appContext);
                        itemCount = titles.size();
                        videoItems.clear();
                        for (int c = 0; c < itemCount; c++) {

                            videoItems.add(new VideoItem(titles.get(c), "", imagePaths.get(c), videoHrefs.get(c),
                                    favorites.get(c), "", "", "", userLiked.get(c), userDisliked.get(c), "", videoIds.get(c)));
                        }
                        videoAdapter = new VideoGridAdapter(getActivity(), videoItems, VideoListFragment.this, VideoListFragment.this);
                    recyclerView.setAdapter(videoAdapter);
                    // makeRestartActivityTask builds a launch intent that clears the existing
                    // task. After the restart, onCreateView finds the saved titles and shows them
                    // through loadSavedVideos.
                    Intent restartIntent = IntentCompat.makeRestartActivityTask(appContext.getPackageManager()
                            .getLaunchIntentForPackage(appContext.getPackageName())
                            .getComponent());
                    appContext.startActivity(restartIntent);

                    // Ends the current process after the restart intent is sent, so the rebuilt
                    // adapter above is never shown.
                    System.exit(0);

                }
                });

            }
        });


        pageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Toggles the favorite of a search result. The result's id picks the entry in favorites, and
     * the new value is the opposite of the state copied when the search ran. Both favArray and
     * idArray are saved, and the full stored list is then shown again.
     */
    @Override
    public void onSearchFavoriteClick(int itemPosition) {
        // With filteredVideoIds [4, 9], a click at position 1 flips favorites[9].
        if (filteredFavorites.get(itemPosition)) {
            //cambiar estado del arrayList
            favorites.set(filteredVideoIds.get(itemPosition), false);
        } else {

            favorites.set(filteredVideoIds.get(itemPosition), true);
        }
        //guardar listas de favoritos en las preferencias
        videoStore.saveBooleanList(favorites, "favArray", appContext);
        // idArray is saved unchanged, alongside favArray.
        videoStore.saveIntegerList(videoIds, "idArray", appContext);

        recyclerView.setHasFixedSize(true);
        // A new layout manager from the current grid setting replaces the one used for the search
        // results.
        gridLayoutManager = new StaggeredGridLayoutManager(settings.getGridDivision(), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        appContext = getActivity().getApplicationContext();

        videoStore = new SocialStore(appContext);

        if (videoStore.loadStringList("titleArray", appContext).size() > 0) {
            recyclerView.getVerticalScrollbarPosition();
            // Reloading shows the full stored list in a VideoGridAdapter, so the search results
            // are replaced.
            loadSavedVideos();
            // Returns to the position the scroll listener last stored, not to the search result's
            // position.
            recyclerView.scrollToPosition(settings.getScrollVideoList());
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Reads the optional param1 and param2 arguments when the fragment was given any; nothing else
     * in this file uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
        Log.e("frag", "Recargando fragmento onCreate");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Saves a scroll position into OptionsStore on every scroll event. onResume,
     * reloadConfiguration and the favorite handlers read it back with scrollToPosition.
     */
    public void attachScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums raw pixel deltas since the last reset, for example dy values 40 and -15
                // give 25.
                scrollOffset += dy;

                Log.d("TAG", "End of list");
                // With one column, the first visible position is stored as is.
                if (settings.getGridDivision() == 1) {
                    settings.setScrollVideoList(firstVisiblePosition(recyclerView));
                } else {

                    // Holds the number of attached child views, not a position.
                    firstVisibleItem = gridLayoutManager.getChildCount();
                    // Initialize an array - it will contain the positions of the visible rows, the number
                    // of elements depend on the column - 3 for 3 columns, 2 for 2 columns etc.
                    staggeredPositions = new int[gridLayoutManager.getSpanCount()];//this array would be filled withthe rows postions
                    // How to get visible items
                    staggeredPositions = gridLayoutManager.findLastVisibleItemPositions(staggeredPositions);
                    // Let's find the max number, since we need the last visible row
                    maxVisiblePosition = staggeredPositions[0];
                    // The last visible row is the largest of the per-span last positions.
                    for (int position : staggeredPositions) maxVisiblePosition = Math.max(maxVisiblePosition, position);

                    // With two columns and last positions [9, 10], the stored value is 10 + 1 - 2
                    // = 9.
                    settings.setScrollVideoList(
                            maxVisiblePosition + 1 - settings.getGridDivision());
                }
                Log.e("display", String.valueOf(maxVisiblePosition));
            }
        });
    }

    /**
     * Fetches one load-more page, appends its records after the ones already held, and calls
     * itself with the next URL until none remains. The last step saves all twelve lists, marks the
     * load successful and restarts the app. A JSONException ends the chain with nothing saved.
     */
    public void loadMorePage(final String url, final int page) {
        // url is the href from the previous page's load-more button, and page is the sequence
        // number sent with it: 2 for the first call, then pagesLoaded + 2.
        loadMoreTask = new ChannelVideosTask(getActivity(), page, "badabunoficial", url, true, userLabel, new ChannelVideosTask.ChannelPageCallback() {
            @Override
            public void onResult(final String result) {
                //Este hilo es el que aisla la información del JSON enviado para cargar más contenido.
                //Aquí se decide la continuación del ciclo de carga de módulos, de acuerdo al parámetro devuelto
                String regexData = result.replace("#", "");
                // Only a malformed JSON reply is caught here; any other exception propagates out
                // of the callback.
                try {
                    // The reply is JSON. Re-serialising it and undoing the escaped quotes,
                    // newlines and the escaped slashes that org.json writes for '/' turns the
                    // embedded HTML into markup jsoup can parse.
                    JSONObject jsonObj = new JSONObject(regexData);
                    regexData = jsonObj.toString();
                    regexData = regexData.replace("\\\"", "\"");
                    regexData = regexData.replace("\\n", "");
                    regexData = regexData.replace("\\/", "/");
                    Document doc = Jsoup.parse(regexData);
                    channelId = doc.select("meta[itemprop=channelId]").attr("content");
                    Elements more = doc.getElementsByAttributeValueContaining("class", "yt-uix-button yt-uix-button-size-default yt-uix-button-default load-more-button yt-uix-load-more browse-items-load-more-button");
                    // This local shadows the url parameter and decides whether the chain
                    // continues.
                    String url = more.attr("data-uix-load-more-href");

                    Elements videos = doc.select("a[href],[title] + img[src].yt-uix-sessionlink");// atributo href
                    String m = "";
                    for (Element el : videos) {
                        Elements images = el.select("img[src]");
                        m += "#" + el.attr("href") + "#" + images.attr("src") + "#" + el.attr("title");
                    }

                    //cadena procesada hasta ahora
                    int index = TextUtils.indexOf(m, "#https://i.ytimg.");
                    // A reply containing no thumbnail URL makes index -1, and then substring
                    // throws.
                    String imgTxt = m.substring(index, m.length()).replaceAll("##", "#");
                    m = "https://i.ytimg." + imgTxt;
                    String[] dataArray = m.split("#");

                    // Counted before the records are added, so after the first reply pagesLoaded
                    // is 1 and the next request is page 3.
                    pagesLoaded++;
                    // Unlike the first-page loaders, every complete group of four elements is read
                    // here. With 13 elements, records start at i = 0, 4 and 8.
                    for (int i = 0; i <= dataArray.length - 4; i += 4) {

                        currentHref = dataArray[i + 1];
                        imagePath = imageDownloader.extractFolderName(currentHref);
                        Log.e("ImageDownload", imagePath);
                        // Records go to the end of the lists, and ids continue from the first
                        // page's count: after 30 records from page 1, the first one here gets id
                        // 30.
                        titles.add(itemCount, dataArray[i + 3]);
                        imagePaths.add(itemCount, imagePath);
                        videoHrefs.add(itemCount, dataArray[i + 2]);
                        videoIds.add(itemCount, itemCount);
                        favorites.add(itemCount, false);
                        descriptions.add(itemCount, "");
                        viewCounts.add(itemCount, "");
                        likeCounts.add(itemCount, "");
                        dislikeCounts.add(itemCount, "");
                        userLiked.add(itemCount, false);
                        userDisliked.add(itemCount, false);
                        publishedDates.add(itemCount, "");
                        itemCount += 1;
                        imageDownloader.saveImage(currentHref, "");
                        Log.e("descargaimagen",currentHref);
                    }
                    // A non-empty load-more URL starts the next step; each step replaces
                    // loadMoreTask with its own task.
                    if (!url.isEmpty()) {
                        //llamar nuevamente con nuevo page

                        loadMorePage(url, pagesLoaded + 2);
                    } else {

                        // Drops the finished chain's task reference before saving.
                        if (loadMoreTask != null) {
                            loadMoreTask.cancel(true);
                            loadMoreTask = null;
                        }

                        // Success is stored before the lists; refresh checks this flag to choose
                        // between a merge and a full load.
                        loadComplete = true;
                        videoStore.setLoadSuccess(appContext, loadComplete);
                        videoStore.saveStringList(titles, "titleArray", appContext);
                        videoStore.saveStringList(imagePaths, "imageArray", appContext);
                        videoStore.saveStringList(videoHrefs, "videoArray", appContext);
                        videoStore.saveBooleanList(favorites, "favArray", appContext);
                        videoStore.saveIntegerList(videoIds, "idArray", appContext);
                        videoStore.saveStringList(descriptions,"descriptionArray",appContext);
                        videoStore.saveStringList(publishedDates,"publishedArray",appContext);
                        videoStore.saveStringList(viewCounts,"viewsArray",appContext);
                        videoStore.saveStringList(likeCounts,"likeArray",appContext);
                        videoStore.saveStringList(dislikeCounts,"dislikeArray",appContext);
                        videoStore.saveBooleanList(userLiked, "uLikeArray", appContext);
                        videoStore.saveBooleanList(userDisliked, "uDislikeArray", appContext);
                        Log.e("final","suc");
                        // The runnable posted here is empty; the two sleeps block the callback's
                        // thread for 800 ms in total.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {

                                                  }
                                              }
                            );
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        // The restart is posted 2000 ms later through a Handler. It uses the same
                        // restart-and-exit sequence as refreshFromNetwork, so the app comes up
                        // showing the saved lists.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent restartIntent = IntentCompat.makeRestartActivityTask(appContext.getPackageManager()
                                        .getLaunchIntentForPackage(appContext.getPackageName())
                                        .getComponent());
                                appContext.startActivity(restartIntent);

                                System.exit(0);
                            }
                        }, 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        loadMoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Opens a search result. When the video exists as /badabunoficial/videos/<title>.mp4 on
     * external storage, it goes to PlayerMp4, otherwise to PlayerVideo, with the same extras
     * either way.
     */
    @Override
    public void onSearchVideoClick(int itemPosition) {
        if (filteredTitles.size() > 0) {
            // The file name is the video's title as stored, so a title containing '/' yields a
            // nested path.
            if (fileStore.existsInExternalStorage("/badabunoficial/videos/" + filteredTitles.get(itemPosition).toString() + ".mp4")) {
                Intent intent = new Intent(getActivity(), PlayerMp4.class);
                // The player gets the bare id: "/watch?v=abc123" becomes "abc123". id_video is the
                // video's index in the full lists.
                intent.putExtra("videoId", filteredVideoHrefs.get(itemPosition).toString().replace("/watch?v=", ""));
                intent.putExtra("id_video", filteredVideoIds.get(itemPosition));
                intent.putExtra("id_FromFragment", "VideoListFragment");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PlayerVideo.class);
                intent.putExtra("videoId", filteredVideoHrefs.get(itemPosition).toString().replace("/watch?v=", ""));
                intent.putExtra("id_video", filteredVideoIds.get(itemPosition));
                intent.putExtra("id_FromFragment", "VideoListFragment");
                startActivity(intent);
            }
        } else {
            // With no filtered titles the file check is skipped and PlayerVideo is used.
            Intent intent = new Intent(getActivity(), PlayerVideo.class);

            intent.putExtra("videoId", filteredVideoHrefs.get(itemPosition).toString().replace("/watch?v=", ""));
            intent.putExtra("id_video", filteredVideoIds.get(itemPosition));
            intent.putExtra("id_FromFragment", "VideoListFragment");
            startActivity(intent);

        }


    }


    /**
     * Opens a video from the full list, choosing PlayerMp4 when /badabunoficial/videos/<title>.mp4
     * exists and PlayerVideo otherwise. itemPosition indexes the twelve lists directly.
     */
    @Override
    public void onVideoClick(int itemPosition) {
        if (titles.size() > 0) {
            if (fileStore.existsInExternalStorage("/badabunoficial/videos/" + titles.get(itemPosition).toString() + ".mp4")) {
                Intent intent = new Intent(getActivity(), PlayerMp4.class);
                intent.putExtra("videoId", videoHrefs.get(itemPosition).toString().replace("/watch?v=", ""));
                intent.putExtra("id_video", videoIds.get(itemPosition));
                intent.putExtra("id_FromFragment", "VideoListFragment");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PlayerVideo.class);
                intent.putExtra("videoId", videoHrefs.get(itemPosition).toString().replace("/watch?v=", ""));
                intent.putExtra("id_video", videoIds.get(itemPosition));
                intent.putExtra("id_FromFragment", "VideoListFragment");
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), PlayerVideo.class);

            intent.putExtra("videoId", videoHrefs.get(itemPosition).toString().replace("/watch?v=", ""));
            intent.putExtra("id_video", videoIds.get(itemPosition));
            intent.putExtra("id_FromFragment", "VideoListFragment");
            startActivity(intent);
        }


    }

    /**
     * Toggles favorites at the clicked position, saves favArray and idArray, and rebuilds the grid
     * from storage at the saved scroll position. The position is used as the index, which matches
     * the video's id once the lists are in stored order.
     */
    @Override
    public void onFavoriteClick(int itemPosition) {
        Log.e("videoClicked", String.valueOf(itemPosition));

        // The new state is read from the in-memory list, which loadSavedVideos last filled from
        // storage.
        if (favorites.get(itemPosition)) {
            //cambiar estado del arrayList
            favorites.set(itemPosition, false);
        } else {

            favorites.set(itemPosition, true);
        }
        //guardar listas de favoritos en las preferencias
        videoStore.saveBooleanList(favorites, "favArray", appContext);
        videoStore.saveIntegerList(videoIds, "idArray", appContext);

        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new StaggeredGridLayoutManager(settings.getGridDivision(), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        appContext = getActivity().getApplicationContext();

        videoStore = new SocialStore(appContext);

        // The rebuild and scroll happen only when stored titles exist; otherwise the current
        // adapter stays in place.
        if (videoStore.loadStringList("titleArray", appContext).size() > 0) {
            Log.e("cargados", String.valueOf(settings.getScrollVideoList()));
            recyclerView.getVerticalScrollbarPosition();
            loadSavedVideos();
            recyclerView.scrollToPosition(settings.getScrollVideoList());
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Restores the saved scroll position when returning to the fragment; a stored 0 leaves the
     * grid where it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("frag", "Recargando fragmento OnResume");
        if (settings.getScrollVideoList() > 0) {
            recyclerView.scrollToPosition(settings.getScrollVideoList());
        }

    }

    /**
     * Unregisters the reload receiver from the LocalBroadcastManager of the application context.
     */
    @Override
    public void onPause() {
        super.onPause();
        //Eliminar el receptor
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);

    }

    /**
     * Broadcast receiver that, on any intent it receives, calls reloadVideos on the fragment held
     * in its field.
     */
    private class ReloadReceiver extends BroadcastReceiver {
        VideoListFragment fragment;

        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.reloadVideos();

        }
    }
}
