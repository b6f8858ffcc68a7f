/*
 * Click listener for one scratch card cell. It keeps the ScratchCardAdapter, the ScratchCard and
 * the position given at creation, and on a click it calls adapter.onCardClicked with them and the
 * clicked view.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.view.View;

import de.melvono.petrosit.lottowunder.model.ScratchCard;

final class ScratchCardClickListener implements View.OnClickListener {

    private final ScratchCardAdapter adapter;
    private final ScratchCard card;
    private final int position;

    private ScratchCardClickListener(ScratchCardAdapter adapter,
                                     ScratchCard card, int position) {
        this.adapter = adapter;
        this.card = card;
        this.position = position;
    }

    /**
     * The stored position does not follow later moves of the item; it stays whatever was passed in
     * here.
     */
    public static View.OnClickListener create(ScratchCardAdapter adapter,
                                              ScratchCard card, int position) {
        return new ScratchCardClickListener(adapter, card, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onCardClicked(card, position, view);
    }
}
