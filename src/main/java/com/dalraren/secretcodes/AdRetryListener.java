/*
 * Rebuilds the ad request through the app's ad manager after a failed load, except for network
 * errors and no-fill, which are left alone.
 */
package com.dalraren.secretcodes;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdRetryListener extends AdListener {

    final MainActivity activity;
    /**
     * Decremented before each retry: 3→2 and 2→1 rebuild the request, 1→0 does not.
     */
    private int retries = 3;

    AdRetryListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);

        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            // Placing default here does not capture NETWORK_ERROR or NO_FILL, because Java still
            // matches their own labels below.
            default:
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
                retries--;
                if (retries != 0) {
                    App.getInstance().getAdManager().buildAdRequest();
                }
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
            case AdRequest.ERROR_CODE_NO_FILL:
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }


}
