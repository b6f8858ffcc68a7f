/*
 * Click listener for one cell of LottoNumberAdapter. It keeps the adapter, the TicketWinning shown
 * in the cell and the position given at creation, and on a click it hands all three plus the
 * clicked view to adapter.onNumberClicked.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;

import de.melvono.petrosit.lottowunder.model.TicketWinning;

final class NumberClickListener implements View.OnClickListener {

    private final LottoNumberAdapter adapter;
    private final TicketWinning number;
    private final int position;

    private NumberClickListener(LottoNumberAdapter adapter,
                                TicketWinning number, int position) {
        this.adapter = adapter;
        this.number = number;
        this.position = position;
    }

    /**
     * The position is fixed here, so a cell bound to another item needs a new listener.
     */
    public static View.OnClickListener create(LottoNumberAdapter adapter,
                                              TicketWinning number, int position) {
        return new NumberClickListener(adapter, number, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onNumberClicked(number, position, view);
    }
}
