/*
 * ButterKnife Unbinder for TicketAdapter.TicketViewHolder. Its constructor finds the eighteen
 * views of a ticket row in the inflated list_item_ticket layout and writes them into the holder's
 * fields; unbind sets each of those fields back to null and then drops the target. Each lookup
 * pairs with one @BindView field in TicketViewHolder by id and view class, so the holder and this
 * class must list the same fields.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.ui.view.LottoNumbersView;

public class TicketAdapter$TicketViewHolder_ViewBinding<T extends TicketAdapter.TicketViewHolder> implements Unbinder {
    protected T target;

    /**
     * This runs from ButterKnife.bind in BaseViewHolder's constructor, so every field is set
     * before TicketAdapter first fills the row. A missing id, or a view of another class, makes
     * findRequiredViewAsType throw with the field named in the description string.
     */
    public TicketAdapter$TicketViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.profitClassContainer = Utils.findRequiredViewAsType(source, R.id.profit_class_container, "field 'profitClassContainer'", ViewGroup.class);
        target.ticketCreated = Utils.findRequiredViewAsType(source, R.id.ticket_created, "field 'ticketCreated'", TextView.class);
        target.winClass = Utils.findRequiredViewAsType(source, R.id.win_class, "field 'winClass'", TextView.class);
        target.ticketPrice = Utils.findRequiredViewAsType(source, R.id.ticket_price, "field 'ticketPrice'", TextView.class);
        target.replayButton = Utils.findRequiredViewAsType(source, R.id.replay_ticket, "field 'replayButton'", ImageView.class);
        target.priceContainer = Utils.findRequiredViewAsType(source, R.id.price_container, "field 'priceContainer'", ViewGroup.class);
        target.boosters = Utils.findRequiredViewAsType(source, R.id.boosters, "field 'boosters'", TextView.class);
        target.boosterIcon = Utils.findRequiredViewAsType(source, R.id.booster_icon, "field 'boosterIcon'", ImageView.class);
        target.credits = Utils.findRequiredViewAsType(source, R.id.credits, "field 'credits'", TextView.class);
        target.creditIcon = Utils.findRequiredViewAsType(source, R.id.credits_icon, "field 'creditIcon'", ImageView.class);
        target.withBooster = Utils.findRequiredViewAsType(source, R.id.with_booster, "field 'withBooster'", TextView.class);
        // The ticket's picked numbers go into selected_numbers_view; the section header uses its
        // own draw_numbers_view.
        target.lottoNumbersView = Utils.findRequiredViewAsType(source, R.id.selected_numbers_view, "field 'lottoNumbersView'", LottoNumbersView.class);
        target.ticketId = Utils.findRequiredViewAsType(source, R.id.ticket_id, "field 'ticketId'", TextView.class);
        target.getProfit = Utils.findRequiredViewAsType(source, R.id.get_profit, "field 'getProfit'", TextView.class);
        target.checked = Utils.findRequiredViewAsType(source, R.id.checked, "field 'checked'", ImageView.class);
        // marker is the view whose background TicketAdapter sets to grey, green or orange
        // depending on the ticket's state.
        target.marker = Utils.findRequiredViewAsType(source, R.id.profit_class_marker, "field 'marker'", TextView.class);
        target.profitTaken = Utils.findRequiredViewAsType(source, R.id.profit_taken, "field 'profitTaken'", TextView.class);
        target.boosterActivated = Utils.findRequiredViewAsType(source, R.id.booster_activated, "field 'boosterActivated'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, every view field of the holder is null, so TicketAdapter must not fill this
        // holder again.
        target.profitClassContainer = null;
        target.ticketCreated = null;
        target.winClass = null;
        target.ticketPrice = null;
        target.replayButton = null;
        target.priceContainer = null;
        target.boosters = null;
        target.boosterIcon = null;
        target.credits = null;
        target.creditIcon = null;
        target.withBooster = null;
        target.lottoNumbersView = null;
        target.ticketId = null;
        target.getProfit = null;
        target.checked = null;
        target.marker = null;
        target.profitTaken = null;
        target.boosterActivated = null;

        this.target = null;
    }
}
