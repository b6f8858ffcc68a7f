/*
 * Robolectric tests that go through profile completion, the profile picture and background
 * pickers, the own-profile screen, booster buying and profile editing, checking both the screens
 * and the forms the backend received. toCompleteProfile first registers the Gallery provider and
 * an input stream for PICKED, then signs in a new user and waits for the complete-profile screen;
 * completeForm then fills in the required fields and waits for Home. Helpers find views by id on
 * the activity, tap the action bar's save item and search the backend's recorded POSTs. Permission
 * grants and picker returns replay the activity lifecycle by hand, so results arrive in the order
 * a device gives them.
 */
package de.melvono.petrosit.lottowunder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.LottoBackend;

import com.google.gson.JsonObject;

import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;
import de.melvono.petrosit.lottowunder.ui.fragment.CompleteProfileFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.EditProfileFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.HomeFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.MyProfileFragment;
import de.melvono.petrosit.lottowunder.util.AppState;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.Calendar;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15-J20: the profile screens, used as the app shows them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Gallery lists PICKED with a file path and toCompleteProfile gives it an input stream;
     * UNLISTED gets neither, which drives the case where no path is found.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
    private static final Uri UNLISTED = Uri.parse("content://media/external/images/media/8");

    private TestSession session;
    /**
     * Set by toCompleteProfile, or directly by the test that skips it; every helper below reads
     * views through it.
     */
    private ControllerActivity activity;

    @After
    public void stop() {
        session.backend.stop();
    }

    @Test
    public void j15CompleteProfile() throws Exception {
        toCompleteProfile();
        type(R.id.username, "Lucky");
        type(R.id.first_name, "Anna");
        pickBirthdate();
        // The field shows yyyy-MM-dd; the picker's month index 2 appears here as 03.
        assertEquals("1990-03-07", text(R.id.birthdate));
        ((Spinner) activity.findViewById(R.id.liga_countries)).setSelection(1);
        AppRunner.idle();

        // Without a surname the server keeps the profile incomplete, and the screen stays.
        save();
        // The clock runs: the sign-up's snackbar may still be up, and this one shows once it has slid out.
        AppRunner.waitFor(Duration.ofMillis(50),
                () -> activity.getString(R.string.fill_all_mandatory_fields).equals(AppRunner.snackbar(activity)));
        assertTrue(AppRunner.shown(activity) instanceof CompleteProfileFragment);
        type(R.id.last_name, "Muster");
        save();

        AppRunner.waitFor(() -> AppRunner.shown(activity) instanceof HomeFragment);
        // posted returns the last matching POST, so this is the second save, the one with the
        // surname.
        LottoBackend.Request sent = posted("userProfile");
        assertEquals("Lucky", sent.form.get("nickname"));
        assertEquals("Anna", sent.form.get("forename"));
        assertEquals("Muster", sent.form.get("surname"));
        assertEquals("1990-03-07", sent.form.get("birthdate"));
        assertEquals("Austria", sent.form.get("country"));
        // The e-mail is not typed on this screen; the form sends the address used at sign-up.
        assertEquals(session.email, sent.form.get("email"));
        // No picture was picked, so the form carries no avatar field at all, not even an empty
        // one.
        assertFalse(sent.form.containsKey("avatar_b64"));
        assertTrue(AppState.getInstance().getAccount().isCompleted());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.profile_update_success)));
    }

    @Test
    public void j16ProfilePictureFromTheGallery() throws Exception {
        toCompleteProfile();
        pickPicture();
        // The picked picture is shown cropped to a circle once it has loaded.
        assertTrue(((RoundedBitmapDrawable) image(R.id.profile_image).getDrawable()).isCircular());

        completeForm();
        // The picture goes to the server as base64 text inside the form.
        assertTrue(posted("userProfile").form.get("avatar_b64").length() > 0);
        assertNotNull(AppState.getInstance().getAccount().getAvatarUrl());
    }

    @Test
    public void j17ProfileBackground() throws Exception {
        toCompleteProfile();
        // The camera control sets the background and asks for storage with request code 2; the
        // profile picture uses 1.
        AppRunner.click(activity.findViewById(R.id.camera));
        returnFromPicker(grantAsked(2), new Intent().setData(PICKED));
        // The returned URI is resolved through Gallery's DATA column to the file's path, which the
        // app keeps in the default preferences under file_path.
        assertEquals(Gallery.picture.getPath(),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("file_path", null));
        // The background is loaded from that path asynchronously, hence the wait.
        AppRunner.waitFor(() -> image(R.id.background).getDrawable() != null);

        completeForm();
        // The stored path is read again on My Profile and on Edit Profile, so the background shows
        // on both screens.
        openMyProfile();
        AppRunner.waitFor(() -> image(R.id.background).getDrawable() != null);
        AppRunner.click(activity.findViewById(R.id.action_edit));
        assertTrue(AppRunner.shown(activity) instanceof EditProfileFragment);
        AppRunner.waitFor(() -> image(R.id.background).getDrawable() != null);

        // A picture the gallery lists without a row keeps no path, and the screen stays.
        AppRunner.click(activity.findViewById(R.id.camera));
        // The permission is already granted, so the tap opens the picker straight away and no
        // grant step is needed.
        returnFromPicker(shadowOf(activity).getNextStartedActivityForResult(), new Intent().setData(UNLISTED));
        assertTrue(AppRunner.shown(activity) instanceof EditProfileFragment);
        // null proves the earlier path was removed, not merely left unchanged.
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("file_path", null));
    }

    @Test
    public void j18MyProfile() throws Exception {
        toCompleteProfile();
        pickPicture();
        completeForm();
        openMyProfile();

        // The server's own values, fetched directly, are the reference the screen's texts must
        // match.
        JsonObject user = serverUser();
        AppRunner.waitFor(() -> image(R.id.profile_image).getDrawable() instanceof RoundedBitmapDrawable);
        // Each value goes through the app's format string, so the comparison also covers the
        // formatting.
        assertEquals(activity.getString(R.string.credits, user.get("credits").getAsString()), text(R.id.credits));
        assertEquals(activity.getString(R.string.balance, user.get("cash").getAsString()), text(R.id.balance));
        assertEquals(activity.getString(R.string.boosters, user.get("boosters").getAsString()), text(R.id.boosters));
        assertEquals(activity.getString(R.string.stars, user.get("stars").getAsString()), text(R.id.stars));
        assertEquals("Lucky", text(R.id.nickname));
        assertEquals("Anna Muster", text(R.id.user_full_name));
        assertEquals(session.email, text(R.id.email_address));
        assertNotNull(session.backend.lastRequest("configuration"));
        // Not activated means the selected amount is within the user's credits; see the booster
        // test below.
        assertFalse(activity.findViewById(R.id.action_buy).isActivated());
    }

    @Test
    public void j19BuyBoosters() throws Exception {
        toCompleteProfile();
        completeForm();
        openMyProfile();
        int credits = serverUser().get("credits").getAsInt();
        // Integer division: for instance, 25 credits at 10 per booster give 2, and the remaining 5
        // buy no further booster.
        int affordable = credits / LottoBackend.CREDITS_FOR_BOOSTER;
        assertTrue(affordable >= 1);

        // Tapping the title reveals the buy controls; 500 ms of clock let their reveal finish
        // before isShown is checked.
        AppRunner.click(activity.findViewById(R.id.title_buy_buster));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.findViewById(R.id.action_buy).isShown());
        View buy = activity.findViewById(R.id.action_buy);
        // The button follows the amount only once the configuration has come.
        AppRunner.waitFor(() -> AppState.getInstance().getSettings() != null);
        for (int i = 0; i < affordable; i++) {
            AppRunner.click(activity.findViewById(R.id.incrementer_plus));
        }
        // The counter starts at 1, so after affordable presses it shows affordable + 1, one more
        // than the credits cover.
        assertEquals(String.valueOf(affordable + 1), text(R.id.incrementer_value));
        // The activated state marks an unaffordable amount: the tap is refused with a toast and no
        // request is made.
        assertTrue(buy.isActivated());
        AppRunner.click(buy);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_enough_credits)));
        assertNull(session.backend.lastRequest("buybooster"));

        // Back at exactly affordable, the button is no longer activated and the purchase goes
        // through.
        AppRunner.click(activity.findViewById(R.id.incrementer_minus));
        assertFalse(buy.isActivated());
        AppRunner.click(buy);
        String bought = activity.getString(R.string.boosters, String.valueOf(affordable));
        AppRunner.waitFor(() -> text(R.id.boosters).equals(bought));
        // The amount is sent as form text in the buybooster POST.
        assertEquals(String.valueOf(affordable), session.backend.lastRequest("buybooster").form.get("amount"));
        // Continuing the example: 25 - 2 * 10 leaves 5 credits.
        int left = credits - affordable * LottoBackend.CREDITS_FOR_BOOSTER;
        assertEquals(activity.getString(R.string.credits, String.valueOf(left)), text(R.id.credits));
        // The reloaded credits no longer cover the same amount.
        assertTrue(buy.isActivated());
    }

    @Test
    public void j20EditProfile() throws Exception {
        toCompleteProfile();
        completeForm();
        openMyProfile();
        AppRunner.click(activity.findViewById(R.id.action_edit));
        assertTrue(AppRunner.shown(activity) instanceof EditProfileFragment);
        assertEquals("Lucky", text(R.id.username));
        // Later searches start at this index, so requests made before the edit screen cannot
        // match.
        int sent = session.backend.requests().size();

        // Both errors must appear after a single save: a blank nickname and a password with a
        // space, and neither blocks the check of the other.
        type(R.id.username, " ");
        type(R.id.password, "new pass");
        save();
        assertEquals(activity.getString(R.string.field_is_empty), error(R.id.username));
        assertEquals(activity.getString(R.string.unvalid_password), error(R.id.password));
        // Any field error stops the save before a request is sent.
        assertNull(posted("userProfile", sent));

        type(R.id.username, "Winner");
        type(R.id.password, "newpass2");
        save();
        AppRunner.waitFor(() -> AppRunner.shown(activity) instanceof MyProfileFragment);
        LottoBackend.Request update = posted("userProfile", sent);
        assertEquals("Winner", update.form.get("nickname"));
        assertEquals("newpass2", update.form.get("password"));
        // Editing without picking a picture sends no avatar field.
        assertFalse(update.form.containsKey("avatar_b64"));
        assertEquals("Winner", AppState.getInstance().getAccount().getNickname());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.profile_update_success)));
        // My Profile reloads its data after the save, so the new nickname appears asynchronously.
        AppRunner.waitFor(() -> text(R.id.nickname).equals("Winner"));
    }

    @Test
    public void completeProfileFormChecksEveryFieldInOnePass() throws Exception {
        // No sign-in here: the screen is opened directly through the navigator with a fresh User,
        // so no server data fills the form.
        session = TestSession.start();
        activity = session.activity;
        User user = new User();
        user.setBirthdate("0000-00-00");
        activity.getNavigator().showCompleteProfile(user);
        Spinner countries = (Spinner) activity.findViewById(R.id.liga_countries);
        AppRunner.waitFor(() -> countries.getCount() > 0);

        type(R.id.username, " ");
        // This address has no dot after the @ part, and the validator rejects it.
        type(R.id.email, "anna@example");
        save();
        assertEquals(activity.getString(R.string.field_is_empty), error(R.id.username));
        assertEquals(activity.getString(R.string.invalid_email_address), error(R.id.email));

        // The e-mail is required too; a corrected field loses its error.
        type(R.id.username, "Lucky");
        type(R.id.email, "");
        save();
        assertNull(error(R.id.username));
        assertEquals(activity.getString(R.string.field_is_empty), error(R.id.email));
        // Neither save above got past validation, so no userProfile POST was recorded at all.
        assertNull(posted("userProfile"));

        // The server's placeholder birth date is no date: the field stays empty, the picker opens today.
        assertEquals("", text(R.id.birthdate));
        AppRunner.click(activity.findViewById(R.id.birthdate));
        // With no usable date in the field, the picker starts at the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR),
                ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
    }

    /** Signs a new user in; Home sends them to the complete-profile screen after a second. */
    private void toCompleteProfile() throws Exception {
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // The supplier opens Gallery.picture only when the app reads PICKED, by which time
        // onCreate has set it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(PICKED, () -> {
            try {
                return new FileInputStream(Gallery.picture);
            } catch (FileNotFoundException e) {
                // Wrapped because the supplier cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
        });
        session = TestSession.signedIn();
        activity = session.activity;
        // Each poll moves the main looper's clock on 200 ms, so Home's delayed switch to the
        // complete-profile screen comes due.
        AppRunner.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return AppRunner.shown(activity) instanceof CompleteProfileFragment;
        });
        Spinner countries = (Spinner) activity.findViewById(R.id.liga_countries);
        // The country list fills asynchronously; forms cannot be filled in before it has entries.
        AppRunner.waitFor(() -> countries.getCount() > 0);
    }

    /** Fills in what the server needs for a complete profile and saves; Home shows again. */
    private void completeForm() {
        type(R.id.username, "Lucky");
        type(R.id.first_name, "Anna");
        type(R.id.last_name, "Muster");
        pickBirthdate();
        // Only requests after this index count, so a checkBonuses call from an earlier Home visit
        // cannot end the wait.
        int from = session.backend.requests().size();
        save();
        // Home then collects the completion bonus; the counts are final once it has asked.
        AppRunner.waitFor(() -> AppRunner.shown(activity) instanceof HomeFragment
                && session.backend.requests().subList(from, session.backend.requests().size()).stream()
                        .anyMatch(r -> r.path.equals("checkBonuses")));
    }

    /** Picks 7 March 1990 in the birth date's picker (months count from 0 there). */
    private void pickBirthdate() {
        AppRunner.click(activity.findViewById(R.id.birthdate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March, because the picker's months run from 0.
        picker.updateDate(1990, 2, 7);
        AppRunner.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks the gallery's picture as the profile picture and waits until it shows. */
    private void pickPicture() {
        AppRunner.click(activity.findViewById(R.id.profile_image));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the camera and item 1 the gallery; the click below relies on that order.
        assertEquals(activity.getString(R.string.take_new_photo), dialog.getListView().getItemAtPosition(0));
        assertEquals(activity.getString(R.string.select_from_gallery), dialog.getListView().getItemAtPosition(1));
        shadowOf(dialog).clickOnItem(1);
        // The gallery choice asks for storage with request code 1, and once it is granted the
        // started activity must be a pick intent.
        ShadowActivity.IntentForResult pick = grantAsked(1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        returnFromPicker(pick, new Intent().setData(PICKED));
        AppRunner.waitFor(() -> image(R.id.profile_image).getDrawable() instanceof RoundedBitmapDrawable);
    }

    /** Grants the storage permission the screen asked for; the screen then opens the picker. */
    private ShadowActivity.IntentForResult grantAsked(int requestCode) {
        // Checks which permission was asked for and with which code before granting it, so a wrong
        // request fails here.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Granting in the application as well means later permission checks pass, so a second pick
        // skips the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        AppRunner.idle();
        // The screen reacts to the grant by starting the picker; that started intent is what the
        // caller answers.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The picker covers the app (which stops) and returns its result, as on a device. */
    private void returnFromPicker(ShadowActivity.IntentForResult started, Intent data) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The activity is paused and stopped as when the picker covers it; the idle lets work
        // queued on stop run.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        AppRunner.idle();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        // The result comes between onStart and onResume, the order Android uses when returning
        // from a started activity.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        instrumentation.callActivityOnResume(activity);
        AppRunner.idle();
    }

    private void openMyProfile() {
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // Same as a drawer tap, as in NavigationJobsTest.select.
        activity.onNavigationItemSelected(drawer.findItem(R.id.nav_my_profile));
        AppRunner.idle();
        assertTrue(AppRunner.shown(activity) instanceof MyProfileFragment);
        // A non-empty nickname marks that the profile data has loaded.
        AppRunner.waitFor(() -> text(R.id.nickname).length() > 0);
    }

    /** Taps the action bar's save item, which only the profile forms show. */
    private void save() {
        // The toolbar's ActionMenuView is found by walking the window's view tree; the assertion
        // fails when a screen hides the save item.
        Menu menu = find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
        assertTrue(menu.findItem(R.id.update_profile).isVisible());
        // performIdentifierAction runs the item's action as a tap on it would.
        menu.performIdentifierAction(R.id.update_profile, 0);
        AppRunner.idle();
    }

    /** The account as the server holds it. */
    private JsonObject serverUser() throws Exception {
        // A GET with the token the app stored.
        return session.call("userProfile", null).getAsJsonObject();
    }

    private LottoBackend.Request posted(String path) {
        return posted(path, 0);
    }

    /** The last POST to path among the requests from index from on. */
    private LottoBackend.Request posted(String path, int from) {
        // Keeps overwriting, so the last match wins; returns null when nothing matches. Only POSTs
        // count, so the screens' GETs of userProfile are ignored.
        LottoBackend.Request last = null;
        for (LottoBackend.Request r : session.backend.requests().subList(from, session.backend.requests().size())) {
            if (r.path.equals(path) && r.method.equals("POST")) {
                last = r;
            }
        }
        return last;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String error(int id) {
        // Returns null when the field shows no error, so tests can assert that a corrected field
        // lost its error.
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private ImageView image(int id) {
        return (ImageView) activity.findViewById(id);
    }

    /**
     * Depth-first, checking a view before its children, and returns the first match or null. For a
     * view that is not a ViewGroup the loop condition is false at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's gallery: one picture under MediaStore's authority, with its file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because the provider instance sets it in onCreate while the test and the input
         * stream supplier read it.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            try {
                // A new temporary file each time the provider is created, removed when the JVM
                // exits.
                picture = File.createTempFile("picked", ".png");
                picture.deleteOnExit();
                // A blank 48 by 32 PNG, enough for the app to decode and show.
                ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", picture);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the DATA column, but only PICKED gets a row; any other URI yields
            // an empty cursor, which is how UNLISTED leaves no path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            if (PICKED.equals(uri)) {
                cursor.addRow(new Object[] {picture.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as PNG, whether listed or not.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes do nothing: inserts give no URI, deletes and updates touch no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
