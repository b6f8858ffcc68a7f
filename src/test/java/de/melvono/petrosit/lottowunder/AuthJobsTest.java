/*
 * Walks the auth journeys through the app's own screens against a LottoBackend that records every
 * request it gets. Each test builds a TestSession and uses its activity and backend. It types into
 * fields and fires clicks or editor actions, then checks two things: what the screens show, and
 * the form, query, headers and method of the latest request the backend holds for a path. Stored
 * state is read from the default preferences key key_api_token and from AppState. The session
 * field ties each test to stop, which ends the backend and clears the profile given to the login
 * manager.
 */
package de.melvono.petrosit.lottowunder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.LottoBackend;

import com.google.gson.Gson;

import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;
import de.melvono.petrosit.lottowunder.ui.fragment.BaseAuthFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.HomeFragment;
import de.melvono.petrosit.lottowunder.util.AppState;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J2-J5 and J31 and the request headers, through the app's own auth screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    /**
     * Set by each test. It stays null when a test fails before its session exists, which stop
     * allows for.
     */
    private TestSession session;

    @After
    public void stop() {
        // The login manager's profile is static, so a profile set in one test would otherwise
        // reach the next.
        com.facebook.login.LoginManager.setProfile(null);
        if (session != null) {
            session.backend.stop();
        }
    }

    /**
     * Searches the whole activity, so either pager page can be reached whichever one is current.
     */
    private View page(int id) {
        return session.activity.findViewById(id);
    }

    private static EditText field(View page, int id) {
        return (EditText) page.findViewById(id);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for a snackbar with the text, with the clock running, then lets the snackbar time out,
     * so the next one does not cut into its animation.
     */
    private void waitForSnackbar(String text) {
        // Same pattern as in the error tests: run the clock in 50 ms steps until the text shows,
        // then idle 4 s so the queue is empty again.
        AppRunner.waitFor(Duration.ofMillis(50), () -> text.equals(AppRunner.snackbar(session.activity)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** J2: bad input sends nothing; a wrong password shows the server's message; the right one shows home. */
    @Test
    public void signInWithEmail() throws Exception {
        session = TestSession.start();
        // nanoTime makes every address unique, so registering never collides with an account made
        // earlier on the same backend.
        session.signUp("j2" + System.nanoTime() + "@example.org");
        View signIn = page(R.id.fragment_signin);
        EditText email = field(signIn, R.id.email);
        EditText password = field(signIn, R.id.password);

        // Bad input comes first: an address with no domain, then a password of only spaces.
        // Neither may reach the backend, as the null auth request below confirms.
        email.setText("no-address");
        password.setText(session.password);
        AppRunner.click(signIn.findViewById(R.id.sign_in));
        assertEquals(text(R.string.invalid_email_address), email.getError().toString());
        email.setText(session.email);
        password.setText("  ");
        AppRunner.click(signIn.findViewById(R.id.sign_in));
        // The e-mail error clears once the address is valid, and a password of spaces counts as
        // empty.
        assertNull(email.getError());
        assertEquals(text(R.string.field_is_empty), password.getError().toString());
        assertNull(session.backend.lastRequest("auth"));

        password.setText("wrong");
        AppRunner.click(signIn.findViewById(R.id.sign_in));
        // This text comes from the server's reply, not from a string resource.
        waitForSnackbar("Wrong e-mail or password.");
        assertEquals("", password.getText().toString());
        assertFalse(prefs().contains("key_api_token"));

        password.setText(session.password);
        AppRunner.click(signIn.findViewById(R.id.sign_in));
        // lastRequest returns the latest auth call, which is the successful one made here.
        AppRunner.waitFor(() -> AppRunner.shown(session.activity) instanceof HomeFragment);
        LottoBackend.Request auth = session.backend.lastRequest("auth");
        assertEquals(session.email, auth.form.get("email"));
        assertEquals(session.password, auth.form.get("password"));
        assertEquals("true", auth.query.get("rest"));
        String token = prefs().getString("key_api_token", null);
        assertNotNull(token);
        // The profile request follows home asynchronously, so its arrival is awaited. It must
        // carry the token that sign-in stored.
        AppRunner.waitFor(() -> session.backend.lastRequest("userProfile") != null);
        assertEquals(token, session.backend.lastRequest("userProfile").headers.get("token"));
    }

    /** J3: without a Facebook profile the login cancels; with one authSocial gets the mapped fields. */
    @Test
    public void signInWithFacebook() throws Exception {
        session = TestSession.start();
        View button = page(R.id.fb_login_button);

        // The first click comes before any profile is set, so the login is cancelled: the auth
        // screen stays, no authSocial is sent and no token is stored.
        AppRunner.click(button);
        assertTrue(AppRunner.shown(session.activity) instanceof BaseAuthFragment);
        assertNull(session.backend.lastRequest("authSocial"));
        assertFalse(prefs().contains("key_api_token"));

        // The mapping checked below splits the name at the space into forename and surname. It
        // also turns the month/day/year birthday into year-month-day, so 04/23/1990 becomes
        // 1990-04-23.
        com.facebook.login.LoginManager.setProfile(new JSONObject().put("id", "fb42").put("name", "Anna Berg")
                .put("email", "anna.berg@example.org").put("gender", "female").put("birthday", "04/23/1990"));
        AppRunner.click(button);
        AppRunner.waitFor(() -> AppRunner.shown(session.activity) instanceof HomeFragment);
        LottoBackend.Request social = session.backend.lastRequest("authSocial");
        assertEquals("fb42", social.form.get("id"));
        assertEquals("facebook", social.form.get("type"));
        assertEquals("Anna", social.form.get("forename"));
        assertEquals("Berg", social.form.get("surname"));
        assertEquals("1990-04-23", social.form.get("birthdate"));
        assertEquals("anna.berg@example.org", social.form.get("email"));
        assertTrue(social.form.get("avatar_url").contains("fb42"));
        assertEquals("stand-in-token-fb42", social.form.get("token"));
        assertTrue(prefs().contains("key_api_token"));
        // Once sign-in has finished, the login manager holds no current access token.
        assertNull(com.facebook.login.LoginManager.currentAccessToken());
    }

    /** J4: "no account yet" moves the pager to the sign-up page, whose countries come from the server. */
    @Test
    public void noAccountYetShowsSignUp() throws Exception {
        session = TestSession.start();
        ViewPager pager = (ViewPager) page(R.id.vp_main);

        AppRunner.click(page(R.id.no_account_yet));
        // The pager scrolls smoothly; the host draws no frames, so run the clock and take the
        // scroll step a frame's draw would take.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();

        // Only the sign-up page is on screen now: texts skips the page scrolled out, so the
        // sign-in label is absent.
        assertEquals(1, pager.getCurrentItem());
        List<String> texts = AppRunner.texts(session.activity);
        assertTrue(texts.toString(), texts.contains(text(R.string.sign_up)));
        assertFalse(texts.toString(), texts.contains(text(R.string.sign_in)));
        Spinner countries = (Spinner) page(R.id.liga_countries);
        // The countries arrive asynchronously, and the request that fetched them must have been a
        // GET.
        AppRunner.waitFor(() -> countries.getAdapter().getCount() > 0);
        assertEquals("GET", session.backend.lastRequest("countries").method);
    }

    /** J5: countries, the checks, register, the way back to sign-in, and "Go" on both pages after a pause. */
    @Test
    public void signUpThenSignInWithGo() throws Exception {
        session = TestSession.start();
        ViewPager pager = (ViewPager) page(R.id.vp_main);
        AppRunner.click(page(R.id.no_account_yet));
        View signUp = page(R.id.fragment_signup);
        Spinner spinner = (Spinner) signUp.findViewById(R.id.liga_countries);
        AppRunner.waitFor(() -> spinner.getAdapter().getCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            shown.add(spinner.getAdapter().getItem(i).toString());
        }
        // Reads the list straight from the backend and checks that the spinner shows the same
        // entries in the same order.
        try (InputStreamReader in = new InputStreamReader(new URL(session.backend.url() + "countries").openStream())) {
            assertEquals(Arrays.asList(new Gson().fromJson(in, String[].class)), shown);
        }
        // Choosing the second entry needs at least two countries. That entry is later expected as
        // the registered country.
        spinner.setSelection(1);
        EditText email = field(signUp, R.id.email);
        EditText password = field(signUp, R.id.password);
        CheckBox terms = (CheckBox) signUp.findViewById(R.id.terms_conditions);
        String address = "j5" + System.nanoTime() + "@example.org";

        // Checks run in order: an address lacking a top-level domain fails first, then, once the
        // address is valid, the unchecked terms box. No register request may be sent before both
        // pass.
        email.setText("j5@example");
        password.setText("secret5");
        AppRunner.click(signUp.findViewById(R.id.sign_up));
        assertEquals(text(R.string.invalid_email_address), email.getError().toString());
        email.setText(address);
        AppRunner.click(signUp.findViewById(R.id.sign_up));
        assertEquals(text(R.string.accept_terms_and_conditions), terms.getError().toString());
        assertNull(session.backend.lastRequest("register"));

        AppRunner.click(terms);
        assertNull(terms.getError());
        // Pausing and resuming before the editor action checks that Go still submits after the
        // activity was paused. idle runs what onResume posted.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(session.activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(session.activity);
        AppRunner.idle();
        // Go on the password field submits like the button does. A successful register moves the
        // pager back to sign-in, which is what the wait watches for.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        AppRunner.waitFor(() -> pager.getCurrentItem() == 0);
        LottoBackend.Request register = session.backend.lastRequest("register");
        assertEquals(address, register.form.get("email"));
        assertEquals("secret5", register.form.get("password"));
        assertEquals(shown.get(1), register.form.get("country"));
        waitForSnackbar(text(R.string.signup_success));
        View signIn = page(R.id.fragment_signin);
        // The sign-in page comes prefilled with the address just registered.
        assertEquals(address, field(signIn, R.id.email).getText().toString());

        field(signIn, R.id.password).setText("secret5");
        // Go on the sign-in password field signs in without pressing the button.
        field(signIn, R.id.password).onEditorAction(EditorInfo.IME_ACTION_GO);
        AppRunner.waitFor(() -> AppRunner.shown(session.activity) instanceof HomeFragment);
        assertEquals(address, session.backend.lastRequest("auth").form.get("email"));
    }

    /** J1 after J5: the app closed after a sign-up and opened again in the same process shows the sign-in page. */
    @Test
    public void relaunchAfterSignUpShowsSignIn() throws Exception {
        session = TestSession.start();
        session.signUp("again" + System.nanoTime() + "@example.org");
        // The finish is idled through before launch builds a new activity in the same process, so
        // AppState carries over while the first activity is gone.
        session.activity.finish();
        AppRunner.idle();

        ControllerActivity activity = (ControllerActivity) AppRunner.launch();
        assertTrue(AppRunner.shown(activity) instanceof BaseAuthFragment);
        assertTrue(activity.findViewById(R.id.sign_in).isShown());
    }

    /** J31: a stored token the server no longer knows gets a 401 on the profile; the token goes, sign-in shows. */
    @Test
    public void sessionExpiryShowsSignIn() throws Exception {
        // commit writes the token synchronously before start, so the app opens on Home with a
        // token the backend does not know.
        prefs().edit().putString("key_api_token", "forgotten").commit();
        session = TestSession.start();
        // Home was the first screen. The 401 may already have ended the session: the frames of
        // Home's animations move the clock on while the start idles.
        assertEquals(HomeFragment.class.getSimpleName(),
                session.activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());

        AppRunner.waitFor(() -> session.backend.lastRequest("userProfile") != null);
        // The session ends 500 ms after the 401: let the clock run while the answer comes in.
        AppRunner.waitFor(Duration.ofMillis(100), () -> AppRunner.shown(session.activity) instanceof BaseAuthFragment);

        // The stale token was sent, and afterwards it is gone from preferences and AppState holds
        // no account.
        assertEquals("forgotten", session.backend.lastRequest("userProfile").headers.get("token"));
        assertFalse(prefs().contains("key_api_token"));
        assertNull(AppState.getInstance().getAccount());
        assertTrue(page(R.id.sign_in).isShown());
        waitForSnackbar(text(R.string.session_expired));
    }

    /** AuthInterceptor: the user agent on every request; token and locale only once a token is stored. */
    @Test
    public void requestHeaders() throws Exception {
        // A signed-in session has already gone through countries, register and auth before the
        // requests that use the token.
        session = TestSession.signedIn();
        String token = prefs().getString("key_api_token", null);
        String language = AppState.getInstance().getLocale().getLanguage();
        // Flips to true at the first request outside the three pre-token paths and stays true
        // through |=. From then on every request, even a later auth, must carry the token and the
        // locale.
        boolean signedIn = false;

        for (LottoBackend.Request request : session.backend.requests()) {
            assertEquals(request.path, text(R.string.app_name), request.headers.get("user-agent"));
            signedIn |= !Arrays.asList("countries", "register", "auth").contains(request.path);
            assertEquals(request.path, signedIn ? token : null, request.headers.get("token"));
            assertEquals(request.path, signedIn ? language : null, request.headers.get("locale"));
        }
        // Fails when the backend saw no request after sign-in.
        assertTrue(signedIn);
    }
}
