/*
 * Updates the main list when a dismissal broadcast arrives, by reading the user's
 * delete-on-dismiss setting and the activity's cursor and adapter.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.jalbetro.apps.notificationagenda.app.AppSettings;

/**
 * Reacts to broadcasts pertaining to note dismissal.
 */
class NotesChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NotesChangeReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // If notes are not deleted on dismissal, just update the adapter to
        // register the check change.
        // Otherwise, run a query and re-render the list view.
        if (AppSettings.shouldDeleteOnDismiss()) {
            // Requery reloads the rows, so a note deleted on dismissal drops out of the list.
            activity.cursor.requery();
        } else {
            // A broadcast without an "_id" extra passes 0 to markUnchecked.
            activity.notesAdapter.markUnchecked(intent.getLongExtra("_id", 0L));
            activity.notesAdapter.notifyDataSetChanged();
        }
    }
}
