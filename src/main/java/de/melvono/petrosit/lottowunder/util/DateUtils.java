/*
 * Converts server date strings into Date objects and display strings, and splits millisecond
 * durations into zero-padded hour, minute and second fields. Each display formatter first parses
 * its input with parseDateTime's "yyyy-MM-dd HH:mm:ss" pattern, so a date without a time part
 * yields null. Parse failures are logged and become null rather than exceptions. Every format
 * except the Facebook conversion takes AppState's locale, so that locale must be set first.
 */
package de.melvono.petrosit.lottowunder.util;

import android.annotation.SuppressLint;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateUtils {

    /**
     * A null date, such as the result of a failed parse, passes through as null instead of
     * reaching format().
     */
    private static String formatDate(Date date, SimpleDateFormat simpleDateFormat) {
        if (date == null) {
            return null;
        } else {
            return simpleDateFormat.format(date);
        }
    }

    public static Date parseDateTime(String date) {
        Date parsedDate = null;
        if (date != null) {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe
            // and so cannot be shared.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppState.getInstance().getLocale());
            try {
                parsedDate = format.parse(date);
            } catch (ParseException e) {
                Timber.e(e, "Date Format exception!");
            }
        }
        return parsedDate;
    }

    public static Date parseDate(String date) {
        Date preparedDate = null;
        if (date != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", AppState.getInstance().getLocale());
            try {
                preparedDate = format.parse(date);
            } catch (ParseException e) {
                Timber.e(e, "Date Format exception!");
            }
        }
        return preparedDate;
    }

    public static String formatLongDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy", AppState.getInstance().getLocale());
        // For example "2017-03-15 18:30:00" becomes "Mi., 15 März 2017" under a German locale,
        // while "2017-03-15" fails to parse and returns null.
        return formatDate(parseDateTime(date), format);
    }

    public static String formatShortDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", AppState.getInstance().getLocale());
        return formatDate(parseDateTime(date), format);
    }

    public static String formatDateTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, HH:mm", AppState.getInstance().getLocale());
        return formatDate(parseDateTime(date), format);
    }

    /**
     * Days are discarded because hours wrap modulo 24. For example 3,723,000 ms gives 3723 s, 62
     * min and 1 h, so the result is ["01", "02", "03"]; 90,000,000 ms (25 h) gives hours "01".
     */
    public static List<String> splitDuration(long inputTime) {
        List<String> splittedTime = new ArrayList<>(3);
        Long totalSeconds = inputTime / (1000);
        Long totalMinutes = totalSeconds / 60;
        Long totalHours = totalMinutes / 60;
        Long hours = totalHours % 24;
        Long minutes = totalMinutes % 60;
        Long seconds = totalSeconds % 60;

        String preparedHours = hours >= 10 ? String.valueOf(hours) : "0" + hours;
        String preparedMinutes = minutes >= 10 ? String.valueOf(minutes) : "0" + minutes;
        String preparedSeconds = seconds >= 10 ? String.valueOf(seconds) : "0" + seconds;

        splittedTime.add(preparedHours);
        splittedTime.add(preparedMinutes);
        splittedTime.add(preparedSeconds);

        return splittedTime;
    }

    @SuppressLint("SimpleDateFormat")
    static String formatFacebookDate(String fbDate) {
        SimpleDateFormat fbFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");

        String formattedDate = null;

        try {
            formattedDate = isoFormat.format(fbFormat.parse(fbDate));
            Timber.d("New Format: %1$s", formattedDate);
        } catch (ParseException e) {
            Timber.e(e, "Can't format fbDate %1$s", fbDate);
        }


        return formattedDate;
    }
}
