/*
 * Builds a running app with a user for the journey tests. start sets the system property
 * lottowunder.api.url to the backend's URL before starting the activity; signedIn and
 * completedUser add sign-up and sign-in through the app's own auth pages. call talks to the
 * backend over HTTP directly for setup and checks. The public fields are shared with the tests:
 * signUp sets email, and signIn and the setup calls read it along with password.
 */
package de.melvono.petrosit.lottowunder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import backend.LottoBackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;
import de.melvono.petrosit.lottowunder.ui.fragment.HomeFragment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/**
 * The app started against the backend stand-in, with a user made through its own sign-up and
 * sign-in screens.
 */
public final class TestSession {
    public final LottoBackend backend;
    /**
     * Replaced when completedUser restarts the app, so tests read it only after the factory
     * returns.
     */
    public ControllerActivity activity;
    public String email;
    public String password = "secret1";

    private TestSession(LottoBackend backend) {
        this.backend = backend;
    }

    /** Starts the backend stand-in and the app pointed at it; the app shows its first screen. */
    public static TestSession start() throws ReflectiveOperationException {
        TestSession session = new TestSession(LottoBackend.start());
        // Must precede AppRunner.start, so the app reads the backend's URL when it starts.
        System.setProperty("lottowunder.api.url", session.backend.url());
        session.activity = (ControllerActivity) AppRunner.start();
        return session;
    }

    /**
     * Starts the app, signs a new user up and in through the auth pages and waits for home. The
     * first-run tutorial counts as seen, so home shows no tutorial.
     */
    public static TestSession signedIn() throws ReflectiveOperationException {
        // Set before the app starts, so Home already finds the flag on its first showing.
        tutorialSeen();
        TestSession session = start();
        // nanoTime gives each call a distinct address.
        session.signUp("player" + System.nanoTime() + "@example.org");
        session.signIn();
        return session;
    }

    /**
     * As signedIn(), for a player whose profile is complete, so home sends nobody to complete it:
     * signed up through the app, the profile completed by a setup call, then signed in through the
     * app started anew.
     */
    public static TestSession completedUser() throws IOException, ReflectiveOperationException {
        tutorialSeen();
        TestSession session = start();
        long id = System.nanoTime();
        session.signUp("player" + id + "@example.org");
        // The app is not signed in yet, so the token comes from a direct auth call.
        String token = session.call("auth", "email=" + session.email + "&password=" + session.password, null)
                .getAsJsonObject().get("token").getAsString();
        // Sends nickname, forename, surname and birth date, the fields ProfileJobsTest shows the
        // server needs for a complete profile.
        session.call("userProfile", "nickname=Player" + id + "&forename=Anna&surname=Berg&birthdate=1990-03-07", token);
        // The app is started again, so it begins at the sign-in page and loads the completed
        // profile at sign-in.
        session.activity = (ControllerActivity) AppRunner.start();
        session.signIn();
        return session;
    }

    private static void tutorialSeen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("key_show_tutorial", true).commit();
    }

    /** A setup call straight to the stand-in (not a job step) with the token the app stored. */
    public JsonElement call(String path, String form) throws IOException {
        // The token is read at call time, so it is the one the last sign-in stored; null sends no
        // token header.
        return call(path, form, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("key_api_token", null));
    }

    /**
     * A setup call straight to the stand-in (not a job step): a POST of the form, or a GET without
     * one; sends the token unless it is null. Returns the answer's JSON.
     */
    public JsonElement call(String path, String form, String token) throws IOException {
        // The path is appended to the URL directly, so callers pass it without a leading slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        if (form != null) {
            // Writing output makes HttpURLConnection send a POST; without a form the request stays
            // a GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        }
    }

    /** Signs up through the sign-up page and waits until the pager is back on sign-in. */
    public void signUp(String email) {
        this.email = email;
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main);
        // This link moves the pager to the sign-up page.
        AppRunner.click(activity.findViewById(R.id.no_account_yet));
        View page = activity.findViewById(R.id.fragment_signup);
        Spinner countries = (Spinner) page.findViewById(R.id.liga_countries);
        // The country list loads asynchronously, and sign-up needs a selected country.
        AppRunner.waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getCount() > 0);
        countries.setSelection(0);
        ((EditText) page.findViewById(R.id.email)).setText(email);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        // The terms must be accepted before sign_up sends the form.
        AppRunner.click(page.findViewById(R.id.terms_conditions));
        AppRunner.click(page.findViewById(R.id.sign_up));
        // Both must hold: register has reached the backend and the pager has returned to sign-in,
        // where signIn continues.
        AppRunner.waitFor(() -> pager.getCurrentItem() == 0 && backend.lastRequest("register") != null);
    }

    /** Signs in through the sign-in page with the e-mail and password and waits for home. */
    public void signIn() {
        View page = activity.findViewById(R.id.fragment_signin);
        ((EditText) page.findViewById(R.id.email)).setText(email);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        AppRunner.click(page.findViewById(R.id.sign_in));
        AppRunner.waitFor(() -> AppRunner.shown(activity) instanceof HomeFragment);
        // A stored token is the proof that sign-in succeeded, and call later reads it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("key_api_token"));
    }
}
