/*
 * Shows the user's scratch cards in a two-column grid. Tapping a card opens a scratch view, and
 * cards are redeemed through the API, with an interstitial ad after some redemptions. The list
 * loads on every onResume, on pull-to-refresh and after each successful redemption, and all of
 * these requests join one CompositeSubscription that onDestroy cancels. The interstitial is
 * created and requested in onCreate and requested again whenever it is closed. AppState holds the
 * redemption counter, which redeemScratchCard increments and shouldShowInterstitial reads.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.adapter.OnTicketActionListener;
import de.melvono.petrosit.lottowunder.adapter.ScratchCardAdapter;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.ScratchCard;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.MessageUtils;
import de.melvono.petrosit.lottowunder.util.PrizeAction;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class ScratchCardsFragment extends BaseProfileFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnTicketActionListener<ScratchCard> {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    private ScratchCardAdapter adapter;
    private CompositeSubscription subscriptions;
    /**
     * Set by onRefresh and cleared by loadScratchCards' onCompleted, or by its onError while the
     * fragment is added and resumed. While set, a failed load shows no toast.
     */
    private boolean reloading;
    /**
     * Created in onCreate and kept for the fragment's lifetime, so one ad object serves all
     * redemptions.
     */
    private InterstitialAd interstitialAd;

    /**
     * HTTP errors toast the server's user message, or defaultMessage when that message is empty or
     * cannot be parsed. Timeouts, unknown hosts and other errors get fixed strings.
     */
    private void showError(Throwable e, String defaultMessage) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;

            Response<?> response = exception.response();
            Converter converter =
                    GsonConverterFactory.create()
                            .responseBodyConverter(MessageResponse.class, new Annotation[0], null);

            try {
                MessageResponse apiError = (MessageResponse) converter.convert(response.errorBody());
                String message = apiError.getMessageUser();

                if (TextUtils.isEmpty(message)) {
                    message = defaultMessage;
                }

                showToast(message);
            } catch (IOException exc) {
                Timber.e("Convert to ApiError exception.", exc);
                showToast(defaultMessage);
            }
        } else if (e instanceof SocketTimeoutException) {
            showToast(getString(R.string.no_connection_to_server));
        } else if (e instanceof UnknownHostException) {
            showToast(getString(R.string.no_network_connection));
        } else {
            showToast(getString(R.string.something_went_wrong));
        }
    }

    private void createAdapter() {
        adapter = new ScratchCardAdapter(activity, new ArrayList<ScratchCard>());
        // The fragment listens to the adapter itself, so a card action arrives at onTicketAction.
        adapter.setListener(this);
    }

    private void setupRecyclerView() {
        // Two cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary), getColor(R.color.colorPrimaryDark));
    }

    private void loadScratchCards() {
        // Unlike loadRankings, the spinner is switched on even for a pull-to-refresh.
        showRefreshing();

        // Registered in subscriptions so onDestroy() cancels it. A refresh follows the same reloading
        // rules as the rankings screen.
        Subscription subscription =
                api.getScratchcards()
                        .subscribe(new Subscriber<List<ScratchCard>>() {
                            @Override
                            public void onError(Throwable e) {
                                if (isAdded() && isResumed()) {
                                    if (reloading) {
                                        reloading = false;
                                    } else {
                                        showError(e, getString(R.string.redeem_scratchcard_failed));
                                        Timber.e(e, getString(R.string.redeem_scratchcard_failed));
                                    }
                                    hideRefreshing();
                                }
                            }

                            @Override
                            public void onNext(List<ScratchCard> scratchCards) {
                                Timber.d("User scratchcards %1$s", scratchCards.toString());
                                adapter.replaceAll(scratchCards);
                            }

                            @Override
                            public void onCompleted() {
                                if (reloading) {
                                    reloading = false;
                                } else {
                                    Timber.d("Scratchcards successfully loaded.");
                                }
                                hideRefreshing();
                            }
                        });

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

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Timber.d("Interstitial ad loading failed!");
        }
    }

    private boolean shouldShowInterstitial() {
        int secondCount = AppState.getInstance().getScratchcardRedemptionCount();
        // Example: a count of 4, 8 or 12 gives true, while 0 or 5 gives false. Because onNext
        // increments the counter before onCompleted checks it, the fourth successful redemption is
        // the first to show an ad.
        return secondCount != 0 && secondCount % 4 == 0;
    }

    public static ScratchCardsFragment newInstance() {
        return new ScratchCardsFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scratch_cards, container, false);
    }

    @Override public void onRefresh() {
        // With reloading set, a failed refresh shows no toast.
        reloading = true;
        loadScratchCards();
    }

    private void loadInterstitial() {
        // A new request is made only if neither isLoading() nor isLoaded() returns true, so repeated calls do not
        // stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private int getColor(int color) {
        return ContextCompat.getColor(getActivity(), color);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
        createAdapter();
        setHasOptionsMenu(true);
        AnalyticsTracker.getInstance().logPageLoad(ScratchCardsFragment.class.getSimpleName());

        interstitialAd = new InterstitialAd(activity);
        // The ad unit id comes from a string resource.
        interstitialAd.setAdUnitId(getString(R.string.ad_unit));
        interstitialAd.setAdListener(new AdListener() {
            // Closing an ad requests the next one right away, so an ad can be ready for a later
            // redemption.
            @Override public void onAdClosed() {
                Timber.d("Add closed. Requesting a new interstitial ad");
                loadInterstitial();
            }
        });

        // The first request is made here, well before the fourth redemption needs an ad.
        loadInterstitial();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        setupSwipeRefresh();
    }

    /**
     * Redeems the card by its id. On success it increments the AppState counter, reloads the whole
     * list with the spinner and may show an interstitial. A failure gets a toast only while the
     * fragment is added and resumed.
     */
    public void redeemScratchCard(final ScratchCard scratchCard, int position) {
        Subscription subscription =
                api.redeemScratchcard(scratchCard.getId())
                        .subscribe(new Subscriber<Void>() {
                            @Override
                            public void onError(Throwable e) {
                                if (isAdded() && isResumed()) {
                                    Timber.e("Can't redeem scratchcard with ID: %1$d", scratchCard.getId(), e);
                                    showError(e, getString(R.string.redeem_scratchcard_failed));
                                }
                            }

                            @Override
                            public void onNext(Void v) {
                                AppState.getInstance().incrementScratchcardRedemptionCount();
                            }

                            @Override
                            public void onCompleted() {
                                Timber.d("Profit for scratchCard with id: %1$d successfully redeemed!",
                                        scratchCard.getId());
                                // reloading is false at this point, so this reload shows the
                                // spinner, and a failure of it gets a toast.
                                loadScratchCards();
                                if (shouldShowInterstitial()) {
                                    showInterstitial();
                                }
                            }
                        });

        subscriptions.add(subscription);
    }

    @Override
    public void onTicketAction(ScratchCard scratchCard, int position, PrizeAction action) {
        // action is not read: every action opens the scratch view, with the card and its position
        // in a Bundle under "key_scratchcard" and "key_position".
        Bundle data = new Bundle();
        data.putParcelable("key_scratchcard", scratchCard);
        data.putInt("key_position", position);
        navigator.showScratchView(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume, and only when the activity has an action bar.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.scratch_cards);
        }
        // The list reloads, with the spinner, on every onResume() call.
        loadScratchCards();
    }

    @Override public void onDestroy() {
        // Cancels every list load and redemption request added so far.
        MessageUtils.unsubscribeQuietly(subscriptions);
        super.onDestroy();
    }
}
