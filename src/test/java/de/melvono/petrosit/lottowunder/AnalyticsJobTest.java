/*
 * Robolectric tests that drive the app against a local LottoBackend through TestSession and
 * AppRunner. They then check the CustomEvents recorded by Answers and the InterstitialAd show
 * count. Both are static, so @Before clears them, and @After stops that test's backend. The first
 * test follows sign-up to a posted ticket and checks the exact event order and attributes. The
 * second presets the redemption counters and checks that a ticket redeem and a scratch-card redeem
 * each add one interstitial show.
 */
package de.melvono.petrosit.lottowunder;

import static de.melvono.petrosit.lottowunder.NavigationJobsTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.LottoBackend;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.cooltechworks.views.ScratchImageView;
import com.google.android.gms.ads.InterstitialAd;

import de.melvono.petrosit.lottowunder.ui.fragment.ScratchCardsFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.TicketsFragment;
import de.melvono.petrosit.lottowunder.util.AppState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J33: analytics events reach Answers, and interstitials load and show, through the app. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    /**
     * Assigned by each test; stop uses it to shut down that test's backend.
     */
    private TestSession session;

    @Before
    public void clear() {
        // Without this reset, events and shows from earlier tests would remain in the static
        // state.
        Answers.clearEvents();
        InterstitialAd.resetShows();
    }

    @After
    public void stop() {
        session.backend.stop();
    }

    /**
     * Event names in the order they were recorded, compared as whole lists in the assertions.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (CustomEvent event : Answers.events()) {
            names.add(event.getName());
        }
        return names;
    }

    @Test
    public void signUpSignInPagesTutorialAndTicketAreLogged() throws Exception {
        session = TestSession.start();
        // nanoTime makes the address different on every run.
        session.signUp("player" + System.nanoTime() + "@example.org");
        session.signIn();
        // A first sign-in shows the tutorial, which fills a random ticket; send posts it.
        AppRunner.waitFor(() -> session.activity.findViewById(R.id.fab).isShown());
        AppRunner.click(session.activity.findViewById(R.id.fab));
        // Polls until post_ticket is recorded before leaving the screen.
        AppRunner.waitFor(() -> names().contains("post_ticket"));
        // select is the drawer helper from NavigationJobsTest.
        select(session.activity, R.id.nav_tickets);

        // An exact list: page_load appears once per screen shown, for home and then tickets, and
        // any extra or reordered event fails here.
        assertEquals(Arrays.asList("sign_up", "sign_in", "page_load", "tutorial_show", "post_ticket", "page_load"),
                names());
        List<CustomEvent> events = Answers.events();
        String userId = String.valueOf(AppState.getInstance().getAccount().getUserId());
        Map<String, String> signUp = events.get(0).getAttributes();
        assertEquals(session.email, signUp.get("user_email"));
        // The country logged at sign-up must equal the one sent in the register form.
        assertEquals(session.backend.lastRequest("register").form.get("country"), signUp.get("selected_country"));
        assertEquals(session.email, events.get(1).getAttributes().get("user_email"));
        assertEquals("HomeFragment", events.get(2).getAttributes().get("page_source"));
        assertEquals(userId, events.get(3).getAttributes().get("user_id"));
        String numbers = events.get(4).getAttributes().get("post_numbers");
        // The backend receives the numbers joined by ';'; each one must appear somewhere in the
        // logged post_numbers text.
        for (String number : session.backend.lastRequest("postTicket").form.get("numbers").split(";")) {
            assertTrue(numbers, numbers.contains(number));
        }
        assertEquals("TicketsFragment", events.get(5).getAttributes().get("page_source"));
        assertEquals(userId, events.get(5).getAttributes().get("user_id"));
    }

    @Test
    public void redeemsAreLoggedAndShowTheInterstitialsByTheirCounters() throws Exception {
        session = TestSession.completedUser();
        // The draw matches all six numbers and special number 7, which the later win_class "1"
        // assertion relies on.
        session.call("postTicket", "numbers=1;2;3;4;5;6&special_number=7&booster=false");
        session.backend.runDraw(new int[]{1, 2, 3, 4, 5, 6}, 7);
        // Four ticket redemptions and three scratch cards came before.
        for (int i = 0; i < 4; i++) {
            AppState.getInstance().incrementTicketRedemptionCount();
        }
        for (int i = 0; i < 3; i++) {
            AppState.getInstance().incrementScratchcardRedemptionCount();
        }

        select(session.activity, R.id.nav_tickets);
        assertTrue(AppRunner.shown(session.activity) instanceof TicketsFragment);
        View redeem = firstShown(R.id.get_profit);
        AppRunner.click(redeem);
        AppRunner.waitFor(() -> names().contains("redeem_success"));
        // One show after this fifth ticket redemption, following the four counted above.
        assertEquals(1, InterstitialAd.shows());
        LottoBackend.Request sent = session.backend.lastRequest("postRedeem");
        // The attributes of the redeem_success event, found by its position in names().
        Map<String, String> redeemed = Answers.events().get(names().indexOf("redeem_success")).getAttributes();
        assertEquals(sent.form.get("ticket_id"), redeemed.get("ticket_id"));
        assertEquals("1", redeemed.get("win_class"));

        select(session.activity, R.id.nav_scratch_cards);
        assertTrue(AppRunner.shown(session.activity) instanceof ScratchCardsFragment);
        AppRunner.click(firstShown(R.id.action_redeem));
        ((ScratchImageView) ShadowDialog.getLatestDialog().findViewById(R.id.scratch_view)).reveal();
        // Advances the main looper by 1.2 seconds, so work posted with a delay after the reveal
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The second show comes from the scratch-card redemption that follows the three preset
        // ones.
        AppRunner.waitFor(() -> InterstitialAd.shows() == 2);
        // Three preset redemptions plus this one give 4.
        assertEquals(4, AppState.getInstance().getScratchcardRedemptionCount());
        assertEquals("POST", session.backend.lastRequest("postRedeemScratchcard").method);
    }

    /** The first shown view with that id in the screen's list, once the list has loaded. */
    private View firstShown(int id) {
        RecyclerView list = (RecyclerView) session.activity.findViewById(R.id.recycler_view);
        // A one-element array, so the lambda can write the result back.
        View[] found = new View[1];
        AppRunner.waitFor(() -> {
            // The loop stops at the first match; rows where the view is hidden or absent are
            // skipped.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                View view = list.getChildAt(i).findViewById(id);
                found[0] = view != null && view.isShown() ? view : null;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
