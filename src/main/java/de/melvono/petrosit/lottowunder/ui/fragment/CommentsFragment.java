/*
 * Shows the comment list and posts new comments. onCreate builds the empty adapter and the
 * subscription set, and onViewCreated attaches the list and the swipe layout. onResume, a swipe
 * and a completed post each call loadComments, which fills the adapter from the server.
 * pendingRefresh marks a swipe-started load: when it ends, the success log is skipped, and a
 * failure gets no snackbar or log. showError turns failures into snackbar text, preferring the
 * server's user message for HTTP errors.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.adapter.CommentAdapter;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;
import de.melvono.petrosit.lottowunder.model.Comment;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.util.LottoUtils;
import de.melvono.petrosit.lottowunder.util.MessageUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Lists comments with pull-to-refresh and posts new ones. All requests go into one subscription
 * set that onDestroy() unsubscribes.
 */
public class CommentsFragment extends BaseProfileFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /** UI binded fields **/
    @BindView(R.id.recycler_view)
     RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
     SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.comment_msg)
     EditText commentView;

    // private attributes
    private CommentAdapter adapter;
    /**
     * Set only by onRefresh and cleared by the next load's onCompleted, or by its onError when the
     * fragment is added and resumed; if onError runs while not resumed, the flag stays set for the
     * following load.
     */
    private boolean pendingRefresh;

    // subscriptions
    private rx.subscriptions.CompositeSubscription subscriptions;

    //-----------------------------
    //      Life-cycle methods
    //-----------------------------

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comments, container, false);
    }

    @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created before any view or resume, so loads and posts always have a set to join;
        // onDestroy unsubscribes it.
        subscriptions = new rx.subscriptions.CompositeSubscription();
        // The adapter exists before the views with an empty list; setupRecyclerView later attaches
        // this same instance, and loads replace its contents.
        initAdapter();
        // Logged once per fragment creation, not on each resume.
        AnalyticsTracker.getInstance().logPageLoad(CommentsFragment.class.getSimpleName());
    }

    @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both helpers use the bound fields directly, after super.onViewCreated has run.
        setupRecyclerView();
        setupSwipeRefresh();
    }

    /**
     * Button click listener for sending a comment to server
     */
    @OnClick(R.id.action_send)
     public void onCommentSend(){
        // Trimming means whitespace-only input sends nothing; for example "  hi " is posted as
        // "hi".
        String comment = commentView.getText().toString().trim();
        if (!TextUtils.isEmpty(comment)) {
            // The subscription joins the shared set, so onDestroy cancels a post still in flight.
            rx.Subscription subscription = api.postChat(comment).subscribe(new rx.Subscriber<Object>() {
                @Override
                public void onNext(Object result) {
                    // The result is only logged; the list is refreshed by the reload in
                    // onCompleted.
                    Timber.d("Post comment result %1$s", result.toString());
                }

                @Override
                public void onError(Throwable e) {
                    // Error handling runs only when both isAdded() and isResumed() return true; otherwise the
                    // failure is dropped without logging. On failure the input is cleared as well,
                    // as it is on success.
                    if (CommentsFragment.this.isAdded() && CommentsFragment.this.isResumed()) {
                        if (commentView != null) {
                            commentView.setText("");
                        }
                        Timber.e(e, CommentsFragment.this.getString(R.string.error_posting_comment));
                        showError(e, CommentsFragment.this.getString(R.string.error_posting_comment));
                    }
                }

                @Override
                public void onCompleted() {
                    Timber.d("Comment successfully posted.");
                    // onCompleted has no isAdded()/isResumed() check, so each view use is
                    // null-guarded instead.
                    if (commentView != null) {
                        commentView.setText("");
                    }
                    if (recyclerView != null) {
                        // Scrolling to the top happens before the reload starts.
                        recyclerView.scrollToPosition(0);
                    }
                    LottoUtils.hideKeyboard(CommentsFragment.this.activity);
                    // Reloading is what makes the new comment appear; the post result itself is
                    // not added to the adapter.
                    loadComments();
                }
            });
            subscriptions.add(subscription);
        }
    }

    //-----------------------------
    //          Helpers
    //-----------------------------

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

    private void initAdapter() {
        adapter = new CommentAdapter(activity, new ArrayList<Comment>());
    }

    private int getColor(int id) {
        // Resolves the color through getActivity() rather than the activity field.
        return android.support.v4.content.ContextCompat.getColor(getActivity(), id);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these two colors.
        swipeRefreshLayout.setColorSchemeColors(
                getColor(R.color.colorPrimary),
                getColor(R.color.colorPrimaryDark));
    }

    /** Shows the server's error message, or a message matching the error type. */
    private void showError(Throwable e, String defaultText) {
        // For HttpException errors the response body is parsed as MessageResponse. An empty user
        // message falls back to defaultText, and a conversion IOException is logged, with the
        // defaultText snackbar.
        if (e instanceof retrofit2.adapter.rxjava.HttpException) {
            retrofit2.Response<?> response = ((retrofit2.adapter.rxjava.HttpException) e).response();
            // A new Gson converter built for each error reads the error body as MessageResponse.
            retrofit2.Converter converter =
                    retrofit2.converter.gson.GsonConverterFactory.create().responseBodyConverter(MessageResponse.class, new Annotation[0], null);
            try {
                MessageResponse error = (MessageResponse) converter.convert(response.errorBody());
                String message = error.getMessageUser();
                // An empty or null user message falls back to the caller's text.
                showShortSnackbar(!TextUtils.isEmpty(message) ? message : defaultText );
            } catch (IOException ee) {
                Timber.e("Convert to ApiError exception.", ee);
                showShortSnackbar(defaultText);
            }
        } else if (e instanceof SocketTimeoutException) {
            // A timeout maps to the no-connection-to-server text, and an unknown host to the
            // no-network text.
            showShortSnackbar(getString(R.string.no_connection_to_server));
        } else if (e instanceof UnknownHostException) {
            showShortSnackbar(getString(R.string.no_network_connection));
        } else {
            // Every other error type gets the generic text, and defaultText is ignored.
            showShortSnackbar(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Loads the comments from the server
     */
    private void loadComments() {
        // The spinner is shown for every load, including one that a swipe started while the
        // spinner was already visible.
        showRefreshing();
        rx.Subscription subscription = api.getChats()
                .subscribe(new rx.Subscriber<List<Comment>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (CommentsFragment.this.isAdded() && CommentsFragment.this.isResumed()) {
                            // For a swipe-started load, a failure only resets the flag and hides
                            // the spinner; the user sees no message.
                            if (!pendingRefresh) {
                                showError(e, CommentsFragment.this.getString(R.string.error_loading_comments));
                                Timber.e(e, CommentsFragment.this.getString(R.string.error_loading_comments));
                            } else {
                                pendingRefresh = false;
                            }
                            hideRefreshing();
                        }
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        Timber.d("Comments %1$s", comments.toString());
                        // Each delivery replaces the adapter's whole list rather than appending.
                        adapter.setComments(comments);
                    }

                    @Override
                    public void onCompleted() {
                        if (!pendingRefresh) {
                            Timber.d("Comments successfully loaded.");
                        } else {
                            pendingRefresh = false;
                        }
                        // Completion hides the spinner without the isAdded()/isResumed() check; hideRefreshing
                        // tolerates an unbound layout.
                        hideRefreshing();
                    }
                });
        subscriptions.add(subscription);
    }

    //-------------------------
    //      Callbacks
    //-------------------------

    @Override
    public void onRefresh() {
        // The flag is set before the request starts, so its callbacks see it.
        pendingRefresh = true;
        loadComments();
    }

    // cancel running requests

    @Override
     public void onDestroy() {
        // Unsubscribing first stops pending callbacks before super.onDestroy() runs.
        MessageUtils.unsubscribeQuietly(subscriptions);
        super.onDestroy();
    }

    //----------------------
    //     Life-cycle
    //----------------------

    @Override
    public void onResume() {
        super.onResume();
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The title is set again on each resume, because another screen may have changed it.
            actionBar.setTitle(R.string.page_title_comments);
        }
        // Comments load on every onResume() call, in addition to swipe and post.
        loadComments();
    }

    //---------------------------------------
    //          Public methods
    //---------------------------------------

    /** Creates instance of {@link CommentsFragment} */
    public static CommentsFragment newInstance() {
        // Takes no arguments; all data comes from the server.
        return new CommentsFragment();
    }
}
