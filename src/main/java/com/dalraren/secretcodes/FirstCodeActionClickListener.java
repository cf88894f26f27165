/*
 * Sends the code's broadcast through InfoActivity when the first action button of the info screen
 * is pressed; the code is fixed at construction.
 */
package com.dalraren.secretcodes;

import android.view.View;

/**
 * Runs the code directly from the info screen.
 */
class FirstCodeActionClickListener implements View.OnClickListener {
    final InfoActivity activity;
    final String code;

    FirstCodeActionClickListener(InfoActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        activity.sendSecretCodeBroadcast(code);
    }
}
