/*
 * Shows the user profile returned by api.getUserProfile and lets the user buy boosters in a chosen
 * quantity from an expandable panel. Each onResume starts a profile request, and its result is
 * stored in AppState before showProfile fills the bound views. updateBuyButtonState recomputes the
 * buy button from the game configuration and the account, both read from AppState, so the button
 * is refreshed whichever of the two responses arrives last. Every request's Subscription goes into
 * one CompositeSubscription that is created in onCreate and unsubscribed in onDestroy, and a
 * successful purchase chains a fresh profile load into the same set.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.model.BoosterCredits;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.model.UserSettings;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.MessageUtils;
import de.melvono.petrosit.lottowunder.ui.view.IncrementerView;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class MyProfileFragment extends BaseProfileFragment
    implements View.OnClickListener, IncrementerView.OnIncrementerActionClickListener,
    ExpandableLayout.OnExpansionUpdateListener {

  @BindView(R.id.background) ImageView infoBackground;
  @BindView(R.id.profile_image) ImageView profileImage;
  @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

  @BindView(R.id.user_full_name) TextView userFullName;
  @BindView(R.id.email_address) TextView email;
  @BindView(R.id.birthdate) TextView birthdate;
  @BindView(R.id.receive_notifications) SwitchCompat notificationSwitch;
  @BindView(R.id.receive_newsletter) SwitchCompat newsletterSwitch;

  @BindView(R.id.nickname) TextView nickname;
  @BindView(R.id.user_rank) TextView rank;

  @BindView(R.id.credits) TextView credits;
  @BindView(R.id.balance) TextView balance;
  @BindView(R.id.boosters) TextView boosters;
  @BindView(R.id.stars) TextView stars;

  @BindView(R.id.expandable_layout) ExpandableLayout expandableLayout;
  @BindView(R.id.incrementer_view) IncrementerView incrementerView;
  @BindView(R.id.action_expand) ImageView expandButton;
  @BindView(R.id.action_buy) TextView actionBuyBuster;

  /**
   * Holds the requests started in onResume() and buyBoosters. onDestroy() unsubscribes all of them through
   * MessageUtils.unsubscribeQuietly.
   */
  private CompositeSubscription subscriptions;

  /**
   * Booster count chosen in the incrementer. It starts at 1 in onCreate, changes only through
   * onIncrement/onDecrement, and feeds both the cost check and the purchase request.
   */
  private int quantity;

  /**
   * Last profile shown. It stays null until a load succeeds and is handed as-is to
   * navigator.showEditProfile.
   */
  private User userProfile;

  public static MyProfileFragment newInstance() {
    return new MyProfileFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The composite is created here rather than in onViewCreated, so it survives view recreation
    // and exists before the first onResume adds to it.
    quantity = 1;
    subscriptions = new CompositeSubscription();
    AnalyticsTracker.getInstance().logPageLoad(MyProfileFragment.class.getSimpleName());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_my_profile, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // setupSwipeRefresh uses swipeRefreshLayout without a null check, so it relies on the views
    // already being bound at this point.
    setupSwipeRefresh();

    expandableLayout.setOnExpansionUpdateListener(this);
    incrementerView.setOnIncrementerActionClickListener(this);

    // The expand arrow uses this fragment's onClick, while the buy-panel title is wired through
    // @OnClick, and both end in toggleExpansion.
    expandButton.setOnClickListener(this);
  }

  @Override public void onResume() {
    super.onResume();
    ActionBar actionBar = activity.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.my_profile);
    }

    // The background image path comes from the "file_path" preference. Glide loads it only when
    // the key exists and its value is non-null; otherwise infoBackground keeps whatever it showed
    // before.
    if (prefs.contains("file_path")) {
      String path = prefs.getString("file_path", null);
      if (path != null) Glide.with(activity).load(path).into(infoBackground);
    }

    /* start and register API request */
    // Every run of onResume() starts a fresh profile request in the same subscriptions.
    subscriptions.add(loadProfile());

    // When no configuration is cached, the button is first evaluated in loadGameConfig's
    // onCompleted. loadProfile's onNext also re-evaluates it, so the later of the two responses
    // decides the final state.
    if (AppState.getInstance().getSettings() == null) {
      loadGameConfig();
    } else {
      updateBuyButtonState(quantity);
    }
  }

  @Override public void onDestroy() {
    // Unsubscribing the composite stops pending profile, configuration and purchase subscribers
    // from receiving further callbacks once the fragment is destroyed.
    MessageUtils.unsubscribeQuietly(subscriptions);
    super.onDestroy();
  }

  @Override public void onExpansionUpdate(float expansionFraction) {
    // Maps expansion progress to the arrow's rotation, for example 0 gives 0°, 0.5 gives 90° and
    // fully expanded (1) gives 180°.
    expandButton.setRotation(expansionFraction * 180);
  }

  /**
   * The incrementer reports the new value. Storing it in quantity lets later profile or
   * configuration responses and the buy tap use the same number.
   */
  @Override public void onIncrement(int value) {
    quantity = value;
    updateBuyButtonState(value);
  }

  @Override public void onDecrement(int value) {
    quantity = value;
    updateBuyButtonState(value);
  }

  @OnClick(R.id.action_buy) public void onBuyBoosterClick() {
    // The activated state comes from updateBuyButtonState. When it is on, a not-enough-credits
    // toast is shown instead of buying.
    if (!actionBuyBuster.isActivated()) {
      buyBoosters(quantity);
    } else {
      Toast.makeText(activity, R.string.no_enough_credits, Toast.LENGTH_SHORT).show();
    }
  }

  @OnClick(R.id.title_buy_buster) public void onBuyBusterTitleClick() {
    toggleExpansion();
  }

  /* expand button onClick */
  @Override public void onClick(View view) {
    toggleExpansion();
  }

  @OnClick(R.id.action_edit) public void onEditProfileIconClick() {
    if (navigator != null) navigator.showEditProfile(userProfile);
  }

  /**
   * Turns the refresh indicator on and returns the Subscription unadded, so each caller puts it
   * into subscriptions itself.
   */
  private Subscription loadProfile() {
    showRefreshing();
    return api.getUserProfile().subscribe(new Subscriber<User>() {

      @Override public void onNext(User user) {
        // The account is stored before updateBuyButtonState runs because that method reads credits
        // from AppState, not from this user object.
        AppState.getInstance().setAccount(user);
        showProfile(user);
        updateBuyButtonState(quantity);
      }

      @Override public void onError(Throwable e) {
        // When the isAdded()/isResumed() check fails, the error is neither shown nor logged and the refresh
        // indicator is left as is.
        if (!(MyProfileFragment.this.isAdded() && MyProfileFragment.this.isResumed())) return;

        hideRefreshing();
        showError(e, MyProfileFragment.this.getString(R.string.error_loading_user_profile));
        Timber.e(e, MyProfileFragment.this.getString(R.string.error_loading_user_profile));
      }

      // Completion has no isAdded/isResumed guard; hideRefreshing only checks that the view is
      // still bound.
      @Override public void onCompleted() {
        hideRefreshing();
        Timber.d("User profile successfully loaded from the server.");
      }
    });
  }

  private void loadGameConfig() {
    // On error only a log line is written. Settings stay null, so the next onResume tries
    // loadGameConfig again, and the button keeps its previous state until then.
    Subscription sub = api.getConfiguration().subscribe(new Observer<BoosterCredits>() {
      @Override public void onNext(BoosterCredits settings) {
        AppState.getInstance().setSettings(settings);
      }

      @Override public void onError(Throwable e) {
        Timber.e("Can't load game configuration data", e);
      }

      @Override public void onCompleted() {
        Timber.d("Game configuration data successfully loaded");
        updateBuyButtonState(quantity);
      }
    });

    subscriptions.add(sub);
  }

  /* Fills the UI with the given profile data */
  private void showProfile(User data) {
    // Cached for the edit action before any view is touched, so it is set even if the fields below
    // are unbound.
    userProfile = data;

    if (profileImage != null) {
      // The Glide signature is built from the avatar URL, so a changed URL yields a new cache key;
      // a null URL becomes the string "null" via String.valueOf. setResource replaces the plain
      // bitmap with a circular RoundedBitmapDrawable.
      Glide.with(this)
          .load(data.getAvatarUrl())
          .asBitmap()
          .signature(new StringSignature(String.valueOf(userProfile.getAvatarUrl())))
          .into(new BitmapImageViewTarget(profileImage) {
            @Override protected void setResource(Bitmap resource) {
              RoundedBitmapDrawable roundedImage =
                  RoundedBitmapDrawableFactory.create(MyProfileFragment.this.getResources(), resource);
              roundedImage.setCircular(true);
              profileImage.setImageDrawable(roundedImage);
            }
          });
    }

    if (userFullName != null) {
      // Null or empty name parts become "", so a forename alone shows with a trailing space, and
      // with both missing the text is a single space.
      String forename = !TextUtils.isEmpty(data.getForename()) ? data.getForename() : "";
      String surname = !TextUtils.isEmpty(data.getSurname()) ? data.getSurname() : "";
      userFullName.setText(String.format("%1$s %2$s", forename, surname));
    }

    if (email != null) {
      email.setText(data.getEmail());
    }

    if (birthdate != null) {
      birthdate.setText(data.getBirthdate());
    }

    UserSettings settings = data.getSettings();
    // Without a settings object both switches keep their current checked state.
    if (settings != null) {
      if (notificationSwitch != null) {
        notificationSwitch.setChecked(settings.isReceiveWinNotification());
      }

      if (newsletterSwitch != null) {
        newsletterSwitch.setChecked(settings.isReceiveNews());
      }
    }

    if (nickname != null) {
      nickname.setVisibility(View.VISIBLE);
      nickname.setText(data.getNickname());
    }

    if (rank != null) {
      int rankValue = data.getRank();
      // A rank of -1 leaves the view's visibility and text untouched. Any other value makes it
      // visible and tints its compound drawables.
      if (rankValue != -1) {
        rank.setVisibility(View.VISIBLE);
        rank.setText(String.valueOf(rankValue));

        // getCompoundDrawables returns the left, top, right and bottom slots, with null where none
        // is set. SRC_IN keeps each drawable's shape and replaces its colour with lightest_grey.
        for (Drawable drawable : rank.getCompoundDrawables()) {
          if (drawable != null) {
            int lightestGrey =
                ContextCompat.getColor(activity, R.color.lightest_grey);
            drawable.setColorFilter(
                new PorterDuffColorFilter(lightestGrey, PorterDuff.Mode.SRC_IN));
          }
        }
      }
    }

    if (credits != null) {
      credits.setText(getString(R.string.credits, data.getCredits()));
    }

    if (balance != null) {
      balance.setText(getString(R.string.balance, data.getBalance()));
    }

    if (boosters != null) {
      boosters.setText(getString(R.string.boosters, data.getBoosters()));
    }

    if (stars != null) {
      stars.setText(getString(R.string.stars, data.getStars()));
    }
  }

  /* Shows the server's error message if the HTTP error body has one, else a message for the error type */
  private void showError(Throwable e, String defaultMessage) {
    // For this error type the HTTP error body is parsed as MessageResponse, and an empty message
    // falls back to defaultMessage. If parsing throws IOException, the exception is logged
    // and defaultMessage appears.
    if (e instanceof HttpException) {
      Response<?> response = ((HttpException) e).response();
      // A Gson converter for MessageResponse is built on each call, with no annotations and no
      // Retrofit instance, just to read the error body.
      Converter converter = GsonConverterFactory.create().responseBodyConverter(MessageResponse.class, new Annotation[0], null);
      try {
        String message = ((MessageResponse) converter.convert(response.errorBody())).getMessageUser();
        showMessage(!TextUtils.isEmpty(message) ? message : defaultMessage);
      } catch (IOException e1) {
        Timber.e("Convert to ApiError exception.", e1);
        showMessage(defaultMessage);
      }
    } else if (e instanceof SocketTimeoutException) {
      showMessage(getString(R.string.no_connection_to_server));
    } else if (e instanceof UnknownHostException) {
      showMessage(getString(R.string.no_network_connection));
    } else {
      showMessage(getString(R.string.something_went_wrong));
    }
  }

  /* animation view expander */
  private void toggleExpansion() {
    // Visibility is switched before expandableLayout.toggle() is called.
    toggleLayoutVisibility(expandableLayout);
    expandableLayout.toggle();
  }

  /* Switches visibility of the container */
  private void toggleLayoutVisibility(ExpandableLayout layout) {
    // VISIBLE becomes GONE, while INVISIBLE and GONE both become VISIBLE, so a second call
    // reverses the first.
    switch (layout.getVisibility()) {
      case View.VISIBLE:
        layout.setVisibility(View.GONE);
        break;
      case View.INVISIBLE:
        layout.setVisibility(View.VISIBLE);
        break;
      case View.GONE:
        layout.setVisibility(View.VISIBLE);
        break;
    }
  }

  private void showRefreshing() {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(true);
    }
  }

  private void hideRefreshing() {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  /* Setup default SwipeRefreshLayout appearance */
  private void setupSwipeRefresh() {
    swipeRefreshLayout.setColorSchemeColors(resolveColor(R.color.colorPrimary),
        resolveColor(R.color.colorPrimaryDark));

    // Disabling the layout stops pull-to-refresh gestures, so the spinner appears only through
    // showRefreshing and hideRefreshing.
    swipeRefreshLayout.setEnabled(false);
    // Places the spinner's end position 180 pixels from the top, without the scale animation.
    swipeRefreshLayout.setProgressViewOffset(false, 0, 180);
  }

  private int resolveColor(int id) {
    // getActivity() is only non-null while attached; this is used from onViewCreated only.
    return ContextCompat.getColor(getActivity(), id);
  }

  /* credits stuff */

  private void buyBoosters(int quantity) {
    showRefreshing();

    // The parameter shadows the field, and the caller passes the current quantity. onNext only
    // logs the server's string result.
    Subscription sub = api.buyBooster(quantity).subscribe(new Subscriber<String>() {

      @Override public void onNext(String s) {
        Timber.d("Received buy scratch_booster result: %1$s", s);
      }

      @Override public void onError(Throwable e) {
        // Same isAdded()/isResumed() guard as in loadProfile; when it fails nothing is shown or logged.
        if (!(MyProfileFragment.this.isAdded() && MyProfileFragment.this.isResumed())) return;

        hideRefreshing();
        showError(e, MyProfileFragment.this.getString(R.string.buy_booster_failed));
        Timber.e(e, MyProfileFragment.this.getString(R.string.buy_booster_failed));
      }

      @Override public void onCompleted() {
        if (MyProfileFragment.this.isAdded() && MyProfileFragment.this.isResumed()) {
          hideRefreshing();
          // After a purchase the profile is reloaded so credits, boosters and the buy button
          // reflect the new balance. The reload turns the spinner back on right after it was
          // hidden.
          subscriptions.add(loadProfile());
        }
      }
    });

    subscriptions.add(sub);
  }

  private void updateBuyButtonState(int quantity) {
    // Both inputs come from AppState, so this method works no matter which request filled them,
    // and it returns early until both are present.
    BoosterCredits settings = AppState.getInstance().getSettings();
    // Missing settings, a missing account or an unbound view leave the button's state untouched.
    if (settings == null || actionBuyBuster == null) return;

    int creditsForBooster = settings.getCreditsForBooster();

    User user = AppState.getInstance().getAccount();
    if (user == null) return;

    String credits = user.getCredits();
    // Activated only when the cost exceeds the credits. For example, 50 per booster × 3 = 150
    // against "120" activates; against "150" it stays off. Null credits keep it off, and a
    // non-numeric string throws NumberFormatException. The view stays enabled, so taps still come.
    if (credits != null && creditsForBooster * quantity > Integer.parseInt(credits)) {
      actionBuyBuster.setActivated(true);
    } else {
      actionBuyBuster.setActivated(false);
    }
  }
}
