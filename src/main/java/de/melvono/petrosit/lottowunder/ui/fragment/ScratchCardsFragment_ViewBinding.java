/*
 * Connects ScratchCardsFragment's recycler_view and swipe_refresh_layout views to its fields once
 * the base binding has run, and sets both fields back to null in unbind.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class ScratchCardsFragment_ViewBinding<T extends ScratchCardsFragment> extends BaseLceFragment_ViewBinding<T> {
  public ScratchCardsFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Each required lookup throws, naming the field, when the id is missing or the view has a
    // different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // The fields are cleared through the local copy of target taken before super.unbind().
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
