package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException, which is not served here, under the short
 * name SignInFragment uses.
 */
public class k extends RuntimeException {

    public k(String message) {
        super(message);
    }

    public k(String message, Throwable cause) {
        super(message, cause);
    }
}
