/*
 * Carries no targeting, while the SDK request holds keywords, extras and test devices.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest, which is not served here. It carries nothing; it is
 * made by {@link Builder}.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
