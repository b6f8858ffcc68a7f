/*
 * Shows the prices of one price type, passed in as the "price_type" argument, in a vertical
 * RecyclerView. onCreate reads the type and builds a PriceAdapter that starts empty. onViewCreated
 * sets up the swipe layout and the list, then posts a single call to loadPrices. loadPrices calls
 * api.getPrices, hands each emitted list to the adapter, and turns the spinner off when the
 * request completes or fails. The one Subscription is stored in a field and cancelled in
 * onDestroy, and showError turns a failure into a toast whose text depends on the exception type.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.adapter.AdapterItem;
import de.melvono.petrosit.lottowunder.adapter.PriceAdapter;
import de.melvono.petrosit.lottowunder.model.MessageResponse;
import de.melvono.petrosit.lottowunder.model.Price;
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
import timber.log.Timber;

public class PricesFragment extends BaseProfileFragment {

    /**
     * The view binding sets these fields and PricesFragment_ViewBinding.unbind() sets them back to
     * null, which is why the spinner helpers check swipeRefreshLayout for null.
     */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created once in onCreate, so the same instance is attached to every RecyclerView that
     * setupRecyclerView receives.
     */
    private PriceAdapter adapter;
    /**
     * Holds only the latest request, because loadPrices overwrites it; onDestroy therefore cancels
     * only the most recent load.
     */
    private Subscription subscription;
    /**
     * Read from the "price_type" argument and null when that argument is absent. It is passed both
     * to the adapter and to api.getPrices.
     */
    private String priceType;

    /**
     * Picks the toast text from the failure kind. An HTTP error shows the server's user message
     * from the error body, or defaultMessage when that is null or empty. Timeout, unknown host and
     * all other errors get fixed texts. If the error body cannot be converted, the failure is
     * logged and defaultMessage appears.
     */
    private void showError(Throwable e, String defaultMessage) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;

            Response<?> response = exception.response();
            // A new Gson converter for MessageResponse is built on each call and used only to
            // parse the error body of this response.
            Converter converter =
                    retrofit2.converter.gson.GsonConverterFactory.create()
                            .responseBodyConverter(MessageResponse.class, new Annotation[0], null);

            try {
                // The converter is raw-typed, so its result has to be cast.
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

    private void setupRecyclerView() {
        // A default LinearLayoutManager lays the price items out in a single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void showRefreshing() {
        // The field is null before binding and after unbind, so a response that arrives late skips
        // the spinner instead of throwing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    private void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void createAdapter() {
        // The list starts empty, and rows appear once loadPrices passes the emitted list to
        // setItems.
        adapter = new PriceAdapter(activity, new ArrayList<AdapterItem>(), priceType);
    }

    /**
     * Use this factory instead of the constructor so the price type travels in the arguments
     * Bundle, which Android restores with the fragment.
     */
    public static PricesFragment newInstance(String priceType) {
        PricesFragment fragment = new PricesFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate(Bundle).
        args.putString("price_type", priceType);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary), getColor(R.color.colorPrimaryDark));
        // Pull-to-refresh is switched off, so the layout only acts as a progress spinner driven by
        // showRefreshing and hideRefreshing.
        swipeRefreshLayout.setEnabled(false);
    }

    private int getColor(int color) {
        return ContextCompat.getColor(getActivity(), color);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_prizes, container, false);
    }

    // Loads the price list of the current price type into the adapter.
    void loadPrices() {
        showRefreshing();
        // No scheduler is set here, so the thread these callbacks run on is decided by the
        // Observable that api.getPrices returns.
        subscription = api.getPrices(priceType)
                .subscribe(new Subscriber<List<Price>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Runs only when both isAdded() and isResumed() hold. Otherwise the error gets no toast
                        // and the spinner is left as it is.
                        if (isAdded() && isResumed()) {
                            Timber.e(e, getString(R.string.error_loading_prices));
                            hideRefreshing();
                            showError(e, getString(R.string.error_loading_prices));
                        }
                    }

                    @Override
                    public void onNext(List<Price> prices) {
                        adapter.setItems(prices);
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("Price list successfully loaded!");
                        // Unlike onError, this has no isAdded check and relies on the null guard
                        // inside hideRefreshing.
                        hideRefreshing();
                    }
                });
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This requires the arguments Bundle from newInstance; the default null applies only when
        // the key itself is missing.
        priceType = getArguments().getString("price_type", null);
        createAdapter();
        // Opts this fragment into the options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSwipeRefresh();
        setupRecyclerView();
        // Posting to the RecyclerView's queue makes loadPrices run after onViewCreated has
        // returned, once for each created view.
        recyclerView.post(() -> loadPrices());
    }

    @Override public void onDestroy() {
        // Cancels the price request stored in subscription through MessageUtils.
        MessageUtils.unsubscribeQuietly(subscription);
        super.onDestroy();
    }
}
