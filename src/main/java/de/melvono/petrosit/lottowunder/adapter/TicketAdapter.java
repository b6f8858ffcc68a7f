/*
 * Feeds a RecyclerView of lottery tickets grouped under sticky draw headers. Every list item is
 * cast to Ticket, so the list must hold only Tickets. getHeaderId groups rows by draw id; a header
 * shows its draw's date and drawn numbers, and a row shows the ticket's numbers, win state, prize
 * and buttons. Row buttons get small listener objects that call back into onProfitClick or
 * onReplayClick, and these forward a PrizeAction to the OnTicketActionListener set through
 * setActionListener.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.Price;
import de.melvono.petrosit.lottowunder.model.Ticket;
import de.melvono.petrosit.lottowunder.model.TicketWinning;
import de.melvono.petrosit.lottowunder.ui.view.LottoNumbersView;
import de.melvono.petrosit.lottowunder.util.DateUtils;
import de.melvono.petrosit.lottowunder.util.LottoUtils;
import de.melvono.petrosit.lottowunder.util.PrizeAction;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TicketAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter{

    private Context context;
    /**
     * May stay null; clicks are then only logged.
     */
    private OnTicketActionListener<Ticket> actionListener;
    /**
     * This is the very list passed to the constructor. setTickets clears and refills it, so it
     * must be mutable, and the caller sees every change.
     */
    private List<AdapterItem> tickets;

    public TicketAdapter(Context context, List<AdapterItem> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    /**
     * Turns a ticket into the rows shown by LottoNumbersView: one TicketWinning for each parsed
     * picked number, then the special number last. A picked number whose string equals any entry
     * of getWinningNumbers gets the winner colour as its rank. Example: numbers 3, 17 and 42 with
     * winning numbers 17 and 42 give rows 3, 17 (coloured), 42 (coloured), then the special
     * number.
     */
    private List<TicketWinning> buildNumberRows(Ticket ticket) {

        List<TicketWinning> numbers = new ArrayList<>();

        List<String> ticketNumbers = LottoUtils.parseList(ticket.getNumbers());

        for (String value : ticketNumbers) {
            TicketWinning row = new TicketWinning();
            row.setValue(value);

            List<String> winningNumbers = ticket.getWinningNumbers();

            // Null or empty winning numbers, as LottoUtils.isEmpty judges them, leave every row
            // without a rank.
            if (!LottoUtils.isEmpty(winningNumbers)) {
                for (String winValue : winningNumbers) {
                    // The match is by exact string, so "7" does not match "07".
                    if (winValue.equals(value)) {
                        row.setRank(ContextCompat.getColor(context, R.color.winner_number_color));
                    }
                }
            }
            numbers.add(row);
        }

        TicketWinning specialNum = new TicketWinning();
        String value = String.valueOf(ticket.getSpecialNumber());
        specialNum.setValue(value);

        // The special number is coloured only when its string form equals getDisplayNumbers().
        if (value.equals(ticket.getDisplayNumbers())) {
            specialNum.setRank(ContextCompat.getColor(context, R.color.winner_number_color));
        }

        numbers.add(specialNum);

        return numbers;
    }

    private void setMarkerColor(int color, TextView marker) {
        marker.setBackgroundColor(color);
    }

    /**
     * Holders are recycled, so any view not set on a given path keeps what the previous ticket in
     * this holder left. Processed tickets split on win class, with -1 meaning no win; unprocessed
     * tickets show the pending state.
     */
    private void fillTicketView(final TicketViewHolder holder, final Ticket ticket, final int position) {
        holder.ticketId.setText(String.valueOf(ticket.getTicketId()));
        holder.lottoNumbersView.setNumbersVisible(true);
        holder.lottoNumbersView.setLottoNumbers(buildNumberRows(ticket));
        holder.ticketCreated.setText(DateUtils.formatDateTime(ticket.getCreatedAt()));

        // A new listener is made on each bind so that it carries this ticket and position.
        holder.replayButton.setOnClickListener(ReplayClickListener.create(this, ticket, position));

        // Only the values 1 and 0 are handled; any other value leaves the badge as the last
        // binding set it.
        if(ticket.getScratchBooster() == 1){
            holder.boosterActivated.setVisibility(View.VISIBLE);
            holder.boosterActivated.setAlpha(0.7f);
        } else if(ticket.getScratchBooster() == 0){
            holder.boosterActivated.setVisibility(View.GONE);
        }

        if (ticket.isProcessed()) {
            holder.ticketPrice.setVisibility(View.VISIBLE);

            // -1 marks a ticket with no win: grey marker, win class shown as 0, the no_profit
            // text, and no profit or prize views.
            if (ticket.getWinClass() == -1) {
                setMarkerColor(ContextCompat.getColor(context, R.color.marker_grey), holder.marker);
                holder.winClass.setText(String.valueOf(0));
                // ticket_price is a format string; here its argument is the no_profit text, while
                // winning tickets pass an empty string.
                holder.ticketPrice.setText(context.getString(R.string.ticket_price, context.getString(R.string.no_profit)));

                holder.getProfit.setVisibility(View.GONE);
                holder.profitTaken.setVisibility(View.GONE);
                holder.checked.setVisibility(View.GONE);

                holder.priceContainer.setVisibility(View.GONE);

            } else {
                setMarkerColor(ContextCompat.getColor(context, R.color.marker_green), holder.marker);
                holder.winClass.setText(String.valueOf(ticket.getWinClass()));
                holder.ticketPrice.setText(context.getString(R.string.ticket_price, ""));

                // The profit button shows only while the prize can still be claimed: not redeemed,
                // not expired and available. Otherwise the taken label and the check mark take its
                // place.
                if (ticket.isPriceRedeemed() || ticket.isWinExpired() || !ticket.isPriceAvailable()) {
                    holder.getProfit.setVisibility(View.GONE);
                    holder.profitTaken.setVisibility(View.VISIBLE);
                    holder.checked.setVisibility(View.VISIBLE);

                } else {
                    holder.getProfit.setVisibility(View.VISIBLE);
                    holder.getProfit.setOnClickListener(ProfitClickListener.create(this, ticket, position));

                    holder.profitTaken.setVisibility(View.GONE);
                    holder.checked.setVisibility(View.GONE);
                }

                holder.priceContainer.setVisibility(View.VISIBLE);

                // getPrice() is used without a null check, so every processed winning ticket needs
                // a Price.
                Price price = ticket.getPrice();
                int boosters = price.getBoosters();
                int credits = price.getCredits();

                // A zero count hides both the number and its icon; for example, 2 boosters and 0
                // credits shows only the booster pair.
                if(boosters != 0){
                    holder.boosterIcon.setVisibility(View.VISIBLE);
                    holder.boosters.setVisibility(View.VISIBLE);
                    holder.boosters.setText(String.valueOf(boosters));
                }else {
                    holder.boosterIcon.setVisibility(View.GONE);
                    holder.boosters.setVisibility(View.GONE);
                }

                if(credits != 0){

                    // withBooster appears only beside a nonzero credit amount, and then only when
                    // the scratch booster is 1.
                    if(ticket.getScratchBooster() == 1){
                        holder.withBooster.setVisibility(View.VISIBLE);
                    } else if(ticket.getScratchBooster() == 0){
                        holder.withBooster.setVisibility(View.GONE);
                    }

                    holder.creditIcon.setVisibility(View.VISIBLE);
                    holder.credits.setVisibility(View.VISIBLE);
                    holder.credits.setText(String.valueOf(credits));
                }else {
                    holder.withBooster.setVisibility(View.GONE);
                    holder.creditIcon.setVisibility(View.GONE);
                    holder.credits.setVisibility(View.GONE);
                }
            }

        } else {
            //ticket is not processed yet
            setMarkerColor(ContextCompat.getColor(context, R.color.marker_orange), holder.marker);
            holder.winClass.setText(R.string.pending);

            // Pending rows hide every prize and profit view, including any a recycled winning row
            // had shown.
            holder.ticketPrice.setVisibility(View.GONE);
            holder.priceContainer.setVisibility(View.GONE);
            holder.getProfit.setVisibility(View.GONE);
            holder.profitTaken.setVisibility(View.GONE);
            holder.checked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Tickets with the same draw id share one sticky header; the cast fails for any item that is
     * not a Ticket.
     */
    @Override
    public long getHeaderId(int position) {
        return ((Ticket) tickets.get(position)).getDrawId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createSectionViewHolder(parent);
    }

    /**
     * viewType is not used: this adapter has a single row type, inflated from list_item_ticket.
     */
    public BaseViewHolder createTicketViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_ticket, parent, false);
        return new TicketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // bindTicket casts both the holder and the item, so every row must be a TicketViewHolder
        // showing a Ticket.
        bindTicket((BaseViewHolder) holder, position);
    }

    /**
     * Fills a header from the ticket at position, which stands in for its whole group because the
     * group shares a draw id. A processed draw shows the drawn numbers from getWinnings; a pending
     * draw shows the pending title and hides the numbers.
     */
    public void fillSectionView(SectionViewHolder holder, int position) {
        Ticket ticket = (Ticket)tickets.get(position);
        holder.sectionName.setText(DateUtils.formatShortDate(ticket.getShareText()));

        if(ticket.isProcessed()){
            holder.titlePending.setVisibility(View.GONE);

            holder.drawNumbersView.setLottoNumbers(ticket.getWinnings());
            holder.drawNumbersView.setNumbersVisible(true);
        }else{
            holder.titlePending.setVisibility(View.VISIBLE);
            holder.drawNumbersView.setNumbersVisible(false);
        }
    }

    public void bindTicket(BaseViewHolder holder, int position) {
        AdapterItem adapterItem = tickets.get(position);

        fillTicketView((TicketViewHolder) holder, (Ticket) adapterItem, position);
    }

    public void setActionListener(OnTicketActionListener<Ticket> actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Called by ProfitClickListener; the position is the one captured when the row was bound.
     */
    void onProfitClick(Ticket ticket, int position, View clickedView) {
        Timber.d("Taking profit for the ticketID: %1$d ", ticket.getTicketId());

        if (actionListener != null) {
            actionListener.onTicketAction(ticket, position, PrizeAction.REDEEM_PROFIT);
        }
    }

    /**
     * Copies the new items into the held list instead of replacing the reference, then redraws
     * everything. The argument must be a different list from the held one, because the held list
     * is cleared before the copy.
     */
    public void setTickets(List<AdapterItem> tickets) {
        this.tickets.clear();
        this.tickets.addAll(tickets);
        notifyDataSetChanged();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillSectionView((SectionViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTicketViewHolder(parent, viewType);
    }

    public SectionViewHolder createSectionViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_section, parent, false);
        return new SectionViewHolder(view);
    }

    /**
     * Called by ReplayClickListener; it sends REPLAY_TICKET with the position from bind time, if a
     * listener is set.
     */
    void onReplayClick(Ticket ticket, int position, View clickedView) {
        Timber.d("Replay ticket with the ticketID: %1$d ", ticket.getTicketId());

        if (actionListener != null) {
            actionListener.onTicketAction(ticket, position, PrizeAction.REPLAY_TICKET);
        }
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SectionViewHolder extends BaseViewHolder {
        @BindView(R.id.draw_numbers_view)   LottoNumbersView drawNumbersView;
        @BindView(R.id.title_draw_state_pending) TextView titlePending;
        @BindView(R.id.section)                 TextView sectionName;

        SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for one ticket row; its fields are package-private because
     * TicketAdapter$TicketViewHolder_ViewBinding writes them directly.
     */
    static class TicketViewHolder extends BaseViewHolder {
        @BindView(R.id.profit_class_container)  ViewGroup profitClassContainer;
        @BindView(R.id.ticket_created)      TextView ticketCreated;
        @BindView(R.id.win_class)           TextView winClass;
        @BindView(R.id.ticket_price)        TextView ticketPrice;
        @BindView(R.id.replay_ticket)       ImageView replayButton;
        @BindView(R.id.price_container)     ViewGroup priceContainer;
        @BindView(R.id.boosters)            TextView boosters;
        @BindView(R.id.booster_icon)        ImageView boosterIcon;
        @BindView(R.id.credits)             TextView credits;
        @BindView(R.id.credits_icon)        ImageView creditIcon;
        @BindView(R.id.with_booster)        TextView withBooster;
        @BindView(R.id.selected_numbers_view)    LottoNumbersView lottoNumbersView;
        @BindView(R.id.ticket_id)           TextView ticketId;
        @BindView(R.id.get_profit)          TextView getProfit;
        @BindView(R.id.checked)             ImageView checked;
        @BindView(R.id.profit_class_marker) TextView marker;
        @BindView(R.id.profit_taken)        TextView profitTaken;
        @BindView(R.id.booster_activated)   ImageView boosterActivated;

        TicketViewHolder(View itemView) {
            super(itemView);
        }
    }
}
