/*
 * Turns a list of scratch cards into RecyclerView rows. onCreateViewHolder inflates a row layout
 * into a ScratchCardViewHolder, whose fields ButterKnife fills. onBindViewHolder looks up the card
 * at the position and fills the row in one of two ways, depending on whether the card has a
 * redeemed date. Only unredeemed rows get a click handler on the redeem button, built by
 * ScratchCardClickListener.create from this adapter, the card and its position. The adapter keeps
 * the caller's list by reference, and replaceAll changes that same list in place.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.ScratchCard;
import de.melvono.petrosit.lottowunder.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of scratch cards and lets unredeemed ones be redeemed.
 */
public class ScratchCardAdapter extends RecyclerView.Adapter {

    /**
     * Not copied, so replaceAll changes the caller's list as well, and the list must support clear
     * and addAll.
     */
    private List<ScratchCard> scratchCards;
    private Context context;
    /**
     * Null until setListener is called; until then onCardClicked does nothing.
     */
    private OnTicketActionListener<ScratchCard> listener;

    public ScratchCardAdapter(Context context, List<ScratchCard> scratchCards) {
        this.context = context;
        this.scratchCards = scratchCards;
    }

        /**
         * A card counts as redeemed when its redeemed date is not null. Such a card shows that
         * date, a disabled button with the redeemed text, no scratch image, and one prize line. An
         * unredeemed card shows its own date and an enabled redeem button.
         */
        private void bindCard(ScratchCardViewHolder holder, ScratchCard scratchCard, int position) {
        boolean scratched = scratchCard.getRedeemedDate() != null;
        // Both branches set the visibility of the marker, the info text, the icon and the scratch
        // image, and the button's enabled state. A recycled holder may still carry the other
        // branch's state.
        if (scratched) {
            holder.btnRedeem.setEnabled(false);
            holder.scratchDate.setText(DateUtils.formatShortDate(scratchCard.getRedeemedDate()));
            holder.btnRedeem.setText(R.string.redeemed);
            holder.scratchPrizeView.setVisibility(View.GONE);
            int boosterValue = scratchCard.getBoosters();
            int creditValue = scratchCard.getCredits();
            int starValue = scratchCard.getStars();

            // Only one prize is shown, with boosters checked before credits and credits before
            // stars. For example, boosters 0, credits 5 and stars 3 show "5" with the credit icon
            // and the green marker.
            if (boosterValue > 0) {
                    holder.infoProfit.setVisibility(View.VISIBLE);
                    holder.infoProfit.setText(String.valueOf(boosterValue));
                    holder.iconProfit.setVisibility(View.VISIBLE);
                    holder.iconProfit.setImageResource(R.drawable.ic_booster_active);
                    holder.marker.setVisibility(View.VISIBLE);
                    holder.marker.setBackgroundColor(ContextCompat.getColor(context, R.color.marker_orange));
                } else {
                    if (creditValue > 0) {
                        holder.infoProfit.setVisibility(View.VISIBLE);
                        holder.infoProfit.setText(String.valueOf(creditValue));
                        holder.iconProfit.setVisibility(View.VISIBLE);
                        holder.iconProfit.setImageResource(R.drawable.ic_credit_active);
                        holder.marker.setVisibility(View.VISIBLE);
                        holder.marker.setBackgroundColor(ContextCompat.getColor(context, R.color.marker_green));
                    } else {
                        if (starValue > 0) {
                            holder.infoProfit.setVisibility(View.VISIBLE);
                            holder.infoProfit.setText(String.valueOf(starValue));
                            holder.iconProfit.setVisibility(View.VISIBLE);
                            holder.iconProfit.setImageResource(R.drawable.ic_star_active);
                            holder.marker.setVisibility(View.VISIBLE);
                            holder.marker.setBackgroundColor(ContextCompat.getColor(context, R.color.color_star));
                        } else {
                            // Reached when none of the three counts is above zero, negative counts
                            // included. The icon is hidden, the no-profit text shows, and the
                            // marker is grey.
                            holder.infoProfit.setVisibility(View.VISIBLE);
                            holder.iconProfit.setVisibility(View.GONE);
                            holder.infoProfit.setText(R.string.no_profit);
                            holder.marker.setVisibility(View.VISIBLE);
                            holder.marker.setBackgroundColor(ContextCompat.getColor(context, R.color.marker_grey));
                        }
                    }
                }

        } else {
            holder.marker.setVisibility(View.GONE);
            holder.btnRedeem.setEnabled(true);
            holder.infoProfit.setVisibility(View.GONE);
            holder.iconProfit.setVisibility(View.GONE);
            holder.scratchPrizeView.setVisibility(View.VISIBLE);
            holder.scratchDate.setText(DateUtils.formatShortDate(scratchCard.getDate()));
            holder.btnRedeem.setText(R.string.redeem_scratchcard);
            // The position is fixed at bind time and is later passed to the listener unchanged.
            holder.btnRedeem.setOnClickListener(ScratchCardClickListener.create(this, scratchCard, position));
        }
    }

    @Override
    public int getItemCount() {
        return scratchCards.size();
    }

    public ScratchCardViewHolder createScratchCardViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_scratch_card, parent, false);
        return new ScratchCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ScratchCardViewHolder
        // instances.
        bindHolder((ScratchCardViewHolder) viewHolder, position);
    }

    public void bindHolder(ScratchCardViewHolder viewHolder, int pos) {
        ScratchCard item = scratchCards.get(pos);
        bindCard(viewHolder, item, pos);
    }

    public void setListener(OnTicketActionListener<ScratchCard> listener) {
        this.listener = listener;
    }

    /**
     * Forwards the card and position to the listener and passes null as the third argument; the
     * clicked view is not handed on.
     */
    void onCardClicked(ScratchCard scratchCard, int position, View view) {
        if (listener != null) {
            listener.onTicketAction(scratchCard, position, null);
        }
    }

    /**
     * This mutates the held list in place instead of swapping the reference, then redraws every
     * row.
     * The new cards are copied first, so the held list itself may be passed in.
     */
    public void replaceAll(List<ScratchCard> scratchCards) {
        List<ScratchCard> copy = new ArrayList<>(scratchCards);
        this.scratchCards.clear();
        this.scratchCards.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScratchCardViewHolder(parent, viewType);
    }

    /**
     * The fields are package-private so that the binding class can assign them. They are filled by
     * ButterKnife.bind in the constructor, before the adapter's first bind uses them.
     */
    static class ScratchCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scratch_card_item)
        CardView scratchCardView;

        @BindView(R.id.action_redeem)
        TextView btnRedeem;

        @BindView(R.id.scratch_prize_view)
        ImageView scratchPrizeView;

        @BindView(R.id.icon_profit_type)
        ImageView iconProfit;

        @BindView(R.id.scratch_date)
        TextView scratchDate;

        @BindView(R.id.profit_info)
        TextView infoProfit;

        @BindView(R.id.profit_class_marker)
        ImageView marker;

        ScratchCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
