/*
 * Two start-up tests showing that the first screen depends only on whether key_api_token is in the
 * default preferences: without it the sign-in page shows, with any value Home shows. Neither test
 * starts a backend.
 */
package de.melvono.petrosit.lottowunder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;
import de.melvono.petrosit.lottowunder.ui.fragment.BaseAuthFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the start shows the sign-in page without a stored token, and home with one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void offline() {
        // Points the app at port 1 on loopback, so no backend is involved and any request the app
        // makes cannot reach a server.
        System.setProperty("lottowunder.api.url", "http://127.0.0.1:1/");
    }

    @Test
    public void withoutTokenTheSignInPageShows() throws Exception {
        ControllerActivity activity = (ControllerActivity) AppRunner.start();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof BaseAuthFragment);
        // Page 0 of the pager is sign-in; TestSession.signUp also waits for page 0 after sign-up.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.sign_in).isShown());
    }

    @Test
    public void withTokenHomeShows() throws Exception {
        // commit writes synchronously, so the token is stored before the activity reads it at
        // start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("key_api_token", "token").commit();

        ControllerActivity activity = (ControllerActivity) AppRunner.start();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof HomeFragment);
    }
}
