/*
 * Times the splash screen: each tick checks whether the interstitial ad has loaded, and if so
 * opens the main activity early and cancels the timer; otherwise onFinish() opens it when the
 * timeout ends.
 */
package com.dalraren.secretcodes;

import android.os.CountDownTimer;

class SplashTimer extends CountDownTimer {

    final SplashScreen screen;
    final InterstitialAdManager adManager;

    SplashTimer(SplashScreen screen, long timeout, long interval, InterstitialAdManager adManager) {
        super(timeout,interval);
        this.screen = screen;
        this.adManager = adManager;
    }

    @Override
    public void onFinish() {
        screen.openMainActivity();
    }

    @Override
    public void onTick(long l) {
        if (adManager.isLoaded()) {
            screen.openMainActivity();
            cancel();
        }
    }
}
