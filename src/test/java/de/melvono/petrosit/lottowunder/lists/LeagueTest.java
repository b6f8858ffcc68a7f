/*
 * Opens the prices, rankings and comments screens from the drawer and checks each list against the
 * requests the backend counts. Price pages are found through the pager's child fragment manager,
 * and switching to a tab loads that tab's list once. The rankings test switches the league through
 * the action bar menu and follows the request each switch sends, the title, the place colours and
 * the marked own row. The comments test posts through the input field and then rebinds a row to
 * check how the avatar is reset.
 */
package de.melvono.petrosit.lottowunder.lists;

import static de.melvono.petrosit.lottowunder.AppRunner.click;
import static de.melvono.petrosit.lottowunder.AppRunner.shown;
import static de.melvono.petrosit.lottowunder.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.ui.fragment.CommentsFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.PricesContainerFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.RankingsFragment;

import java.util.Calendar;

import org.junit.Test;

/** J25-J27: prices, rankings and comments opened from the drawer. */
public class LeagueTest extends ListsJobs {

    /** A prices page's list (the pager tags pages by position). */
    private static RecyclerView page(Fragment prices, int position) {
        // The pager's fragments carry tags of the form "android:switcher:<pager id>:<position>",
        // so a page can be reached only after the pager has created it.
        return (RecyclerView) prices.getChildFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.view_pager + ":" + position).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void eachPriceTabLoadsItsList() {
        open(R.id.nav_prices);
        Fragment prices = shown(session.activity);
        assertTrue(prices instanceof PricesContainerFragment);
        TabLayout tabs = (TabLayout) screen().findViewById(R.id.tabs);
        RecyclerView daily = page(prices, 0);
        waitFor(() -> daily.getChildCount() > 0);
        // Exactly one daily request is sent; the adapter holds all 11 prize classes even though
        // only the rows that fit on screen are laid out.
        assertEquals(1, count("GET prices query={type=daily}"));
        assertEquals(11, daily.getAdapter().getItemCount());
        assertEquals("Class 1", text(daily.getChildAt(0), R.id.win_class));
        assertEquals("6+SZ", text(daily.getChildAt(0), R.id.win_match));

        for (int tab = 1; tab <= 2; tab++) {
            // A TabLayout's first child is its strip of tab views, so the tab at index 1 or 2 is
            // clicked there.
            click(((ViewGroup) tabs.getChildAt(0)).getChildAt(tab));
            RecyclerView page = page(prices, tab);
            waitFor(() -> page.getChildCount() == 3);
            assertEquals("Place 2", text(page.getChildAt(1), R.id.win_class));
            // Monthly and yearly prizes are places, not number matches, so their match column is
            // hidden.
            assertEquals(View.GONE, page.getChildAt(1).findViewById(R.id.win_match).getVisibility());
        }
        assertEquals("1 × Weekend trip for two", text(page(prices, 2).getChildAt(0), R.id.price_amount));
        // Each non-daily tab sends its request once, even though page 2 is read again after the
        // loop.
        assertEquals(1, count("GET prices query={type=monthly}"));
        assertEquals(1, count("GET prices query={type=yearly}"));
    }

    @Test
    public void rankingsFollowTheMenuAndMarkTheTopAndTheUser() {
        open(R.id.nav_rankings);
        assertTrue(shown(session.activity) instanceof RankingsFragment);
        RecyclerView list = (RecyclerView) screen().findViewById(R.id.recycler_view);
        // The wait also covers the comment count label, which is filled in separately from the
        // list.
        waitFor(() -> list.getChildCount() == 5 && "Comments (2)".equals(text(screen(), R.id.comments)));
        // Calendar months are zero-based, so the query needs +1; in May, Calendar.MONTH is 4 and
        // the request reads "month=5".
        String month = "GET rankings query={month=" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "}";
        assertEquals(1, count(month));
        assertEquals("Rankings Monthly league", title());
        // Places 1–3 get gold, light grey and bronze, and every later place gets grey.
        int[] colours = {R.color.color_gold, R.color.light_grey, R.color.color_bronze, R.color.grey, R.color.grey};
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            assertEquals(String.valueOf(i + 1), text(row, R.id.rank_value));
            assertEquals(ContextCompat.getColor(session.activity, colours[i]),
                    ((TextView) row.findViewById(R.id.points)).getCurrentTextColor());
            // Only the new player's row (last, no points yet) is marked.
            assertEquals(i == 4, row.getBackground() != null);
        }
        assertEquals("LuckyAnna", text(list.getChildAt(0), R.id.nickname));

        // The league menu lives in the toolbar's ActionMenuView, so that view is searched for from
        // the window's decor view.
        Menu menu = find(session.activity.getWindow().getDecorView(), ActionMenuView.class, null).getMenu();
        assertTrue(menu.findItem(R.id.liga_yearly).isVisible());
        // performIdentifierAction runs the same handler as a tap on the menu item.
        menu.performIdentifierAction(R.id.liga_yearly, 0);
        // The yearly points put the older players in another order.
        waitFor(() -> "MaxSix".equals(text(list.getChildAt(0), R.id.nickname)));
        assertEquals(1, count("GET rankings query={year=" + Calendar.getInstance().get(Calendar.YEAR) + "}"));
        assertEquals("Rankings Yearly league", title());

        menu.performIdentifierAction(R.id.liga_monthly, 0);
        waitFor(() -> "LuckyAnna".equals(text(list.getChildAt(0), R.id.nickname)));
        // Switching back to monthly sends a second request instead of reusing the first answer.
        assertEquals(2, count(month));
        assertEquals("Rankings Monthly league", title());

        // The comments row on the rankings screen leads to the comments screen.
        click(screen().findViewById(R.id.comments_container));
        assertTrue(shown(session.activity) instanceof CommentsFragment);
    }

    @Test
    public void commentsAreListedAndANewOneIsPosted() {
        open(R.id.nav_comments);
        assertTrue(shown(session.activity) instanceof CommentsFragment);
        RecyclerView list = (RecyclerView) screen().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("MaxSix", text(list.getChildAt(0), R.id.user_nickname));
        assertTrue(text(list.getChildAt(0), R.id.comment_msg).startsWith("Three numbers"));
        assertTrue(text(list.getChildAt(0), R.id.comment_date).length() > 0);

        EditText input = find(screen(), EditText.class, null);
        // A message of spaces only is not sent: after the second send, postChat has been counted
        // exactly once.
        input.setText("   ");
        click(screen().findViewById(R.id.action_send));
        input.setText("Fingers crossed!");
        click(screen().findViewById(R.id.action_send));
        waitFor(() -> list.getChildCount() == 3);

        assertEquals(1, count("POST postChat"));
        assertEquals("Fingers crossed!", form("postChat", "msg"));
        // A successful send clears the input, and the new comment goes to the top of the list.
        assertEquals("", input.getText().toString());
        assertEquals("Fingers crossed!", text(list.getChildAt(0), R.id.comment_msg));
        assertTrue(text(list.getChildAt(0), R.id.user_nickname).startsWith("Player"));

        // The new player has no avatar: a row that showed one before drops it when bound again.
        ImageView avatar = (ImageView) list.getChildAt(0).findViewById(R.id.user_avatar);
        avatar.setImageDrawable(new ColorDrawable(Color.RED));
        // Rebinding the same holder after setting a red drawable shows that binding resets the
        // avatar to the empty-contact placeholder.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 0);
        assertEquals(R.drawable.empty_contact, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    private String title() {
        return session.activity.getSupportActionBar().getTitle().toString();
    }
}
