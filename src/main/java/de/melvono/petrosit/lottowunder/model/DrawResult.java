/*
 * Gson model of a draw's outcome: date, result numbers and special number as raw strings, and a
 * star_activated flag that is false when the key is absent.
 */
package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

/**
 * Draw result POJO class
 */
public class DrawResult {

    @SerializedName("date")
    private String date;

    /**
     * Stored unparsed, like the matching field in Draw.
     */
    @SerializedName("result_numbers")
    private String resultNumbers;

    @SerializedName("result_special_number")
    private String resultSpecialNumber;

    @SerializedName("star_activated")
    private boolean starActivated;

    public String getDate() {
        return date;
    }

    public String getResultNumbers() {
        return resultNumbers;
    }

    public String getResultSpecialNumber() {
        return resultSpecialNumber;
    }

    public boolean isStarActivated() {
        return starActivated;
    }

}
