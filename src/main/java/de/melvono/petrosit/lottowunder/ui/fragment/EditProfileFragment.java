/*
 * Lets the user edit their own profile. onCreate takes the User from the arguments, onViewCreated
 * fills the fields and avatar from it, and saveProfile copies the edited values back into that
 * same object before submitProfile sends it with api.updateProfile. The profile picture comes from
 * the camera (request code 0) or the gallery (code 1) and is shown as a circle and kept as Base64
 * in encodedImage. A separate background image comes from the gallery (code 2); its file path is
 * saved in prefs under "file_path" and reloaded by loadBackgroundFromPrefs (permission code 3).
 * Each storage permission check uses the same code that onRequestPermissionsResult later switches
 * on to carry out the action it was guarding.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.DateUtils;
import de.melvono.petrosit.lottowunder.util.FormValidator;
import de.melvono.petrosit.lottowunder.util.MessageUtils;
import de.melvono.petrosit.lottowunder.util.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class EditProfileFragment extends BaseProfileFragment {

    /**
     * Key under which newInstance stores the User and onCreate reads it back.
     */
    private static final String EXTRA_USER = "extra_user";
    /**
     * Base64 PNG of the last picked or captured profile picture; it stays null until such an image
     * finishes loading, and saveProfile copies it into the user only when it is non-null.
     */
    private String encodedImage;
    /**
     * Single shared model: onViewCreated reads from it, while updateBirthdateField and saveProfile
     * write into it, and submitProfile sends this same instance.
     */
    private User user;
    /**
     * Starts at the current date, so the picker opens on today unless showDatePicker finds a
     * usable stored birthdate.
     */
    private Calendar birthdateCalendar = Calendar.getInstance();
    /**
     * Created in onCreate, so submitProfile must not run before onCreate.
     */
    private CompositeSubscription subscriptions;

    @BindView(R.id.background) ImageView infoBackground;
    @BindView(R.id.profile_image) ImageView profileImage;
    @BindView(R.id.edit_profile_image) ImageView editProfileImage;
    @BindView(R.id.username) EditText username;
    @BindView(R.id.first_name) EditText firstName;
    @BindView(R.id.last_name) EditText lastName;
    @BindView(R.id.birthdate) EditText birthdate;
    @BindView(R.id.password) EditText password;

    /**
     * Built once per instance with this fragment and passed to every DatePickerDialog that
     * showDatePicker opens.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = EditProfileDateListener.create(this);

    /**
     * The user travels in the arguments Bundle under EXTRA_USER; onCreate(Bundle) reads it back from
     * there, so this factory is the only shown way to supply it.
     */
    public static EditProfileFragment newInstance(User user) {
        EditProfileFragment editProfileFragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_USER, user);
        editProfileFragment.setArguments(args);

        return editProfileFragment;
    }

    /**
     * Handles request code 1, a gallery pick for the profile picture. The overridden setResource
     * replaces Glide's default display with a circular drawable and stores the Base64 copy, so
     * encodedImage only changes once the load succeeds.
     */
    private void loadProfileImageFromIntent(Intent data) {
        if (data == null) {
            Timber.w("Intent data is null. -- skip --");
        } else {
            Uri selectedImageUri = data.getData();
            Glide.with(this)
                .load(selectedImageUri)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(profileImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable profileImageDrawableCircle =
                                RoundedBitmapDrawableFactory.create(EditProfileFragment.this.getResources(), resource);
                        profileImageDrawableCircle.setCircular(true);
                        profileImage.setImageDrawable(profileImageDrawableCircle);
                        saveEncodedImage(resource);
                    }
                });
        }
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. With Base64.DEFAULT the
     * output contains line breaks.
     */
    private void saveEncodedImage(Bitmap bm) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        encodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Every branch shows a message: if the error body cannot be converted to
     * MessageResponse, the IOException is logged and the user sees defaultMessage.
     */
    private void showError(Throwable error, String defaultMessage) {
        String message;
        if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            Response<?> response = httpException
                .response();
            Converter messageResponseConverter =
                GsonConverterFactory.create().responseBodyConverter(MessageResponse.class, new Annotation[]{}, null);
            try {
                message = ((MessageResponse) messageResponseConverter.convert(response.errorBody())).getMessageUser();
                // A null or empty user message from the server falls back to defaultMessage, so
                // the user never sees a blank message.
                message = !TextUtils.isEmpty(message) ? message : defaultMessage;
                showMessage(message);
            } catch (IOException e) {
                Timber.e("Convert to ApiError exception.", e);
                showMessage(defaultMessage);
            }
        } else if (error instanceof SocketTimeoutException) {
            message = getString(R.string.no_connection_to_server);
            showMessage(message);
        } else if (error instanceof UnknownHostException) {
            message = getString(R.string.no_network_connection);
            showMessage(message);
        } else {
            message = getString(R.string.something_went_wrong);
            showMessage(message);
        }
    }

    /**
     * Under RxJava's contract, onCompleted follows the emissions and never follows onError. On
     * success the returned User becomes the AppState account, a toast is shown and the screen
     * closes. On failure only the error is shown and the screen stays open, with the edited user
     * still in memory.
     */
    private void submitProfile() {
        Subscription subscription =
            api.updateProfile(user)
                .subscribe(new Subscriber<User>() {

                    @Override
                    public void onNext(User response) {
                        Timber.d("User profile successfully updated: " + response);
                        AppState.getInstance().setAccount(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, EditProfileFragment.this.getString(R.string.error_update_user_profile));
                    }

                    @Override
                    public void onCompleted() {
                        Toast.makeText(EditProfileFragment.this.activity, R.string.profile_update_success,
                                Toast.LENGTH_LONG).show();
                        EditProfileFragment.this.navigator.onBackPressed();
                    }
                });
        // Kept in subscriptions so that onDestroy() unsubscribes it when the fragment is torn down.
        subscriptions.add(subscription);
    }

    /**
     * Calendar and DatePicker both count months from 0 (0 is January), so month is stored without
     * conversion.
     */
    void onDateSet(DatePicker datePicker, int year, int month, int day) {
        birthdateCalendar.set(Calendar.YEAR, year);
        birthdateCalendar.set(Calendar.MONTH, month);
        birthdateCalendar.set(Calendar.DAY_OF_MONTH, day);
        updateBirthdateField();
    }

    /**
     * For example, a date of 5 March 1990 is formatted as "1990-03-05". The text goes both into
     * the field and into the user, and saveProfile later reads the field text back.
     */
    private void updateBirthdateField() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppState.getInstance().getLocale());
        String newDate = sdf.format(birthdateCalendar.getTime());
        birthdate.setText(newDate);
        user.setBirthdate(newDate);
    }

    void showDatePicker(String dateOfBirth, View view) {
        // An empty value, or the sentinel "0000-00-00", leaves the calendar as it is, so the
        // picker opens on today or on the date picked last.
        if (user != null && !TextUtils.isEmpty(dateOfBirth) && !dateOfBirth.equals("0000-00-00")) {
            Date date = DateUtils.parseDate(dateOfBirth);
            birthdateCalendar.setTime(date);
        }
        int year = birthdateCalendar.get(Calendar.YEAR);
        int month = birthdateCalendar.get(Calendar.MONTH);
        int day = birthdateCalendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(activity, dateSetListener, year, month, day).show();
    }

    private void showImageSourceDialog() {
        // onImageSourceSelected compares the chosen item against these same strings, so the two
        // labels must stay distinct.
        final CharSequence[] items = {getString(R.string.take_new_photo), getString(R.string.select_from_gallery)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.update_profile_picture));
        builder.setItems(items, EditProfileOptionsListener.create(this, items));
        builder.show();
    }

    /**
     * The choice is identified by its label text rather than by its index. Permission code 0
     * (camera) and code 1 (gallery) match the cases in onRequestPermissionsResult. When a check
     * returns false, this method does nothing more.
     */
    void onImageSourceSelected(CharSequence[] items, DialogInterface dialog, int which) {
        if (items[which].equals(getString(R.string.take_new_photo))) {
            if (PermissionUtils.checkStoragePermission(activity, 0)) {
                launchCamera();
            }
        } else if (items[which].equals(getString(R.string.select_from_gallery))) {
            if (PermissionUtils.checkStoragePermission(activity, 1)) {
                pickImage(1);
            }
        } else {
            Timber.w("Unknown selected image source: " + items[which]);
        }
    }

    private void launchCamera() {
        // Request code 0 sends the result through onActivityResult to handleCameraResult.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    void restoreSavedBackground() {
        if (prefs.contains("file_path")) {
            // Permission code 3 maps to loadBackgroundFromPrefs in onRequestPermissionsResult, so
            // a later grant performs the same load.
            if (PermissionUtils.checkStoragePermission(activity, 3)) {
                loadBackgroundFromPrefs();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is only logged. Request codes 0, 1 and 2 have their own
        // handlers, and any other code is ignored.
        if (resultCode != Activity.RESULT_OK) {
            Timber.d("Activity result for request: %1$d is %2$d", requestCode, resultCode);
        } else {
            if (requestCode == 1) {
                loadProfileImageFromIntent(data);
            } else if (requestCode == 2) {
                handleBackgroundResult(data);
            } else if (requestCode == 0) {
                if (data != null) {
                    handleCameraResult(data);
                } else {
                    Timber.w("Intent data is null. -- skip --");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request delivers empty arrays
        if (permissions.length > 0 && grantResults.length > 0) {
            Timber.v("Permission: " + permissions[0] + "was " + grantResults[0]);
        }
        // Only the first result is checked. A denial, or a request code other than 0 to 3, does
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 0:
                    launchCamera();
                    break;
                case 1:
                    pickImage(1);
                    break;
                case 2:
                    pickImage(2);
                    break;
                case 3:
                    loadBackgroundFromPrefs();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().logPageLoad(EditProfileFragment.class.getSimpleName());
        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        user = getArguments().getParcelable(EXTRA_USER);
        subscriptions = new CompositeSubscription();
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (activity == null) {
            Timber.w("Hosting activity is null. -- skip --");
        } else {
            // The home button is enabled only while this fragment is marked visible to the user.
            if (getUserVisibleHint()) {
                activity.setHomeEnabled(true);
            } else {
                activity.setHomeEnabled(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If user is null, every field stays empty and birthdate gets no click listener, but the
        // runnable below is still posted.
        if (user != null) {
            String profilePicUrl = user.getAvatarUrl();
            if (!TextUtils.isEmpty(profilePicUrl)) {
                Glide.with(this)
                    .load(profilePicUrl)
                    .asBitmap()
                    .signature(new StringSignature(String.valueOf(profilePicUrl)))
                    .into(new BitmapImageViewTarget(profileImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable profileImageDrawableCircle =
                                    RoundedBitmapDrawableFactory.create(EditProfileFragment.this.getResources(), resource);
                            profileImageDrawableCircle.setCircular(true);
                            profileImage.setImageDrawable(profileImageDrawableCircle);
                        }
                    });
            }

            String readableUsername = user.getNickname();
            if (!TextUtils.isEmpty(readableUsername)) {
                username.setText(readableUsername);
            }
            String readableFirstName = user.getForename();
            if (!TextUtils.isEmpty(readableFirstName)) {
                firstName.setText(readableFirstName);
            }
            String readableLastName = user.getSurname();
            if (!TextUtils.isEmpty(readableLastName)) {
                lastName.setText(readableLastName);
            }
            String dateOfBirth = user.getBirthdate();
            if (birthdate != null) {
                // "0000-00-00" is treated as no date, so the field stays empty in that case.
                if (!TextUtils.isEmpty(dateOfBirth) && !dateOfBirth.equals("0000-00-00")) {
                    birthdate.setText(dateOfBirth);
                }

                birthdate.setOnClickListener(EditProfileFieldListener.create(this, dateOfBirth));
            }
        }

        // The Handler uses the main looper, since onViewCreated runs on the main thread, so the
        // runnable runs after the current view setup has finished.
        new Handler().post(EditProfileRunnable.create(this));
    }

    private void handleCameraResult(Intent data) {
        // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small bitmap in the "data"
        // extra. It is re-encoded as PNG and passed through Glide, so it gets the same crop and
        // circular display as a gallery image. encodedImage is then taken from the cropped result.
        Bitmap bitmapCamera = (Bitmap) data.getExtras().get("data");
        if (bitmapCamera != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmapCamera.compress(Bitmap.CompressFormat.PNG, 90, stream);
            byte[] imageByte = stream.toByteArray();
            Glide.with(this)
                .load(imageByte)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.empty_contact)
                .into(new BitmapImageViewTarget(profileImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable profileImageDrawableCircle =
                                RoundedBitmapDrawableFactory.create(EditProfileFragment.this.getResources(), resource);
                        profileImageDrawableCircle.setCircular(true);
                        profileImage.setImageDrawable(profileImageDrawableCircle);
                        saveEncodedImage(resource);
                    }
                });
        }
    }

    private void pickImage(int requestCode) {
        // Request code 1 routes the pick to the profile image and code 2 to the background.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, requestCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.update_profile:
                saveProfile();
                break;
        }
        // The event is always passed on to super, and its return value is returned, even after
        // update_profile has been handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both validators always run, so username and password can show their errors at the same time.
     * The names and birthdate are written into user even when the form is invalid. The password is
     * set only when the whole form is valid and the field is non-empty, so an empty field keeps
     * the current password. Nothing is sent unless both checks pass.
     */
    private void saveProfile() {
        boolean valid = true;

        // Check if valid to set
        boolean usernameOK =
            FormValidator.validateRequired(username, getString(R.string.field_is_empty));
        if (usernameOK) {
            user.setNickname(username.getText().toString().trim());
        } else {
            valid = false;
        }

        // No check for first and last name
        user.setForename(firstName.getText().toString().trim());
        user.setSurname(lastName.getText().toString().trim());
        user.setBirthdate(birthdate.getText().toString().trim());

        boolean passwordOK =
            FormValidator.validateAlphanumeric(password, getString(R.string.unvalid_password));
        if (!passwordOK) {
            valid = false;
        }
        if (valid) {
            String passwordValue = password.getText().toString().trim();
            if (!TextUtils.isEmpty(passwordValue)) {
                user.setPassword(passwordValue);
            }
        }

        // Save encoded image
        if (encodedImage != null) {
            user.setPasswordHash(encodedImage);
        }

        if (valid) {
            submitProfile();
        }
    }

    @OnClick(R.id.camera)
    public void onChangeBackgroundIconClick() {
        // Both permission code 2 and request code 2 lead to pickImage(2) and then to
        // handleBackgroundResult.
        if (PermissionUtils.checkStoragePermission(activity, 2)) {
            pickImage(2);
        }
    }

    @OnClick({R.id.profile_image, R.id.edit_profile_image})
    public void onProfileClick() {
        showImageSourceDialog();
    }

    /**
     * The picked image is shown straight from its URI, whatever the cursor lookup returns. The
     * MediaStore DATA path is saved only so that loadBackgroundFromPrefs can restore the image
     * later.
     */
    private void handleBackgroundResult(Intent data) {
        if (data == null) {
            Timber.w("Intent data is null. -- skip --");
        } else {
            Uri selectedImageUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = activity.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);

            if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // For example, a cursor with no rows, or without the DATA column, stores null
                // under "file_path".
                String selectedImagePath = hasRow && columnIndex != -1 ? cursor.getString(columnIndex) : null;
                prefs.edit().putString("file_path", selectedImagePath).apply();
                cursor.close();
            }

            Glide.with(activity)
                .load(selectedImageUri)
                .into(infoBackground);
        }
    }

    /**
     * A missing or null path does nothing. Its callers only reach it after a storage permission
     * check or a permission grant.
     */
    private void loadBackgroundFromPrefs() {
        String selectedImagePath = prefs.getString("file_path", null);
        if (selectedImagePath != null) {
            Glide.with(activity)
                .load(selectedImagePath)
                .into(infoBackground);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            // The title is set on every resume, so it is restored whenever this fragment comes
            // back to the foreground.
            ab.setTitle(R.string.edit_profile);
        }
    }

    @Override
    public void onDestroy() {
        // After unsubscribing, a pending profile update delivers no callbacks, so there is no
        // toast or back navigation after this fragment is destroyed.
        MessageUtils.unsubscribeQuietly(subscriptions);
        super.onDestroy();
    }
}
