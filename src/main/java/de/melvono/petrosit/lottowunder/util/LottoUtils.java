/*
 * Helpers for the lottery screens and for social login. They turn semicolon-separated strings into
 * ticket number lists, draw random picks, map prize-class ids to labels and fill social profiles.
 * Ticket numbers travel as TicketWinning objects with string values: parseNumbers and parseList
 * strip <font> tags and split on ';', while joinNumbers goes the other way but drops the last
 * entry. The remaining methods are small Android helpers for the keyboard, toasts and empty
 * checks.
 */
package de.melvono.petrosit.lottowunder.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import de.melvono.petrosit.lottowunder.model.SocialUser;
import de.melvono.petrosit.lottowunder.model.Ticket;
import de.melvono.petrosit.lottowunder.model.TicketWinning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class LottoUtils {

    /**
     * Changes and returns the same object. The first whitespace-separated token becomes the
     * forename and the second the surname, so "Anna Maria Schmidt" yields Anna and Maria and drops
     * the rest. An empty name leaves both unset, and a birthday that fails to parse is replaced
     * with null.
     */
    public static SocialUser fillFacebookProfile(SocialUser socialUser) {
        String names[] = splitWhitespace(socialUser.getFullName());
        if (names != null) {
            socialUser.setForename(names[0]);
            if (names.length > 1) socialUser.setSurname(names[1]);
        }

        String birthday = socialUser.getBirthday();
        if (birthday != null) socialUser.setBirthday(DateUtils.formatFacebookDate(birthday));

        socialUser.setAvatarUrl("http://graph.facebook.com/" + socialUser.getSocialId() + "/picture?type=large");
        return socialUser;
    }

    /**
     * Returns a German HTML invitation body. A userId of -1 leaves the registration link without
     * an id; any other id is appended as the last path segment.
     */
    public static String buildInviteEmail(long userId) {
        String template = "<br/>\n" +
                "<img src='https://www.game.example/news/wp-content/uploads/2017/03/invite_email_header-2.png'\n" +
                "     style='width: 200px; height: auto; margin-left: 25px;'>\n" +
                "<br/>\n" +
                "<p style='margin-left: 25px;'>\n" +
                "    Hallo,<br/>\n" +
                "    kennst du schon das Spiel <a href='http://play.google.com/store/apps/details?id=de.melvono.petrosit.lottowunder' style='color: coral;'>LottoWunder</a>?\n" +
                "    <br/><br/>\n" +
                "    Bei LottoWunder kannst du gratis Lotto spielen und echte Sach- und Geldpreise gewinnen!<br/>\n" +
                "    In der Wunder Liga können wir sogar gegeneinadner spielen ;)\n" +
                "\n" +
                "    <br/><br/>\n" +
                "    Die App kannst du hier <a href='http://play.google.com/store/apps/details?id=de.melvono.petrosit.lottowunder' \n" +
                "                              style='color: coral;'>kostenlos installieren</a>\n" +
                "    oder dich über die Webseite <a href='https://www.game.example/kostenlos-lotto-spielen/" + (userId != -1 ? String.valueOf(userId) : "") + "'>game.example</a> registrieren.\n" +
                "    <br/><br/>\n" +
                "    <strong>Viel Glück!</strong>\n" +
                "</p>\n" +
                "<img src='https://www.game.example/news/wp-content/uploads/2017/03/home-2.png'\n" +
                "     style='width: 200px; height: auto;'/>";
        return template;
    }

    private static String[] splitWhitespace(String fullname) {
        // Returns null for a null or empty name so that the caller skips setting the names.
        if (!TextUtils.isEmpty(fullname))
            return fullname.split("\\s+");
        return null;
    }

    /**
     * Sets the same values on every ticket in place. When winning numbers are given, each ticket's
     * winnings are the winning numbers followed by the display numbers, e.g. "1;2;3" and "4;5"
     * give five entries, 1 to 5.
     */
    public static List<Ticket> setTipDetails(List<Ticket> tickets, boolean processed, String displayNumbers, String shareText, String winningNumbers) {
        for (Ticket ticket : tickets) {
            ticket.setProcessed(processed);
            ticket.setShareText(shareText);
            ticket.setDisplayNumbers(displayNumbers);
            if (winningNumbers != null)
                ticket.setWinnings(LottoUtils.parseNumbers(winningNumbers + ";" + displayNumbers));
        }
        return tickets;
    }

    public static void hideKeyboard(Activity activity) {
        View currentFocus = activity.getCurrentFocus();
        hideSoftInput(activity, currentFocus);
    }

    private static void hideSoftInput(Context context, View view) {
        // With nothing focused there is no window token, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Joins all values except the last one, e.g. 3, 7, 12 gives "3;7". A single entry gives an
     * empty string, and null or empty input gives null.
     */
    public static String joinNumbers(List<TicketWinning> ticketWinnings) {
        if (!isEmpty(ticketWinnings)) {
            List<String> numbers = new ArrayList<String>(7);
            for (TicketWinning ticketWinning : ticketWinnings) {
                numbers.add(ticketWinning.getValue());
            }
            numbers.remove(numbers.size() - 1);
            return TextUtils.join(";", numbers);
        }

        return null;
    }

    /**
     * Removes the last entry from the caller's list and returns its integer value, or -1 for a
     * null or empty list. A non-numeric value throws NumberFormatException after the entry has
     * already been removed.
     */
    public static int removeLastNumber(List<TicketWinning> ticketWinnings) {
        if (!isEmpty(ticketWinnings)) {
            return Integer.valueOf(ticketWinnings.remove(ticketWinnings.size() - 1).getValue());
        }

        return -1;
    }

    public static List<TicketWinning> randomNumbers() {
        Set<Integer> numbers = new HashSet<>(6);
        List<TicketWinning> ticketWinnings = new ArrayList<>(6);
        // Duplicates are rejected by the set, so drawing repeats until six distinct values from 1
        // to 49 are held.
        while (numbers.size() != 6) {
            numbers.add(new Random().nextInt(49) + 1);
        }

        // The order follows the HashSet's iteration, not the order of the draw.
        for (int number : numbers) {
            TicketWinning ticketWinning = new TicketWinning();
            ticketWinning.setValue(String.valueOf(number));
            ticketWinning.setChecked(true);
            ticketWinnings.add(ticketWinning);
        }

        return ticketWinnings;
    }

    public static TicketWinning randomDigitNumber() {
        TicketWinning ticketWinning = new TicketWinning();
        // A single digit from 0 to 9.
        ticketWinning.setValue(String.valueOf(new Random().nextInt(10)));
        ticketWinning.setChecked(true);

        return ticketWinning;
    }

    /**
     * Null input yields an empty list. "<font>7</font>;12" gives the values "7" and "12", and an
     * empty part such as in "1;;2" becomes an empty-string value.
     */
    public static List<TicketWinning> parseNumbers(String ticketWinningValues) {
        List<TicketWinning> numbers = new ArrayList<>();
        if (ticketWinningValues != null) {
            ticketWinningValues = ticketWinningValues.replaceAll("<font>", "").replaceAll("</font>", "");
            for (String s : Arrays.asList(ticketWinningValues.split(";"))) {
                TicketWinning ticketWinning = new TicketWinning();
                ticketWinning.setValue(s);
                numbers.add(ticketWinning);
            }
        }
        return numbers;
    }

    /**
     * Unlike parseNumbers, null input returns null, and the result is a fixed-size list backed by
     * the split array.
     */
    public static List<String> parseList(String ticketWinningValues) {
        if (ticketWinningValues != null) {
            ticketWinningValues = ticketWinningValues.replaceAll("<font>", "").replaceAll("</font>", "");
            return Arrays.asList(ticketWinningValues.split(";"));
        }

        return null;
    }

    /**
     * Maps the ids "1" to "11" to labels, e.g. "3" gives "5+SZ"; any other id gives "unknown", and
     * a null id throws NullPointerException in the String switch.
     */
    public static String getPrizeClass(String id) {
        String prizeCls;
        switch (id) {
            case "1":
                prizeCls = "6+SZ";
                break;
            case "2":
                prizeCls = "6";
                break;
            case "3":
                prizeCls = "5+SZ";
                break;
            case "4":
                prizeCls = "5";
                break;
            case "5":
                prizeCls = "4+SZ";
                break;
            case "6":
                prizeCls = "4";
                break;
            case "7":
                prizeCls = "3+SZ";
                break;
            case "8":
                prizeCls = "3";
                break;
            case "9":
                prizeCls = "2+SZ";
                break;
            case "10":
                prizeCls = "2";
                break;
            case "11":
                prizeCls = "1";
                break;
            default:
                prizeCls = "unknown";
                break;
        }

        return prizeCls;
    }

}
