/*
 * Checks the rules the list screens rely on, directly against the utilities, adapters and
 * repository without going through the screens. Draw fixtures are parsed with Gson and passed
 * through LottoUtils.setTipDetails in the same way the tickets screen does it. The ranking adapter
 * is bound through a single reused holder, with the signed-in account set on AppState. The
 * repository gets a proxy LottoApi that records which method ran and with which first argument.
 */
package de.melvono.petrosit.lottowunder.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.adapter.RankingAdapter;
import de.melvono.petrosit.lottowunder.adapter.ScratchCardAdapter;
import de.melvono.petrosit.lottowunder.api.LottoApi;
import de.melvono.petrosit.lottowunder.api.LottoRepository;
import de.melvono.petrosit.lottowunder.model.Draw;
import de.melvono.petrosit.lottowunder.model.ScratchCard;
import de.melvono.petrosit.lottowunder.model.Ticket;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.model.UserProfile;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.LottoUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

/** The rules the list screens rest on. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ListRulesTest {
    /**
     * Gson's fromJson on strings is lenient, which is why these fixtures can use unquoted names
     * and single-quoted strings.
     */
    private final Gson gson = new Gson();

    /** A draw's details set on each of its tickets, as TicketsFragment.parseTickets does. */
    private List<Ticket> tickets(String drawJson) {
        Draw draw = gson.fromJson(drawJson, Draw.class);
        return LottoUtils.setTipDetails(draw.getTickets(), draw.isPublished(), draw.getResultSpecialNumber(),
                draw.getDate(), draw.getResultNumbers());
    }

    @Test
    public void drawDetailsAndNumbers() {
        // A published draw: every ticket should come back processed, carrying the date, the
        // special number, and the six result numbers followed by the special number.
        List<Ticket> drawn = tickets("{date: '2024-05-04 19:25', published: true, result_numbers:"
                + " '4;15;23;31;38;47', result_special_number: '6', tickets: [{id: 1}, {id: 2}]}");
        for (Ticket ticket : drawn) {
            assertTrue(ticket.isProcessed());
            assertEquals("2024-05-04 19:25", ticket.getShareText());
            assertEquals("6", ticket.getDisplayNumbers());
            assertEquals("[4, 15, 23, 31, 38, 47, 6]", ticket.getWinnings().toString());
        }
        // An unpublished draw has no results, so its ticket stays unprocessed and its winnings are
        // null.
        Ticket open = tickets("{date: '2024-05-11 19:25', published: false, tickets: [{id: 3}]}").get(0);
        assertFalse(open.isProcessed());
        assertEquals("2024-05-11 19:25", open.getShareText());
        assertNull(open.getWinnings());

        // Font tags are stripped and empty segments between semicolons are skipped, so
        // "<font>4</font>;15;<font>6</font>;;" gives [4, 15, 6].
        assertEquals("[4, 15, 6]", LottoUtils.parseNumbers("<font>4</font>;15;<font>6</font>;;").toString());
        assertTrue(LottoUtils.parseNumbers(null).isEmpty());
    }

    @Test
    public void prizeClassesNameTheirMatches() {
        // Ids 1 to 11 map to the classes from "6+SZ" down to "1"; id 0 and id 12 lie outside that
        // range and read "unknown".
        String[] matches = {"unknown", "6+SZ", "6", "5+SZ", "5", "4+SZ", "4", "3+SZ", "3", "2+SZ", "2", "1", "unknown"};
        for (int id = 0; id <= 12; id++) {
            assertEquals(matches[id], LottoUtils.getPrizeClass(String.valueOf(id)));
        }
    }

    @Test
    public void placesAreColouredAndOnlyTheOwnRowIsMarked() {
        Application context = RuntimeEnvironment.getApplication();
        List<UserProfile> ranking = gson.fromJson("[{user_id: 5}, {user_id: 7}, {user_id: 2}, {user_id: 9}]",
                new TypeToken<List<UserProfile>>() { }.getType());
        // The signed-in account has id 7, which is the user at position 1, so only that row should
        // get a background.
        AppState.getInstance().setAccount(gson.fromJson("{id: 7}", User.class));
        RecyclerView.Adapter adapter = new RankingAdapter(context, ranking);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        int[] colours = {R.color.color_gold, R.color.light_grey, R.color.color_bronze, R.color.grey};
        // One holder bound to each row in turn, as recycling does.
        for (int position = 0; position < 4; position++) {
            // A single holder reused at every position checks that binding also clears the
            // background: positions 2 and 3 come after the marked position 1.
            adapter.onBindViewHolder(holder, position);
            assertEquals(ContextCompat.getColor(context, colours[position]),
                    ((TextView) holder.itemView.findViewById(R.id.points)).getCurrentTextColor());
            assertEquals(position == 1, holder.itemView.getBackground() != null);
        }
        // With no account set, binding the own row neither fails nor marks it.
        AppState.getInstance().setAccount(null);
        adapter.onBindViewHolder(holder, 1);
        assertNull(holder.itemView.getBackground());
    }

    @Test
    public void scratchCardsCanBeReplacedByTheHeldList() {
        List<ScratchCard> cards = new ArrayList<>();
        ScratchCardAdapter adapter = new ScratchCardAdapter(RuntimeEnvironment.getApplication(), cards);
        cards.add(new ScratchCard());
        // replaceAll is given the very list the adapter was built on, and the one card must still
        // be there afterwards.
        adapter.replaceAll(cards);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void theLeagueTypePicksMonthOrYear() {
        List<String> calls = new ArrayList<>();
        // ArrayList.add always returns true, so each call on the proxy is recorded and every call
        // returns an empty Observable.
        LottoRepository repository = new LottoRepository((LottoApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LottoApi.class}, (proxy, method, args) -> calls.add(method.getName() + args[0])
                        ? Observable.empty() : null));
        repository.getRankings("rank_list_monthly");
        repository.getRankings("rank_list_yearly");
        Calendar now = Calendar.getInstance();
        // Monthly calls pass the 1-based month, and yearly calls pass the year.
        assertEquals("[getMonthlyRankings" + (now.get(Calendar.MONTH) + 1) + ", getYearlyRankings"
                + now.get(Calendar.YEAR) + "]", calls.toString());
        // Any other league type is rejected with IllegalArgumentException; null fails with
        // NullPointerException instead.
        for (String type : new String[]{"rank_list_daily", null}) {
            try {
                repository.getRankings(type);
                // This AssertionError is not caught by the catch below, so a type that is accepted
                // fails the test.
                throw new AssertionError(type);
            } catch (IllegalArgumentException | NullPointerException expected) {
                assertEquals(type == null, expected instanceof NullPointerException);
            }
        }
    }
}
