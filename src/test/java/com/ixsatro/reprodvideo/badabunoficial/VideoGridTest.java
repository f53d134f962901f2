/*
 * Checks the video grid in MainActivity's two tabs. @Before stores four videos with index 1 as a
 * favourite, retitles them, sets three columns and opens the screen; settle idles the main looper
 * so the grid's delayed loading runs. Tests read each cell as its title plus heart text, click
 * hearts and search through the toolbar dialog, then compare the cells with favArray in
 * SocialStore, whose indexes stay those of the stored videos even in filtered lists.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The grid of saved videos, favourites and search. */
@RunWith(RobolectricTestRunner.class)
public class VideoGridTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SocialStore store = new SocialStore(context);
    private MainActivity activity;

    @Before
    public void openWithStoredVideos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.storeVideos(0, 4, 1);
        // Replaces the stored titles so search has mixed case and partial matches to work on.
        store.saveStringList(new ArrayList<>(Arrays.asList("Gatos", "Perros felices", "gatitos", "Ranas")), "titleArray", context);
        // Three columns, read back below as the layout manager's span count.
        new OptionsStore(context).setGridDivision(3);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private static void settle() {
        // Idling 100 ms runs the delayed loads that follow a launch, a tab change, a heart click
        // or a search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView grid(Class<? extends Fragment> tab) {
        return AppTestSupport.grid(activity, tab);
    }

    /** Each shown cell's title and heart, in adapter order. */
    private static List<String> cells(RecyclerView grid) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = AppTestSupport.cell(grid, i);
            // Cell text is the title, a space and the heart text; the favourite at index 1 shows a
            // different heart text from the rest.
            cells.add(((TextView) cell.findViewById(R.id.title)).getText() + " " + ((TextView) cell.findViewById(R.id.favButton)).getText());
        }
        return cells;
    }

    private static void clickHeart(RecyclerView grid, int position) {
        AppTestSupport.cell(grid, position).findViewById(R.id.favButton).performClick();
        settle();
    }

    @Test
    public void theVideosTabShowsTheStoredVideosInTheStoredColumns() {
        RecyclerView grid = grid(VideoListFragment.class);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Index 1 starts marked, from the stored favourites.
        assertEquals(Arrays.asList("Gatos \uf08a", "Perros felices \uf004", "gatitos \uf08a", "Ranas \uf08a"), cells(grid));
    }

    @Test
    public void aHeartMarksAndASecondUnmarks() {
        clickHeart(grid(VideoListFragment.class), 2);
        // Marking position 2 sets index 2 and keeps index 1.
        assertEquals(Arrays.asList(false, true, true, false), store.loadBooleanList("favArray", context));
        // The grid is looked up again so the cells come from what is shown after the click.
        assertEquals("gatitos \uf004", cells(grid(VideoListFragment.class)).get(2));

        clickHeart(grid(VideoListFragment.class), 2);
        // A second click clears only index 2.
        assertEquals(Arrays.asList(false, true, false, false), store.loadBooleanList("favArray", context));
    }

    @Test
    public void theFavouritesTabShowsOnlyFavouritesAndAHeartThereUnmarks() {
        clickHeart(grid(VideoListFragment.class), 3);
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        settle();
        RecyclerView favourites = grid(SecondTabFragment.class);
        // After marking index 3, favourites shows indexes 1 and 3 only, in stored order.
        assertEquals(Arrays.asList("Perros felices \uf004", "Ranas \uf004"), cells(favourites));

        clickHeart(favourites, 0);
        // Clicking the first favourite clears stored index 1, not index 0, and the list shrinks at
        // once to the one left.
        assertEquals(Arrays.asList(false, false, false, true), store.loadBooleanList("favArray", context));
        assertEquals(Collections.singletonList("Ranas \uf004"), cells(favourites));
    }

    private void search(String query, int button) {
        activity.findViewById(R.id.id_searchicon).performClick();
        // The search icon opens an AlertDialog holding the query field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.id_searchinput)).setText(query);
        dialog.getButton(button).performClick();
        settle();
    }

    @Test
    public void searchShowsOnlyMatchingTitlesIgnoringCase() {
        // Matching ignores case: GAT finds Gatos and gatitos but not the other two.
        search("GAT", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Gatos \uf08a", "gatitos \uf08a"), cells(grid(VideoListFragment.class)));

        search("tortugas", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, grid(VideoListFragment.class).getAdapter().getItemCount());

        // A lone plus sign also shows nothing rather than failing.
        search("+", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, grid(VideoListFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void searchShowsFavouritesAndAHeartThereUnmarks() {
        search("perros", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("Perros felices \uf004"), cells(grid(VideoListFragment.class)));

        // Position 0 of the results is stored index 1, so unmarking there leaves every favourite
        // false.
        clickHeart(grid(VideoListFragment.class), 0);
        assertEquals(Arrays.asList(false, false, false, false), store.loadBooleanList("favArray", context));
    }

    @Test
    public void cancelledSearchChangesNothing() {
        RecyclerView.Adapter shown = grid(VideoListFragment.class).getAdapter();
        search("GAT", DialogInterface.BUTTON_NEGATIVE);
        // Cancel keeps the same adapter object with all four videos.
        assertSame(shown, grid(VideoListFragment.class).getAdapter());
        assertEquals(4, shown.getItemCount());
    }
}
