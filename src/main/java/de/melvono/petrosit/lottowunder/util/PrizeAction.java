/*
 * Lists the two actions for a prize: redeem profit or replay ticket.
 */
package de.melvono.petrosit.lottowunder.util;

public enum PrizeAction {

    REDEEM_PROFIT, REPLAY_TICKET
}
