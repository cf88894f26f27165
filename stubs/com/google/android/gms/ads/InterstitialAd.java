/*
 * Loads at once and closes as soon as it is shown, while a real ad loads over the network and
 * waits for the user.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' full-screen ad (the ad service is not served): loading marks it
 * loaded and reports that; showing reports it closed at once, after which it is no longer loaded.
 */
public class InterstitialAd {

    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public void show() {
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
