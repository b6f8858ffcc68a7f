package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class that handles default API response
 */
public class MessageResponse {

    @SerializedName("messageUser")
    private String messageUser;

    /**
     * Null when the response JSON has no messageUser key.
     */
    public String getMessageUser() {
        return messageUser;
    }

}
