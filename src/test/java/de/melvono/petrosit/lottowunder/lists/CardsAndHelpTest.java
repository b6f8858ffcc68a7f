/*
 * Drives the scratch-card and help screens through the drawer in the Robolectric session that
 * ListsJobs sets up, and checks what is shown against the requests the session's backend records.
 * The scratch test finds the card dialog by its fragment tag and fakes finger strokes over its
 * scratch view. It then advances the main looper so that the delayed redemption is posted and the
 * grid rebinds. The help test reads the WebView that the help fragment shows, along with its
 * settings.
 */
package de.melvono.petrosit.lottowunder.lists;

import static de.melvono.petrosit.lottowunder.AppRunner.click;
import static de.melvono.petrosit.lottowunder.AppRunner.shown;
import static de.melvono.petrosit.lottowunder.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.cooltechworks.views.ScratchImageView;
import com.google.android.gms.ads.InterstitialAd;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.ui.fragment.HelpFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.ScratchCardsFragment;
import de.melvono.petrosit.lottowunder.util.AppState;

import java.time.Duration;

import org.junit.Test;

/** J28 and J29: the scratch cards and the help page opened from the drawer. */
public class CardsAndHelpTest extends ListsJobs {

    @Test
    public void aScratchedCardRevealsItsPrizeAndIsRedeemed() {
        open(R.id.nav_scratch_cards);
        assertTrue(shown(session.activity) instanceof ScratchCardsFragment);
        RecyclerView grid = (RecyclerView) screen().findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 3);
        // A new player's cards, newest first: nothing, a booster, 5 credits.
        assertEquals("Scratch", text(grid.getChildAt(2), R.id.action_redeem));
        // resetShows zeroes the ad counter, and the loop sets the scratch redemption count to
        // three first, so the single redemption below is the fourth.
        InterstitialAd.resetShows();
        for (int i = 0; i < 3; i++) {
            AppState.getInstance().incrementScratchcardRedemptionCount();
        }

        // Cancelling the empty card at position 0 must close the dialog without posting anything;
        // the zero post count checked after the reveal depends on this.
        click(grid.getChildAt(0).findViewById(R.id.action_redeem));
        click(card().findViewById(R.id.action_cancel));
        assertNull(dialog());

        click(grid.getChildAt(2).findViewById(R.id.action_redeem));
        View card = card();
        ScratchImageView scratch = (ScratchImageView) card.findViewById(R.id.scratch_view);
        // A 5% stroke reveals some of the card but stays under the reveal threshold; the 60%
        // stroke that follows crosses it.
        scratch(scratch, 0.05f);
        assertTrue(scratch.getRevealedPercent() > 0 && !scratch.isRevealed());
        scratch(scratch, 0.6f);
        assertTrue(scratch.isRevealed());
        assertEquals("5", text(card, R.id.profit_info));
        assertEquals(0, count("POST postRedeemScratchcard"));

        // Revealing the card posts nothing by itself. The redemption and the dialog's dismissal
        // wait on a delayed post to the main looper, and 1200 ms of looper time lets that post
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitFor(() -> "Redeemed".equals(text(grid.getChildAt(2), R.id.action_redeem)));
        assertNull(dialog());
        assertEquals(1, count("POST postRedeemScratchcard"));
        // The 5-credit card is the oldest one, at position 2, and it carries id 1 in the new
        // player's data.
        assertEquals("1", form("postRedeemScratchcard", "id"));
        assertEquals("5", text(grid.getChildAt(2), R.id.profit_info));
        // The fourth redemption shows the interstitial.
        assertEquals(1, InterstitialAd.shows());
    }

    @Test
    public void helpOpensTheHelpPageWithJavaScriptAndZoom() {
        open(R.id.nav_help);
        assertTrue(shown(session.activity) instanceof HelpFragment);
        // The help fragment's root view is the WebView itself, so its settings and last URL can be
        // read directly.
        WebView web = (WebView) shown(session.activity).getView();

        assertEquals("https://help-portal.example/einleitung", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().supportZoom());
        assertTrue(web.getSettings().getBuiltInZoomControls());
        assertEquals("Help", session.activity.getSupportActionBar().getTitle().toString());
    }

    private DialogFragment dialog() {
        // Returns null once the dialog is dismissed, which the assertNull checks depend on.
        return (DialogFragment) session.activity.getSupportFragmentManager().findFragmentByTag("ScratchViewFragment");
    }

    private View card() {
        // The card's views belong to the dialog's window, not to the activity's container, so they
        // are searched from that window's decor view.
        return dialog().getDialog().getWindow().getDecorView();
    }

    /** A finger moves row by row over the top share of the card. */
    private static void scratch(ScratchImageView view, float share) {
        long t = SystemClock.uptimeMillis();
        // The step is 8 dp in pixels: at density 1.0 it is 8, so a 320-pixel-wide card gets 41
        // moves per row, at x = 0, 8, …, 320.
        float step = 8 * view.getResources().getDisplayMetrics().density;
        // A single DOWN at the corner opens the stroke and a single UP closes it; every event uses
        // the same time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The rows run from the top down to share × height. For example, a 200-pixel card with
        // share 0.6 gets rows at y = 0, 8, …, 120, which is 16 rows.
        for (float y = 0; y <= view.getHeight() * share; y += step) {
            for (float x = 0; x <= view.getWidth(); x += step) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
