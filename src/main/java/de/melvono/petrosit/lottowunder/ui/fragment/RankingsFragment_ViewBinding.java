/*
 * Binds RankingsFragment's list, swipe layout and comments label by id. It also makes a click on
 * comments_container call onCommentsItemClick through a DebouncingOnClickListener. unbind clears
 * the three fields and detaches that listener from the container view.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class RankingsFragment_ViewBinding<T extends RankingsFragment> extends BaseLceFragment_ViewBinding<T> {
  /**
   * Kept only so that unbind() can reach the container again to remove its listener.
   */
  private View commentsContainer;

  public RankingsFragment_ViewBinding(final T target, View source) {
    super(target, source);

    // Each required lookup throws, naming the field, when the id is missing or the view has a
    // different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.labelComments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'labelComments'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.comments_container, "method 'onCommentsItemClick'");
    commentsContainer = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // opens the comments screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommentsItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.labelComments = null;

    // The listener captures target, so removing it stops the view from holding the fragment.
    commentsContainer.setOnClickListener(null);
    commentsContainer = null;
  }
}
