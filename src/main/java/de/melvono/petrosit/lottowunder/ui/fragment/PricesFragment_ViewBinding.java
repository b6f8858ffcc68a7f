/*
 * Connects PricesFragment's two view fields to the views with the ids swipe_refresh_layout and
 * recycler_view once the base binding has run, and clears both fields again in unbind.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class PricesFragment_ViewBinding<T extends PricesFragment> extends BaseLceFragment_ViewBinding<T> {
  public PricesFragment_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws, naming the field in the message, when the id is missing or
    // the view has a different type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // The fields are cleared through the local copy of target, which was taken before
    // super.unbind() ran.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
