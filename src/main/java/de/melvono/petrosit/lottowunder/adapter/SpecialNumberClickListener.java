/*
 * Click listener for one special-number cell. It holds the SpecialNumberAdapter, the TicketWinning
 * and the position fixed at creation, and forwards them with the clicked view to
 * adapter.onNumberClicked.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;

import de.melvono.petrosit.lottowunder.model.TicketWinning;

final class SpecialNumberClickListener implements View.OnClickListener {

    private final SpecialNumberAdapter adapter;
    private final TicketWinning number;
    private final int position;

    private SpecialNumberClickListener(SpecialNumberAdapter adapter,
                                       TicketWinning number, int position) {
        this.adapter = adapter;
        this.number = number;
        this.position = position;
    }

    /**
     * Routes clicks the same way NumberClickListener does, but into SpecialNumberAdapter instead
     * of LottoNumberAdapter.
     */
    public static View.OnClickListener create(SpecialNumberAdapter adapter,
                                              TicketWinning number, int position) {
        return new SpecialNumberClickListener(adapter, number, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onNumberClicked(number, position, view);
    }
}
