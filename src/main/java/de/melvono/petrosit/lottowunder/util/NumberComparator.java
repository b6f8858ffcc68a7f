/*
 * Orders TicketWinning objects by the integer value of their strings, so "7" sorts before "12"
 * rather than after it as in string order.
 */
package de.melvono.petrosit.lottowunder.util;

import timber.log.Timber;

import java.util.Comparator;

import de.melvono.petrosit.lottowunder.model.TicketWinning;

public class NumberComparator implements Comparator {
    public int compareNumbers(TicketWinning numberLeft, TicketWinning numberRight) {
        // A value that fails to parse is logged and compared as 0, so "x" sorts before "1".
        int leftNumber = 0;
        int rightNumber = 0;

        try {
            leftNumber = Integer.parseInt(numberLeft.getValue());
        } catch (NumberFormatException e) {
            Timber.e("LeftNumber format is corrupted: " + e.getMessage(), e);
        }

        try {
            rightNumber = Integer.parseInt(numberRight.getValue());
        } catch (NumberFormatException e) {
            Timber.e("RightNumber format is corrupted: " + e.getMessage(), e);
        }

        return leftNumber < rightNumber ? -1 : leftNumber > rightNumber ? 1 : 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNumbers((TicketWinning) lhs, (TicketWinning) rhs);
    }
}
