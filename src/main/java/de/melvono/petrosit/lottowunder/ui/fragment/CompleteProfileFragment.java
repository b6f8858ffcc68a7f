/*
 * Runs the screen where a user fills in their profile and sends it to the server. The User passed
 * in the arguments fills the form, and `validateForm` copies the edited fields back into that same
 * object before `saveProfile` sends it through `api`. The profile picture can come from the camera
 * or the gallery; the bitmap Glide delivers is shown as a circle and kept as a Base64 PNG string.
 * A background image can be picked from the gallery, and its file path is kept in `prefs` under
 * "file_path". The numbers 0 to 3 serve as request codes for both the storage-permission checks
 * and the started activities, so `onActivityResult` and `onRequestPermissionsResult` can each
 * resume the right action. Every network request goes into one CompositeSubscription, which
 * `onDestroy` unsubscribes.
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
import android.support.annotation.Nullable;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.DateUtils;
import de.melvono.petrosit.lottowunder.util.FormValidator;
import de.melvono.petrosit.lottowunder.util.LocaleHelper;
import de.melvono.petrosit.lottowunder.util.LottoUtils;
import de.melvono.petrosit.lottowunder.util.MessageUtils;
import de.melvono.petrosit.lottowunder.util.PermissionUtils;

/**
 * Fragment where the user completes the profile: picture, names, birthdate, e-mail and country.
 */
public class CompleteProfileFragment extends BaseProfileFragment implements AdapterView.OnItemSelectedListener {

  /**
   * Shows the background picked from the gallery (request code 2), or the one restored from the
   * path saved under "file_path".
   */
  @BindView(R.id.background)
  ImageView infoBackground;

  @BindView(R.id.profile_image)
  ImageView profileImage;

  @BindView(R.id.username)
  EditText username;

  @BindView(R.id.first_name)
  EditText firstName;

  @BindView(R.id.last_name)
  EditText lastName;

  @BindView(R.id.birthdate)
  EditText birthdate;

  @BindView(R.id.email)
  EditText email;

  @BindView(R.id.liga_countries)
  Spinner spinner;

  /**
   * Holds the profile-update and country-list requests so `onDestroy` can unsubscribe them all
   * together.
   */
  private CompositeSubscription subscriptions;
  /**
   * Base64 of the last profile picture Glide delivered; it stays null until a gallery or camera
   * image loads, and `validateForm` copies it into user only when it is set.
   */
  private String encodedImage;
  /**
   * Set only by a spinner selection; while it is null, `validateForm` does not save.
   */
  private String selectedCountry;
  /**
   * Set in `onNext` of the country request; `onResume` asks again only while it is still null, for
   * example after a failed load.
   */
  private List<String> countries;
  /**
   * Kept on the fragment so a recreated view gets the same adapter and its entries back in
   * `onViewCreated`.
   */
  private ArrayAdapter<String> countryAdapter;

  private User user;

  /**
   * Becomes true when the server answers with a profile that is still not completed; from then on
   * `onResume` no longer replaces the error text with the description.
   */
  private boolean mandatoryFieldsMissing;

  /**
   * Source of the date the picker opens at and target of the date picked; it starts at the current
   * time and keeps the last picked date between openings.
   */
  private Calendar calendar = Calendar.getInstance();
  DatePickerDialog.OnDateSetListener dateSetListener = CompleteProfileDateListener.create(this);
  /**
   * Month is zero-based in both DatePicker and Calendar, so it is copied as is; for example 1990,
   * 4, 12 ends up as "1990-05-12" in the field.
   */
  void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    updateBirthdateField();
  }

  /**
   * The user travels as a Parcelable under "extra_user" in the arguments, and `onCreate` reads it
   * back under the same key.
   */
  public static CompleteProfileFragment newInstance(User user) {

    CompleteProfileFragment fragment = new CompleteProfileFragment();

    Bundle bundle = new Bundle();
    bundle.putParcelable("extra_user", user);

    fragment.setArguments(bundle);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_complete_profile, container, false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed picks stop here after a log entry; the intent is not read.
    if (resultCode != Activity.RESULT_OK) {
      Timber.d("Activity result for request: %1$d is %2$d", requestCode, resultCode);
      return;
    }

    // 1: profile picture from gallery, 2: background from gallery, 0: camera
    if (requestCode == 1) {
      loadImageFromUri(data);
    } else if (requestCode == 2) {
      saveGalleryImagePath(data);
    } else if (requestCode == 0) {
      if (data != null) {
        handleCameraResult(data);
      } else {
        Timber.w("Intent data is null. -- skip --");
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (permissions.length > 0 && grantResults.length > 0) {
      Timber.v("Permission: " + permissions[0] + "was " + grantResults[0]);
    }

    // Only the first result is checked. The request code is the one given to
    // `PermissionUtils.checkStoragePermission`, so the action waiting on the permission resumes: 0
    // camera, 1 profile gallery, 2 background gallery, 3 restoring the saved background.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      switch (requestCode) {
        case 0:
          openCamera();
          break;
        case 1:
          openGallery(1);
          break;
        case 2:
          openGallery(2);
          break;
        case 3:
          restoreSavedImage();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AnalyticsTracker.getInstance().logPageLoad(CompleteProfileFragment.class.getSimpleName());

    // When no user was passed this is null and `onViewCreated` fills nothing; `validateForm` and
    // `updateBirthdateField` expect it to be set.
    user = getArguments().getParcelable("extra_user");
    subscriptions = new CompositeSubscription();

    // Without this the update_profile menu item would not reach `onOptionsItemSelected` of this
    // fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    if (activity == null) {
      Timber.w("Hosting activity is null. -- skip --");
      return;
    }

    // The home button is enabled only while this fragment is visible.
    if (!isVisible()) {
      activity.setHomeEnabled(false);
      return;
    } else {
      activity.setHomeEnabled(true);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    spinner.setOnItemSelectedListener(this);

    // The adapter is null only for the first view of this instance.
    if (countryAdapter == null) {
      setupCountrySpinner();
    } else {
      spinner.setAdapter(countryAdapter);
    }

    if (user != null) {
      String avatar = user.getAvatarUrl();

      if (!TextUtils.isEmpty(avatar)) {
        // The signature built from the URL string makes Glide's cache key follow the URL.
        // `setResource` is overridden to show the bitmap as a circle instead of setting it
        // plainly.
        Glide.with(this)
            .load(avatar)
            .asBitmap()
            .signature(new StringSignature(String.valueOf(avatar)))
            .into(new BitmapImageViewTarget(profileImage) {
              @Override
              protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), resource);

                circularBitmapDrawable.setCircular(true);
                profileImage.setImageDrawable(circularBitmapDrawable);
              }
            });
      }

      if (!TextUtils.isEmpty(user.getNickname())) {
        username.setText(user.getNickname());
      }

      String forename = user.getForename();

      if (!TextUtils.isEmpty(forename)) {
        firstName.setText(forename);
      }

      String surname = user.getSurname();

      if (!TextUtils.isEmpty(surname)) {
        lastName.setText(surname);
      }

      String email = user.getEmail();
      if (!TextUtils.isEmpty(email)) {
        this.email.setText(email);
      }

      String birthdate = user.getBirthdate();
      if (this.birthdate != null) {
        // "0000-00-00" counts as no date, so the field stays empty.
        if (!TextUtils.isEmpty(birthdate) && !birthdate.equals("0000-00-00")) {
          this.birthdate.setText(birthdate);
        }

        // The listener captures the birthdate string read from user when the view was built, not
        // the field's current text. While that string holds a date, each click reseeds calendar
        // from it, so the picker opens there. Otherwise it opens at the last picked date or today.
        this.birthdate.setOnClickListener(CompleteProfileFieldListener.create(this, birthdate));
      }
    }

    // Posted to this thread's message queue, so the runnable runs only after `onViewCreated` has
    // returned.
    new Handler().post(CompleteProfileRunnable.create(this));
  }

  /**
   * If user is set and the captured string is neither empty nor "0000-00-00", calendar is reset to
   * that parsed date first. Otherwise the dialog opens at whatever calendar holds.
   */
  void showDatePicker(String birthdate, View v) {
          if (user != null && !TextUtils.isEmpty(birthdate) && !birthdate.equals("0000-00-00")) {
            Date date = DateUtils.parseDate(birthdate);
            calendar.setTime(date);
          }

          int year = calendar.get(Calendar.YEAR);
          int month = calendar.get(Calendar.MONTH);
          int day = calendar.get(Calendar.DAY_OF_MONTH);
          new DatePickerDialog(activity, dateSetListener, year, month, day).show();
      }

  /**
   * Does nothing unless a path was saved; request code 3 matches the branch in
   * `onRequestPermissionsResult` that restores the image after the permission is granted.
   */
  void restoreSavedBackground() {
      if (prefs.contains("file_path")) {
        if (PermissionUtils.checkStoragePermission(activity, 3)) {
          restoreSavedImage();
        }
      }
  }

  @OnClick(R.id.camera)
  public void onChangeBackgroundIconClick() {
    // Code 2 leads back to `openGallery(2)` through `onRequestPermissionsResult` when the
    // permission is granted later.
    if (PermissionUtils.checkStoragePermission(activity, 2)) {
      openGallery(2);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.update_profile:
        LottoUtils.hideKeyboard(activity);
        validateForm();
        break;
      default:
        break;
    }

    // The base class is still called for every item, update_profile included.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {

    super.onResume();

    ActionBar actionBar = activity.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.complete_profile);
    }

    activity.setNavigationVisible(false);

    // The description shows on each resume until an incomplete-profile reply has set the flag.
    if (!mandatoryFieldsMissing)
      showError(getString(R.string.complete_profile_description));

    if (countries == null)
      loadCountries();
  }

  @OnClick({R.id.profile_image, R.id.edit_profile_image})
  public void onProfileClick() {
    showImageSourceDialog();
  }

  /**
   * Sets `encodedImage` only once Glide delivers the center-cropped bitmap, not when the pick
   * returns.
   */
  private void loadImageFromUri(Intent dataIntent) {
    if (dataIntent == null) {
      Timber.w("Intent data is null. -- skip --");
      return;
    }

    Uri dataUri = dataIntent.getData();

    Glide.with(this)
        .load(dataUri)
        .asBitmap()
        .centerCrop()
        .into(new BitmapImageViewTarget(profileImage) {

          @Override
          protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), resource);

            circularBitmapDrawable.setCircular(true);
            profileImage.setImageDrawable(circularBitmapDrawable);

            saveImageAsBase64(resource);
          }
        });
  }

  private void saveImageAsBase64(Bitmap image) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output in
    // lines of 76 characters.
    image.compress(Bitmap.CompressFormat.PNG, 100, stream);

    byte[] imageBytes = stream.toByteArray();
    encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
  }

  /**
   * An HttpException body is parsed as MessageResponse, and its user message is shown, or
   * defaultMessage when it is empty. If parsing fails, a log entry is written and defaultMessage is
   * shown.
   */
  private void handleError(Throwable throwable, String defaultMessage) {
    if (throwable instanceof HttpException) {
      HttpException httpException = (HttpException) throwable;
      Response<?> serverResponse = httpException.response();

      // Reads the error body as MessageResponse through a fresh Gson converter, with no
      // annotations and no Retrofit instance.
      Converter converter = GsonConverterFactory.create().responseBodyConverter(MessageResponse.class, new Annotation[0], null);

      MessageResponse apiError;
      try {
        apiError = (MessageResponse) converter.convert(serverResponse.errorBody());
        String apiErrorMessage = apiError.getMessageUser();
        showError(!TextUtils.isEmpty(apiErrorMessage) ? apiErrorMessage : defaultMessage);
      } catch (IOException e) {
        Timber.d("Convert to ApiError exception.", e);
        showError(defaultMessage);
      }

    } else if (throwable instanceof SocketTimeoutException) {
      // Timeouts and unknown hosts get connection messages; any other non-HTTP error gets the
      // generic one.
      showError(getString(R.string.no_connection_to_server));
    } else if (throwable instanceof UnknownHostException) {
      showError(getString(R.string.no_network_connection));
    } else {
      showError(getString(R.string.something_went_wrong));
    }
  }

  /**
   * Checks are joined with &= so every check runs and each field can show its own error. Names and
   * birthdate are copied into user even when validation fails. Saving happens only if username,
   * email and country all pass.
   */
  private void validateForm() {

    boolean isValid = FormValidator.validateRequired(username, getString(R.string.field_is_empty));
    if (isValid) {
      user.setNickname(username.getText().toString().trim());
    }

    user.setForename(firstName.getText().toString().trim());
    user.setSurname(lastName.getText().toString().trim());
    user.setBirthdate(birthdate.getText().toString().trim());

    isValid &= FormValidator.validateEmail(this.email,
        getString(R.string.invalid_email_address),
        getString(R.string.field_is_empty),
        true);

    // `isValid` here also carries the username result, so an empty username keeps even a valid
    // email from being copied.
    if (isValid) {
      String emailText = this.email.getText().toString().trim();
      if (!TextUtils.isEmpty(emailText)) {
        user.setEmail(emailText);
      }
    }

    // A missing country blocks the save without showing any message.
    isValid &= (selectedCountry != null);

    if (selectedCountry != null) {
      user.setCountry(selectedCountry);
    }

    if (encodedImage != null) {
      user.setPasswordHash(encodedImage);
    }

    if (isValid) {
      saveProfile();
    }
  }

  private void saveProfile() {

    // A completed profile is stored in AppState, confirmed with a toast, and the screen goes back.
    // An incomplete one sets `mandatoryFieldsMissing` and shows the mandatory-field message.
    // Errors go to `handleError` with the update-failed text as fallback.
    Subscription subscription = api.updateProfileDetails(user)
        .subscribe(new Subscriber<User>() {
          @Override
          public void onCompleted() {
            // no-op
          }

          @Override
          public void onError(Throwable e) {
            handleError(e, getString(R.string.error_update_user_profile));
          }

          @Override
          public void onNext(User user) {
            Timber.d("User profile complete result: " + user);
            if (user.isCompleted()) {
              AppState.getInstance().setAccount(user);
              Toast.makeText(activity, R.string.profile_update_success, Toast.LENGTH_LONG).show();
              navigator.onBackPressed();
            } else {
              mandatoryFieldsMissing = true;
              showError(getString(R.string.fill_all_mandatory_fields));
            }
          }
        });

    subscriptions.add(subscription);
  }

  @Override
  public void onDestroy() {
    // Unsubscribes before the base teardown, so late responses don't reach callbacks of a
    // destroyed fragment.
    MessageUtils.unsubscribeQuietly(subscriptions);
    super.onDestroy();
  }

  /**
   * Formats calendar as yyyy-MM-dd in the app locale and writes it to both the field and user, so
   * user holds the date before `validateForm` reads the field again.
   */
  private void updateBirthdateField() {
    String dateFormat = "yyyy-MM-dd";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, LocaleHelper.getLocale(activity));

    String dateString = simpleDateFormat.format(calendar.getTime());

    birthdate.setText(dateString);

    user.setBirthdate(dateString);
  }

  private void showImageSourceDialog() {

    final CharSequence[] options = {
        getString(R.string.take_new_photo),
        getString(R.string.select_from_gallery)
    };

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(getString(R.string.update_profile_picture));

    // The options array is handed to the listener, so the choice can be matched by its label.
    builder.setItems(options, CompleteProfileOptionsListener.create(this, options));
    builder.show();
  }

  /**
   * The choice is found by comparing label text with freshly resolved strings, not by index. An
   * unmatched label is only logged.
   */
  void onImageSourceSelected(CharSequence[] options, DialogInterface dialog, int which) {
      if (options[which].equals(getString(R.string.take_new_photo))) {
        if (PermissionUtils.checkStoragePermission(activity, 0)) {
          openCamera();
        }
      } else if (options[which].equals(getString(R.string.select_from_gallery))) {
        if (PermissionUtils.checkStoragePermission(activity, 1)) {
          openGallery(1);
        }
      } else {
        Timber.w("Unknown selected image source: " + options[which]);
      }

  }

  private void openCamera() {
    // No output URI is given, so the camera returns only a small thumbnail under the "data" extra.
    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    startActivityForResult(takePicture, 0);
  }

  private void setupCountrySpinner() {
    // Starts empty; entries arrive when `loadCountries` completes.
    countryAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new ArrayList<>());
    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(countryAdapter);
  }

  private void loadCountries() {
    // `onNext` stores the list and `onCompleted` copies it into the adapter. After an error the
    // adapter stays empty and countries stays null, so the next `onResume` asks again.
    Subscription subscription = api.getCountries()
        .subscribe(new Subscriber<List<String>>() {
          @Override
          public void onCompleted() {

            Timber.d("Countries loaded successfully.");

            if (countryAdapter != null) {
              countryAdapter.clear();
              countryAdapter.addAll(countries);
            }
          }

          @Override
          public void onError(Throwable throwable) {
            Timber.e(throwable, "Error loading country list.");
          }

          @Override
          public void onNext(List<String> countries) {

            Timber.d("Liga countries: %1$s", countries.toString());
            CompleteProfileFragment.this.countries = countries;
          }
        });
    subscriptions.add(subscription);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    String selected = parent.getItemAtPosition(position).toString();
    Timber.d("Selected country: %1$s.", selected);
    // The stored value is the item's string, which `validateForm` sends as the country.
    selectedCountry = selected;
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // no - op
  }

  private void openGallery(int requestCode) {
    // The result returns under the given request code: 1 for the profile picture, 2 for the
    // background.
    Intent openGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(openGallery, requestCode);
  }

  /**
   * Saves the file path from the DATA column under "file_path", or null when no row or column
   * comes back. The background is then loaded from the URI itself, whether or not a path was
   * found.
   */
  private void saveGalleryImagePath(Intent data) {
    if (data == null) {
      Timber.w("Intent data is null. -- skip --");
      return;
    }

    Uri selected = data.getData();

    String[] filePathColumn = {MediaStore.Images.Media.DATA};
    Cursor cursor = activity.getContentResolver().query(selected, filePathColumn, null, null, null);

    if (cursor != null) {
      boolean hasRow = cursor.moveToFirst();

      int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
      String filePath = hasRow && columnIndex != -1 ? cursor.getString(columnIndex) : null;
      prefs.edit().putString("file_path", filePath).apply();
      cursor.close();
    }

    Glide.with(activity)
        .load(selected)
        .into(infoBackground);
  }

  /**
   * The thumbnail is recompressed to PNG bytes, and Glide decodes and crops those. So
   * `encodedImage` comes from Glide's result, not from the raw thumbnail.
   */
  private void handleCameraResult(Intent data) {
    Bitmap bitmap = (Bitmap) data.getExtras().get("data");

    if (bitmap != null) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);

      Glide.with(this)
          .load(stream.toByteArray())
          .asBitmap()
          .centerCrop()
          .placeholder(R.drawable.empty_contact)
          .into(new BitmapImageViewTarget(profileImage) {
            @Override
            protected void setResource(Bitmap resource) {
              RoundedBitmapDrawable circularBitmapDrawable =
                  RoundedBitmapDrawableFactory.create(getResources(), resource);

              circularBitmapDrawable.setCircular(true);
              profileImage.setImageDrawable(circularBitmapDrawable);

              saveImageAsBase64(resource);
            }
          });
    }
  }

  private void restoreSavedImage() {
    // With no saved path, nothing is loaded and the background stays as it is.
    String pathToImage = prefs.getString("file_path", null);
    if (pathToImage != null) {
      Glide.with(activity)
          .load(pathToImage)
          .into(infoBackground);
    }
  }
}
