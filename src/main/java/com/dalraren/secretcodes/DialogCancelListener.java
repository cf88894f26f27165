/*
 * Sets the activity's scanCancelled flag when the dialog is cancelled, for example through a
 * cancel call from a button.
 */
package com.dalraren.secretcodes;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.scanCancelled = true;
    }
}
