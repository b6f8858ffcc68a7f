/*
 * Gson target for a response carrying one number under credits_for_booster; the value stays 0 when
 * the key is missing.
 */
package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class to handle booster credits
 */
public class BoosterCredits {

    @SerializedName("credits_for_booster")
    private int creditsForBooster;

    public int getCreditsForBooster() {
        return creditsForBooster;
    }

}
