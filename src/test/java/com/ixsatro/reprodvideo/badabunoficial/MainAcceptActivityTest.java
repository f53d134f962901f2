/*
 * Checks the first-launch terms screen against the accept flag kept in OptionsStore. Accepting
 * stores true, starts MainActivity and finishes; cancelling stores false, finishes and starts
 * nothing; a launch with the flag already true goes on to MainActivity at once. Each test launches
 * through AppTestSupport.launch() and reads or writes the flag through a store on the same
 * application context the activity uses.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.app.Activity;
import android.content.Intent;

import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms on first launch. */
@RunWith(RobolectricTestRunner.class)
public class MainAcceptActivityTest {
    private final OptionsStore options = new OptionsStore(RuntimeEnvironment.getApplication());

    @Test
    public void acceptStoresTheFlagAndOpensTheMainScreen() throws Exception {
        Activity activity = AppTestSupport.launch().get();
        assertTrue(activity instanceof MainAcceptActivity);
        // With the flag unset the launch stays on this screen, so nothing has been started before
        // the click.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.btnAccept).performClick();

        assertTrue(options.getLoadAccept());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStoresFalseAndCloses() throws Exception {
        Activity activity = AppTestSupport.launch().get();
        // The flag is set only after launch, so the screen is already showing and the later false
        // can only come from the cancel button.
        options.setLoadAccept(true);

        activity.findViewById(R.id.btnCancel).performClick();

        assertFalse(options.getLoadAccept());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLaterLaunchWithTheFlagGoesStraightOn() throws Exception {
        // Set before launch, so the screen forwards during setup without any click.
        options.setLoadAccept(true);
        Activity activity = AppTestSupport.launch().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
