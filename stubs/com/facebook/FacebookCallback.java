/*
 * Declares the same three result callbacks as the SDK interface.
 */
package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback, which is not served here.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
