/*
 * Binds TicketsFragment's RecyclerView and SwipeRefreshLayout after the base binding runs.
 * unbind() clears those two fields, so the fragment no longer holds the destroyed views.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class TicketsFragment_ViewBinding<T extends TicketsFragment> extends BaseLceFragment_ViewBinding<T> {
  public TicketsFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind(), so the clearing below does not rely on the field afterwards.
    T target = this.target;

    super.unbind();

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
