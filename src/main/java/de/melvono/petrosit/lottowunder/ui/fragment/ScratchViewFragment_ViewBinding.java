/*
 * Each view is looked up by id in the inflated source and cast to its field type. The cancel view
 * is kept in cancelView so unbind can detach its listener.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cooltechworks.views.ScratchImageView;

import de.melvono.petrosit.lottowunder.R;

/**
 * Binds the three views and the cancel click of a ScratchViewFragment. unbind() undoes all of it.
 */
public class ScratchViewFragment_ViewBinding<T extends ScratchViewFragment> implements Unbinder {
  protected T target;

  private View cancelView;

  public ScratchViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from the layout.
    target.scratchImageView = Utils.findRequiredViewAsType(source, R.id.scratch_view, "field 'scratchImageView'", ScratchImageView.class);
    target.profitInfo = Utils.findRequiredViewAsType(source, R.id.profit_info, "field 'profitInfo'", TextView.class);
    target.noProfit = Utils.findRequiredViewAsType(source, R.id.no_profit, "field 'noProfit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_cancel, "method 'onCancelClick'");
    cancelView = view;
    // A DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // double tap calls onCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind() may run only once. A second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scratchImageView = null;
    target.profitInfo = null;
    target.noProfit = null;

    // Removing the listener drops the view's reference to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
