/*
 * Connects the seven view fields of a scratch-card row holder to views found by id under the
 * source view, and sets them all back to null on unbind. The constructor fills the fields, and
 * unbind may be called once only, because it clears the stored target at its end.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class ScratchCardAdapter$ScratchCardViewHolder_ViewBinding<T extends ScratchCardAdapter.ScratchCardViewHolder> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value here means the bindings were
   * already cleared.
   */
  protected T target;

  public ScratchCardAdapter$ScratchCardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or its view has another type; the
    // quoted text names the field in that error message.
    target.scratchCardView = Utils.findRequiredViewAsType(source, R.id.scratch_card_item, "field 'scratchCardView'", CardView.class);
    target.btnRedeem = Utils.findRequiredViewAsType(source, R.id.action_redeem, "field 'btnRedeem'", TextView.class);
    target.scratchPrizeView = Utils.findRequiredViewAsType(source, R.id.scratch_prize_view, "field 'scratchPrizeView'", ImageView.class);
    target.iconProfit = Utils.findRequiredViewAsType(source, R.id.icon_profit_type, "field 'iconProfit'", ImageView.class);
    target.scratchDate = Utils.findRequiredViewAsType(source, R.id.scratch_date, "field 'scratchDate'", TextView.class);
    target.infoProfit = Utils.findRequiredViewAsType(source, R.id.profit_info, "field 'infoProfit'", TextView.class);
    target.marker = Utils.findRequiredViewAsType(source, R.id.profit_class_marker, "field 'marker'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind hits this check, since the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scratchCardView = null;
    target.btnRedeem = null;
    target.scratchPrizeView = null;
    target.iconProfit = null;
    target.scratchDate = null;
    target.infoProfit = null;
    target.marker = null;

    this.target = null;
  }
}
