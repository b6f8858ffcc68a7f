/*
 * Checks which AnalyticsTracker events are recorded when no account is stored and which keys their
 * values go under, by reading the events that Answers has recorded. Both AppState and Answers are
 * shared singletons, so the test clears them at its start and again after it runs.
 */
package de.melvono.petrosit.lottowunder.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;

import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.util.AppState;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** AnalyticsTracker: which events need a stored account, and the keys each value goes under. */
public class AnalyticsTrackerTest {

    /**
     * Resets the stored account and the recorded events so that no later test starts with this
     * test's state.
     */
    @After
    public void clear() {
        AppState.getInstance().setAccount(null);
        Answers.clearEvents();
    }

    @Test
    public void accountEventsAreSkippedWithoutAnAccountAndCarryItsIdWithOne() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AppState.getInstance().setAccount(null);
        // Starts from an empty event list so the indexes read below count only this test's events.
        Answers.clearEvents();
        tracker.logPageLoad("HomeFragment");
        tracker.logTutorialShow();
        tracker.logPostTicket("1, 2, 3, 4, 5, 6, 7");
        tracker.logRedeemSuccess(7, 8, 3);
        tracker.logLogout();
        tracker.logSignIn("anna@example.org");
        tracker.logSignUp("anna@example.org", null);

        List<CustomEvent> events = Answers.events();
        // Of the seven calls, only sign_in and sign_up need no account; the five account events
        // are dropped, so they leave nothing behind.
        assertEquals(2, events.size());
        assertEquals("sign_in", events.get(0).getName());
        assertEquals("anna@example.org", events.get(0).getAttributes().get("user_email"));
        assertEquals("sign_up", events.get(1).getName());
        // A null country leaves the key out entirely, rather than storing it under a null or
        // "null" value.
        assertFalse(events.get(1).getAttributes().containsKey("selected_country"));

        // Gson fills in only the id, which is enough for the account events to be recorded.
        AppState.getInstance().setAccount(new Gson().fromJson("{\"id\": 42}", User.class));
        tracker.logRedeemSuccess(7, 8, 3);
        // Index 2, because the sign_in and sign_up events from before are still in the list.
        Map<String, String> redeem = Answers.events().get(2).getAttributes();
        assertEquals("redeem_success", Answers.events().get(2).getName());
        // Every value is stored as a string, so the numbers 42, 7, 8 and 3 come back as "42", "7",
        // "8" and "3".
        assertEquals("42", redeem.get("user_id"));
        assertEquals("7", redeem.get("ticket_id"));
        assertEquals("8", redeem.get("draw_id"));
        assertEquals("3", redeem.get("win_class"));
    }
}
