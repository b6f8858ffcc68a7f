/*
 * Keeps the show count in a static field shared by all instances.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd, an ad service not served here. It loads and
 * shows nothing real: loading marks the ad loaded at once, showing counts the show, marks the ad
 * no longer loaded and tells the listener the ad was closed.
 * Tests read the shows with {@link #shows()} and reset them with {@link #resetShows()}.
 */
public class InterstitialAd {

    private static int shows;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        // Nothing is loaded from anywhere, so the context is not needed.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loads at once and calls no onAdLoaded, where the SDK loads over the network
        // asynchronously and reports the load through the listener.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loading is instant, so never. */
    public boolean isLoading() {
        return false;
    }

    /** Only a loaded ad is shown; it closes at once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        synchronized (InterstitialAd.class) {
            shows++;
        }
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /** The number of ads shown since the start or the last {@link #resetShows()}. */
    public static synchronized int shows() {
        return shows;
    }

    public static synchronized void resetShows() {
        shows = 0;
    }
}
