/*
 * Empty callbacks, as in the real class.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (the ad service is not served): the callbacks that
 * the app's listeners override, empty here as in the real class.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
