/*
 * Plain JUnit without Robolectric. It checks that DateUtils parses only the server's "yyyy-MM-dd"
 * and "yyyy-MM-dd HH:mm:ss" layouts, and that its formatted output follows the locale held by the
 * AppState singleton.
 */
package de.melvono.petrosit.lottowunder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/** DateUtils reads the server's dates and shows them in the app's locale. */
public class DateFormatsTest {

    @Before
    public void locale() {
        // AppState is a singleton, so the German locale set in the last test would carry over into
        // the next test without this reset.
        AppState.getInstance().setLocale(Locale.US);
    }

    @Test
    public void parsesTheServersDatesAndNothingElse() {
        // GregorianCalendar counts months from zero: 2 is March.
        assertEquals(new GregorianCalendar(1990, 2, 7).getTime(), DateUtils.parseDate("1990-03-07"));
        assertEquals(new GregorianCalendar(2017, 2, 5, 19, 25, 0).getTime(),
                DateUtils.parseDateTime("2017-03-05 19:25:00"));
        // Another layout of the same date gives null, not an exception.
        assertNull(DateUtils.parseDate("07.03.1990"));
        assertNull(DateUtils.parseDateTime("2017-03-05"));
        assertNull(DateUtils.parseDateTime(null));
    }

    @Test
    public void showsDateTimesInTheAppLocale() {
        assertEquals("Sun, 05 Mar 2017", DateUtils.formatLongDate("2017-03-05 19:25:00"));
        assertEquals("05 Mar 2017", DateUtils.formatShortDate("2017-03-05 19:25:00"));
        assertEquals("05 Mar 2017, 19:25", DateUtils.formatDateTime("2017-03-05 19:25:00"));
        // A date without a time is not a date-time: nothing is shown.
        assertNull(DateUtils.formatShortDate("2017-03-05"));

        AppState.getInstance().setLocale(Locale.GERMANY);
        // Only the locale has changed, yet the weekday and month names change with it.
        assertEquals("So., 05 März 2017", DateUtils.formatLongDate("2017-03-05 19:25:00"));
    }
}
