/*
 * Ticket list page. It loads the user's draws from the server as a JSON object and turns each draw
 * into ticket items shown under sticky headers in a RecyclerView. It also lets the user redeem or
 * replay a ticket. onCreate() sets up the adapter, Gson and an interstitial ad, onViewCreated()
 * builds the list and pull-to-refresh, and onResume() starts a load. Each load also refreshes the
 * user profile in AppState, and each completed redeem or replay reloads the list. After a
 * redemption, an ad is shown when the redemption counter reaches a non-zero multiple of five.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.adapter.AdapterItem;
import de.melvono.petrosit.lottowunder.adapter.OnTicketActionListener;
import de.melvono.petrosit.lottowunder.adapter.TicketAdapter;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.model.Draw;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.Ticket;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.util.AppState;
import de.melvono.petrosit.lottowunder.util.LottoUtils;
import de.melvono.petrosit.lottowunder.util.MessageUtils;
import de.melvono.petrosit.lottowunder.util.PrizeAction;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

/**
 * Also acts as its own pull-to-refresh listener and as the ticket action listener that the adapter
 * calls.
 */
public class TicketsFragment extends BaseProfileFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnTicketActionListener<Ticket> {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds ticket, profile, redeem and replay requests so onDestroy() can release them together.
     */
    private CompositeSubscription subscriptions;
    /**
     * A single instance, reused for every draw that parseTickets() reads.
     */
    private Gson gson;
    private TicketAdapter adapter;
    /**
     * Created in setupRecyclerView(); parseTickets() calls it, so tickets can be parsed only after
     * a view has been created.
     */
    private StickyRecyclerHeadersDecoration decoration;
    // Set by pull-to-refresh; the next load then shows no error message.
    private boolean isSilentRefresh;
    private InterstitialAd interstitialAd;

    /**
     * The keys of draws are ignored. Each value is parsed as a Draw, and
     * LottoUtils.setTipDetails() builds that draw's items from its tickets, publication flag,
     * special number, date and result numbers. Items are concatenated in entry order: if the first
     * draw yields 3 items and the second 2, the list holds 5, with the first draw's 3 at the top.
     * The whole list replaces the adapter's contents, so an empty object empties the screen.
     * invalidateHeaders() makes the sticky headers recompute for the new positions.
     */
    private void parseTickets(JsonObject draws) {
        final List<AdapterItem> ticketList = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : draws.entrySet()) {
            final Draw draw = gson.fromJson(entry.getValue(), Draw.class);
            final List<Ticket> adapterItems = LottoUtils.setTipDetails(draw.getTickets(),
                    draw.isPublished(), draw.getResultSpecialNumber(), draw.getDate(), draw.getResultNumbers());
            ticketList.addAll(adapterItems);
        }
        adapter.setTickets(ticketList);
        decoration.invalidateHeaders();
    }

    /**
     * Same mapping as on the sign-up page. If the error body cannot be converted, the given message
     * is shown to the user.
     */
    private void showError(Throwable throwable, String message) {
        if (throwable instanceof HttpException) {
            final Response<?> response = ((HttpException) throwable).response();
            // The error body is read as a MessageResponse by a new Gson converter; a null or empty
            // user message falls back to message.
            final Converter converter = GsonConverterFactory.create().responseBodyConverter(MessageResponse.class, new Annotation[0], null);
            try {
                MessageResponse apiError = (MessageResponse) converter.convert(response.errorBody());
                final String userMessage = apiError.getMessageUser();
                showShortSnackbar(!TextUtils.isEmpty(userMessage) ? userMessage : message);
            } catch (IOException e) {
                Timber.e("Convert to ApiError exception.", e);
                showShortSnackbar(message);
            }
        } else if (throwable instanceof SocketTimeoutException) {
            showShortSnackbar(getString(R.string.no_connection_to_server));
        } else if (throwable instanceof UnknownHostException) {
            showShortSnackbar(getString(R.string.no_network_connection));
        } else {
            showShortSnackbar(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Shows the ad only when isLoaded() returns true. Otherwise the call is just logged and skipped.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Timber.d("Interstitial ad loading failed!");
        }
    }

    /**
     * Runs in onCreate(), so the adapter and its items outlive view rebuilds. Ticket actions from
     * the adapter arrive in onTicketAction().
     */
    private void setupAdapter() {
        adapter = new TicketAdapter(activity, new ArrayList<AdapterItem>());
        adapter.setActionListener(this);
    }

    /**
     * The decoration is built from the adapter, so setupAdapter() must have run first; onCreate()
     * always comes before onViewCreated().
     */
    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh indicator cycles through the primary and dark primary colors.
        swipeRefreshLayout.setColorSchemeColors(
                getColor(R.color.colorPrimary), getColor(R.color.colorPrimaryDark)
        );
    }

    /**
     * Shows the refresh indicator, requests the tickets and starts a profile reload each time, so
     * every list refresh also updates the stored account.
     */
    private void loadTickets() {
        showRefreshing();
        final Subscription subscription = api.getTickets()
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject draws) {
                        Timber.d(draws.toString());
                        parseTickets(draws);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Inside the guard, a failed pull-to-refresh only resets the flag, while a
                        // failed load from onResume() or after a redeem or replay shows the error.
                        if (TicketsFragment.this.isAdded() && TicketsFragment.this.isResumed()) {
                            if (isSilentRefresh) {
                                isSilentRefresh = false;
                            } else {
                                showError(throwable, TicketsFragment.this.getString(R.string.error_loading_tickets));
                                Timber.e(throwable, TicketsFragment.this.getString(R.string.error_loading_tickets));
                            }
                            hideRefreshing();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Success resets the pull-to-refresh flag. This path touches views only
                        // through hideRefreshing(), which checks for a null layout.
                        if (isSilentRefresh) {
                            isSilentRefresh = false;
                        } else {
                            Timber.d("Tickets successfully loaded from the server.");
                        }
                        hideRefreshing();
                    }
                });
        subscriptions.add(subscription);
        loadUserProfile();
    }

    /**
     * Stores the returned user in AppState. A failure is only logged, and this code leaves the
     * stored account as it was.
     */
    private void loadUserProfile() {
        final Subscription subscription = api.getUserProfile()
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onNext(User user) {
                        Timber.d("User-Profile: " + user + " successfully loaded!");
                        AppState.getInstance().setAccount(user);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable, TicketsFragment.this.getString(R.string.error_loading_user_profile));
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        subscriptions.add(subscription);
    }

    // An ad is due whenever the counter is a non-zero multiple of five.
    private boolean shouldShowAd() {
        final int firstCount = AppState.getInstance().getTicketRedemptionCount();
        return firstCount != 0 && firstCount % 5 == 0;
    }

    /**
     * Both refresh helpers check for null because load callbacks can arrive after the bindings
     * cleared swipeRefreshLayout.
     */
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

    public static TicketsFragment newInstance() {
        return new TicketsFragment();
    }

    private void loadInterstitialAd() {
        // A new request goes out only while both isLoading() and isLoaded() return false, so repeated calls do
        // not stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            final AdRequest interstitialRequest =
                    new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
        }
    }

    private int getColor(int id) {
        return ContextCompat.getColor(getActivity(), id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tickets, container, false);
    }

    @Override
    public void onRefresh() {
        isSilentRefresh = true;
        loadTickets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription set, adapter and Gson are created here, before onViewCreated() and
        // onResume() use them.
        subscriptions = new CompositeSubscription();
        setupAdapter();
        gson = new Gson();
        // Puts the fragment into the options menu; this class overrides no menu callbacks.
        setHasOptionsMenu(true);
        AnalyticsTracker.getInstance().logPageLoad(TicketsFragment.class.getSimpleName());
        // One ad object per fragment instance. The listener's onAdClosed() requests the next ad each time
        // it fires.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Timber.d("Add closed. Requesting a new interstitial ad");
                loadInterstitialAd();
            }
        });
        // The first ad request goes out at creation, so an ad can be loaded by the time a
        // redemption makes one due.
        loadInterstitialAd();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every new view: a rebuilt list gets a new decoration but keeps the adapter
        // created in onCreate().
        setupRecyclerView();
        setupSwipeRefresh();
    }

    /**
     * Only REDEEM_PROFIT and REPLAY_TICKET start a request. A null action or any other value does
     * nothing, and the null subscription is then not added.
     */
    @Override
    public void onTicketAction(final Ticket ticket, int position, PrizeAction action) {
        Subscription subscription = null;
        if (action != null) {
            switch (action) {
                case REDEEM_PROFIT:
                    subscription = api.redeemTicket(ticket.getTicketId())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onNext(Void aVoid) {
                                    // Each emitted item raises the counter before onCompleted()
                                    // checks it in shouldShowAd().
                                    AppState.getInstance().incrementTicketRedemptionCount();
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // Outside the added-and-resumed state the failure is neither
                                    // shown nor logged.
                                    if (TicketsFragment.this.isAdded() && TicketsFragment.this.isResumed()) {
                                        Timber.e("Can't redeem profit for the ticketID: %1$d",
                                                ticket.getTicketId(), throwable);
                                        showError(throwable, TicketsFragment.this.getString(R.string.redeem_failed));
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    Timber.d("Profit for ticketID: %1$d successfully redeemed!",
                                            ticket.getTicketId());
                                    AnalyticsTracker.getInstance().logRedeemSuccess(ticket.getTicketId(),
                                            ticket.getDrawId(), ticket.getWinClass());
                                    // The list reloads first and the ad check follows: a counter
                                    // going from 4 to 5 shows an ad, 6 does not, and an ad that is
                                    // not yet loaded is skipped.
                                    loadTickets();
                                    if (shouldShowAd()) {
                                        showInterstitialAd();
                                    }
                                }
                            });
                    break;
                case REPLAY_TICKET:
                    subscription = api.replayTicket(ticket.getTicketId())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onNext(Void aVoid) {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    if (TicketsFragment.this.isAdded() && TicketsFragment.this.isResumed()) {
                                        Timber.e(TicketsFragment.this.getString(R.string.replay_ticket_failed) + " " +
                                                ticket.getTicketId(), throwable);
                                        showError(throwable, TicketsFragment.this.getString(R.string.replay_ticket_failed));
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    Timber.d("Replay ticket with Id: %1$d", ticket.getTicketId());
                                    // Completion only reloads the list; a replay never changes the
                                    // redemption counter or shows an ad.
                                    loadTickets();
                                }
                            });
                    break;
                default:
                    break;
            }
        }
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other pages also change the activity's action bar, e.g. the sign-up page hides it, so
        // the title is set again on every resume.
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.tickets);
        }
        // Every resume reloads the list, so coming back to this page shows current tickets.
        loadTickets();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy() stops pending ticket, profile, redeem and replay
        // callbacks from reaching the destroyed fragment.
        MessageUtils.unsubscribeQuietly(subscriptions);
        super.onDestroy();
    }
}
