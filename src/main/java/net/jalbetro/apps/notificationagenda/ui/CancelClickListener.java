/*
 * Dialog button listener that cancels the dialog it belongs to.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.DialogInterface;

/**
 * Cancels the current dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final EditorMainActivity activity;

    CancelClickListener(EditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel runs any cancel listener set on the dialog before closing it, which a plain
        // dismiss would not.
        dialog.cancel();
    }
}
