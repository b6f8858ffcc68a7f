/*
 * Robolectric tests that drive ControllerActivity through its navigation drawer, its back button,
 * the invite entry and logout, against a local backend that TestSession starts. Each test builds a
 * completed-user session, and the @After method stops that session's backend. The select and back
 * helpers call the activity's handlers directly and then idle, so fragment transactions have
 * finished before the assertions. Tests then check the fragment shown, the back stack depth, the
 * requests the backend recorded and the events Answers holds.
 */
package de.melvono.petrosit.lottowunder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;
import de.melvono.petrosit.lottowunder.ui.fragment.BaseAuthFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.CommentsFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.HelpFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.HomeFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.MyProfileFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.PricesContainerFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.RankingsFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.ScratchCardsFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.TicketsFragment;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.LottoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drawer, the back button (J30), logout and invite friends (J32), through the app. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

    /**
     * Each test assigns this; stop() reads it after every test, so a test that throws before
     * assigning it also gets a NullPointerException from stop().
     */
    private TestSession session;

    @After
    public void stop() {
        session.backend.stop();
    }

    /** Selects a drawer entry as a tap does. */
    static void select(ControllerActivity activity, int itemId) {
        // The MenuItem is taken from the drawer's inflated menu, so the activity gets the same
        // item a tap would pass; the drawer itself is never opened.
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.navigation_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(itemId));
        // Lets pending fragment transactions and posted work run before the caller asserts on the
        // screen.
        AppRunner.idle();
    }

    static void back(ControllerActivity activity) {
        // Idling afterwards lets a back stack pop, the exit toast or finish() take effect before
        // the caller checks.
        activity.onBackPressed();
        AppRunner.idle();
    }

    @Test
    public void drawerOpensEachScreenAndReturnsToOneAlreadyOnTheBackStack() throws Exception {
        session = TestSession.completedUser();
        ControllerActivity activity = session.activity;
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The three arrays are parallel: index i pairs a drawer item, the fragment class it must
        // show and the backend path its screen must request; Help loads nothing, so its null skips
        // the wait.
        int[] items = {R.id.nav_my_profile, R.id.nav_tickets, R.id.nav_prices, R.id.nav_rankings,
                R.id.nav_scratch_cards, R.id.nav_comments, R.id.nav_help};
        Class<?>[] screens = {MyProfileFragment.class, TicketsFragment.class, PricesContainerFragment.class,
                RankingsFragment.class, ScratchCardsFragment.class, CommentsFragment.class, HelpFragment.class};
        String[] requests = {"userProfile", "tickets", "prices", "rankings", "scratchcards", "chats", null};
        Fragment tickets = null;
        // Drops events recorded during sign-up and sign-in, so only the drawer's screens count in
        // the list compared at the end.
        Answers.clearEvents();
        for (int i = 0; i < items.length; i++) {
            // Only requests after this count, so a request with the same path from an earlier
            // screen cannot satisfy the wait.
            int before = session.backend.requests().size();
            select(activity, items[i]);
            assertEquals(screens[i], AppRunner.shown(activity).getClass());
            String path = requests[i];
            if (path != null) {
                AppRunner.waitFor(() -> session.backend.requests().stream().skip(before)
                        .anyMatch(request -> request.path.equals(path)));
            }
            // Keeps this instance so the test can later check that the drawer returns to it
            // instead of making a new one.
            if (items[i] == R.id.nav_tickets) {
                tickets = AppRunner.shown(activity);
            }
        }
        // Depth once all seven screens have been opened on top of Home.
        int depth = fragments.getBackStackEntryCount();

        // Tickets was the second of the seven, so returning to it pops the five screens above it
        // (prices through help): depth d becomes d - 5.
        select(activity, R.id.nav_tickets);
        assertSame(tickets, AppRunner.shown(activity));
        assertEquals(depth - 5, fragments.getBackStackEntryCount());

        // Home lies under all seven, so selecting it pops every entry this test added: d - 7.
        select(activity, R.id.nav_home);
        assertTrue(AppRunner.shown(activity) instanceof HomeFragment);
        assertEquals(depth - 7, fragments.getBackStackEntryCount());
        // Each screen logged its page load once, when made; the two it went back to made none.
        List<String> pages = new ArrayList<>();
        for (CustomEvent event : Answers.events()) {
            pages.add(event.getName() + " " + event.getAttributes().get("page_source"));
        }
        List<String> made = new ArrayList<>();
        for (Class<?> screen : screens) {
            made.add("page_load " + screen.getSimpleName());
        }
        // List equality checks order and count, so a second page_load for any screen, or any other
        // event recorded after the clear, fails the test.
        assertEquals(made, pages);
    }

    @Test
    public void backGoesOneScreenBackAndASecondPressWithinTwoSecondsLeavesHome() throws Exception {
        session = TestSession.completedUser();
        ControllerActivity activity = session.activity;
        // The stack is now Home, then Tickets, then Rankings, so the two presses below walk it
        // back one screen at a time.
        select(activity, R.id.nav_tickets);
        select(activity, R.id.nav_rankings);

        back(activity);
        assertTrue(AppRunner.shown(activity) instanceof TicketsFragment);
        back(activity);
        assertTrue(AppRunner.shown(activity) instanceof HomeFragment);

        // On Home the first press only shows the toast; the second press comes with only an idle
        // in between, so it falls within the window and finishes the activity.
        back(activity);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_back_to_exit)));
        assertFalse(activity.isFinishing());
        assertTrue(AppRunner.shown(activity) instanceof HomeFragment);
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inviteSendsTheHtmlMailAndLogoutShowsSignInForGood() throws Exception {
        session = TestSession.completedUser();
        ControllerActivity activity = session.activity;
        // Read before logout, because logout clears the account (asserted null below) and the
        // logout event must carry this id.
        long userId = AppState.getInstance().getAccount().getUserId();

        select(activity, R.id.nav_invite_friends);
        // The invite starts a chooser, and the mail itself travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/html", mail.getType());
        assertEquals(LottoUtils.buildInviteEmail(userId), mail.getStringExtra(Intent.EXTRA_HTML_TEXT));

        // createNewFile returns false for a file that already exists, so the assertion proves this
        // test made it; logout must then delete it.
        File cached = new File(activity.getCacheDir(), "picture.jpg");
        assertTrue(cached.createNewFile());
        Answers.clearEvents();
        select(activity, R.id.nav_logout);

        assertTrue(AppRunner.shown(activity) instanceof BaseAuthFragment);
        assertTrue(activity.findViewById(R.id.sign_in).isShown());
        // This is the key StartTest uses to pick the first screen, so without it the next start
        // shows sign-in.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("key_api_token"));
        assertNull(AppState.getInstance().getAccount());
        assertFalse(cached.exists());
        List<CustomEvent> events = Answers.events();
        assertEquals(1, events.size());
        assertEquals("logout", events.get(0).getName());
        assertEquals(String.valueOf(userId), events.get(0).getAttributes().get("user_id"));

        // After logout, back cannot reach Home again: the first press stays on the auth screen
        // without finishing, the second finishes.
        back(activity);
        assertTrue(AppRunner.shown(activity) instanceof BaseAuthFragment);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
