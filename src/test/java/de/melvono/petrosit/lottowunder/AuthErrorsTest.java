/*
 * Checks how the sign-in and sign-up pages report failed requests when no working server answers.
 * One test calls each page's private showError directly with built exceptions and compares the
 * snackbar that follows. The others point the API URL system property at an address that cannot
 * answer, start the app and click through the screens, then check the snackbar, the form fields
 * and that no token was stored. Every expected snackbar is first awaited and then left to time
 * out, since the support library shows only one at a time.
 */
package de.melvono.petrosit.lottowunder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import de.melvono.petrosit.lottowunder.ui.fragment.BaseAuthFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.BaseLceFragment;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/** The message the auth pages show for a failed request, and what they do without a server. */
@RunWith(RobolectricTestRunner.class)
public class AuthErrorsTest {

    /**
     * Resolves the text through the application Robolectric built, so expected messages match the
     * resources the app itself uses.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Waits for a snackbar with the text, with the clock running, then lets the snackbar time out,
     * so the next one does not cut into its animation.
     */
    private static void waitForSnackbar(Activity activity, String text) {
        // The 50 ms steps let the slide-in animation run on the looper clock. The 4 s idle then
        // outlasts the snackbar's display and slide-out, so the next one meets an empty queue.
        AppRunner.waitFor(Duration.ofMillis(50), () -> text.equals(AppRunner.snackbar(activity)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static HttpException httpError(int code, String json) {
        // The body carries its exact byte length from the buffer. Response.error rejects codes
        // below 400, so only error codes can be built here.
        Buffer body = new Buffer().writeUtf8(json);
        return new HttpException(Response.error(code,
                ResponseBody.create(MediaType.parse("application/json"), body.size(), body)));
    }

    /**
     * showError on both pages: an HTTP error body's messageUser, else the page's fallback; own
     * texts for a timeout and an unknown host; a generic one for anything else.
     */
    @Test
    public void showErrorChoosesTheMessage() throws Exception {
        // Nothing listens on port 1 on the loopback address, so every request the app makes fails
        // at once. The property is set before start.
        System.setProperty("lottowunder.api.url", "http://127.0.0.1:1/");
        Activity activity = AppRunner.start();
        Fragment auth = AppRunner.shown(activity);
        for (int page = 0; page < 2; page++) {
            // Each pager page is found by the tag FragmentPagerAdapter gives it:
            // "android:switcher:", the pager id and the position. Position 0 is sign-in and
            // position 1 is sign-up.
            Fragment fragment = auth.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + page);
            // getDeclaredMethod finds showError only when the page's own class declares it, not
            // when a superclass does.
            Method showError = fragment.getClass().getDeclaredMethod("showError", Throwable.class, String.class);
            showError.setAccessible(true);
            // The page number goes into both the server message and the fallback, so a text coming
            // from the wrong page cannot match. The empty messageUser in the second row must lead
            // to the fallback.
            Object[][] cases = {
                    {httpError(409, "{\"messageUser\":\"Taken " + page + "\"}"), "Taken " + page},
                    {httpError(400, "{\"messageUser\":\"\"}"), "Fallback " + page},
                    {new SocketTimeoutException(), text(R.string.no_connection_to_server)},
                    {new UnknownHostException(), text(R.string.no_network_connection)},
                    {new IOException("reset"), text(R.string.something_went_wrong)},
            };
            for (Object[] c : cases) {
                // The fallback passed in is the one the 400 row expects, for example "Fallback 1"
                // on page 1.
                showError.invoke(fragment, c[0], "Fallback " + page);
                waitForSnackbar(activity, (String) c[1]);
            }
        }
    }

    /** An unresolvable host: sign-in shows "no network" and keeps no token. */
    @Test
    public void unknownHostShowsNoNetwork() throws Exception {
        // The .invalid top-level domain never resolves, so sign-in fails at name lookup before any
        // connection is tried.
        System.setProperty("lottowunder.api.url", "http://lotto-backend.invalid/");
        Activity activity = AppRunner.start();
        View signIn = activity.findViewById(R.id.fragment_signin);
        ((EditText) signIn.findViewById(R.id.email)).setText("anna@example.org");
        ((EditText) signIn.findViewById(R.id.password)).setText("secret1");

        AppRunner.click(signIn.findViewById(R.id.sign_in));

        waitForSnackbar(activity, text(R.string.no_network_connection));
        // After the failure the password field is emptied and the default preferences gain no
        // token.
        assertEquals("", ((EditText) signIn.findViewById(R.id.password)).getText().toString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("key_api_token"));
    }

    /**
     * A closed port (connection refused): no countries load, so sign-up is refused with the terms
     * error even with the terms accepted; sign-in shows the generic message.
     */
    @Test
    public void closedPortBlocksSignUpAndFailsSignIn() throws Exception {
        System.setProperty("lottowunder.api.url", "http://127.0.0.1:1/");
        Activity activity = AppRunner.start();
        // Opening sign-up makes its countries request against the closed port, and that request
        // fails.
        AppRunner.click(activity.findViewById(R.id.no_account_yet));
        View signUp = activity.findViewById(R.id.fragment_signup);
        ((EditText) signUp.findViewById(R.id.email)).setText("anna@example.org");
        ((EditText) signUp.findViewById(R.id.password)).setText("secret1");
        CheckBox terms = (CheckBox) signUp.findViewById(R.id.terms_conditions);
        AppRunner.click(terms);

        AppRunner.click(signUp.findViewById(R.id.sign_up));

        // With no countries loaded, the terms error shows even though the box stays checked. The
        // typed e-mail survives the refusal.
        assertEquals(0, ((Spinner) signUp.findViewById(R.id.liga_countries)).getAdapter().getCount());
        assertTrue(terms.isChecked());
        assertEquals(text(R.string.accept_terms_and_conditions), terms.getError().toString());
        assertEquals("anna@example.org", ((EditText) signUp.findViewById(R.id.email)).getText().toString());

        View signIn = activity.findViewById(R.id.fragment_signin);
        ((EditText) signIn.findViewById(R.id.email)).setText("anna@example.org");
        ((EditText) signIn.findViewById(R.id.password)).setText("secret1");
        AppRunner.click(signIn.findViewById(R.id.sign_in));
        // A refused connection is neither a timeout nor an unknown host, so the generic text shows
        // and the auth screen stays in place.
        waitForSnackbar(activity, text(R.string.something_went_wrong));
        assertTrue(AppRunner.shown(activity) instanceof BaseAuthFragment);
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("key_api_token", null));
    }

    /**
     * A snackbar waiting for the one showing comes once that one has gone, even when a garbage
     * collection comes in the wait (the support library holds a waiting snackbar only weakly).
     */
    @Test
    public void aWaitingSnackbarOutlivesAGarbageCollection() throws Exception {
        System.setProperty("lottowunder.api.url", "http://127.0.0.1:1/");
        Activity activity = AppRunner.start();
        // The snackbars here come straight from showShortSnackbar, with no request involved.
        BaseLceFragment signIn = (BaseLceFragment) AppRunner.shown(activity).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":0");
        signIn.showShortSnackbar(text(R.string.signup_success));
        // The first snackbar must be on screen before the second is asked for, so the second has
        // to queue behind it.
        AppRunner.waitFor(Duration.ofMillis(50),
                () -> text(R.string.signup_success).equals(AppRunner.snackbar(activity)));

        signIn.showShortSnackbar(text(R.string.wrong_credentials));
        // The collection runs while the second snackbar waits in the manager's weak hold. The wait
        // that follows shows it still appears once the first times out.
        System.gc();
        waitForSnackbar(activity, text(R.string.wrong_credentials));
    }
}
