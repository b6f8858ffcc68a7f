/*
 * Wires LottoNumbersView's package-private fields to views in its inflated layout and releases
 * them again. It sits in the same package so it can assign those fields directly. The constructor
 * looks up each view by id and type, and unbind nulls the references once.
 */
package de.melvono.petrosit.lottowunder.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class LottoNumbersView_ViewBinding<T extends LottoNumbersView> implements Unbinder {
  protected T target;

  public LottoNumbersView_ViewBinding(T target, View source) {
    this.target = target;

    target.numbersContainer = Utils.findRequiredViewAsType(source, R.id.selected_numbers_container, "field 'numbersContainer'", LinearLayout.class);
    // listOf keeps the argument order, so positions 0 to 5 are the regular numbers and 6 is the
    // special number, as updateButtons expects.
    target.lottoNumberViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.selected_number_1, "field 'lottoNumberViews'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.selected_number_2, "field 'lottoNumberViews'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.selected_number_3, "field 'lottoNumberViews'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.selected_number_4, "field 'lottoNumberViews'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.selected_number_5, "field 'lottoNumberViews'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.selected_number_6, "field 'lottoNumberViews'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.selected_special_number, "field 'lottoNumberViews'", Button.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.numbersContainer = null;
    target.lottoNumberViews = null;

    this.target = null;
  }
}
