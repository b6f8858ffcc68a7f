/*
 * Builds fresh lists of TicketWinning whose values are number strings and whose rank is left
 * unset; each call creates new objects.
 */
package de.melvono.petrosit.lottowunder.adapter;

import java.util.ArrayList;
import java.util.List;

import de.melvono.petrosit.lottowunder.model.TicketWinning;

public class NumberLists {

    /**
     * Values "1" through "49" in ascending order, 49 entries.
     */
    public static List<TicketWinning> getLottoNumbers() {
        List<TicketWinning> numbers = new ArrayList<>(49);

        for (int i = 1; i < 50; i++) {
            TicketWinning num = new TicketWinning();
            num.setValue(String.valueOf(i));
            numbers.add(num);
        }
        return numbers;
    }

    /**
     * Values "0" through "9" in ascending order, 10 entries.
     */
    public static List<TicketWinning> getDigits() {
        List<TicketWinning> numbers = new ArrayList<>(10);

        for (int i = 0; i < 10; i++) {
            TicketWinning num = new TicketWinning();
            num.setValue(String.valueOf(i));
            numbers.add(num);
        }
        return numbers;
    }
}
