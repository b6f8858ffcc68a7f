/*
 * Shows prize lists in a tabbed ViewPager with daily, monthly and yearly pages, each a
 * PricesFragment created with that key. onViewCreated builds a new adapter and new page fragments
 * every time the view is created. The pager must get its adapter before
 * tabLayout.setupWithViewPager so the tabs take their titles from the adapter. onResume makes the
 * app navigation and action bar visible and sets the title.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class PricesContainerFragment extends BaseLceFragment {

  @BindView(R.id.tabs) TabLayout tabLayout;
  @BindView(R.id.view_pager) ViewPager viewPager;

  public PricesContainerFragment() {
  }

  public static PricesContainerFragment newInstance() {
    return new PricesContainerFragment();
  }

  private void setupViewPager() {
    // The child fragment manager nests the pages in this fragment, so they are managed together
    // with it rather than by the activity.
    PricesPagerAdapter adapter = new PricesPagerAdapter(getChildFragmentManager());
    // Page order follows the addPage calls, so position 0 is daily, 1 is monthly and 2 is yearly,
    // and each tab shows the matching title.
    adapter.addPage(PricesFragment.newInstance("daily"), getString(R.string.daily_prices));
    adapter.addPage(PricesFragment.newInstance("monthly"), getString(R.string.monthly_prices));
    adapter.addPage(PricesFragment.newInstance("yearly"), getString(R.string.yearly_prices));
    viewPager.setAdapter(adapter);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_prices_container, container, false);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    AnalyticsTracker.getInstance().logPageLoad(PricesContainerFragment.class.getSimpleName());
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViewPager();
    // Must follow setupViewPager; the tabs are built from the adapter present at this moment.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override public void onResume() {
    super.onResume();
    activity.setNavigationVisible(true);
    android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
    if (actionBar != null) {
      actionBar.show();
      actionBar.setTitle(R.string.prices);
    }
  }

  /**
   * Stores ready-made page fragments with their titles in two lists that share the same index, so
   * position n returns the nth fragment and the nth title.
   */
  private static class PricesPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /* List of all available fragments */
    private final List<android.support.v4.app.Fragment> pages = new ArrayList<>();
    /* List of all pages titles */
    private final List<String> titles = new ArrayList<>();

    /**
     * Creates the adapter
     *
     * @param fm fragment manager
     */
    PricesPagerAdapter(android.support.v4.app.FragmentManager fm) {
      super(fm);
    }

    @Override public android.support.v4.app.Fragment getItem(int position) {
      // Returns the stored instance rather than a new one, and a position outside 0..getCount()-1
      // throws IndexOutOfBoundsException.
      return pages.get(position);
    }

    @Override public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    @Override public int getCount() {
      return pages.size();
    }

    /* Adds fragment into the adapter */
    void addPage(android.support.v4.app.Fragment fragment, String title) {
      // Both lists are appended together, which keeps them the same length as getItem and
      // getPageTitle expect.
      pages.add(fragment);
      titles.add(title);
    }
  }
}
