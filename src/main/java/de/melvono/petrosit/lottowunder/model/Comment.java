/*
 * Gson model of one comment, with its author nested as a User; it implements AdapterItem so
 * comments can be list items, and only user, message and creation time have getters.
 */
package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

import de.melvono.petrosit.lottowunder.adapter.AdapterItem;

/**
 * LottoWunder comment POJO model class
 */
public class Comment implements AdapterItem {

    @SerializedName("id")
    private long commentId;

    @SerializedName("user")
    private User user;

    @SerializedName("msg")
    private String message;

    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id=" + commentId +
                ", user=" + user +
                ", message='" + message + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

}
