/*
 * Unit-checks the helpers that Home's behaviour depends on: splitting and joining the ticket's
 * numbers, random picks, parsing of the server's strings, the countdown split, numeric ordering,
 * and the per-button colours of LottoNumbersView. tickets and values convert between plain strings
 * and TicketWinning lists, so that each assertion can be written as a list of strings. Where a
 * view is needed, Robolectric supplies the application context.
 */
package de.melvono.petrosit.lottowunder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.TicketWinning;
import de.melvono.petrosit.lottowunder.ui.view.LottoNumbersView;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.DateUtils;
import de.melvono.petrosit.lottowunder.util.LottoUtils;
import de.melvono.petrosit.lottowunder.util.NumberComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules Home's jobs rest on: the ticket's form values, the countdown and the number order. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /**
     * Builds one TicketWinning for each string, in the order given, with only its value set.
     */
    private static List<TicketWinning> tickets(String... values) {
        List<TicketWinning> list = new ArrayList<>();
        for (String value : values) {
            TicketWinning number = new TicketWinning();
            number.setValue(value);
            list.add(number);
        }
        return list;
    }

    /**
     * Reads the values back in list order, so that an assertion also checks order.
     */
    private static List<String> values(List<TicketWinning> list) {
        List<String> values = new ArrayList<>();
        for (TicketWinning number : list) {
            values.add(number.getValue());
        }
        return values;
    }

    /** The ticket's form: joinNumbers sends all but the special number, removeLastNumber takes it off. */
    @Test
    public void ticketFormSplitsSixNumbersFromTheSpecialNumber() {
        List<TicketWinning> ticket = tickets("44", "5", "23", "17", "38", "2", "7");
        // Seven numbers go in and only the first six come out, joined with semicolons and kept in
        // the order given.
        assertEquals("44;5;23;17;38;2", LottoUtils.joinNumbers(ticket));
        // Returns the last value as an int, 7, and also removes it from the list itself, as the
        // next line shows.
        assertEquals(7, LottoUtils.removeLastNumber(ticket));
        assertEquals(Arrays.asList("44", "5", "23", "17", "38", "2"), values(ticket));

        // An empty or null list gives null rather than an empty string, and removing from an empty
        // list gives -1.
        assertNull(LottoUtils.joinNumbers(new ArrayList<TicketWinning>()));
        assertNull(LottoUtils.joinNumbers(null));
        assertEquals(-1, LottoUtils.removeLastNumber(new ArrayList<TicketWinning>()));
    }

    @Test
    public void randomNumbersAreSixDistinctCheckedNumbersFrom1To49() {
        Set<String> seen = new HashSet<>();
        // 300 rounds of six numbers each give 1800 numbers, enough for both ends of the range to
        // appear in the check after the loop.
        for (int i = 0; i < 300; i++) {
            List<TicketWinning> numbers = LottoUtils.randomNumbers();
            Set<String> distinct = new HashSet<>(values(numbers));
            assertEquals(6, numbers.size());
            // Within one draw the six values must be distinct, so the set must keep all six.
            assertEquals(6, distinct.size());
            for (TicketWinning number : numbers) {
                int value = Integer.parseInt(number.getValue());
                assertTrue(value >= 1 && value <= 49);
                assertTrue(number.isChecked());
            }
            seen.addAll(distinct);
            // The special digit is drawn separately, from 0 to 9.
            int digit = Integer.parseInt(LottoUtils.randomDigitNumber().getValue());
            assertTrue(digit >= 0 && digit <= 9);
        }
        // 1800 draws reach both ends of the range.
        assertTrue(seen.contains("1") && seen.contains("49"));
    }

    /** The last draw's "numbers;special" string, as the server marks it up or leaves it empty. */
    @Test
    public void parseListSplitsOnSemicolonsAndDropsFontTags() {
        // Font tags around single numbers are removed, and the special number stays last.
        assertEquals(Arrays.asList("4", "15", "23", "31", "38", "47", "6"),
                LottoUtils.parseList("<font>4</font>;15;23;<font>31</font>;38;47;6"));
        // Empty pieces between or after the semicolons are dropped, so "4;15;;" gives two values.
        assertEquals(Arrays.asList("4", "15"), LottoUtils.parseList("4;15;;"));
        assertNull(LottoUtils.parseList(null));
    }

    @Test
    public void splitDurationGivesTwoDigitHoursMinutesSecondsOfTheDay() {
        // Milliseconds below a full second are dropped, so 999 ms still shows as 00:00:00.
        assertEquals(Arrays.asList("00", "00", "00"), DateUtils.splitDuration(0));
        assertEquals(Arrays.asList("00", "00", "00"), DateUtils.splitDuration(999));
        // 86,399,999 ms is 86,399 full seconds, the last second of a day: 23:59:59.
        assertEquals(Arrays.asList("23", "59", "59"), DateUtils.splitDuration(86_399_999));
        // 1 day 1 h 1 min 1 s: the day is not shown.
        assertEquals(Arrays.asList("01", "01", "01"), DateUtils.splitDuration(90_061_000));
        // 10·3600 + 9·60 + 50 = 36,590 s, shown as 10, 09 and 50, each padded to two digits.
        assertEquals(Arrays.asList("10", "09", "50"), DateUtils.splitDuration((10 * 3600 + 9 * 60 + 50) * 1000L));
    }

    @Test
    public void parseDateTimeReadsTheServersDateTimeOnly() {
        // Sets the app's locale first, so the parse runs under a known locale.
        AppState.getInstance().setLocale(Locale.GERMANY);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDateTime("2026-12-19 19:25:07"));
        assertEquals(2026, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, calendar.get(Calendar.MONTH));
        assertEquals(19, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(19, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(25, calendar.get(Calendar.MINUTE));
        assertEquals(7, calendar.get(Calendar.SECOND));
        // Only the full "yyyy-MM-dd HH:mm:ss" form is accepted: a date without a time, a dotted
        // date and null all give null.
        assertNull(DateUtils.parseDateTime("2026-12-19"));
        assertNull(DateUtils.parseDateTime("19.12.2026 19:25"));
        assertNull(DateUtils.parseDateTime(null));
    }

    @Test
    public void numberComparatorOrdersByNumericValue() {
        List<TicketWinning> numbers = tickets("10", "9", "49", "2", "x", "21");
        // Sorting compares numeric values, so "9" comes before "10", unlike plain string order.
        Collections.sort(numbers, new NumberComparator());
        // An unreadable value counts as 0.
        assertEquals(Arrays.asList("x", "2", "9", "10", "21", "49"), values(numbers));
    }

    /** A ranked number's colour stays on its own button, in its own view. */
    @Test
    public void numberColoursDoNotSpreadToOtherButtons() {
        // Two separate views, so the test can show that a colour set in one does not appear in the
        // other.
        LottoNumbersView ticket = new LottoNumbersView(RuntimeEnvironment.getApplication());
        LottoNumbersView lastDraw = new LottoNumbersView(RuntimeEnvironment.getApplication());
        lastDraw.setLottoNumbers(tickets("4", "15", "23", "31", "38", "47", "6"));
        List<TicketWinning> won = tickets("4", "9", "15", "20", "33", "41", "6");
        // Only the first number of the won ticket gets a rank colour; all the others keep the
        // default.
        won.get(0).setRank(Color.RED);
        ticket.setLottoNumbers(won);

        assertEquals(Color.RED, fill(ticket, R.id.selected_number_1));
        // The second button of the same view stays white, so the colour did not spread to the
        // buttons beside it.
        assertEquals(Color.WHITE, fill(ticket, R.id.selected_number_2));
        assertEquals(Color.WHITE, fill(lastDraw, R.id.selected_number_1));
    }

    private static int fill(LottoNumbersView view, int buttonId) {
        Button button = (Button) view.findViewById(buttonId);
        // Reads the fill as the default colour of the GradientDrawable's colour list, which is how
        // the button's background keeps it.
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }
}
