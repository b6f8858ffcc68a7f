/*
 * Holds one entry of a ticket's winnings: a string value, a rank and a checked flag, all set by
 * callers; toString returns the value alone.
 */
package de.melvono.petrosit.lottowunder.model;

/**
 * POJO class that handles user winning
 */
public class TicketWinning {

    /**
     * Stays -1 until setRank is called.
     */
    private int rank = -1;

    private String value;
    private boolean checked;

    public String getValue() {
        return value;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public String toString() {
        return value;
    }

}
