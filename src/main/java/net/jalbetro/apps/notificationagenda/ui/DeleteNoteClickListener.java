/*
 * Confirm-button listener for deleting a list note. It cancels the note's notification, deletes
 * the row, then requeries the activity's cursor so the list drops it.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.DialogInterface;

/**
 * Listens to the click for deleting a note from the Main Activity list view.
 */
class DeleteNoteClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final long noteId;

    DeleteNoteClickListener(MainActivity activity, long noteId) {
        this.activity = activity;
        this.noteId = noteId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.notificationHelper.cancelNotification(noteId);
        activity.database.delete(noteId);
        // The requery is needed because the list reads from the cursor, which would otherwise
        // still hold the deleted row.
        activity.cursor.requery();
    }
}
