/*
 * Closes the editor, or marks its note's notification as off, when a dismissal broadcast names the
 * note the editor has open; the user setting decides which.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.jalbetro.apps.notificationagenda.app.AppSettings;

/**
 * Receives broadcasts pertaining to note dismissal.
 * 
 * If the note currently open in the {@link EditorMainActivity Editor Activity} has been
 * dismissed, the receiver either closes the Activity or marks its notification as disabled.
 */
class NoteDismissReceiver extends BroadcastReceiver {
    final EditorMainActivity activity;

    NoteDismissReceiver(EditorMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null noteId never matches. A broadcast without an "_id" extra is compared as 0.
        if (activity.noteId != null
                && activity.noteId.longValue() == intent.getLongExtra("_id", 0L)) {
            if (AppSettings.shouldDeleteOnDismiss()) {
                activity.finish();
            } else {
                // The editor stays open, and only its flag records that the notification is gone.
                activity.notificationEnabled = false;
            }
        }
    }
}
