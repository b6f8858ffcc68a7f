package de.melvono.petrosit.lottowunder.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.api.LottoRepository;
import de.melvono.petrosit.lottowunder.application.LottoWunderApp;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.MessageUtils;

public class BaseProfileFragment extends BaseLceFragment {
    protected LottoRepository api;
    protected SharedPreferences prefs;
    private rx.Subscription profileSubscription;

    private void loadUserProfile() {
        // The subscription is kept so onPause() can unsubscribe it; each new load overwrites the field.
        this.profileSubscription = this.api.getUserProfile().subscribe(new UserProfileSubscriber());
    }

    final class UserProfileSubscriber extends rx.Subscriber<User> {
        @Override
        public void onNext(User user) {
            Timber.d("User-Profile: " + user + " successfully loaded!");
            AppState.getInstance().setAccount(user);
        }

        @Override
        public void onError(Throwable error) {
            // Errors are dropped silently unless isAdded() and isResumed() both return true.
            if (BaseProfileFragment.this.isAdded() && BaseProfileFragment.this.isResumed()) {
                Timber.e(error, BaseProfileFragment.this.getString(R.string.error_loading_user_profile));
                // An unauthorized response means the stored session is no longer valid.
                if (error instanceof retrofit2.adapter.rxjava.HttpException && ((retrofit2.adapter.rxjava.HttpException) error).code() == 401) {
                    // After 500 ms the session is ended; errors with any other status are only
                    // logged.
                    new Handler(Looper.getMainLooper()).postDelayed(SessionExpiryRunnable.create(this), 500L);
                }
            }
        }

        /**
         * Removing the token means later onResume() calls skip the profile load, so the account is
         * cleared and the auth screen shown instead.
         */
        void onSessionExpired() {
            BaseProfileFragment.this.prefs.edit().remove("key_api_token").apply();
            AppState.getInstance().setAccount(null);
            BaseProfileFragment.this.showShortSnackbar(BaseProfileFragment.this.getString(R.string.session_expired));
            BaseProfileFragment.this.navigator.showAuth();
        }

        @Override
        public void onCompleted() {
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        LottoWunderApp.from(this.activity).getComponent().injectBaseFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is only requested when a token is stored; without one, only a message is
        // logged.
        if (this.prefs.contains("key_api_token")) {
            loadUserProfile();
        } else {
            Timber.w("Can't find auth token in shared preferences.");
        }
    }

    @Override
    public void onPause() {
        MessageUtils.unsubscribeQuietly(this.profileSubscription);
        super.onPause();
    }
}
