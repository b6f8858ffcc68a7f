package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class used to handle booster limit data
 */
public class BoosterLimit {

    @SerializedName("maximum_for_next_draw")
    private int maximumForNextDraw;

    /**
     * Stays 0 when maximum_for_next_draw is missing from the response.
     */
    public int getMaximumForNextDraw() {
        return maximumForNextDraw;
    }

}
