/*
 * Handles three broadcast actions, each tested on its own. Boot, when enabled in settings, and the
 * refresh action both rebuild every notification from NoteStore. The clear action hides or deletes
 * one note, following a setting, and then tells in-app listeners through a local broadcast. Each
 * path opens its own NoteStore and closes it before returning.
 */
package net.jalbetro.apps.notificationagenda.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.app.AppSettings;
import net.jalbetro.apps.notificationagenda.db.NoteColumns;
import net.jalbetro.apps.notificationagenda.db.NoteStore;

public class NotificationsReceiver extends BroadcastReceiver {

  private void refreshNotifications(final Context context) {
    NotificationHelper notificationPoster = NotificationHelper.getInstance(context);
    // Clearing everything first ensures notes removed from the store leave no notification behind.
    notificationPoster.cancelAllNotifications();

    NoteStore database = new NoteStore(context);
    database.open();
    Cursor cursor = database.queryAll();
    NoteColumns columns = NoteStore.fromCursor(cursor);

    // The loop reads from the current position without moving first, so it relies on queryAll
    // returning a cursor already on its first row.
    while (!cursor.isAfterLast()) {
      long rowId = cursor.getLong(columns.id);

      if (cursor.getInt(columns.visibility) != 0) {
        int iconId = context.getResources().getIdentifier(cursor.getString(columns.iconName), "drawable", context.getPackageName());
        notificationPoster.showNotification(rowId, iconId, cursor.getString(columns.title), cursor.getString(columns.description),
            cursor.getInt(columns.sticky) != 0);
      } else {
        notificationPoster.cancelNotification(rowId);
      }

      cursor.moveToNext();
    }

    // Refresh the shortcut notification.
    if (AppSettings.shouldCreateShortcut()) {
      notificationPoster.showShortcutNotification();
    }

    // close the database cursor and connection
    database.close();
    cursor.close();
  }

  private void dismissNotification(final Context context, final long rowId) {
    NoteStore database = new NoteStore(context);
    database.open();
    // The row id travels under "_id", the same key this receiver reads from incoming intents.
    Intent intent = new Intent("net.example.apps.notificationagenda.DISMISS_NOTIFICATIONS");
    intent.putExtra("_id", rowId);

    if (!AppSettings.shouldDeleteOnDismiss()) {
      // we keep it and just hide it
      database.update(rowId, null, null, null, null, false, null);
    } else {
      // we delete it
      database.delete(rowId);
    }

    // The local broadcast reaches only receivers registered inside this app process.
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    database.close();
  }

  /*
   * (non-Javadoc)
   * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
   */
  @Override
  public void onReceive(final Context context, final Intent intent) {
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && AppSettings.shouldLoadOnBoot()) {
      refreshNotifications(context);
    }

    if ("net.example.apps.notificationagenda.REFRESH_NOTIFICATIONS".equals(intent.getAction())) {
      Toast.makeText(context, R.string.toast_refresh_notifications, Toast.LENGTH_SHORT).show();
      refreshNotifications(context);
    }

    if ("net.example.apps.notificationagenda.CLEAR_NOTIFICATION".equals(intent.getAction())) {
      // A missing extra yields row id 0.
      dismissNotification(context, intent.getLongExtra("_id", 0));
    }

  }
}
