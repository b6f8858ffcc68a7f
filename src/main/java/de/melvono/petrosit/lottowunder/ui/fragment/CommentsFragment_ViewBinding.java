/*
 * Binds the list, swipe layout and input field, and wires the send button to onCommentSend. unbind
 * lets the base binding release the content frame and then clears these fields and the click
 * listener.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

/**
 * Extends the base binding, so baseContent is bound by super and cleared in super.unbind().
 */
public class CommentsFragment_ViewBinding<T extends CommentsFragment> extends BaseLceFragment_ViewBinding<T> {
  private View actionSendView;

  public CommentsFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_msg, "field 'commentView'", EditText.class);
    View view;
    // The button is kept in a field only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.action_send, "method 'onCommentSend'");
    actionSendView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // first one, which limits double posts from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommentSend();
      }
    });
  }

  @Override public void unbind() {
    // target is read before super.unbind(), because super nulls this.target and throws if bindings were
    // already cleared.
    T target = this.target;

    super.unbind();

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.commentView = null;

    // Removing the listener drops the anonymous class's reference to the target.
    actionSendView.setOnClickListener(null);
    actionSendView = null;
  }
}
