package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener, which is not served here. Only the member the app
 * overrides is kept: onAdClosed.
 */
public abstract class AdListener {

    /** The ad was shown and closed. */
    public void onAdClosed() {
    }
}
