/*
 * Yes-button listener for the delete-on-dismiss warning; it only closes the dialog, so the box
 * stays checked.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.DialogInterface;

/**
 * Simple click listener for a dialog when the user has agreed to change the dismiss behavior.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    DismissClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The preference value has already been saved, so closing the dialog is all that accepting
        // needs.
        dialog.dismiss();
    }
}
