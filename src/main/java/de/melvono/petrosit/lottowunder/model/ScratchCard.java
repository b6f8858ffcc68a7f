/*
 * Data holder for one scratch card as the server's JSON gives it. Gson fills the six fields by
 * their serialized names, and read-only getters expose them. Because the class is Parcelable it
 * can travel in a Bundle or Intent. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR is the hook Android uses to rebuild a card from a parcel.
 */
package de.melvono.petrosit.lottowunder.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * LottoWunder scratch card model. A card is scratched once it has a redeemed date; what it wins
 * is given by its credits, boosters and stars.
 */
public class ScratchCard implements Parcelable {

    @SerializedName("id")
    private int id;

    /**
     * Both dates come as yyyy-MM-dd HH:mm:ss strings; redeemedDate stays null until the card is
     * redeemed.
     */
    @SerializedName("date")
    private String date;

    /**
     * Nullable; Parcel.writeString and readString carry a null across a parcel unchanged.
     */
    @SerializedName("redeemed_date")
    private String redeemedDate;

    @SerializedName("credits")
    private int credits;

    @SerializedName("boosters")
    private int boosters;

    @SerializedName("stars")
    private int stars;

    /**
     * Left for Gson, which creates the object here and then sets the fields directly; until then
     * the ints are 0 and both strings null.
     */
    public ScratchCard() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ScratchCard(Parcel in) {
        // A new field must go at the same position here and in writeToParcel, or every later value
        // is read from the wrong slot.
        id = in.readInt();
        date = in.readString();
        redeemedDate = in.readString();
        credits = in.readInt();
        boosters = in.readInt();
        stars = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getRedeemedDate() {
        return redeemedDate;
    }

    public int getCredits() {
        return credits;
    }

    public int getBoosters() {
        return boosters;
    }

    public int getStars() {
        return stars;
    }

    @Override public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(date);
        parcel.writeString(redeemedDate);
        parcel.writeInt(credits);
        parcel.writeInt(boosters);
        parcel.writeInt(stars);
    }

    /**
     * Android looks this public static field up by name when unparcelling, so it must keep the
     * name CREATOR.
     */
    public static final Creator<ScratchCard> CREATOR = new Creator<ScratchCard>() {
        @Override
        public ScratchCard createFromParcel(Parcel in) {
            return new ScratchCard(in);
        }

        @Override
        public ScratchCard[] newArray(int size) {
            // The array starts filled with nulls for the parcel code to fill.
            return new ScratchCard[size];
        }
    };

    @Override
    public String toString() {
        // Debug text only; null dates print as 'null' inside the quotes, for example
        // redeemedDate='null'.
        return "ScratchCard{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", redeemedDate='" + redeemedDate + '\'' +
                ", credits=" + credits +
                ", boosters=" + boosters +
                ", stars=" + stars +
                '}';
    }
}
