/*
 * Gson model of a price offered for a ticket, usable as an adapter list item. Only class, amount,
 * image URL, title, credits, cash and boosters have getters; id, type, validity, description and
 * timestamps appear only in toString.
 */
package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

import de.melvono.petrosit.lottowunder.adapter.AdapterItem;

/**
 * LottoWunder ticket price model
 */
public class Price implements AdapterItem {

    @SerializedName("id")
    private long priceId;

    /**
     * Renamed because class is a reserved word in Java.
     */
    @SerializedName("class")
    private String priceClass;

    @SerializedName("type")
    private String type;

    /**
     * Stays 0 if the JSON has no amount.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("img_url")
    private String imageUrl;

    /**
     * Raw string; no date check happens here.
     */
    @SerializedName("valid_from")
    private String validFrom;


    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("credits")
    private int credits;

    /**
     * A double, unlike the int credits and boosters, so fractional cash values survive parsing.
     */
    @SerializedName("cash")
    private double cash;

    @SerializedName("boosters")
    private int boosters;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    public String getPriceClass() {
        return priceClass;
    }

    public int getAmount() {
        return amount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getCredits() {
        return credits;
    }

    public double getCash() {
        return cash;
    }

    public int getBoosters() {
        return boosters;
    }

    @Override
    public String toString() {
        return "Price{" +
                "id=" + priceId +
                ", priceClass='" + priceClass + '\'' +
                ", type='" + type + '\'' +
                ", amount=" + amount +
                ", imageUrl='" + imageUrl + '\'' +
                ", validFrom='" + validFrom + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", credits=" + credits +
                ", cash=" + cash +
                ", boosters='" + boosters + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

}
