/*
 * Connects the special-number row's single button field to the view with that id, and sets it back
 * to null on unbind; a second unbind throws IllegalStateException because the first one clears the
 * target.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class SpecialNumberAdapter$SpecialNumberViewHolder_ViewBinding<T extends SpecialNumberAdapter.SpecialNumberViewHolder> implements Unbinder {
  protected T target;

  public SpecialNumberAdapter$SpecialNumberViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.specialNumber = Utils.findRequiredViewAsType(source, R.id.special_number, "field 'specialNumber'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.specialNumber = null;

    this.target = null;
  }
}
