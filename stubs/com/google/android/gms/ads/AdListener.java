package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener, which is not served here. Only the member the app
 * overrides is kept, under the letter it writes: {@code c()} is onAdClosed.
 */
public abstract class AdListener {

    /** onAdClosed: the ad was shown and closed. */
    public void c() {
    }
}
