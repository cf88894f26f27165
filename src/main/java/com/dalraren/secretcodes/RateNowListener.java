/*
 * Opens the app's store page when the rate dialog's positive button is pressed: first in the store
 * app, and in a web browser when no activity handles the market link.
 */
package com.dalraren.secretcodes;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateNowListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateNowListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog and the button index are not used, so any button wired to this listener opens the
     * page.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The store app's page, or the web page when no app handles the market: scheme.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalraren.secretcodes")));
        } catch (ActivityNotFoundException ex) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dalraren.secretcodes")));
        }
    }
}
