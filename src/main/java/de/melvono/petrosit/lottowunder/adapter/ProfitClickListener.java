/*
 * Click listener for the profit button of a ticket row. It keeps the TicketAdapter, the Ticket and
 * the position captured when the row was bound. On a click it forwards them and the clicked view
 * to onProfitClick, which reports REDEEM_PROFIT.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;

import de.melvono.petrosit.lottowunder.model.Ticket;

final class ProfitClickListener implements View.OnClickListener {

    private final TicketAdapter adapter;
    private final Ticket ticket;
    private final int position;

    private ProfitClickListener(TicketAdapter adapter,
                                Ticket ticket, int position) {
        this.adapter = adapter;
        this.ticket = ticket;
        this.position = position;
    }

    public static View.OnClickListener create(TicketAdapter adapter,
                                              Ticket ticket, int position) {
        return new ProfitClickListener(adapter, ticket, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onProfitClick(ticket, position, view);
    }
}
