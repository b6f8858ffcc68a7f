package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's LoginResult, which is not served here, under the short name
 * SignInFragment uses: a() = getAccessToken.
 */
public class o {

    private final AccessToken accessToken;

    o(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken a() {
        return accessToken;
    }
}
