/*
 * Runs the app under Robolectric and checks how its Navigator manages the support
 * FragmentManager's back stack. Before each test, AppRunner.start() returns the
 * ControllerActivity, and the navigator and fragment manager are taken from it. The first test
 * shows that asking for a screen already on the stack pops back to that same instance, while the
 * auth screen is always pushed as a new one. The second test presses back on a single entry and on
 * the auth screen. Each time it expects the exit toast and no change of screen, and only a second
 * press within the window finishes the activity.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import de.melvono.petrosit.lottowunder.AppRunner;
import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** FragmentNavigator's back stack: reuse of a screen on it, and the root-screen rule for back. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNavigatorTest {

    private ControllerActivity activity;
    private Navigator navigator;
    private FragmentManager fragments;

    @Before
    public void startOnTheAuthScreen() throws Exception {
        System.setProperty("lottowunder.api.url", "http://127.0.0.1:1/");
        activity = (ControllerActivity) AppRunner.start();
        navigator = activity.getNavigator();
        fragments = activity.getSupportFragmentManager();
    }

    @Test
    public void aScreenOnTheBackStackIsPoppedBackToWhileTheAuthScreenIsAlwaysAddedAnew() {
        navigator.showHelp();
        Fragment help = navigator.getCurrentFragment();
        navigator.showTickets();
        // One entry from start-up, plus Help and Tickets, makes 3.
        assertEquals(3, fragments.getBackStackEntryCount());

        navigator.showHelp();
        assertSame(help, navigator.getCurrentFragment());
        // Help was already on the stack, so Tickets is popped off and no second Help is pushed: 3
        // becomes 2.
        assertEquals(2, fragments.getBackStackEntryCount());

        navigator.showAuth();
        Fragment auth = navigator.getCurrentFragment();
        navigator.showAuth();
        assertTrue(navigator.getCurrentFragment() instanceof BaseAuthFragment);
        assertNotSame(auth, navigator.getCurrentFragment());
        // Each showAuth pushes a new auth fragment on top of the 2 entries, which gives 4, unlike
        // Help above.
        assertEquals(4, fragments.getBackStackEntryCount());
    }

    @Test
    public void backOnTheOnlyEntryOrTheAuthScreenAsksAgainOnceTwoSecondsHavePassed() throws Exception {
        // Pops the start-up entry, so that Help, shown next, is the only entry on the stack.
        fragments.popBackStackImmediate();
        navigator.showHelp();
        navigator.onBackPressed();
        // The only entry is not popped, which would leave the container empty.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_back_to_exit)));
        assertTrue(navigator.getCurrentFragment() instanceof HelpFragment);

        // The wall clock, not the host's: the window of the first press has to run out for real.
        Thread.sleep(2_100);
        navigator.showAuth();
        navigator.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(navigator.getCurrentFragment() instanceof BaseAuthFragment);
        // One toast from the back press on Help and one from this press on the auth screen.
        assertEquals(2, ShadowToast.shownToastCount());

        // This press comes within the window opened by the one before, so the activity finishes.
        navigator.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
