/*
 * Binds HomeFragment's views from the inflated layout and routes taps on the floating action
 * button to the fragment's onFabClick. The constructor calls the base binding first, then fills
 * each field on the target, and unbind() undoes the same steps in reverse: it clears the fields
 * and detaches the FAB listener. The FAB listener is a DebouncingOnClickListener, so rapid
 * repeated taps are suppressed before doClick forwards one of them.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.ui.view.BoosterButtonView;
import de.melvono.petrosit.lottowunder.ui.view.GridRecyclerView;
import de.melvono.petrosit.lottowunder.ui.view.LottoNumbersView;
import de.melvono.petrosit.lottowunder.ui.view.TimerView;

public class HomeFragment_ViewBinding<T extends HomeFragment> extends BaseLceFragment_ViewBinding<T> {
  /**
   * Kept separately from target.fab because unbind() nulls that field but still has to remove the
   * click listener from this same view.
   */
  private View fabView;

  public HomeFragment_ViewBinding(final T target, View source) {
    // The base binding runs first, so fields declared in the base fragment are set before the ones
    // below.
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.lottoRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'lottoRecyclerView'", GridRecyclerView.class);
    target.specialRecyclerView = Utils.findRequiredViewAsType(source, R.id.special_num_recycler, "field 'specialRecyclerView'", RecyclerView.class);
    target.lottoNumbersView = Utils.findRequiredViewAsType(source, R.id.selected_numbers_view, "field 'lottoNumbersView'", LottoNumbersView.class);
    // A single lookup serves both the fab field and the click binding. Its description names both
    // uses, so a missing R.id.fab is reported for each, and castView then checks the type on its
    // own.
    View view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view,R.id.fab,  "field 'fab'", FloatingActionButton.class);
    fabView = view;
    fabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFabClick();
      }
    });
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timer_view, "field 'timerView'", TimerView.class);
    target.boosterButtonView = Utils.findRequiredViewAsType(source, R.id.view_booster, "field 'boosterButtonView'", BoosterButtonView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the nulling below does not depend
    // on what the base class does to this.target.
    T target = this.target;
    super.unbind();

    target.scrollView = null;
    target.swipeRefreshLayout = null;
    target.lottoRecyclerView = null;
    target.specialRecyclerView = null;
    target.lottoNumbersView = null;
    target.fab = null;
    target.timerView = null;
    target.boosterButtonView = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
