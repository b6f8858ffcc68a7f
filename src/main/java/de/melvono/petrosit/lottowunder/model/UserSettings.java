/*
 * Two notification preferences, read by Gson from JSON and made Parcelable so they can travel
 * nested inside a User parcel. writeToParcel writes each flag as one byte, and the Parcel
 * constructor reads them back in that same order.
 */
package de.melvono.petrosit.lottowunder.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class that handles user settings
 */
public class UserSettings implements Parcelable {

    @SerializedName("receive_win_notification")
    private boolean receiveWinNotification;

    @SerializedName("receive_news")
    private boolean receiveNews;

    /**
     * Lets Gson create instances; both flags start false.
     */
    public UserSettings() {
    }

    /**
     * Order must match writeToParcel: win notification first, then news.
     */
    protected UserSettings(Parcel in) {
        receiveWinNotification = in.readByte() != 0;
        receiveNews = in.readByte() != 0;
    }

    public boolean isReceiveWinNotification() {
        return receiveWinNotification;
    }

    public boolean isReceiveNews() {
        return receiveNews;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Settings{" +
                "receiveNotifications=" + receiveWinNotification +
                ", receiveNews=" + receiveNews +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 1 for true and 0 for false; the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (receiveWinNotification ? 1 : 0));
        parcel.writeByte((byte) (receiveNews ? 1 : 0));
    }

    /**
     * Used by readParcelable in User to rebuild this nested object.
     */
    public static final Creator<UserSettings> CREATOR = new Creator<UserSettings>() {
        @Override
        public UserSettings createFromParcel(Parcel in) {
            return new UserSettings(in);
        }

        @Override
        public UserSettings[] newArray(int size) {
            return new UserSettings[size];
        }
    };

}
