/*
 * Runs two sign-in paths that end in the same subscriber pattern. Email sign-in goes from the
 * button or the keyboard's Go action through FormValidator to signIn(), which calls api.login.
 * Facebook sign-in goes from the LoginButton callback through a Graph "me" request, parsed by Gson
 * into a SocialUser, to signInWithSocial(), which calls api.authSocial. In both paths, onNext
 * writes the token to prefs, onCompleted clears the form and navigates, and onError shows a
 * message through showError. Every subscription is kept in disposables until onDestroy, and
 * callbackManager links the Facebook button to onActivityResult.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.model.AuthToken;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.SocialUser;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.FormValidator;
import de.melvono.petrosit.lottowunder.util.LottoUtils;
import de.melvono.petrosit.lottowunder.util.MessageUtils;

/**
 * Signs in with email and password or with Facebook. Either way, success stores the token under
 * "key_api_token" and then calls navigator.showHome().
 */
public class SignInFragment extends BaseProfileFragment {

    @BindView(R.id.fragment_signin)
    ViewGroup container;

    @BindView(R.id.email)
    EditText emailView;

    @BindView(R.id.password)
    EditText passwordView;

    @BindView(R.id.no_account_yet)
    TextView noAccountYet;

    @BindView(R.id.fb_login_button)
    LoginButton fbLoginButton;

    @BindView(R.id.progress_circle)
    CircularProgressView circleProgress;

    /**
     * Created in onCreate and emptied in onDestroy, so requests can still finish after the views
     * are unbound. The view null checks and the isAdded/isResumed guard allow for that.
     */
    private rx.subscriptions.CompositeSubscription disposables;

    /**
     * Created in onCreate, registered with fbLoginButton in onViewCreated and fed by
     * onActivityResult. The Facebook callback fires only once the result reaches it.
     */
    private CallbackManager callbackManager;

    /**
     * Attached to passwordView in onResume() and removed in onPause().
     */
    TextView.OnEditorActionListener editorActionListener = this::onEditorAction;

    /**
     * Taken from the container in onCreateView, so the fragment expects to sit directly in a
     * ViewPager. A null container leaves it null, and the sign-up link then does nothing.
     */
    private ViewPager viewPager;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    private void signInWithSocial(final SocialUser socialUser) {
        // Ends the Facebook session first, on both the null and the non-null path.
        LoginManager.getInstance().logOut();

        // A null user ends here with a generic snackbar and no request.
        if (socialUser == null) {
            Timber.w("Social user is null. -- skip --");
            showShortSnackbar(getString(R.string.something_went_wrong));
        } else {
            SocialUser user = LottoUtils.fillFacebookProfile(socialUser);
            user.setSocialType("facebook");
            showProgress();

            rx.Subscription subscription = api.authSocial(user)
                    .subscribe(new rx.Subscriber<AuthToken>() {
                        @Override
                        public void onNext(AuthToken authToken) {
                            // Rx delivers onNext before completion, so the token is already in
                            // prefs by the time onCompleted() calls showHome(). apply() updates the
                            // in-memory prefs at once.
                            Timber.d("Saving token: %1$s into shared preferences", authToken);
                            //Save access token into prefs
                            prefs.edit().putString("key_api_token", authToken.getToken()).apply();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error path touches views only when both isAdded() and isResumed() hold.
                            // Otherwise the error is dropped without being logged.
                            if (SignInFragment.this.isAdded() && SignInFragment.this.isResumed()) {
                                // Stops the progress circle and clears the password field before
                                // the message appears.
                                hideProgress();
                                passwordView.setText("");
                                showError(e, SignInFragment.this.getString(R.string.wrong_credentials));

                                Timber.e(e, SignInFragment.this.getString(R.string.wrong_credentials));
                            }
                        }

                        @Override
                        public void onCompleted() {
                            Timber.d("User signed in successfully via facebook!");
                            hideProgress();
                            clearInputs();

                            // Analytics gets the Facebook social id here, whereas the email path
                            // logs the email.
                            AnalyticsTracker.getInstance().logSignIn(socialUser.getSocialId());

                            navigator.showHome();
                        }
                    });

            disposables.add(subscription);
        }
    }

    // Shows the server's message for HTTP errors, otherwise a message matching the failure
    private void showError(Throwable error, String defaultMessage) {
        if (error instanceof retrofit2.adapter.rxjava.HttpException) {
            retrofit2.adapter.rxjava.HttpException apiError = (retrofit2.adapter.rxjava.HttpException) error;

            // The Retrofit response whose error body carries the server's message.
            retrofit2.Response<?> raw = apiError.response();

            // A Gson converter for MessageResponse is built on each call and reads the HTTP error
            // body as JSON.
            retrofit2.Converter converter = retrofit2.converter.gson.GsonConverterFactory.create().responseBodyConverter(MessageResponse.class,
                    new Annotation[0], null);

            try {
                MessageResponse response = (MessageResponse) converter.convert(raw.errorBody());
                String message = response.getMessageUser();

                // An empty or null user message falls back to defaultMessage, for example the
                // wrong_credentials text after a failed login.
                if (TextUtils.isEmpty(message)) {
                    message = defaultMessage;
                }

                showShortSnackbar(message);
            } catch (IOException e) {
                Timber.e("Convert to ApiError exception.", e);
                showShortSnackbar(defaultMessage);
            }
        } else if (error instanceof SocketTimeoutException) {
            showShortSnackbar(getString(R.string.no_connection_to_server));
        } else if (error instanceof UnknownHostException) {
            showShortSnackbar(getString(R.string.no_network_connection));
        } else {
            showShortSnackbar(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = (ViewPager) container;
        return inflater.inflate(R.layout.fragment_signin, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fbLoginButton.setFragment(this) routes the Facebook login result to this fragment.
        // Forwarding it to callbackManager is what triggers onSuccess, onCancel or onError below.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onViewCreated, so callbackManager exists when the button registers with it.
        super.onCreate(savedInstanceState);
        disposables = new rx.subscriptions.CompositeSubscription();

        AnalyticsTracker.getInstance().logPageLoad(SignInFragment.class.getSimpleName());

        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noAccountYet.setPaintFlags(noAccountYet.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Read permissions requested at login. The email and birthday fields come back from the
        // Graph request only when these are granted.
        final List<String> permissions = Arrays.asList("public_profile", "email", "user_birthday", "user_friends");
        fbLoginButton.setReadPermissions(permissions);
        fbLoginButton.setFragment(this);
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        SignInFacebookCallback.create((JSONObject object, GraphResponse response) -> {
                            Timber.d("Facebook login response", response.toString());

                            // Gson maps the Graph JSON onto SocialUser. The login's access token
                            // is added separately, since the requested fields do not include it.
                            SocialUser socialUser = new com.google.gson.Gson()
                                    .fromJson(object.toString(), SocialUser.class);
                            socialUser.setToken(loginResult.getAccessToken().getToken());

                            signInWithSocial(socialUser);
                        }));
                Bundle bundle = new Bundle();
                // Limits the "me" response to these five fields.
                bundle.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(bundle);
                // Runs asynchronously. The Graph response reaches the lambda above, which then
                // starts signInWithSocial.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Timber.d("User canceled facebook login. -- skip --");
                // Cancelling clears any partial Facebook session, and no message is shown.
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onError(FacebookException exception) {
                Timber.e(exception, "Error on facebook login.");
                // The SDK's exception message is shown to the user as is.
                showShortSnackbar(exception.getMessage());
            }
        });
    }

    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the Go action is consumed. Returning false for any other action leaves it to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            LottoUtils.hideKeyboard(activity);
            onSignInButtonClick();
            handled = true;
        }

        return handled;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The ViewPager can call this before the views are bound, hence the emailView check. When
        // the page becomes visible, the field is prefilled with the stored account's email.
        if (isVisibleToUser) {
            User user = AppState.getInstance().getAccount();
            if (user != null && emailView != null) {
                emailView.setText(user.getEmail());
            }
        }
    }

    private void signIn() {
        final String email = emailView.getText().toString().trim();
        final String password = passwordView.getText().toString().trim();

        Timber.d("Trying to sign in credentials: %1$s", email);

        showProgress();
        rx.Subscription subscription = api.login(email, password)
                .subscribe(new rx.Subscriber<AuthToken>() {
                    @Override
                    public void onNext(AuthToken authToken) {
                        Timber.d("Saving token: %1$s into shared preferences", authToken);
                        //Save access token into prefs
                        prefs.edit().putString("key_api_token", authToken.getToken()).apply();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same guard as the Facebook path: the error is only shown and logged
                        // while the fragment is added and resumed.
                        if (SignInFragment.this.isAdded() && SignInFragment.this.isResumed()) {
                            hideProgress();
                            passwordView.setText("");
                            showError(e, SignInFragment.this.getString(R.string.wrong_credentials));

                            Timber.e(e, SignInFragment.this.getString(R.string.wrong_credentials));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("User signed in successfully!!");
                        // onCompleted has no lifecycle guard. hideProgress and clearInputs
                        // tolerate unbound views through their null checks.
                        hideProgress();
                        clearInputs();

                        AnalyticsTracker.getInstance().logSignIn(email);

                        navigator.showHome();
                    }
                });

        disposables.add(subscription);
    }

    @OnClick(R.id.no_account_yet)
    public void onNoAccountViewClick() {
        if (viewPager != null) {
            Timber.d("Redirecting user to SignUp page.");
            // Moves the pager to page index 1 with a smooth scroll.
            viewPager.setCurrentItem(1, true);
        }
    }

    @OnClick(R.id.sign_in)
    public void onSignInButtonClick() {
        LottoUtils.hideKeyboard(activity);

        // && short-circuits, so the password is checked only after the email passes.
        if (FormValidator.validateEmail(emailView, getString(R.string.invalid_email_address), getString(R.string.field_is_empty), true) &&
                FormValidator.validateRequired(passwordView, getString(R.string.field_is_empty))) {
            signIn();
        }
    }

    private void clearInputs() {
        // These checks let this run after the views are unbound.
        if (emailView != null && passwordView != null) {
            emailView.setText("");
            passwordView.setText("");
        }
    }

    /**
     * Visible and animated while a request runs. hideProgress sets it to INVISIBLE, which keeps
     * its space in the layout.
     */
    private void showProgress() {
        if (circleProgress != null) {
            circleProgress.setVisibility(View.VISIBLE);
            circleProgress.startAnimation();
        }
    }

    private void hideProgress() {
        if (circleProgress != null) {
            circleProgress.stopAnimation();
            circleProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sign-in page hides the app navigation and the action bar whenever it resumes.
        activity.setNavigationVisible(false);

        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Paired with the removal in onPause, so the Go action signs in only while the page is
        // resumed.
        passwordView.setOnEditorActionListener(editorActionListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (passwordView != null) {
            // onPause() checks for null because the views may already be unbound.
            passwordView.setOnEditorActionListener(null);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the pending sign-in requests held in disposables before super.onDestroy() runs.
        MessageUtils.unsubscribeQuietly(disposables);

        super.onDestroy();
    }

    /**
     * Receives the Graph "me" response of a Facebook login; {@link SignInFacebookCallback} hands
     * it on.
     */
    interface FacebookLoginCallback {
        void onGraphResponse(JSONObject object, GraphResponse response);
    }
}
