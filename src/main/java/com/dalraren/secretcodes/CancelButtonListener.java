/*
 * Cancels the dialog on button click; cancel, unlike dismiss, also fires the dialog's
 * OnCancelListener before closing it.
 */
package com.dalraren.secretcodes;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelButtonListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
