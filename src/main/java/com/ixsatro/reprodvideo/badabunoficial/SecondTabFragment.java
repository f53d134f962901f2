/*
 * Favorites tab: shows a grid of the stored videos whose favorite flag is true and reacts to taps
 * on them. loadFavourites reads the stored lists, records in shownPositions where each shown video
 * sits in them, and installs a new layout manager and VideoGridAdapter. MainActivity can call it
 * again through FavouritesListener. A video tap opens the local MP4 player when the file exists
 * and the online player otherwise; a favorite tap clears the flag, saves it and rebuilds the grid.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Pestaña de favoritos: la rejilla de los videos guardados cuyo favArray es true.
 */
public class SecondTabFragment extends Fragment
        implements MainActivity.FavouritesListener, VideoGridAdapter.VideoClickListener, VideoGridAdapter.FavoriteListener {

    private RecyclerView recyclerView;
    /**
     * Checks whether a downloaded MP4 exists on external storage.
     */
    private StorageHelper fileStore = new StorageHelper();
    SocialStore videoStore;
    /**
     * Kept from the last load so the click handlers can index them through shownPositions.
     */
    ArrayList<String> titles, videoHrefs;
    ArrayList<Boolean> favorites;
    ArrayList<Integer> videoIds;
    /**
     * Position in the stored lists of each video shown, in grid order.
     */
    ArrayList<Integer> shownPositions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        videoStore = new SocialStore(getActivity());
        ((MainActivity) getActivity()).setFavouritesListener(this);
        loadFavourites();
        return rootView;
    }

    @Override
    public void loadFavourites() {
        titles = videoStore.loadStringList("titleArray", getActivity());
        videoHrefs = videoStore.loadStringList("videoArray", getActivity());
        ArrayList<String> imagePaths = videoStore.loadStringList("imageArray", getActivity());
        favorites = videoStore.loadBooleanList("favArray", getActivity());
        videoIds = videoStore.loadIntegerList("idArray", getActivity());
        List<VideoItem> videoItems = new ArrayList<VideoItem>();
        shownPositions.clear();
        // The same g indexes every list, so each list must be at least as long as titles.
        for (int g = 0; g < titles.size(); g++) {
            if (favorites.get(g)) {
                shownPositions.add(g);
                // The imageArray entry is passed as the thumbnail name, and favorite is true
                // because only flagged videos reach this point.
                videoItems.add(new VideoItem(titles.get(g), "", imagePaths.get(g), videoHrefs.get(g),
                        true, "", "", "", false, false, "", videoIds.get(g)));
            }
        }
        // The column count comes from OptionsStore.getGridDivision, so a changed setting applies
        // on the next load.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(new OptionsStore(getActivity()).getGridDivision(), StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(new VideoGridAdapter(getActivity(), videoItems, this, this));
    }

    @Override
    public void onVideoClick(int position) {
        // Maps the grid position back to the stored index. For example, favArray [false, true,
        // false, true] gives shownPositions [1, 3], so grid position 1 is stored index 3.
        int index = shownPositions.get(position);
        // The file name is the video's title under badabunoficial/videos on external storage.
        Class<?> player = fileStore.existsInExternalStorage("/badabunoficial/videos/" + titles.get(index) + ".mp4")
                ? PlayerMp4.class : PlayerVideo.class;
        Intent intent = new Intent(getActivity(), player);
        // "/watch?v=vid3" becomes the id "vid3".
        intent.putExtra("videoId", videoHrefs.get(index).replace("/watch?v=", ""));
        intent.putExtra("id_video", videoIds.get(index));
        intent.putExtra("id_FromFragment", "FavouritesFragment");
        startActivity(intent);
    }

    @Override
    public void onFavoriteClick(int position) {
        // In the example above, tapping grid position 0 clears index 1; the reload then leaves
        // shownPositions as [3].
        favorites.set(shownPositions.get(position), false);
        videoStore.saveBooleanList(favorites, "favArray", getActivity());
        loadFavourites();
    }
}
