/*
 * Model of the app's user, filled by Gson from API JSON; callers can also fill email, password,
 * names, birthdate, nickname, country and password hash through setters. It implements Parcelable
 * so a User can pass between Android components: writeToParcel writes every field in a fixed order
 * and the Parcel constructor reads them back in the same order, with settings nested as a
 * UserSettings parcelable. Credits, cash, boosters and stars are kept as strings exactly as
 * received.
 */
package de.melvono.petrosit.lottowunder.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * LottoWunder API model for a single user
 */
public class User implements Parcelable {

    @SerializedName("id")
    private long userId;

    @SerializedName("ref")
    private String reference;

    @SerializedName("email")
    private String email;

    @SerializedName("forename")
    private String forename;

    @SerializedName("surname")
    private String surname;

    @SerializedName("city")
    private String city;

    @SerializedName("street")
    private String street;

    @SerializedName("plz")
    private String postalCode;

    /**
     * Defaults to m when the JSON omits gender, because Gson uses the public no-arg constructor,
     * which keeps this initializer.
     */
    @SerializedName("gender")
    private String gender = "m";

    /**
     * Raw date string, from JSON or setBirthdate.
     */
    @SerializedName("birthdate")
    private String birthdate;

    /**
     * Nested object; its JSON key is settingsObjcect exactly as written, so changing the string
     * breaks parsing of settings.
     */
    @SerializedName("settingsObjcect")
    private UserSettings settings;

    /**
     * Kept as an int as received; no getter reads it.
     */
    @SerializedName("admin")
    private int admin;

    @SerializedName("confirmation_code")
    private String confirmationCode;

    /**
     * An int, not a boolean, as received.
     */
    @SerializedName("confirmed")
    private int confirmed;

    /**
     * Read from JSON and carried through the parcel; there is no getter for it.
     */
    @SerializedName("apitoken")
    private String apiToken;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("nickname")
    private String nickname;

    /**
     * Credits, cash, boosters and stars are strings, not numbers, so callers must parse them
     * before any arithmetic.
     */
    @SerializedName("credits")
    private String credits;

    /**
     * The JSON key cash is exposed as balance.
     */
    @SerializedName("cash")
    private String balance;

    @SerializedName("boosters")
    private String boosters;

    @SerializedName("stars")
    private String stars;

    @SerializedName("avatar_url")
    private String avatarUrl;

    /**
     * Starts empty, not null, so getPassword returns an empty string for a User built with the
     * constructor and no setPassword call.
     */
    private String password = "";

    @SerializedName("country")
    private String country;

    @SerializedName("completed")
    private boolean completed;

    /**
     * Has no SerializedName and is set through setPasswordHash; like password it still travels
     * through the parcel.
     */
    private String passwordHash;

    /**
     * Stays -1 when the JSON has no rank.
     */
    @SerializedName("rank")
    private int rank = -1;

    /**
     * Lets Gson run the field initializers above and lets callers build a User to fill with
     * setters.
     */
    public User() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a new field must go at the same
     * position in both methods, or every later value is read into the wrong field.
     */
    protected User(Parcel in) {
        userId = in.readLong();
        reference = in.readString();
        email = in.readString();
        forename = in.readString();
        surname = in.readString();
        city = in.readString();
        street = in.readString();
        postalCode = in.readString();
        gender = in.readString();
        birthdate = in.readString();
        // Uses the UserSettings class loader so the nested parcelable can be recreated; null comes
        // back if null was written.
        settings = in.readParcelable(UserSettings.class.getClassLoader());
        admin = in.readInt();
        confirmationCode = in.readString();
        confirmed = in.readInt();
        apiToken = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        nickname = in.readString();
        credits = in.readString();
        balance = in.readString();
        boosters = in.readString();
        stars = in.readString();
        avatarUrl = in.readString();
        password = in.readString();
        passwordHash = in.readString();
        country = in.readString();
        // Booleans travel as a byte, and any nonzero byte means true.
        completed = in.readByte() != 0;
        rank = in.readInt();
    }

    public long getUserId() {
        return userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getForename() {
        return forename;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getSurname() {
        return surname;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public UserSettings getSettings() {
        return settings;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getNickname() {
        return nickname;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCredits() {
        return credits;
    }

    public String getBalance() {
        return balance;
    }

    public String getBoosters() {
        return boosters;
    }

    public String getStars() {
        return stars;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getCountry() {
        return country;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + userId +
                ", ref='" + reference + '\'' +
                ", email='" + email + '\'' +
                ", forename='" + forename + '\'' +
                ", surname='" + surname + '\'' +
                ", city='" + city + '\'' +
                ", street='" + street + '\'' +
                ", plz='" + postalCode + '\'' +
                ", gender='" + gender + '\'' +
                ", birthdate='" + birthdate + '\'' +
                ", settings=" + settings +
                ", admin=" + admin +
                ", confirmationCode='" + confirmationCode + '\'' +
                ", confirmed=" + confirmed +
                ", apiToken='" + apiToken + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", nickname='" + nickname + '\'' +
                ", credits='" + credits + '\'' +
                ", balance='" + balance + '\'' +
                ", boosters='" + boosters + '\'' +
                ", stars='" + stars + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", password='" + password + '\'' +
                ", completed='" + completed + '\'' +
                ", country='" + country + '\'' +
                ", rank=" + rank +
                '}';
    }

    /**
     * Android calls this to rebuild a User from a parcel and to size arrays of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(userId);
        parcel.writeString(reference);
        parcel.writeString(email);
        parcel.writeString(forename);
        parcel.writeString(surname);
        parcel.writeString(city);
        parcel.writeString(street);
        parcel.writeString(postalCode);
        parcel.writeString(gender);
        parcel.writeString(birthdate);
        // Writes a null marker when settings is null, which readParcelable turns back into null.
        parcel.writeParcelable(settings, flags);
        parcel.writeInt(admin);
        parcel.writeString(confirmationCode);
        parcel.writeInt(confirmed);
        parcel.writeString(apiToken);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(nickname);
        parcel.writeString(credits);
        parcel.writeString(balance);
        parcel.writeString(boosters);
        parcel.writeString(stars);
        parcel.writeString(avatarUrl);
        parcel.writeString(password);
        parcel.writeString(passwordHash);
        parcel.writeString(country);
        // Same order as read in User(Parcel): completed first, then rank
        parcel.writeByte((byte) (completed ? 1 : 0));
        parcel.writeInt(rank);
    }

}
