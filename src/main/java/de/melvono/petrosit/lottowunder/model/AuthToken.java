/*
 * Gson target holding the single token string from the JSON key token; it is null when the key is
 * absent.
 */
package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

/**
 * Containing user auth token
 */
public class AuthToken {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }

}
