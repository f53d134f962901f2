/*
 * Drives MainActivity through Robolectric: its toolbar, two tabs and drawer, the
 * storage-permission flag it writes to OptionsStore, the intents the drawer rows start and the
 * header logo read from external storage. Drawer rows are clicked through clickDrawerItem, which
 * returns the intent that click queued. The links and the logo are stored before the activity is
 * built because the screen reads them while it is set up.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final OptionsStore options = new OptionsStore(RuntimeEnvironment.getApplication());

    @Test
    public void opensWithTitleTabsAndDrawer() {
        // setup() runs create, start and resume, so the views checked below are already filled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity.getString(R.string.appToolbarName), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("Favoritos", tabs.getTabAt(1).getText().toString());
        // The first tab, Videos, starts selected.
        assertTrue(tabs.getTabAt(0).isSelected());
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawerRecyclerView);
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).openDrawer(Gravity.LEFT, false);
        // Opening the drawer and idling the main looper lets the RecyclerView lay out its rows so
        // their texts can be collected.
        shadowOf(Looper.getMainLooper()).idle();
        // Seven items: the header at position 0 and six rows below it.
        assertEquals(7, drawer.getAdapter().getItemCount());
        // The first ten texts are the header's two, the app name and an icon string, then four
        // rows that each give an icon string and a label.
        assertEquals(Arrays.asList(activity.getString(R.string.app_name), "\uf011", "\uf16a", "Suscribirse", "\uf005", "Calificar la app",
                "\uf1e0", "Compartir la app", "\uf099", "Twitter"), AppTestSupport.texts(drawer).subList(0, 10));
    }

    @Test
    public void storesThePermissionFlagFromTheAnswer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the permission the flag starts false and the activity asks for write access to
        // external storage.
        assertFalse(options.getPermissions());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both answers pass the same request code; the flag follows the latest answer, so a denial
        // after a grant stores false again.
        activity.onRequestPermissionsResult(124, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(options.getPermissions());

        activity.onRequestPermissionsResult(124, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(options.getPermissions());
    }

    @Test
    public void aGrantedPermissionIsStoredAtStart() {
        // With the permission already granted, setup stores the flag without any answer callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(options.getPermissions());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the intent from
     * its own click.
     */
    private static Intent clickDrawerItem(MainActivity activity, int position) {
        AppTestSupport.cell((RecyclerView) activity.findViewById(R.id.drawerRecyclerView), position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDrawerRatesSharesAndOpensTheStoredLinks() throws Exception {
        SocialStore links = new SocialStore(RuntimeEnvironment.getApplication());
        // Links are stored before the activity is built so the drawer rows open them.
        links.setTwitter("https://twitter.com/canal");
        links.setFacebook("https://www.facebook.com/canal");
        links.setGooglePlus("https://plus.google.com/+canal");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).openDrawer(Gravity.LEFT, false);

        // Position 2 opens the app's store page through a market URI built from the package name.
        Intent rate = clickDrawerItem(activity, 2);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.ixsatro.reprodvideo.badabunoficial", rate.getDataString());
        // Position 3 wraps a send intent in a chooser; its text is the share string, a space and
        // the web store address.
        Intent share = clickDrawerItem(activity, 3);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(activity.getString(R.string.share_app_text) + " https://play.google.com/store/apps/details?id=com.ixsatro.reprodvideo.badabunoficial",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Positions 4 to 6 open the three stored links in that order.
        assertEquals("https://twitter.com/canal", clickDrawerItem(activity, 4).getDataString());
        assertEquals("https://www.facebook.com/canal", clickDrawerItem(activity, 5).getDataString());
        assertEquals("https://plus.google.com/+canal", clickDrawerItem(activity, 6).getDataString());
    }

    @Test
    public void theDrawerHeaderShowsTheSavedLogo() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "badabunoficial");
        // mkdirs returns false if the folder already exists, so this also checks that storage
        // starts without it.
        assertTrue(folder.mkdirs());
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "photo.jpeg"))) {
            // An 8 by 8 JPEG at badabunoficial/photo.jpeg is enough for the header to load it.
            logo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawerRecyclerView);

        // Cell 0 is the drawer header; a BitmapDrawable background shows the saved file was
        // decoded and applied.
        assertTrue(AppTestSupport.cell(drawer, 0).findViewById(R.id.id_content).getBackground() instanceof BitmapDrawable);
    }
}
