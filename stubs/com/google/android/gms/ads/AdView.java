/*
 * Loading succeeds at once with a blank 50dp view, while a real banner loads over the network and
 * may fail.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view (the ad service is not served): a blank banner-sized
 * view whose load reports success to its listener at once.
 */
public class AdView extends View {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As high as a standard banner, 50dp.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.round(50 * getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdLoaded();
    }
}
