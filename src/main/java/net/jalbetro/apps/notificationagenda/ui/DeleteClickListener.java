/*
 * Deletes the note open in the editor and then closes the editor, reaching into the activity's
 * helper, store and noteId fields.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.DialogInterface;

/**
 * Click listener for a deletion dialog in the Editor Activity.
 * 
 * This click listener runs the necessary routines for deleting the current note, removing its
 * notification, and closing the activity. It is assumed that the dialog will close automatically.
 */
class DeleteClickListener implements DialogInterface.OnClickListener {
    final EditorMainActivity activity;

    DeleteClickListener(EditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // noteId must be set here, because longValue on a null would throw. The notification is
        // cancelled before the row is deleted, and finish comes last.
        activity.notificationHelper.cancelNotification(activity.noteId.longValue());
        activity.noteDatabase.delete(activity.noteId.longValue());
        activity.finish();
    }
}
