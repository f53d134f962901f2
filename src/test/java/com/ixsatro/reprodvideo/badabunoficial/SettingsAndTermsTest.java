/*
 * Drives MainConfigurationActivity and MainLicenceActivity. Seek bars write the font size and
 * column count to OptionsStore and label them with an offset. The delete and restore buttons act
 * only after the positive button of their confirmation dialog, reached through confirm, press and
 * message. Back and the menu hand over to MainActivity and the terms screen through intents that
 * the tests then start themselves.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the terms screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndTermsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final OptionsStore options = new OptionsStore(context);
    /**
     * The external storage folder that delete and restore act on.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "badabunoficial");

    private static String text(MainConfigurationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void seekBarsShowAndStoreTheirValues() {
        // A stored scroll position, used below to see which setting resets it.
        options.setScrollVideoList(7);
        MainConfigurationActivity activity = Robolectric.buildActivity(MainConfigurationActivity.class).setup().get();
        // Before any change the labels read 22 and 1.
        assertEquals("22", text(activity, R.id.id_txt_size));
        assertEquals("1", text(activity, R.id.id_txt_cols));

        ((SeekBar) activity.findViewById(R.id.seekBarFont)).setProgress(5);
        // The size label is the progress plus 20: progress 5 shows 25 and stores 5, and the scroll
        // position survives a font change.
        assertEquals("25", text(activity, R.id.id_txt_size));
        assertEquals(5, options.getFontSize());
        assertEquals(7, options.getScrollVideoList());
        // A new screen reads the stored 5 back and shows 25 again.
        MainConfigurationActivity reopened = Robolectric.buildActivity(MainConfigurationActivity.class).setup().get();
        assertEquals("25", text(reopened, R.id.id_txt_size));
        assertEquals(5, options.getFontSize());

        ((SeekBar) activity.findViewById(R.id.seekBarGrids)).setProgress(2);
        // The column label is the progress plus one: progress 2 shows and stores 3, and a column
        // change resets the scroll position to 0.
        assertEquals("3", text(activity, R.id.id_txt_cols));
        assertEquals(3, options.getGridDivision());
        assertEquals(0, options.getScrollVideoList());
    }

    private AlertDialog confirm(MainConfigurationActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The latest AlertDialog is the one the click just opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs any work the button posts before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // The dialog's message is read from R.id.titulo in its custom view.
        return ((TextView) dialog.findViewById(R.id.titulo)).getText().toString();
    }

    @Test
    public void deletingVideosAsksFirstAndRemovesOnlyTheVideosFolder() {
        File videos = new File(folder, "videos");
        // createFolders makes badabunoficial and its videos folder before the screen opens.
        new StorageHelper().createFolders();
        MainConfigurationActivity activity = Robolectric.buildActivity(MainConfigurationActivity.class).setup().get();

        AlertDialog dialog = confirm(activity, R.id.btnDeleteVideos);
        assertEquals(context.getString(R.string.label_security_borrar_videos), message(dialog));
        // Negative leaves the folder in place, so deletion waits for the confirmation.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(videos.exists());

        // Each click opens a fresh dialog; positive removes videos but keeps its parent folder.
        press(confirm(activity, R.id.btnDeleteVideos), DialogInterface.BUTTON_POSITIVE);
        assertFalse(videos.exists());
        assertTrue(folder.exists());
    }

    @Test
    public void restoringAsksFirstThenWipesTheFolderAndTheLists() {
        // Fills the per-video lists so restore has something to clear.
        AppTestSupport.storeVideos(0, 3, 1);
        new StorageHelper().createFolders();
        MainConfigurationActivity activity = Robolectric.buildActivity(MainConfigurationActivity.class).setup().get();

        AlertDialog dialog = confirm(activity, R.id.btnRestore);
        assertEquals(context.getString(R.string.label_security_restaurar_app), message(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // Restore removes the whole folder, and the lists come back with size 0 rather than
        // blanked entries.
        assertFalse(folder.exists());
        SocialStore store = new SocialStore(context);
        assertEquals(0, store.loadStringList("titleArray", context).size());
        assertEquals(0, store.loadBooleanList("favArray", context).size());
        assertEquals(0, store.loadStringList("dislikeArray", context).size());
    }

    @Test
    public void backOpensTheMainScreenWhichReloadsTheGrid() {
        MainConfigurationActivity activity = Robolectric.buildActivity(MainConfigurationActivity.class).setup().get();
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The back intent names Configuration as its source for MainActivity to read.
        assertEquals("Configuration", back.getStringExtra("id_FromFragment"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two videos are stored after leaving settings, and the main screen built from the back
        // intent must show exactly these two.
        AppTestSupport.storeVideos(0, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // 100 ms lets the grid's delayed load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, AppTestSupport.grid(main, VideoListFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void theMenuOpensTheTermsWithEveryTokenFilled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_terms);
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(MainLicenceActivity.class.getName(), terms.getComponent().getClassName());

        MainLicenceActivity activity = Robolectric.buildActivity(MainLicenceActivity.class, terms).setup().get();
        String text = ((TextView) activity.findViewById(R.id.txtDescription)).getText().toString();
        // The (?s) flag lets the dot cross line breaks, so the whole multi-line text is searched
        // for any @word@ token left unreplaced.
        assertFalse(text, text.matches("(?s).*@[a-z]+@.*"));
        // Each developer string resource must appear in the filled text.
        for (int id : new int[]{R.string.dev_email, R.string.dev_packagename, R.string.dev_direccion, R.string.dev_initials,
                R.string.dev_nombreapellidos}) {
            assertTrue(text.contains(context.getString(id)));
        }
    }
}
