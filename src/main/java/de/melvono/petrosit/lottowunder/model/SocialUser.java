/*
 * Holds a profile from a social network: Gson fills id, name, email, gender and birthday from the
 * network's JSON, and callers then add the network type, name parts, token and avatar URL through
 * setters. Birthday can also be overwritten with setBirthday after parsing.
 */
package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class that represents a user of a social network
 */
public class SocialUser {

    /**
     * Kept as a String, unlike the long ids of the app's own models.
     */
    @SerializedName("id")
    private String socialId;

    /**
     * One full-name string; this class never splits it into the separate forename and surname
     * fields.
     */
    @SerializedName("name")
    private String fullName;

    @SerializedName("email")
    private String email;

    /**
     * Read from JSON but has no getter; it only shows up in toString.
     */
    @SerializedName("gender")
    private String gender;

    @SerializedName("birthday")
    private String birthday;

    /**
     * socialType, forename, surname, token and avatarUrl have no SerializedName; all are
     * set through setters.
     */
    private String socialType;
    private String forename;
    private String surname;
    private String token;
    private String avatarUrl;

    public String getSocialId() {
        return socialId;
    }

    /**
     * The only setter for a JSON-mapped field, so a caller can replace the parsed birthday.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFullName() {
        return fullName;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public String getEmail() {
        return email;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getSocialType() {
        return socialType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getForename() {
        return forename;
    }

    public String getSurname() {
        return surname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String toString() {
        return "UserSocial{" +
                "id='" + socialId + '\'' +
                ", fullName='" + fullName + '\'' +
                ", email='" + email + '\'' +
                ", gender='" + gender + '\'' +
                ", birthdate='" + birthday + '\'' +
                ", socialType='" + socialType + '\'' +
                ", forename='" + forename + '\'' +
                ", surname='" + surname + '\'' +
                ", token='" + token + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }

}
