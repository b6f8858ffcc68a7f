/*
 * Runs the main ticket screen: a grid of main numbers and a list of special digits report
 * selections through callbacks that set two flags, and updateButtons shows the chosen ticket, the
 * booster toggle and the send button only while both flags are set. A countdown to the next draw
 * and the last draw's numbers come from two API calls, started once the timer view is laid out;
 * when the countdown ends, a delayed refresh is posted. On first run a ten-step ShowcaseView
 * tutorial walks through the screen over a random ticket, and finishing or touching it stores the
 * preference flag that also gates the redirect to profile completion. Every resume reloads the
 * profile, star state and bonus messages, and all Rx subscriptions are collected in one
 * CompositeSubscription that is released in onDestroy.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.adapter.LottoNumberAdapter;
import de.melvono.petrosit.lottowunder.adapter.NumberLists;
import de.melvono.petrosit.lottowunder.adapter.ScratchCardCallbacks;
import de.melvono.petrosit.lottowunder.adapter.SpecialNumberAdapter;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.BoosterLimit;
import de.melvono.petrosit.lottowunder.model.DrawResult;
import de.melvono.petrosit.lottowunder.model.TicketWinning;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.ui.view.BoosterButtonView;
import de.melvono.petrosit.lottowunder.ui.view.GridRecyclerView;
import de.melvono.petrosit.lottowunder.ui.view.LottoNumbersView;
import de.melvono.petrosit.lottowunder.ui.view.TimerView;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.DateUtils;
import de.melvono.petrosit.lottowunder.util.LottoUtils;
import de.melvono.petrosit.lottowunder.util.MessageUtils;
import de.melvono.petrosit.lottowunder.util.TutorialStep;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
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

public class HomeFragment extends BaseProfileFragment implements SpecialNumberAdapter.OnNumberSelectedListener, ScratchCardCallbacks {

    /**
     * Set when a special digit is picked and cleared only by resetSelections; updateButtons needs
     * it together with lottoSelected.
     */
    private boolean specialSelected;
    /**
     * Set by onSelectionComplete and cleared by onNumberDeselected or resetSelections, so it
     * tracks whether the main-number grid currently holds a complete pick.
     */
    private boolean lottoSelected;

    /**
     * Both adapters are created in onCreate rather than with the view, so they outlive view
     * recreation and keep the current selection.
     */
    private SpecialNumberAdapter specialAdapter;
    private LottoNumberAdapter lottoAdapter;

    /**
     * Holds every API subscription this fragment starts, so that onDestroy can unsubscribe them
     * all at once.
     */
    private CompositeSubscription subscriptions;

    /**
     * The tutorial overlay currently on screen; each step replaces it, and onDestroyView hides
     * whatever is still showing.
     */
    private ShowcaseView showcaseView;
    /**
     * Built lazily on the first tutorial run and reused if the tutorial is shown again.
     */
    private List<TutorialStep> tutorialSteps;
    /**
     * Kept so that onDestroyView can cancel the running countdown; each successful next-draw load
     * assigns a new timer here.
     */
    private CountDownTimer drawCountDown;
    /**
     * Bound to the looper of the thread that constructs the fragment; it queues only the delayed
     * profile-completion redirect.
     */
    private final Handler redirectHandler = new Handler();

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.view_booster)
    BoosterButtonView boosterButtonView;

    @BindView(R.id.selected_numbers_view)
    LottoNumbersView lottoNumbersView;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.timer_view)
    TimerView timerView;

    @BindView(R.id.recycler_view)
    GridRecyclerView lottoRecyclerView;

    @BindView(R.id.special_num_recycler)
    RecyclerView specialRecyclerView;

    /**
     * ButterKnife binding handle; unbinding it in onDestroy sets the bound view fields back to
     * null, which is why most view accesses below check for null.
     */
    private Unbinder unbinder;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Sets up state that must exist before any view does: the subscription container and both
     * adapters that setupLottoRecycler and setupSpecialRecycler later attach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
        initLottoAdapter();
        initSpecialAdapter();
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
        AnalyticsTracker.getInstance().logPageLoad(HomeFragment.class.getSimpleName());
    }

    /**
     * Registers this fragment as the grid's listener, which makes onSelectionComplete,
     * onNumberDeselected and onSelectionLimitReached reachable.
     */
    private void initLottoAdapter() {
        lottoAdapter = new LottoNumberAdapter(NumberLists.getLottoNumbers(), activity);
        lottoAdapter.setListener(this);
    }

    /**
     * Registers this fragment for onNumberSelected, which sets specialSelected.
     */
    private void initSpecialAdapter() {
        specialAdapter = new SpecialNumberAdapter(NumberLists.getDigits(), activity);
        specialAdapter.setListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(activity == null) {
            Timber.w("Hosting activity is null. -- skip --");
            return;
        }
        // The star and quick-selection menu items belong to the activity, so they are shown only
        // while this fragment is the visible page and hidden otherwise.
        if(getUserVisibleHint()) {
            activity.setStarMenuVisible(true);
            activity.setQuickSelectionMenuVisible(true);
        } else {
            activity.setStarMenuVisible(false);
            activity.setQuickSelectionMenuVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Binding must happen first because every setup step below reads the bound view fields.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        setupSwipeRefresh();
        setupLottoRecycler();
        setupSpecialRecycler();
        setupTimer();
        // Posted rather than called directly, so that the tutorial starts after the views have
        // been laid out and its ViewTargets can measure them.
        lottoRecyclerView.post(() -> maybeShowTutorial());
    }

    /**
     * The button is visible only while both selection flags are set, so
     * specialAdapter.getSelected() has a value here.
     */
    @OnClick(R.id.fab)
    public void onFabClick() {
        List<TicketWinning> selected = new ArrayList<>(7);
        selected.addAll(lottoAdapter.getSelectedNumbers());
        // The special digit is always appended after all main numbers, which is the order
        // postTicket sends.
        selected.add(specialAdapter.getSelected());
        postTicket(selected);
    }

    /**
     * Resolves a color resource against the hosting activity.
     */
    private int getColorCompat(int id) {
        return ContextCompat.getColor(getActivity(), id);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeColors(getColorCompat(R.color.colorPrimary), getColorCompat(R.color.colorPrimaryDark));
        // The layout serves only as a progress indicator for API calls; disabling it stops the
        // user from starting a refresh by swiping.
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Deferred with post so that the first load starts after the timer view is attached.
     */
    private void setupTimer() {
        timerView.post(() -> loadDrawInfo());
    }

    /**
     * Starts two independent requests: next draw drives the countdown, last draw fills in the
     * previous numbers; only the last-draw request controls the refresh spinner.
     */
    final void loadDrawInfo() {
        if(timerView != null) {
            timerView.reset();
        }
        Subscription nextDrawSubscription = api.getNextDraw().subscribe(new Subscriber<DrawResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(DrawResult draw) {
                long now = new Date().getTime();
                Date nextDate = DateUtils.parseDateTime(draw.getDate());
                // The span is the next draw time minus now, ticking each second; with a draw 90 s
                // ahead, onTick runs about 90 times before onFinish. A draw time already in the
                // past gives a span of zero or less, which CountDownTimer finishes at once.
                drawCountDown = new CountDownTimer(nextDate.getTime() - now, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (timerView != null) {
                            timerView.setData(DateUtils.splitDuration(millisUntilFinished));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // A finished draw starts a new round, so the star icon is shown as
                        // inactive until loadNextDraw reports otherwise.
                        updateStarIcon(false);
                        // The drawn numbers and the countdown to the following draw are loaded a
                        // second later, so a server that has not published the draw yet is asked
                        // again only once a second.
                        if (timerView != null) {
                            timerView.postDelayed(HomeRefreshRunnable.create(HomeFragment.this), 1000);
                        }
                    }
                }.start();
            }

            @Override
            public void onError(Throwable e) {
                // Errors that arrive after the fragment is detached or paused are dropped, since
                // showError needs string resources and a visible screen.
                if (HomeFragment.this.isAdded() && HomeFragment.this.isResumed()) {
                    showError(e, getString(R.string.error_loading_next_draw));
                    Timber.e(getString(R.string.error_loading_next_draw), e);
                }
            }
        });
        // Shown only for the last-draw request; its onCompleted or onError hides it again.
        showRefreshing();
        Subscription subscription = api.getLastDraw().subscribe(new Subscriber<DrawResult>() {
            @Override
            public void onCompleted() {
                Timber.d("Last draw info successfully loaded");
                hideRefreshing();
            }

            @Override
            public void onNext(DrawResult draw) {
                if (timerView != null) {
                    timerView.setLastDrawingTime(draw.getDate());
                    // The last draw's main numbers and its special number are joined with ';'
                    // before being parsed into one list for the timer view.
                    timerView.setLastDrawingNumbers(LottoUtils.parseList(draw.getResultNumbers() + ";" + draw.getResultSpecialNumber()));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (HomeFragment.this.isAdded() && HomeFragment.this.isResumed()) {
                    showError(e, getString(R.string.error_loading_last_draw));
                    Timber.e(getString(R.string.error_loading_last_draw), e);
                    hideRefreshing();
                }
            }
        });
        // Added after subscribing, so a response that has already arrived does not stop the
        // subscription from being released in onDestroy.
        subscriptions.add(nextDrawSubscription);
        subscriptions.add(subscription);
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

    private void setupLottoRecycler() {
        // Seven columns per row in the main-number grid.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
        lottoRecyclerView.setLayoutManager(layoutManager);
        lottoRecyclerView.setAdapter(lottoAdapter);
    }

    /**
     * The special digits are listed vertically in a single column.
     */
    private void setupSpecialRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        specialRecyclerView.setLayoutManager(layoutManager);
        specialRecyclerView.setAdapter(specialAdapter);
    }

    /**
     * Shows the chosen ticket and the send controls only once both parts of the ticket are picked;
     * any other state hides them and clears the preview.
     */
    private void updateButtons() {
        if (lottoSelected && specialSelected) {
            if (lottoNumbersView != null) {
                lottoNumbersView.setLottoNumbers(collectSelectedTickets());
                lottoNumbersView.setNumbersVisible(true);
            }
            if(fab != null) {
                fab.setVisibility(View.VISIBLE);
            }
            if (boosterButtonView != null) {
                boosterButtonView.setVisibility(View.VISIBLE);
            }
            if (scrollView != null) {
                // Posted so that the scroll happens after the newly visible controls have been
                // laid out, bringing them into view.
                scrollView.post(() -> scrollToBottom());
            }
        } else {
            if(fab != null) {
                fab.setVisibility(View.GONE);
            }
            if (boosterButtonView != null) {
                boosterButtonView.setVisibility(View.GONE);
            }
            if (lottoNumbersView != null) {
                lottoNumbersView.clear();
                lottoNumbersView.setNumbersVisible(false);
            }
        }
    }

    /**
     * Builds the same main-then-special ordering as onFabClick, used here to fill the preview
     * view.
     */
    private List<TicketWinning> collectSelectedTickets() {
        List<TicketWinning> selection = new ArrayList<>(7);
        selection.addAll(lottoAdapter.getSelectedNumbers());
        selection.add(specialAdapter.getSelected());
        return selection;
    }

    /**
     * The preference flag is written when the tutorial ends or is touched away, so it appears only
     * until one of those happens.
     */
    void maybeShowTutorial() {
        if(prefs.getBoolean("key_show_tutorial", false)) {
            Timber.d("Tutorial is already shown. -- skip -- ");
        } else {
            Timber.d("Going to show tutorial.");
            showTutorial();
        }
    }

    private void showTutorial() {
        if(tutorialSteps == null) {
            buildTutorialSteps();
        }
        // A random ticket is selected for the tutorial; both ways of ending it call
        // resetSelections, which clears that ticket again.
        lottoRecyclerView.post(() -> generateRandomSelection());
        if(scrollView != null) {
            // Delayed 250 ms so that the jump to the top comes after the work posted by the random
            // selection, including any scroll to the bottom from updateButtons.
            scrollView.postDelayed(() -> scrollToTop(), 250);
        }
        TutorialStep first = tutorialSteps.get(0);
        showTutorialStep(0, first);
        AnalyticsTracker.getInstance().logTutorialShow();
    }

    /**
     * Ten steps in all, indexed 0 to 9; step 9 has an empty text and closes the tutorial.
     */
    private void buildTutorialSteps() {
        Resources r = activity.getResources();
        tutorialSteps = new ArrayList<>();
        // Entries are shown in list order, and each is reached through its index in
        // onTutorialNext. A view id of View.NO_ID means the step has no target view. activate_star and
        // quick_selection are menu ids found through the activity.
        tutorialSteps.add(new TutorialStep(r.getString(R.string.tutorial_welcome_title), r.getString(R.string.tutorial_welcome), View.NO_ID));
        tutorialSteps.add(new TutorialStep(r.getString(R.string.tutorial_time_next_draw_title), r.getString(R.string.tutorial_time_next_draw), R.id.timer_min));
        tutorialSteps.add(new TutorialStep(r.getString(R.string.tutorial_previous_draw_numbers_title), r.getString(R.string.tutorial_previous_draw_numbers), R.id.last_drawing_numbers_view));
        tutorialSteps.add(new TutorialStep(r.getString(R.string.tutorial_select_six_numbers_title), r.getString(R.string.tutorial_select_six_numbers), R.id.recycler_view));
        tutorialSteps.add(new TutorialStep(r.getString(R.string.tutorial_select_one_number_title), r.getString(R.string.tutorial_select_one_number), R.id.special_num_recycler));
        tutorialSteps.add(new TutorialStep(r.getString(R.string.tutorial_wunder_star_title), r.getString(R.string.tutorial_wunder_star), R.id.activate_star));
        tutorialSteps.add(new TutorialStep(r.getString(R.string.tutorial_quick_tip_title), r.getString(R.string.tutorial_quick_tip), R.id.quick_selection));
        tutorialSteps.add(new TutorialStep(r.getString(R.string.tutorial_booster_activation_title), r.getString(R.string.tutorial_booster_activation), R.id.view_booster));
        tutorialSteps.add(new TutorialStep(r.getString(R.string.tutorial_send_ticket_title), r.getString(R.string.tutorial_send_ticket), R.id.fab));
        tutorialSteps.add(new TutorialStep(r.getString(R.string.good_luck_title), "", View.NO_ID));
    }

    /**
     * Builds a fresh overlay for step i and wires its button to onTutorialNext(i), so each step
     * carries its own index forward.
     */
    private void showTutorialStep(final int i, TutorialStep step) {
        ShowcaseView.Builder builder = new ShowcaseView.Builder(activity)
                .setContentTitle(step.getTitle())
                .setContentText(step.getText())
                .setStyle(R.style.LottoWunderShowcaseStyle)
                .withMaterialShowcase();
        int viewId = step.getViewId();
        switch (viewId) {
            // View.NO_ID: step without a target view
            case View.NO_ID:
                break;
            default:
                // Looked up through the activity rather than this fragment's view, because the
                // menu ids activate_star and quick_selection exist only in the activity's toolbar.
                builder.setTarget(new ViewTarget(activity.findViewById(viewId)));
        }
        showcaseView = builder.build();
        // With touches blocked, the screen beneath cannot be used, and a touch on the overlay goes
        // to onShowcaseTouch, which ends the tutorial.
        showcaseView.setBlocksTouches(true);
        showcaseView.setOnTouchListener((view, motionEvent) -> onShowcaseTouch(view, motionEvent));
        // Replaces the library's default button action, which would only hide the overlay, with
        // stepping to the next entry.
        showcaseView.overrideButtonClick(view -> onTutorialNext(i, view));
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // 20 dp converted to pixels for the button's margins; at a density of 2.0 this gives 40 px
        // on every side.
        int margin = (int) (getResources().getDisplayMetrics().density * 20);
        lps.setMargins(margin, margin, margin, margin);
        showcaseView.setButtonPosition(lps);
        showcaseView.show();
        // From the quick-selection step on, the page scrolls to its end 200 ms after the overlay
        // appears, ahead of the booster and send-button steps that follow.
        if(viewId == R.id.quick_selection) {
            scrollView.postDelayed(() -> scrollToBottomNow(), 200);
        }
    }

    void scrollToBottomNow() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * The current overlay is hidden before the next one is built, so only one is on screen at a
     * time.
     */
    void onTutorialNext(int i, View view) {
        showcaseView.hide();
        // With ten steps, size - 1 is 9: index 8 still moves on to step 9, while index 9 takes the
        // else branch and finishes.
        if(tutorialSteps.size() - 1 > i) {
            showTutorialStep(i + 1, tutorialSteps.get(i + 1));
        } else {
            resetSelections();
            // The flag must be written before showCompleteProfileIfNeeded, which checks it; apply
            // updates the in-memory preferences at once, so the check already sees true.
            prefs.edit().putBoolean("key_show_tutorial", true).apply();
            showCompleteProfileIfNeeded();
        }
    }

    void scrollToTop() {
        if(scrollView != null) {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    void scrollToBottom() {
        if(scrollView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Any touch on the overlay ends the whole tutorial with the same steps as finishing it,
     * including the reset of the random ticket.
     */
    boolean onShowcaseTouch(View v, MotionEvent motionEvent) {
        resetSelections();
        showcaseView.hide();
        prefs.edit().putBoolean("key_show_tutorial", true).apply();
        showCompleteProfileIfNeeded();
        // Returning false leaves the event unconsumed, so ShowcaseView's own touch handling still
        // runs.
        return false;
    }

    /**
     * Clears both flags and both adapters, then hides the preview, the booster toggle and the send
     * button, and unchecks the booster so that a new ticket starts without it.
     */
    public void resetSelections() {
        lottoSelected = false;
        specialSelected = false;
        if (lottoAdapter != null) {
            lottoAdapter.resetNumbers();
        }
        if (specialAdapter != null) {
            specialAdapter.clearSelection();
        }
        if (lottoNumbersView != null) {
            lottoNumbersView.clear();
            lottoNumbersView.setNumbersVisible(false);
        }
        if (boosterButtonView != null) {
            boosterButtonView.setVisibility(View.GONE);
            boosterButtonView.setChecked(false);
        }
        if(fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Sent by the main-number adapter once its selection is complete.
     */
    @Override
    public void onSelectionComplete() {
        lottoSelected = true;
        updateButtons();
    }

    /**
     * Only the fact that a digit is picked is kept; the value itself is read back from
     * specialAdapter when the ticket is collected.
     */
    @Override
    public void onNumberSelected(TicketWinning selectedNumber) {
        specialSelected = true;
        updateButtons();
    }

    /**
     * Both handled items are still passed to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.quick_selection:
                generateRandomSelection();
                break;
            case R.id.activate_star:
                activateStar();
                break;
        }
        // Items other than quick selection and star activation reach only the super
        // implementation.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Replaces whatever was picked with one random set of main numbers and one random digit.
     */
    final void generateRandomSelection() {
        Timber.d("Generating random selection!");
        // Resetting first prevents the random numbers from being added on top of an earlier manual
        // pick.
        resetSelections();
        lottoAdapter.selectNumbers(LottoUtils.randomNumbers());
        specialAdapter.selectNumber(LottoUtils.randomDigitNumber());
    }

    /**
     * Nothing happens when no account is stored yet; otherwise a star is requested only if one has
     * not been activated already and the account holds stars.
     */
    private void activateStar() {
        if (!AppState.getInstance().isStarActivated()) {
            User account = AppState.getInstance().getAccount();
            if(account != null) {
                // The star count is a string, so both a null value and "0" count as having no
                // star.
                if (account.getStars() == null || "0".equals(account.getStars())) {
                    Toast.makeText(activity, R.string.no_star_to_activate, Toast.LENGTH_SHORT).show();
                } else {
                    requestStarActivation();
                }
            }
        } else {
            Toast.makeText(activity, R.string.star_already_activated, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the app-wide star flag and the menu icon change together, and the toast reports
     * the booster maximum for the next draw.
     */
    private void requestStarActivation() {
        Subscription subscription = api.activateStar().subscribe(new Subscriber<BoosterLimit>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(BoosterLimit boosterLimit) {
                AppState.getInstance().setStarActivated(true);
                updateStarIcon(true);
                Toast.makeText(activity, getString(R.string.wunder_star_successfully_activated, boosterLimit.getMaximumForNextDraw()), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable e) {
                if (HomeFragment.this.isAdded() && HomeFragment.this.isResumed()) {
                    showError(e, getString(R.string.error_activate_wunder_star));
                    Timber.e(getString(R.string.error_activate_wunder_star), e);
                }
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Fragment.getResources throws once the fragment is detached, hence the isAdded check before
     * any drawable is loaded.
     */
    private void updateStarIcon(boolean isActive) {
        MenuItem starItem = activity.getStarMenuItem();
        if(starItem != null && isAdded()) {
            Drawable starIcon;
            if (isActive) {
                starIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_star_selected, null);
                if (starIcon != null) {
                    // The selected icon is tinted blue with SRC_ATOP, which keeps its shape.
                    starIcon.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                starIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_star_unselected, null);
            }
            if (starIcon != null) {
                starItem.setIcon(starIcon);
            }
        }
    }

    /**
     * Syncs the star state from the server on each resume; unlike loadDrawInfo, a failure here is
     * only logged.
     */
    private void loadNextDraw() {
        Subscription subscription = api.getNextDraw().subscribe(new Subscriber<DrawResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(DrawResult draw) {
                AppState.getInstance().setStarActivated(draw.isStarActivated());
                updateStarIcon(draw.isStarActivated());
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(getString(R.string.error_loading_next_draw), e);
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Each return to this screen refreshes server-side data and re-applies the button state from
     * the selection flags, which survive while the view is gone.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.setHomeActive(true);
        ActionBar ab = activity.getSupportActionBar();
        if(ab != null) {
            ab.show();
            ab.setTitle(R.string.home);
        }
        loadUserProfile();
        loadNextDraw();
        updateButtons();
        loadBonusList();
        // Runs with whatever account is already stored; when loadUserProfile completes it calls
        // this again, and redirectHandler drops the first pending redirect so that navigation
        // happens at most once.
        showCompleteProfileIfNeeded();
    }

    /**
     * Every non-empty list entry is shown as its own toast, one after another.
     */
    private void loadBonusList() {
        Subscription subscription = api.checkBonuses().subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
                Timber.d("Bonus list successfully loaded.");
            }

            @Override
            public void onNext(List<String> bonusList) {
                if(!LottoUtils.isEmpty(bonusList)) {
                    for(String bonus : bonusList) {
                       LottoUtils.showToast(activity, bonus);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("Error loading bonus list", e);
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * onNext stores the fresh profile, and only after the stream completes is the completion check
     * run against it.
     */
    private void loadUserProfile() {
        Subscription subscription = api.getUserProfile().subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {
                Timber.d("Checking whether a user profile is completed or not.");
                if(AppState.getInstance().getAccount() != null) {
                    showCompleteProfileIfNeeded();
                }
            }

            @Override
            public void onNext(User user) {
                Timber.d("User-Profile: " + user + " successfully loaded!");
                AppState.getInstance().setAccount(user);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, getString(R.string.error_loading_user_profile));
            }
        });
        subscriptions.add(subscription);
    }

    private void showCompleteProfileIfNeeded() {
        User user = AppState.getInstance().getAccount();
        if (user != null && !user.isCompleted() && prefs.getBoolean("key_show_tutorial", false)) {
            Timber.d("Navigating a user to Complete profile fragment.");
            // Runs only once the tutorial is finished, so the profile screen never cuts into it.
            // The 1 s delay goes through the fragment's Handler; a redirect still pending from an
            // earlier call is dropped, so the screen opens once.
            redirectHandler.removeCallbacksAndMessages(null);
            redirectHandler.postDelayed(() -> showCompleteProfile(user), 1000);
        }

    }

    /**
     * Package-private so that the redirect lambda can call the navigator.
     */
    void showCompleteProfile(User user) {
        navigator.showCompleteProfile(user);
    }

    // Shows the message of an API error response, or a message matching the failure
    private void showError(Throwable e, String defaultMessage) {
        // An HTTP error body is parsed into MessageResponse through a Gson converter built for
        // this call; for a 400 response whose user message is empty, defaultMessage is shown.
        if (e instanceof HttpException) {
            Response<?> response = ((HttpException) e).response();
            Converter converter = GsonConverterFactory.create().responseBodyConverter(MessageResponse.class, new Annotation[0], null);
            try {
                // An IOException from reading or converting the body falls back to the default
                // message.
                String message = ((MessageResponse) converter.convert(response.errorBody())).getMessageUser();
                showMessage(!TextUtils.isEmpty(message) ? message : defaultMessage);
            } catch (IOException ioe) {
                Timber.e("Convert to ApiError exception.", ioe);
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

    /**
     * The booster state is read when sending; success resets the ticket and reloads the profile,
     * and an error shown while resumed also resets it.
     */
    private void postTicket(final List<TicketWinning> tickets) {
        showRefreshing();
        // A copy of the list is used for the success log and the analytics event.
        final List<TicketWinning> ticketList = new ArrayList<>(tickets);
        Subscription subscription = api.postTicketNumbers(tickets, boosterButtonView.isBoosterActivated())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                    }

                    @Override
                    public void onCompleted() {
                        hideRefreshing();
                        Timber.d("Ticket: %1$s successfully posted.", ticketList);
                        Toast.makeText(activity, getString(R.string.ticket_posted_success), Toast.LENGTH_SHORT).show();
                        AnalyticsTracker.getInstance().logPostTicket(ticketList.toString());
                        resetSelections();
                        loadUserProfile();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (HomeFragment.this.isAdded() && HomeFragment.this.isResumed()) {
                            hideRefreshing();
                            showError(e, getString(R.string.something_went_wrong));
                            Timber.e("Can't post ticket: %1$s to API.", tickets, e);
                            resetSelections();
                        }
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Hiding the overlay and cancelling the countdown here stops both from acting on a view
     * hierarchy that is being torn down.
     */
    @Override
    public void onDestroyView() {
        if(showcaseView != null) {
            showcaseView.hide();
        }
        if(drawCountDown != null) {
            drawCountDown.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Unsubscribing here ends every request started by this fragment, so no callback runs after
     * destruction.
     */
    @Override
    public void onDestroy() {
        if(unbinder != null) {
            unbinder.unbind();
        }
        MessageUtils.unsubscribeQuietly(subscriptions);
        super.onDestroy();
    }

    @Override
    public void onNumberDeselected() {
        // Deselecting clears the main-number state and hides the send controls until six numbers
        // are picked again.
        lottoSelected = false;
        updateButtons();
    }

    /**
     * Sent by the main-number adapter when a further pick is refused; the snackbar tells the user
     * the limit is reached.
     */
    @Override
    public void onSelectionLimitReached() {
        showSnackbar(getString(R.string.no_more_selections_allowed), Snackbar.LENGTH_SHORT);
    }
}
