/*
 * Click listener for the replay button of a ticket row. It holds the TicketAdapter, the Ticket and
 * the position from bind time, and passes them with the clicked view to onReplayClick, which
 * reports REPLAY_TICKET to the adapter's action listener.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;

import de.melvono.petrosit.lottowunder.model.Ticket;

final class ReplayClickListener implements View.OnClickListener {

    private final TicketAdapter adapter;
    private final Ticket ticket;
    private final int position;

    private ReplayClickListener(TicketAdapter adapter,
                                Ticket ticket, int position) {
        this.adapter = adapter;
        this.ticket = ticket;
        this.position = position;
    }

    public static View.OnClickListener create(TicketAdapter adapter,
                                              Ticket ticket, int position) {
        return new ReplayClickListener(adapter, ticket, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onReplayClick(ticket, position, view);
    }
}
