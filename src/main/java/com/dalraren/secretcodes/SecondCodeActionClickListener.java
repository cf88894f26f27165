/*
 * Passes the code to InfoActivity.copyAndDial when the second action button of the info screen is
 * pressed; the code is fixed at construction.
 */
package com.dalraren.secretcodes;

import android.view.View;

/**
 * Copies the code and opens the dialer from the info screen.
 */
class SecondCodeActionClickListener implements View.OnClickListener {
    final InfoActivity activity;
    final String code;

    SecondCodeActionClickListener(InfoActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        activity.copyAndDial(code);
    }
}
