/*
 * Binds TimerView's package-private fields to views in its layout and clears them on unbind. The
 * constructor looks each view up by id and type, failing if one is absent. The class lives in
 * TimerView's package so it can assign those fields.
 */
package de.melvono.petrosit.lottowunder.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class TimerView_ViewBinding<T extends TimerView> implements Unbinder {
  protected T target;

  public TimerView_ViewBinding(T target, View source) {
    this.target = target;

    target.timerContainer = Utils.findRequiredViewAsType(source, R.id.timer_container, "field 'timerContainer'", LinearLayout.class);
    target.lastDrawingTime = Utils.findRequiredViewAsType(source, R.id.last_drawing_time, "field 'lastDrawingTime'", TextView.class);
    // The nested LottoNumbersView has already inflated and bound its own children in its
    // constructor, so it is usable as soon as it is assigned here.
    target.lastDrawingNumbers = Utils.findRequiredViewAsType(source, R.id.last_drawing_numbers_view, "field 'lastDrawingNumbers'", LottoNumbersView.class);
    target.timerViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.timer_hour, "field 'timerViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.timer_min, "field 'timerViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.timer_sec, "field 'timerViews'", TextView.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timerContainer = null;
    target.lastDrawingTime = null;
    target.lastDrawingNumbers = null;
    target.timerViews = null;

    this.target = null;
  }
}
