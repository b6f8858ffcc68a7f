/*
 * Gson model of one draw: its date, whether it is published, the result numbers as one raw string
 * plus a special number, and the list of tickets nested under it.
 */
package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO class that represents single draw
 */
public class Draw {

    @SerializedName("date")
    private String date;

    @SerializedName("published")
    private boolean published;

    /**
     * Arrives as one string; this class does not split it into numbers.
     */
    @SerializedName("result_numbers")
    private String resultNumbers;

    @SerializedName("result_special_number")
    private String resultSpecialNumber;

    @SerializedName("tickets")
    private List<Ticket> tickets;

    public String getDate() {
        return date;
    }

    public boolean isPublished() {
        return published;
    }

    public String getResultNumbers() {
        return resultNumbers;
    }

    public String getResultSpecialNumber() {
        return resultSpecialNumber;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

}
