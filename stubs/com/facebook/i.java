package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback, which is not served here, under the short
 * name SignInFragment uses: a(result) = onSuccess, a() = onCancel, a(k) = onError.
 */
public interface i<RESULT> {

    void a(RESULT result);

    void a();

    void a(k error);
}
