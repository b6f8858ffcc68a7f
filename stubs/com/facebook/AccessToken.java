/*
 * Unlike the SDK's token, it carries the signed-in profile and no permissions or expiry.
 */
package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's AccessToken, which is not served here: the token the stand-in
 * login issues for the profile it was handed (see {@link com.facebook.login.LoginManager}).
 */
public final class AccessToken {

    private final String token;
    private final String userId;
    private final JSONObject profile;

    public AccessToken(String token, String userId, JSONObject profile) {
        this.token = token;
        this.userId = userId;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** The profile the "me" request answers for this token. */
    JSONObject profile() {
        return profile;
    }
}
