/*
 * Sign-up page shown inside a ViewPager. The user enters an e-mail and password, accepts the terms
 * and picks a country from a spinner filled from the server. onResume() requests the countries
 * while the list is still null, and onItemSelected() and the terms listener record the choices.
 * onSignUpButtonClick(), also reached by the keyboard's Go action, validates the form before
 * signUp() sends the register request. Every request joins one CompositeSubscription, and the
 * adapter and country list are fields of the fragment, so they outlive a rebuilt view.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.FormValidator;
import de.melvono.petrosit.lottowunder.util.LottoUtils;
import de.melvono.petrosit.lottowunder.util.MessageUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SignUpFragment extends BaseProfileFragment
        implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.fragment_signup)
    ViewGroup container;
    @BindView(R.id.email)
    EditText emailView;
    @BindView(R.id.password)
    EditText passwordView;
    @BindView(R.id.terms_conditions)
    AppCompatCheckBox checkBox;
    @BindView(R.id.progress_circle)
    CircularProgressView circleProgress;
    @BindView(R.id.liga_countries)
    Spinner spinner;

    /**
     * Collects every request started here so they can all be released together in onDestroy().
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * Created once in onViewCreated() and kept across view rebuilds; loadCountries() fills it when
     * the list arrives.
     */
    private ArrayAdapter<String> countryAdapter;
    /**
     * Null until the country list arrives. A non-null value stops onResume() from requesting it again.
     */
    private List<String> countries;
    /**
     * Stays null until the spinner reports a selection, and sign-up is refused while it is null.
     * It holds the selected item's toString() text.
     */
    private String selectedCountry;
    /**
     * The container passed to onCreateView(), cast to ViewPager. onNext() stores the account and
     * posts the page switch only when this is non-null.
     */
    private ViewPager viewPager;
    /**
     * False until the terms box is checked; only onTermsChecked() changes it, and sign-up requires
     * it.
     */
    private boolean termsAccepted;
    /**
     * Created once per fragment. It is attached in onResume() and removed in onPause(), so the
     * keyboard's Go key starts a sign-up only while the page is resumed.
     */
    TextView.OnEditorActionListener editorActionListener = SignUpEditorActionListener.create(this);

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    /**
     * Chooses the snackbar text. For an HTTP error body it uses the server's user message if that
     * is non-empty, otherwise the given fallback. Timeouts and unknown hosts get their own texts,
     * and anything else gets a generic one. If the error body cannot be converted, a log
     * entry is written and the fallback appears.
     */
    private void showError(Throwable throwable, String message) {
        if (throwable instanceof retrofit2.adapter.rxjava.HttpException) {
            final retrofit2.Response<?> response = ((retrofit2.adapter.rxjava.HttpException) throwable).response();
            // A Gson converter for MessageResponse is built on every call, with no annotations and
            // a null Retrofit argument, and reads the HTTP error body as JSON.
            final retrofit2.Converter converter = retrofit2.converter.gson.GsonConverterFactory.create().responseBodyConverter(MessageResponse.class, new Annotation[0], null);
            try {
                MessageResponse apiError = (MessageResponse) converter.convert(response.errorBody());
                final String userMessage = apiError.getMessageUser();
                // TextUtils.isEmpty() is true for null and for "", so either falls back to
                // message, e.g. the sign-up-failed text that signUp() passes in.
                showShortSnackbar(!TextUtils.isEmpty(userMessage) ? userMessage : message);
            } catch (IOException e) {
                Timber.e("Convert to ApiError exception.", e);
                showShortSnackbar(message);
            }
        } else if (throwable instanceof SocketTimeoutException) {
            // The two network failures always get fixed texts, and message is ignored for them;
            // message matters only for HTTP errors.
            showShortSnackbar(getString(R.string.no_connection_to_server));
        } else if (throwable instanceof UnknownHostException) {
            showShortSnackbar(getString(R.string.no_network_connection));
        } else {
            showShortSnackbar(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Both fields are trimmed, so a password typed with leading or trailing spaces is sent without
     * them. The progress circle shown here is hidden again in onCompleted(), or in onError() while
     * the page is added and resumed. The subscription joins the composite so onDestroy() can
     * release it.
     */
    private void signUp() {
        final String email = emailView.getText().toString().trim();
        final String password = passwordView.getText().toString().trim();
        Timber.d("Trying to sign up credentials: %1$s", email);
        showProgress();
        final rx.Subscription subscription = api.register(email, password, selectedCountry)
                .subscribe(new SignUpCallback() {
                    @Override
                    public void onNext(User user) {
                        // Without a pager, the user returned by the server is not stored in
                        // AppState and no page switch is posted, yet onCompleted() still reports
                        // success.
                        if (viewPager != null) {
                            AppState.getInstance().setAccount(user);
                            // The page switch is posted to the UI thread's message queue rather
                            // than done inline; SignUpTaskRunnable receives this callback.
                            viewPager.post(SignUpTaskRunnable.create(this));
                        }
                    }

                    // Run from the posted runnable: switches the pager to its first page.
                    void showFirstPage() {
                        viewPager.setCurrentItem(0, true);
                    }

                    @Override
                    public void onCompleted() {
                        // Completion follows a successful register call. The country sent with the
                        // request is logged for analytics together with the e-mail, and the form
                        // is emptied after the success text is shown.
                        Timber.d("User: %1$s successfully signed up", email);
                        hideProgress();
                        AnalyticsTracker.getInstance().logSignUp(email, selectedCountry);
                        showShortSnackbar(SignUpFragment.this.getString(R.string.signup_success));
                        clearFields();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Views and resources are touched only while isAdded() and isResumed() both return true.
                        // Otherwise the failure is dropped without any message.
                        if (SignUpFragment.this.isAdded() && SignUpFragment.this.isResumed()) {
                            hideProgress();
                            // The form is emptied on failure too, so the user types both fields
                            // again after an error.
                            clearFields();
                            showError(throwable, SignUpFragment.this.getString(R.string.signup_failed));
                            Timber.e(throwable, SignUpFragment.this.getString(R.string.signup_failed));
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The null checks keep this usable after the bindings were released, e.g. when a request
     * callback arrives after onDestroyView().
     */
    private void clearFields() {
        if (emailView != null && passwordView != null) {
            emailView.setText("");
            passwordView.setText("");
        }
    }

    /**
     * Fetches the country names for the spinner. A failure is only logged, and the user sees no
     * message.
     */
    private void loadCountries() {
        final rx.Subscription subscription = api.getCountries()
                .subscribe(new rx.Subscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> countries) {
                        Timber.d("Liga countries: %1$s", countries.toString());
                        // The list is only stored here. The adapter is filled in onCompleted() once the
                        // stream completes. If the stream fails, countries stays null, and the
                        // next run of onResume() requests the list again.
                        SignUpFragment.this.countries = countries;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable, "Error loading country list.");
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("Countries loaded successfully.");
                        // Clearing before adding means that a later load replaces the entries
                        // instead of appending a second copy of each country.
                        if (countryAdapter != null) {
                            countryAdapter.clear();
                            countryAdapter.addAll(countries);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Starts with an empty list. It uses the activity from onAttach() as context, so it must run
     * while attached, as it does when called from onViewCreated().
     */
    private void setupCountrySpinner() {
        countryAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                new ArrayList<String>());
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(countryAdapter);
    }

    /**
     * Both progress helpers check for null because request callbacks can arrive after the bound
     * views have been cleared.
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
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The parent is assumed to be a ViewPager: another parent type makes the cast throw
        // ClassCastException, while a null parent just leaves viewPager null.
        viewPager = (ViewPager) container;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().logPageLoad(SignUpFragment.class.getSimpleName());
        // The composite exists from onCreate(), before onResume() or a button click can start a
        // request, until onDestroy().
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The terms text is HTML with a link inserted into the string resource, and
        // LinkMovementMethod makes that link tappable inside the checkbox label.
        final Spanned termsAndConditions = Html.fromHtml(getString(R.string.terms_and_conditions, "https://tickets.example/seiten/terms"));
        checkBox.setText(termsAndConditions);
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox.setOnCheckedChangeListener(SignUpCheckedChangeListener.create(this));
        spinner.setOnItemSelectedListener(this);
        // On a rebuilt view the existing adapter, with any countries already loaded, is attached
        // again instead of a new empty one.
        if (countryAdapter == null) {
            setupCountrySpinner();
        } else {
            spinner.setAdapter(countryAdapter);
        }
    }

    /**
     * Called through the listener from SignUpCheckedChangeListener. Unchecking shows the
     * accept-terms error at once, and checking clears it.
     */
    void onTermsChecked(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            checkBox.setError(null);
            termsAccepted = true;
        } else {
            checkBox.setError(getString(R.string.accept_terms_and_conditions));
            termsAccepted = false;
        }
    }

    boolean handleEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        boolean result = false;
        // Only IME_ACTION_GO is handled; returning true consumes it, and any other action returns
        // false so the TextView's default handling runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            LottoUtils.hideKeyboard(activity);
            onSignUpButtonClick();
            result = true;
        }
        return result;
    }

    @Override
    public void onItemSelected(
            final AdapterView<?> adapterView,
            final View view,
            final int position,
            final long id
    ) {
        // For this String adapter, toString() yields the country name itself.
        final String item = adapterView.getItemAtPosition(position).toString();
        Timber.d("Selected country: %1$s.", item);
        selectedCountry = item;
    }

    /**
     * An empty selection leaves the previous country in selectedCountry.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }

    @OnClick(R.id.sign_up)
    public void onSignUpButtonClick() {
        LottoUtils.hideKeyboard(activity);
        final boolean emailValid = FormValidator.validateEmail(emailView,
                getString(R.string.invalid_email_address), getString(R.string.field_is_empty), true);
        // && short-circuits: while the e-mail is invalid the password is not checked, so its
        // empty-field error appears only once the e-mail passes.
        final boolean formValid = emailValid
                && FormValidator.validateRequired(passwordView, getString(R.string.field_is_empty));
        if (emailValid && formValid) {
            // Both accepted terms and a chosen country are needed. A missing country also leads to
            // the accept-terms error on the checkbox.
            if (termsAccepted && selectedCountry != null) {
                signUp();
            } else {
                checkBox.setError(getString(R.string.accept_terms_and_conditions));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this page is in front, the activity's navigation and action bar are hidden.
        activity.setNavigationVisible(false);
        final android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        passwordView.setOnEditorActionListener(editorActionListener);
        if (countries == null) {
            loadCountries();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (passwordView != null) {
            passwordView.setOnEditorActionListener(null);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy() keeps pending register and country callbacks from
        // reaching the destroyed fragment.
        MessageUtils.unsubscribeQuietly(subscriptions);
        super.onDestroy();
    }

    /**
     * Sign-up subscriber whose page switch can be posted through {@link SignUpTaskRunnable}.
     */
    abstract class SignUpCallback extends rx.Subscriber<User> {
        /** Switches the pager to its first page; run from the posted runnable. */
        abstract void showFirstPage();

        /**
         * A final entry point that delegates to the subclass's showFirstPage(), so a holder of a
         * SignUpCallback needs no knowledge of the anonymous subclass.
         */
        final void runDeferred() {
            showFirstPage();
        }
    }
}
