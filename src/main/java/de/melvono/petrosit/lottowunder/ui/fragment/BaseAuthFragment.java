package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.viewpagerindicator.CirclePageIndicator;

import timber.log.Timber;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.adapter.AuthenticationPagerAdapter;

/**
 * Fragment showing the authentication pages.
 *  -> Layout: fragment_base_auth
 *         contains a ViewPager and a CirclePageIndicator
 */
public class BaseAuthFragment extends BaseFragment {

    /** UI binded fields **/
    @BindView(R.id.vp_main)
    ViewPager viewPager;
    @BindView(R.id.pager_indicator)
    CirclePageIndicator pagerIndicator;


    /**
     * Instantiate new fragment
     */
    public static BaseAuthFragment newInstance() {
        return new BaseAuthFragment();

    }

    //-----------------------------
    //      Life-cycle methods
    //-----------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_auth, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If either bound view is missing, the pager gets no adapter and the indicator is never
        // attached.
        if (viewPager == null || pagerIndicator == null) {
            Timber.w("ViewPager/PageIndicator is NULL. -- skip --");
            return;
        }
        viewPager.setAdapter(new AuthenticationPagerAdapter(getActivity(), getChildFragmentManager()));
        // Only a restored state moves the pager; the index defaults to 0 when the key is absent.
        // The page is set after the adapter, as a pager without one ignores it.
        if (savedInstanceState != null) {
            int currentItemPosition = savedInstanceState.getInt("key_current_page");
            viewPager.setCurrentItem(currentItemPosition);
        }
        // The indicator is attached after the adapter is set, because CirclePageIndicator needs a
        // pager that already has an adapter.
        pagerIndicator.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setNavigationVisible(false);
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        // The action bar may be absent, so it is only touched when present.
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
