/*
 * Shows a ranking list of user profiles, either monthly or yearly, together with a comment count,
 * and opens the comments screen when the comments row is tapped. rankType starts as monthly. The
 * options menu can switch it, which also retitles the action bar and reloads the list, and
 * onResume and pull-to-refresh reload as well. Every request goes into one CompositeSubscription,
 * which is created in onCreate and cancelled in onDestroy. The reloading flag marks a load started
 * by pull-to-refresh: it skips the start-of-load spinner and any error toast, and the load's end
 * callbacks clear it.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.adapter.RankingAdapter;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.model.Comment;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.UserProfile;
import de.melvono.petrosit.lottowunder.util.MessageUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class RankingsFragment extends BaseProfileFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The comments label shows plain text until loadComments replaces it with the count.
     */
    @BindView(R.id.comments) TextView labelComments;
    private RankingAdapter adapter;
    /**
     * Created in onCreate, before onResume and the menu handlers add requests to it.
     */
    private CompositeSubscription subscriptions;
    /**
     * Either "rank_list_monthly" or "rank_list_yearly". It goes to api.getRankings and decides the
     * title suffix in updateTitle.
     */
    private String rankType;
    /**
     * Set by onRefresh. It is reset by loadRankings' onCompleted, and by its onError only while
     * the fragment is added and resumed.
     */
    private boolean reloading;
    private ActionBar actionBar;

    /**
     * A HTTP error toasts the user message parsed from the error body, or defaultMessage when that
     * message is empty or the body cannot be parsed. A timeout, an unknown host and any other
     * error each get a fixed string.
     */
    private void showError(Throwable e, String defaultMessage) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;

            Response<?> response = exception.response();
            Converter converter =
                    retrofit2.converter.gson.GsonConverterFactory.create()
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

    /**
     * Clearing before adding makes each reload replace the shown ranking instead of appending to
     * it.
     */
    private void updateList(List<UserProfile> rankings) {
        adapter.clearRankings();
        adapter.addRankings(rankings);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        // Pull-to-refresh is enabled here, and each pull calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary), getColor(R.color.colorPrimaryDark));
    }

    /**
     * Only the size of the returned list is used: for 12 comments, 12 is passed as the format
     * argument of comments_with_number. Errors are only logged and leave the label unchanged.
     */
    private void loadComments() {
        Subscription comments = api.getChats()
                .subscribe(new Subscriber<List<Comment>>() {
                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, getString(R.string.error_loading_comments));
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        int commentsSize = comments.size();
                        Timber.d("Comments size %1$d", commentsSize);
                        // The label is null once unbound, so a response that arrives late is
                        // dropped.
                        if (labelComments != null) {
                            labelComments.setText(getString(R.string.comments_with_number, commentsSize));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("Comments number successfully loaded.");
                    }
                });
        // Kept in the composite so onDestroy() cancels it together with the ranking request.
        subscriptions.add(comments);
    }

    private void updateTitle() {
        if (actionBar != null) {
            // For any rankType other than the two cases, the prefix stays empty. For
            // "rank_list_yearly" the title becomes the rankings text, a space, and the liga_yearly
            // text.
            String prefix = "";

            switch (rankType) {
                case "rank_list_monthly":
                    prefix = getString(R.string.liga_monthly);
                    break;
                case "rank_list_yearly":
                    prefix = getString(R.string.liga_yearly);
                    break;
            }

            actionBar.setTitle(getString(R.string.rankings) + " " + prefix);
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

    public static RankingsFragment newInstance() {
        return new RankingsFragment();
    }

    private Subscription loadRankings(String rankType) {
        // During a pull-to-refresh the layout already shows its own indicator, so the spinner is
        // not started again.
        if (!reloading) {
            showRefreshing();
        }

        // The Subscription is returned rather than stored, and every caller adds it to
        // subscriptions.
        return api.getRankings(rankType)
                .subscribe(new Subscriber<List<UserProfile>>() {
                    @Override
                    public void onError(Throwable e) {
                        // When the fragment is not both added and resumed, the error is dropped
                        // and reloading and the spinner are left as they are.
                        if (isAdded() && isResumed()) {
                            // A failed pull-to-refresh gets no toast and no log; it only clears
                            // the flag.
                            if (reloading) {
                                reloading = false;
                            } else {
                                showError(e, getString(R.string.error_loading_ranking_list));
                                Timber.e(e, getString(R.string.error_loading_ranking_list));
                            }
                            hideRefreshing();
                        }
                    }

                    @Override
                    public void onNext(List<UserProfile> rankings) {
                        Timber.d("Loaded ranking list size: " + rankings.size());
                        updateList(rankings);
                    }

                    @Override
                    public void onCompleted() {
                        if (reloading) {
                            reloading = false;
                        } else {
                            Timber.d("All tickets of the user successfully loaded from the server.");
                        }
                        hideRefreshing();
                    }
                });
    }

    private void createAdapter() {
        adapter = new RankingAdapter(activity, new ArrayList<UserProfile>());
    }

    private int getColor(int color) {
        return ContextCompat.getColor(getActivity(), color);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rankings, container, false);
    }

    @Override public void onRefresh() {
        // The flag is set before loading so that loadRankings skips showRefreshing and its
        // callbacks treat the load as a pull.
        reloading = true;
        subscriptions.add(loadRankings(rankType));
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
        // The monthly list is the default each time onCreate runs, until a menu item picks the
        // yearly one.
        rankType = "rank_list_monthly";
        createAdapter();
        setHasOptionsMenu(true);
        AnalyticsTracker.getInstance().logPageLoad(RankingsFragment.class.getSimpleName());
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (activity == null) {
            Timber.w("Hosting activity is null. -- skip --");
        } else {
            // The liga menu on the hosting activity is visible only while getUserVisibleHint() is
            // true.
            activity.setLigaMenuVisible(getUserVisibleHint());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        setupSwipeRefresh();
        labelComments.setText(R.string.comments);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Each case sets rankType first, so that later refreshes and onResume reload the same
        // list. Other items go straight to super.
        switch (item.getItemId()) {
            case R.id.liga_monthly:
                rankType = "rank_list_monthly";
                updateTitle();
                subscriptions.add(loadRankings("rank_list_monthly"));
                break;
            case R.id.liga_yearly:
                rankType = "rank_list_yearly";
                updateTitle();
                subscriptions.add(loadRankings("rank_list_yearly"));
                break;
        }
        // The result of super is returned even after one of the two items has been handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called through the debounced click listener that RankingsFragment_ViewBinding sets on
     * comments_container.
     */
    @OnClick(R.id.comments_container) void onCommentsItemClick() {
        navigator.showComments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up again on every onResume() call. updateTitle does nothing while it is null.
        actionBar = activity.getSupportActionBar();
        updateTitle();
        // Rankings and the comment count reload on every onResume() call, not only the first.
        Subscription rankings = loadRankings(rankType);
        subscriptions.add(rankings);
        // loadComments adds its own request to subscriptions.
        loadComments();
    }

    @Override public void onDestroy() {
        // Cancels every ranking and comment request added so far.
        MessageUtils.unsubscribeQuietly(subscriptions);
        super.onDestroy();
    }
}
