/*
 * Opens the tickets screen from the drawer after tickets have been sent from home and draws have
 * been run on the backend. It checks the order of rows, the prize classes, the marked numbers and
 * the sticky draw headers. Other cases cover pull-to-refresh, both when it succeeds and when the
 * backend has stopped, redeeming wins with the interstitial counter, and replaying a ticket. The
 * header decoration is reached through RecyclerView's private list of item decorations, and rows
 * are reread after each reload.
 */
package de.melvono.petrosit.lottowunder.lists;

import static de.melvono.petrosit.lottowunder.AppRunner.click;
import static de.melvono.petrosit.lottowunder.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.melvono.petrosit.lottowunder.AppRunner;
import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.ui.fragment.TicketsFragment;
import de.melvono.petrosit.lottowunder.util.AppState;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

/** J21-J24: the tickets screen opened from the drawer. */
public class TicketsTest extends ListsJobs {

    /**
     * Waits until the given number of rows is laid out, which also confirms that the tickets have
     * loaded.
     */
    private RecyclerView openTickets(int rows) {
        open(R.id.nav_tickets);
        assertTrue(AppRunner.shown(session.activity) instanceof TicketsFragment);
        RecyclerView list = (RecyclerView) screen().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void ticketsAreShownByDrawWithTheirWins() throws Exception {
        // Redeeming the new player's booster card gives the booster the first ticket uses.
        session.call("postRedeemScratchcard", "id=2");
        // Two tickets go to the draw run next, and the third one sent afterwards stays in the open
        // draw.
        sendTicket(new int[]{1, 2, 3, 4, 5, 6}, 0, true);
        sendTicket(new int[]{8, 9, 10, 11, 12, 13}, 1, false);
        session.backend.runDraw(new int[]{1, 2, 3, 18, 19, 20}, 0);
        sendTicket(new int[]{15, 16, 17, 18, 19, 21}, 2, false);

        RecyclerView list = openTickets(3);

        assertEquals(1, count("GET tickets"));
        // The open draw first, then the drawn one, newest ticket first.
        assertEquals("Pending", text(list.getChildAt(0), R.id.win_class));
        // The second ticket shares no number with 1, 2, 3, 18, 19, 20, and its special 1 does not
        // match the drawn 0, so its class is 0.
        assertEquals("0", text(list.getChildAt(1), R.id.win_class));
        assertEquals("Prize: No prize", text(list.getChildAt(1), R.id.ticket_price));
        View win = list.getChildAt(2);
        // The first ticket matches 1, 2, 3 and the special 0, which gives class 7, shown as "3+SZ"
        // in the prize table.
        assertEquals("7", text(win, R.id.win_class));
        assertEquals("20", text(win, R.id.credits));
        assertTrue(win.findViewById(R.id.booster_activated).isShown());
        assertTrue(win.findViewById(R.id.with_booster).isShown());
        assertTrue(win.findViewById(R.id.get_profit).isShown());
        // The drawn numbers and the drawn special number are marked.
        int white = ContextCompat.getColor(session.activity, R.color.white);
        View numbers = win.findViewById(R.id.selected_numbers_view);
        for (String n : new String[]{"1", "2", "3", "0"}) {
            assertEquals(n, white, ((TextView) withText(numbers, n)).getCurrentTextColor());
        }
        assertNotEquals(white, ((TextView) withText(numbers, "4")).getCurrentTextColor());

        // Headers are cached per draw, so rows 1 and 2, which belong to the same draw, return the
        // same view.
        StickyRecyclerHeadersDecoration headers = headers(list);
        View open = headers.getHeaderView(list, 0);
        View drawn = headers.getHeaderView(list, 1);
        assertSame(drawn, headers.getHeaderView(list, 2));
        assertTrue(text(drawn, R.id.section).length() > 0);
        assertEquals(View.VISIBLE, open.findViewById(R.id.title_draw_state_pending).getVisibility());
        assertEquals(View.GONE, drawn.findViewById(R.id.title_draw_state_pending).getVisibility());
        // The drawn header shows the result numbers, and its sixth slot holds 20.
        assertEquals("20", text(drawn, R.id.selected_number_6));
    }

    /** The list's sticky headers, which draw the header views they keep for each draw. */
    private static StickyRecyclerHeadersDecoration headers(RecyclerView list) throws ReflectiveOperationException {
        Field decorations = RecyclerView.class.getDeclaredField("mItemDecorations");
        decorations.setAccessible(true);
        return (StickyRecyclerHeadersDecoration) ((List<?>) decorations.get(list)).get(0);
    }

    @Test
    public void pullToRefreshReloadsAndAFailedRefreshStaysSilent() throws Exception {
        sendTicket(new int[]{1, 2, 3, 4, 5, 6}, 4, false);
        RecyclerView list = openTickets(1);
        assertEquals("Pending", text(list.getChildAt(0), R.id.win_class));
        assertEquals(View.VISIBLE, headers(list).getHeaderView(list, 0).findViewById(R.id.title_draw_state_pending).getVisibility());
        session.backend.runDraw(new int[]{1, 2, 3, 4, 5, 6}, 4);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen().findViewById(R.id.swipe_refresh_layout);

        // The draw was run after the list loaded, so only a refresh can show the result: every
        // number and the special 4 match, giving class 1.
        pull(swipe);
        waitFor(() -> "1".equals(text(list.getChildAt(0), R.id.win_class)));
        assertEquals(2, count("GET tickets"));
        View header = headers(list).getHeaderView(list, 0);
        assertEquals(View.GONE, header.findViewById(R.id.title_draw_state_pending).getVisibility());
        assertEquals("6", text(header, R.id.selected_number_6));

        // With the backend stopped, the refresh fails. The spinner stops, no snackbar appears and
        // the previous rows stay in place.
        session.backend.stop();
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        assertNull(AppRunner.snackbar(session.activity));
        assertEquals("1", text(list.getChildAt(0), R.id.win_class));
    }

    @Test
    public void aRedeemedWinReloadsAndEveryFifthShowsAnAd() {
        sendTicket(new int[]{1, 2, 3, 4, 5, 6}, 4, false);
        sendTicket(new int[]{1, 2, 3, 8, 9, 10}, 0, false);
        session.backend.runDraw(new int[]{1, 2, 3, 4, 5, 6}, 4);
        RecyclerView list = openTickets(2);
        InterstitialAd.resetShows();
        // The count starts at three, so row 1 is the fourth redemption and row 0 is the fifth.
        for (int i = 0; i < 3; i++) {
            AppState.getInstance().incrementTicketRedemptionCount();
        }

        // Row 1 is redeemed first. After the reload, each row should still show the same ticket id
        // and swap its get-profit button for the taken mark.
        for (int row = 1; row >= 0; row--) {
            String id = text(list.getChildAt(row), R.id.ticket_id);
            click(list.getChildAt(row).findViewById(R.id.get_profit));
            // The lambda needs an effectively final copy of row.
            int at = row;
            waitFor(() -> list.getChildAt(at).findViewById(R.id.profit_taken).isShown());
            assertEquals(id, form("postRedeem", "ticket_id"));
            assertEquals(id, text(list.getChildAt(row), R.id.ticket_id));
            assertEquals(View.GONE, list.getChildAt(row).findViewById(R.id.get_profit).getVisibility());
            // The fourth redemption shows no ad, the fifth does.
            assertEquals(row == 0 ? 1 : 0, InterstitialAd.shows());
        }
    }

    @Test
    public void aReplayedTicketJoinsTheList() {
        sendTicket(new int[]{1, 2, 3, 4, 5, 6}, 4, false);
        // None of the drawn numbers match, and replaying posts the old ticket's id.
        session.backend.runDraw(new int[]{11, 12, 13, 14, 15, 16}, 0);
        RecyclerView list = openTickets(1);
        String old = text(list.getChildAt(0), R.id.ticket_id);

        click(list.getChildAt(0).findViewById(R.id.replay_ticket));
        waitFor(() -> list.getChildCount() == 2);

        assertEquals(old, form("replayTicket", "ticket_id"));
        // The replayed ticket joins the open draw at the top with a new id and the old ticket's
        // numbers and special number.
        View replayed = list.getChildAt(0);
        assertEquals("Pending", text(replayed, R.id.win_class));
        assertNotEquals(old, text(replayed, R.id.ticket_id));
        assertEquals("6", text(replayed, R.id.selected_number_6));
        assertEquals("4", text(replayed, R.id.selected_special_number));
    }
}
