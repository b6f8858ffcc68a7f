/*
 * Holds its state in static fields shared by the whole process, and starts no login activity,
 * unlike the SDK's LoginManager, which has no setProfile, currentAccessToken or static logIn.
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's LoginManager, which is not served here, with getInstance and
 * logOut. It is also where the stand-in sign-in
 * gets its account: a test or the start hands a profile (the Graph "me" JSON, e.g. id, name,
 * email, gender, birthday) to {@link #setProfile(JSONObject)}, or sets the system property
 * {@code lottowunder.facebook.profile} to that JSON text. Without one, the login button reports
 * cancel; with one it reports success and the "me" request answers that profile.
 */
public class LoginManager {

    public static final String PROFILE_PROPERTY = "lottowunder.facebook.profile";

    private static final LoginManager INSTANCE = new LoginManager();

    private static JSONObject profile;
    private static AccessToken current;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Drops the current token; the handed profile stays for the next login. */
    public void logOut() {
        synchronized (LoginManager.class) {
            // Only the token goes, whereas the SDK's logOut also clears the current Profile.
            current = null;
        }
    }

    /** Hands the profile the next login signs in as; null takes it away (logins then cancel). */
    public static synchronized void setProfile(JSONObject newProfile) {
        profile = newProfile;
    }

    /** The handed profile, else the one in the system property, else null. */
    public static synchronized JSONObject getProfile() {
        if (profile != null) {
            return profile;
        }
        String text = System.getProperty(PROFILE_PROPERTY);
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new FacebookException("System property " + PROFILE_PROPERTY + " is not a JSON object", e);
        }
    }

    /** The token of the last successful login, null after logOut. */
    public static synchronized AccessToken currentAccessToken() {
        return current;
    }

    /**
     * The stand-in login the button runs: signs in as the handed profile and gives its result
     * (with a new token), or null when no profile was handed (the login is cancelled).
     */
    public static synchronized LoginResult logIn() {
        JSONObject account = getProfile();
        if (account == null) {
            return null;
        }
        String id = account.optString("id", "");
        current = new AccessToken("stand-in-token-" + id, id, account);
        return new LoginResult(current);
    }
}
