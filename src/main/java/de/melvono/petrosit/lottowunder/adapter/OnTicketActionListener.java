/*
 * Receives a list item, its position and the PrizeAction the user chose.
 */
package de.melvono.petrosit.lottowunder.adapter;

import de.melvono.petrosit.lottowunder.util.PrizeAction;

public interface OnTicketActionListener<T> {

    void onTicketAction(T item, int position, PrizeAction action);
}
