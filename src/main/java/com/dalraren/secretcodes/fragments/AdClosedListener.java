/*
 * Remembers a list position and dials that code once the interstitial ad is closed, so the ad is
 * shown before the dial.
 */
package com.dalraren.secretcodes.fragments;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {

    final CodeListFragment owner;
    final int position;

    AdClosedListener(CodeListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onAdClosed() {
        owner.dialCode(position);
    }
}
