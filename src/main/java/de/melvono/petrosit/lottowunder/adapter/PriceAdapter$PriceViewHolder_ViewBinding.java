/*
 * Connects each view field of a PriceViewHolder to the view with the matching id in the price row
 * layout, and clears them again on unbind. The constructor resolves every field from source in one
 * pass. The layout must therefore contain each of these ids with the declared view type, or the
 * matching lookup throws. unbind resets the same fields and then target, so a second call throws
 * IllegalStateException.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class PriceAdapter$PriceViewHolder_ViewBinding<T extends PriceAdapter.PriceViewHolder> implements Unbinder
{
    protected T target;

    public PriceAdapter$PriceViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // The container is looked up as a CardView, so the view with id price_item_container must
        // be a CardView or a subclass of it.
        target.priceItemContainer = Utils.findRequiredViewAsType(source, R.id.price_item_container, "field 'priceItemContainer'", CardView.class);
        target.winClass = Utils.findRequiredViewAsType(source, R.id.win_class, "field 'winClass'", TextView.class);
        target.winMatch = Utils.findRequiredViewAsType(source, R.id.win_match, "field 'winMatch'", TextView.class);
        target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
        target.balanceIcon = Utils.findRequiredViewAsType(source, R.id.balance_icon, "field 'balanceIcon'", ImageView.class);
        target.boosters = Utils.findRequiredViewAsType(source, R.id.boosters, "field 'boosters'", TextView.class);
        target.boosterIcon = Utils.findRequiredViewAsType(source, R.id.booster_icon, "field 'boosterIcon'", ImageView.class);
        target.credits = Utils.findRequiredViewAsType(source, R.id.credits, "field 'credits'", TextView.class);
        // The field creditIcon comes from id credits_icon. The quoted name in the error message is
        // the field's name, not the id's.
        target.creditIcon = Utils.findRequiredViewAsType(source, R.id.credits_icon, "field 'creditIcon'", ImageView.class);
        target.priceImage = Utils.findRequiredViewAsType(source, R.id.price_image, "field 'priceImage'", ImageView.class);
        target.priceAmount = Utils.findRequiredViewAsType(source, R.id.price_amount, "field 'priceAmount'", TextView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.priceItemContainer = null;
        target.winClass = null;
        target.winMatch = null;
        target.balance = null;
        target.balanceIcon = null;
        target.boosters = null;
        target.boosterIcon = null;
        target.credits = null;
        target.creditIcon = null;
        target.priceImage = null;
        target.priceAmount = null;

        // Clearing target last lets the null check at the top detect a repeated unbind.
        this.target = null;
    }
}
