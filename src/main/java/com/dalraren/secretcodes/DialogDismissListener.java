/*
 * Closes the dialog on button click with dismiss, which, unlike cancel, fires no OnCancelListener
 * and so sets no cancel flag.
 */
package com.dalraren.secretcodes;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
