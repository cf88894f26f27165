/*
 * Owns one interstitial for the whole app, plus the banner once it is created. buildAdRequest
 * loads both with the same request, and showIfLoaded shows the interstitial only when an ad is
 * ready.
 */
package com.dalraren.secretcodes;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's ads: the banner of MainActivity and the interstitial shown at start and before a code
 * runs from the list.
 */
public class InterstitialAdManager {

    /**
     * Made with the application instance, so App must exist before this manager does.
     */
    private final InterstitialAd interstitial = new InterstitialAd(App.getInstance());
    private AdView bannerView;

    public AdView createBannerView() {
        bannerView = new AdView(App.getInstance());
        return bannerView;
    }

    /**
     * Loads the banner, once made, and the interstitial.
     */
    public void buildAdRequest() {
        AdRequest request = new AdRequest.Builder().build();
        // A banner created after this call stays unloaded until buildAdRequest runs again.
        if (bannerView != null) bannerView.loadAd(request);
        interstitial.loadAd(request);
    }

    public boolean isLoaded() {
        return interstitial.isLoaded();
    }

    public void setListener(AdListener listener) {
        interstitial.setAdListener(listener);
    }

    public void showIfLoaded() {
        if (interstitial.isLoaded()) interstitial.show();
    }
}
