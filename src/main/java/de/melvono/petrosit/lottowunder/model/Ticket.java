/*
 * Gson model of one lottery ticket for a draw, used as an adapter list item. Most fields come from
 * JSON: the chosen numbers as one string, a special number, win class, expiry and price flags, a
 * nested Price and the winning numbers as a list. The four fields without SerializedName,
 * processed, winnings, displayNumbers and shareText, are filled by callers through setters.
 */
package de.melvono.petrosit.lottowunder.model;

import com.google.gson.annotations.SerializedName;

import de.melvono.petrosit.lottowunder.adapter.AdapterItem;

import java.util.List;

/**
 * LottoWunder ticket model
 */
public class Ticket implements AdapterItem {

    @SerializedName("id")
    private long ticketId;

    @SerializedName("user_id")
    private long userId;

    /**
     * Starts false; setProcessed lets callers mark the ticket.
     */
    private boolean processed;

    @SerializedName("draw_id")
    private long drawId;

    /**
     * Picked numbers as one unparsed string; displayNumbers holds a separate caller-supplied form.
     */
    @SerializedName("numbers")
    private String numbers;

    @SerializedName("special_number")
    private int specialNumber;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Starts at -1; Gson uses the implicit no-arg constructor, so -1 remains when the JSON has no
     * winClass.
     */
    @SerializedName("winClass")
    private int winClass = -1;

    @SerializedName("win_expired")
    private boolean winExpired;

    @SerializedName("price_available")
    private boolean priceAvailable;

    @SerializedName("price_redeemed")
    private boolean priceRedeemed;

    /**
     * Nested Price object; null when the key is missing.
     */
    @SerializedName("price")
    private Price price;

    /**
     * An int count from the key booster; 0 when absent.
     */
    @SerializedName("booster")
    private int scratchBooster;

    /**
     * A list of strings, unlike the single numbers string.
     */
    @SerializedName("winningNumbers")
    private List<String> winningNumbers;

    /**
     * Null until setWinnings is called.
     */
    private List<TicketWinning> winnings;
    private String displayNumbers;
    private String shareText;

    public long getTicketId() {
        return ticketId;
    }

    public void setDisplayNumbers(String displayNumbers) {
        this.displayNumbers = displayNumbers;
    }

    public void setWinnings(List<TicketWinning> winnings) {
        this.winnings = winnings;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public long getDrawId() {
        return drawId;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getNumbers() {
        return numbers;
    }

    public int getSpecialNumber() {
        return specialNumber;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getWinClass() {
        return winClass;
    }

    public boolean isWinExpired() {
        return winExpired;
    }

    public boolean isPriceAvailable() {
        return priceAvailable;
    }

    public Price getPrice() {
        return price;
    }

    public boolean isProcessed() {
        return processed;
    }

    public boolean isPriceRedeemed() {
        return priceRedeemed;
    }

    public List<String> getWinningNumbers() {
        return winningNumbers;
    }

    public int getScratchBooster() {
        return scratchBooster;
    }

    public String getDisplayNumbers() {
        return displayNumbers;
    }

    public String getShareText() {
        return shareText;
    }

    public List<TicketWinning> getWinnings() {
        return winnings;
    }

    /**
     * Omits winnings, displayNumbers and shareText.
     */
    @Override
    public String toString() {
        return "Ticket{" +
                "id=" + ticketId +
                ", userId=" + userId +
                ", processed=" + processed +
                ", drawId=" + drawId +
                ", numbers='" + numbers + '\'' +
                ", specialNumber=" + specialNumber +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", winClass=" + winClass +
                ", winExpired=" + winExpired +
                ", priceAvailable=" + priceAvailable +
                ", priceTaken=" + priceRedeemed +
                ", price=" + price +
                ", scratch_booster=" + scratchBooster +
                ", winningNumbers=" + winningNumbers +
                '}';
    }

}
