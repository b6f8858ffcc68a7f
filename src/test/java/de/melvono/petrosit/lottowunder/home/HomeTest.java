/*
 * Drives the app's Home screen through a TestSession against LottoBackend, acting as a signed-in
 * player would and checking both what the screen shows and which requests the backend received.
 * Each test signs in or signs up, waits until Home has loaded, and then taps the number lists,
 * buttons and tutorial showcases through AppRunner. Time is moved forward with Robolectric's main
 * looper and ShadowSystemClock so that countdowns and delays complete. The request log kept by the
 * backend is read by count and lastIndex to check how often and in what order the paths were
 * called. The backend started by each test is stopped after it.
 */
package de.melvono.petrosit.lottowunder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.LottoBackend;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.JsonObject;

import de.melvono.petrosit.lottowunder.AppRunner;
import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.TestSession;
import de.melvono.petrosit.lottowunder.ui.fragment.CompleteProfileFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.HomeFragment;
import de.melvono.petrosit.lottowunder.util.AppState;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** J6-J14: Home as a signed-in user sees and uses it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by each test when it starts a session; it stays null if a test fails before that, which
     * is why stopBackend checks it.
     */
    private TestSession session;

    @After
    public void stopBackend() {
        if (session != null) {
            session.backend.stop();
        }
    }

    /** Signs in as one of the backend's seeded players (profile completed), tutorial seen. */
    private void signInAs(String email, String password) throws Exception {
        // Setting the flag to true before the activity starts keeps the tutorial from showing;
        // commit writes it at once, before the activity reads it.
        prefs().edit().putBoolean("key_show_tutorial", true).commit();
        session = TestSession.start();
        session.email = email;
        session.password = password;
        session.signIn();
        awaitHome();
    }

    private void awaitHome() {
        // Home counts as loaded only once the last draw date and the timer have text and the bonus
        // check has been requested, so no test acts on a half-loaded screen.
        AppRunner.waitFor(() -> !text(R.id.last_drawing_time).isEmpty() && !text(R.id.timer_sec).isEmpty()
                && session.backend.lastRequest("checkBonuses") != null);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private View view(int id) {
        return session.activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tapNumber(int number) {
        // The main list starts at 1, so number n sits at adapter position n - 1, while the digit
        // list starts at 0, so digit d sits at position d.
        tap(R.id.recycler_view, number - 1);
    }

    private void tapDigit(int digit) {
        tap(R.id.special_num_recycler, digit);
    }

    private void tap(int listId, int position) {
        RecyclerView list = (RecyclerView) view(listId);
        // The click goes to the first child of the item, the number button itself, not to the
        // item's container.
        AppRunner.click(((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView).getChildAt(0));
    }

    /** The values shown selected in a number list, in list order. */
    private List<String> picked(int listId) {
        RecyclerView list = (RecyclerView) view(listId);
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView button = (TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(i).itemView).getChildAt(0);
            // Selection is read from each button's selected state, so the result comes out in list
            // order, which is ascending, not in tap order.
            if (button.isSelected()) {
                picked.add(button.getText().toString());
            }
        }
        return picked;
    }

    /** The seven numbers a LottoNumbersView shows, or none while it is hidden. */
    private List<String> numbers(int viewId) {
        View numbers = view(viewId);
        List<String> shown = new ArrayList<>();
        // While the container is hidden the list stays empty, so an empty result means that the
        // view shows no ticket.
        if (numbers.findViewById(R.id.selected_numbers_container).isShown()) {
            for (int id : new int[]{R.id.selected_number_1, R.id.selected_number_2, R.id.selected_number_3,
                    R.id.selected_number_4, R.id.selected_number_5, R.id.selected_number_6,
                    R.id.selected_special_number}) {
                shown.add(((TextView) numbers.findViewById(id)).getText().toString());
            }
        }
        return shown;
    }

    private String string(int id, Object... args) {
        return session.activity.getString(id, args);
    }

    private int count(String path) {
        int count = 0;
        for (LottoBackend.Request request : session.backend.requests()) {
            // Counts every request to the path since the backend started, including those made
            // during sign-in.
            count += request.path.equals(path) ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns the position of the latest request to the path, or -1 if there is none; comparing
     * two results checks which request came later.
     */
    private int lastIndex(String path) {
        List<LottoBackend.Request> requests = session.backend.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /** The app goes to the background and comes back. */
    private void leaveAndReturn() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A pause followed by a resume triggers Home's reloads on return; j11 and j12 count the
        // requests these send.
        instrumentation.callActivityOnPause(session.activity);
        instrumentation.callActivityOnResume(session.activity);
        AppRunner.idle();
    }

    private static int seconds(List<String> hourMinuteSecond) {
        // For example, ["10", "09", "50"] gives 36,000 + 540 + 50 = 36,590 seconds.
        return Integer.parseInt(hourMinuteSecond.get(0)) * 3600 + Integer.parseInt(hourMinuteSecond.get(1)) * 60
                + Integer.parseInt(hourMinuteSecond.get(2));
    }

    private List<String> timer() {
        return Arrays.asList(text(R.id.timer_hour), text(R.id.timer_min), text(R.id.timer_sec));
    }

    @Test
    public void j6CountsDownToTheNextDrawAndShowsTheLastDraw() throws Exception {
        signInAs("anna@players.example", "anna1234");
        JsonObject next = session.call("nextDraw", null).getAsJsonObject();
        JsonObject last = session.call("lastDraw", null).getAsJsonObject();
        SimpleDateFormat serverDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Milliseconds until the next draw, taken from the backend's date minus the current time.
        long left = serverDate.parse(next.get("date").getAsString()).getTime() - new Date().getTime();

        // The draw is daily, so the timer's hours, minutes and seconds are the whole time left.
        assertTrue(left < 86400 * 1000L);
        int shown = seconds(timer());
        // The timer may differ from the computed time by up to five seconds, since both are read
        // at slightly different moments.
        assertEquals(left / 1000, shown, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds later the timer is ten seconds lower, give or take one; adding a day before
        // taking the remainder covers a countdown that passed zero and restarted, e.g. from 5 to
        // 86,395: (5 − 86,395 + 86,400) % 86,400 = 10.
        assertEquals(10, (shown - seconds(timer()) + 86400) % 86400, 1);
        // The date of the last draw is formatted as "E, dd MMM yyyy" in the app's locale.
        assertEquals(new SimpleDateFormat("E, dd MMM yyyy", AppState.getInstance().getLocale())
                .format(serverDate.parse(last.get("date").getAsString())), text(R.id.last_drawing_time));
        assertEquals(Arrays.asList("4", "15", "23", "31", "38", "47", "6"), numbers(R.id.last_drawing_numbers_view));

        // The draw takes place: once the countdown is over, its numbers and the next countdown show.
        int lastDraws = count("lastDraw");
        // Runs a draw with six numbers and special number 2; moving the clock a day on then ends
        // the countdown so that Home reloads.
        session.backend.runDraw(new int[]{44, 3, 9, 28, 17, 36}, 2);
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        AppRunner.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.waitFor(() -> numbers(R.id.last_drawing_numbers_view).contains("44") && !text(R.id.timer_sec).isEmpty());
        // Numbers are shown sorted, 3 to 44, followed by the special number 2; the count below
        // shows that the last draw was fetched exactly once more.
        assertEquals(Arrays.asList("3", "9", "17", "28", "36", "44", "2"), numbers(R.id.last_drawing_numbers_view));
        assertEquals(lastDraws + 1, count("lastDraw"));
    }

    @Test
    public void j7PicksSixOfFortyNine() throws Exception {
        signInAs("max@players.example", "max12345");
        // The digit is picked first, so that the sixth number alone completes the ticket below.
        tapDigit(4);
        for (int number : new int[]{7, 3, 49, 21, 12}) {
            tapNumber(number);
        }
        // Tapping 3 a second time deselects it, leaving four numbers, which are shown in ascending
        // order.
        tapNumber(3);
        assertEquals(Arrays.asList("7", "12", "21", "49"), picked(R.id.recycler_view));
        tapNumber(30);
        // Five numbers are not enough, so the send button stays hidden.
        assertEquals(View.GONE, view(R.id.fab).getVisibility());
        tapNumber(1);
        // The sixth pick completes the selection.
        assertEquals(View.VISIBLE, view(R.id.fab).getVisibility());
        tapNumber(40);
        // A seventh number is refused with a snackbar, and the six numbers already picked stay as
        // they are.
        assertEquals(string(R.string.no_more_selections_allowed), AppRunner.snackbar(session.activity));
        assertEquals(Arrays.asList("1", "7", "12", "21", "30", "49"), picked(R.id.recycler_view));
        // A deselection makes it incomplete again.
        tapNumber(21);
        assertEquals(View.GONE, view(R.id.fab).getVisibility());
        // Once a number is deselected the ticket view is hidden again, so no numbers are read from
        // it.
        assertEquals(Collections.emptyList(), numbers(R.id.selected_numbers_view));
    }

    @Test
    public void j8PicksTheSpecialDigitAndShowsTheTicket() throws Exception {
        signInAs("lena@players.example", "lena1234");
        for (int number : new int[]{33, 8, 19, 2, 47, 11}) {
            tapNumber(number);
        }
        // With six numbers but no digit yet, the booster stays hidden.
        assertEquals(View.GONE, view(R.id.view_booster).getVisibility());
        tapDigit(5);
        tapDigit(9);
        // Only one digit can be picked at a time: tapping 9 replaces 5.
        assertEquals(Collections.singletonList("9"), picked(R.id.special_num_recycler));
        // The ticket view lists the six numbers sorted and then the digit.
        assertEquals(Arrays.asList("2", "8", "11", "19", "33", "47", "9"), numbers(R.id.selected_numbers_view));
        assertEquals(View.VISIBLE, view(R.id.view_booster).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.fab).getVisibility());
    }

    @Test
    public void j9SendsTheTicketWithItsBooster() throws Exception {
        signInAs("anna@players.example", "anna1234");
        for (int number : new int[]{44, 5, 23, 17, 38, 2}) {
            tapNumber(number);
        }
        tapDigit(7);
        AppRunner.click(view(R.id.view_booster));
        AppRunner.click(view(R.id.fab));
        // Waits for the ticket post and for a profile request made after it, so the reload that
        // follows sending has also happened.
        AppRunner.waitFor(() -> lastIndex("userProfile") > lastIndex("postTicket") && lastIndex("postTicket") >= 0);

        LottoBackend.Request post = session.backend.lastRequest("postTicket");
        // Numbers are sent in tap order, not sorted, the same way joinNumbers joins them.
        assertEquals("44;5;23;17;38;2", post.form.get("numbers"));
        assertEquals("7", post.form.get("special_number"));
        assertEquals("true", post.form.get("booster"));
        assertEquals(string(R.string.ticket_posted_success), ShadowToast.getTextOfLatestToast());
        // After a successful send, both lists and the send button are reset.
        assertEquals(Collections.emptyList(), picked(R.id.recycler_view));
        assertEquals(Collections.emptyList(), picked(R.id.special_num_recycler));
        assertEquals(View.GONE, view(R.id.fab).getVisibility());
        // Takes the first entry of the backend's ticket list and the first ticket inside it; the
        // backend stores the booster as 1.
        JsonObject ticket = session.call("tickets", null).getAsJsonObject().entrySet().iterator().next().getValue()
                .getAsJsonObject().get("tickets").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("44;5;23;17;38;2", ticket.get("numbers").getAsString());
        assertEquals(7, ticket.get("special_number").getAsInt());
        assertEquals(1, ticket.get("booster").getAsInt());

        // A second booster ticket in the same draw is refused: the server's message shows.
        for (int number : new int[]{1, 2, 3, 4, 5, 6}) {
            tapNumber(number);
        }
        tapDigit(0);
        AppRunner.click(view(R.id.view_booster));
        AppRunner.click(view(R.id.fab));
        // Waits until the second post has been answered and its error has reached the snackbar.
        AppRunner.waitFor(() -> count("postTicket") == 2 && AppRunner.snackbar(session.activity) != null
                && AppRunner.snackbar(session.activity).contains("booster"));
        // The snackbar shows the server's own message unchanged.
        assertEquals("You can use at most 1 booster(s) in this draw. Activate a star to use more.",
                AppRunner.snackbar(session.activity));
        assertEquals("1;2;3;4;5;6", session.backend.lastRequest("postTicket").form.get("numbers"));
        // The picks are cleared even though the ticket was refused, and the backend still holds
        // only the first ticket.
        assertEquals(Collections.emptyList(), picked(R.id.recycler_view));
        assertEquals(1, session.call("tickets", null).getAsJsonObject().entrySet().iterator().next().getValue()
                .getAsJsonObject().get("tickets").getAsJsonArray().size());
    }

    @Test
    public void j10QuickSelectionPicksSixNumbersAndADigit() throws Exception {
        signInAs("tom@players.example", "tom12345");
        tapNumber(13);
        // The number of requests before the quick pick; it must be the same afterwards, so the
        // quick pick sends nothing to the backend.
        int requests = session.backend.requests().size();
        AppRunner.click(view(R.id.quick_selection));

        List<String> picked = picked(R.id.recycler_view);
        // Exactly six distinct numbers are picked, so the 13 picked earlier does not add a
        // seventh.
        assertEquals(6, picked.size());
        assertEquals(6, new HashSet<>(picked).size());
        List<String> digit = picked(R.id.special_num_recycler);
        assertEquals(1, digit.size());
        List<String> ticket = new ArrayList<>(picked);
        ticket.addAll(digit);
        // The ticket view shows the six numbers and then the digit, in the same order in which the
        // lists show them selected.
        assertEquals(ticket, numbers(R.id.selected_numbers_view));
        assertEquals(View.VISIBLE, view(R.id.fab).getVisibility());
        assertEquals(requests, session.backend.requests().size());
    }

    @Test
    public void j11ActivatesTheStarOncePerDraw() throws Exception {
        signInAs("anna@players.example", "anna1234");
        AppRunner.click(view(R.id.activate_star));
        // Waits for the success toast, whose string is formatted with 5.
        AppRunner.waitFor(() -> string(R.string.wunder_star_successfully_activated, 5)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("activateStar"));
        assertEquals(R.drawable.ic_action_star_selected,
                shadowOf(session.activity.getStarMenuItem().getIcon()).getCreatedFromResId());

        AppRunner.click(view(R.id.activate_star));
        // A second tap only shows a toast; the final count below shows that no second activation
        // was sent.
        assertEquals(string(R.string.star_already_activated), ShadowToast.getTextOfLatestToast());

        // A new draw: the star is no longer active, and Anna's only star is spent.
        session.backend.runDraw(new int[]{1, 2, 3, 4, 5, 6}, 7);
        int profiles = count("userProfile");
        leaveAndReturn();
        // Waits for a profile reload after the return, zero stars left and the star no longer
        // active, since all three come from the reload.
        AppRunner.waitFor(() -> count("userProfile") > profiles && "0".equals(AppState.getInstance().getAccount().getStars())
                && !AppState.getInstance().isStarActivated());
        assertEquals(R.drawable.ic_action_star_unselected,
                shadowOf(session.activity.getStarMenuItem().getIcon()).getCreatedFromResId());
        AppRunner.click(view(R.id.activate_star));
        // With no star left the tap is refused locally, so the activation count stays at 1.
        assertEquals(string(R.string.no_star_to_activate), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("activateStar"));
    }

    @Test
    public void j12ShowsEachBonusOnce() throws Exception {
        // A new player completes the profile before the first sign-in: two bonuses wait.
        prefs().edit().putBoolean("key_show_tutorial", true).commit();
        session = TestSession.start();
        // A unique email from nanoTime, so the sign-up never clashes with an account created in an
        // earlier run.
        session.signUp("bonus" + System.nanoTime() + "@example.org");
        // Signs in straight at the backend to get a token, then completes the profile with that
        // token before the app signs in for the first time.
        String token = session.call("auth", "email=" + session.email + "&password=" + session.password, null)
                .getAsJsonObject().get("token").getAsString();
        session.call("userProfile", "nickname=Lucky" + System.nanoTime() + "&forename=Eva&surname=Roth"
                + "&birthdate=1990-05-01&country=Germany", token);
        // Clears earlier toasts so the count that follows counts only the bonus toasts.
        ShadowToast.reset();
        session.signIn();
        awaitHome();
        // Both waiting bonuses show one toast each; the later of the two is the one thanking for
        // the completed profile.
        AppRunner.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you for completing your profile"));

        leaveAndReturn();
        // The return checks bonuses a second time, but the toast count stays at 2, so each bonus
        // shows only once.
        AppRunner.waitFor(() -> count("checkBonuses") == 2);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private ShowcaseView showcase() {
        List<View> views = new ArrayList<>();
        // Collects every ShowcaseView in the window's view tree; only the one showing counts, and
        // null means that no tutorial step is open.
        AppRunner.find(session.activity.getWindow().getDecorView(), ShowcaseView.class, views);
        for (View view : views) {
            if (((ShowcaseView) view).isShowing()) {
                return (ShowcaseView) view;
            }
        }
        return null;
    }

    /** The title the showcase draws (it keeps it in its text drawer, not in a view). */
    private static String title(ShowcaseView showcase) throws ReflectiveOperationException {
        // The title is read by reflection from the private fields textDrawer and titleString, so
        // it depends on those field names.
        Field drawer = ShowcaseView.class.getDeclaredField("textDrawer");
        drawer.setAccessible(true);
        Object textDrawer = drawer.get(showcase);
        Field title = textDrawer.getClass().getDeclaredField("titleString");
        title.setAccessible(true);
        return String.valueOf(title.get(textDrawer));
    }

    private void startWithTutorial() throws Exception {
        session = TestSession.start();
        // The tutorial flag is not set here, so a new account sees the tutorial; the 500 ms wait
        // lets its first step appear.
        session.signUp("first" + System.nanoTime() + "@example.org");
        session.signIn();
        awaitHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void j13TutorialShowsItsStepsInOrder() throws Exception {
        startWithTutorial();
        // Each step gives its title string and the view it points at, or -1 for a step with no
        // target.
        int[][] steps = {
                {R.string.tutorial_welcome_title, -1},
                {R.string.tutorial_time_next_draw_title, R.id.timer_min},
                {R.string.tutorial_previous_draw_numbers_title, R.id.last_drawing_numbers_view},
                {R.string.tutorial_select_six_numbers_title, R.id.recycler_view},
                {R.string.tutorial_select_one_number_title, R.id.special_num_recycler},
                {R.string.tutorial_wunder_star_title, R.id.activate_star},
                {R.string.tutorial_quick_tip_title, R.id.quick_selection},
                {R.string.tutorial_booster_activation_title, R.id.view_booster},
                {R.string.tutorial_send_ticket_title, R.id.fab},
                {R.string.good_luck_title, -1}};
        for (int[] step : steps) {
            ShowcaseView showcase = showcase();
            assertEquals(string(step[0]), title(showcase));
            if (step[1] != -1) {
                View target = view(step[1]);
                assertTrue(target.isShown());
                int[] origin = new int[2];
                showcase.getLocationInWindow(origin);
                // The showcase takes the target's centre relative to where it sits in the window,
                // which is (0, 0) while it has not been laid out yet.
                int x = new ViewTarget(target).getPoint().x;
                int y = new ViewTarget(target).getPoint().y;
                // The showcase's centre must match the target's centre, either in window
                // coordinates or relative to the showcase's own origin.
                assertTrue(showcase.getShowcaseX() == x || showcase.getShowcaseX() == x - origin[0]);
                assertTrue(showcase.getShowcaseY() == y || showcase.getShowcaseY() == y - origin[1]);
                // The showcase draws its veil and texts only around a target that lies inside it.
                assertTrue(x >= origin[0] && y >= origin[1]);
            }
            AppRunner.click(showcase.findViewById(R.id.showcase_button));
            // After the last step there is no next showcase to wait for.
            if (step[0] != R.string.good_luck_title) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
        }
        // At the end no showcase is open, the tutorial is marked as seen, and the ticket has
        // neither picks nor a send button.
        assertNull(showcase());
        assertTrue(prefs().getBoolean("key_show_tutorial", false));
        assertEquals(Collections.emptyList(), picked(R.id.recycler_view));
        assertEquals(View.GONE, view(R.id.fab).getVisibility());
    }

    @Test
    public void j14IncompleteProfileIsCompletedAfterTheTutorial() throws Exception {
        startWithTutorial();
        assertFalse(AppState.getInstance().getAccount().isCompleted());
        // Two seconds later Home is still shown: completing the profile waits until the tutorial
        // ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppRunner.shown(session.activity) instanceof HomeFragment);

        // A touch anywhere ends the tutorial.
        long now = SystemClock.uptimeMillis();
        // A touch down at (10, 10) on the showcase ends the whole tutorial, not just the current
        // step.
        showcase().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppRunner.idle();
        assertTrue(prefs().getBoolean("key_show_tutorial", false));
        assertEquals(Collections.emptyList(), picked(R.id.recycler_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second later the profile completion screen is shown, and the countries it needs have
        // been requested from the backend.
        assertTrue(AppRunner.shown(session.activity) instanceof CompleteProfileFragment);
        assertNotEquals(-1, lastIndex("countries"));
    }
}
