/*
 * Launch entry that starts the ad requests and hands over to MainActivity once SplashTimer calls
 * openMainActivity.
 */
package com.dalraren.secretcodes;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: asks for ads and waits for the interstitial through SplashTimer, at most a few
 * seconds, then opens MainActivity.
 */
public class SplashScreen extends AppCompatActivity {

    InterstitialAdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = App.getInstance().getAdManager();
        adManager.buildAdRequest();
        new SplashTimer(this, 4000, 100, adManager).start();
    }

    void openMainActivity() {
        adManager.showIfLoaded();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
