/*
 * Shows a short toast when the run button of a code that can't be run directly is pressed on the
 * info screen.
 */
package com.dalraren.secretcodes;

import android.view.View;
import android.widget.Toast;

/**
 * The dimmed run button of a code that can't be run directly.
 */
class CannotRunClickListener implements View.OnClickListener {
    final InfoActivity activity;

    CannotRunClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity.getApplicationContext(), "This code cannot be run directly", Toast.LENGTH_SHORT).show();
    }
}
