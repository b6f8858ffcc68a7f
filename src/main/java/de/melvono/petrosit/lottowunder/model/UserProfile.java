/*
 * Gson model of a user's profile response: id, nickname, names, avatar and credits, with credits
 * kept as a string and the id read from user_id rather than id; it has only getters.
 */
package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class that handles user profile response
 */
public class UserProfile {

    @SerializedName("user_id")
    private long userId;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("forename")
    private String forename;

    @SerializedName("surname")
    private String surname;

    /**
     * Read from the key avatar, not avatar_url as in User.
     */
    @SerializedName("avatar")
    private String avatar;

    @SerializedName("credits")
    private String credits;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getForename() {
        return forename;
    }

    public String getSurname() {
        return surname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCredits() {
        return credits;
    }

}
