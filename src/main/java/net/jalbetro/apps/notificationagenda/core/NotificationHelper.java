package net.jalbetro.apps.notificationagenda.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.app.AppSettings;
import net.jalbetro.apps.notificationagenda.ui.EditorSingleActivity;

/**
 * Helper class for notification management tasks.
 */
public class NotificationHelper
{
    /**
     * The singleton is created lazily and without synchronization, so it should only be used from
     * a single thread.
     */
    private static NotificationHelper instance = null;

    private Context appContext;

    private NotificationManager notificationManager;

    /**
     * Constructor
     *
     * @param context Caller's application context
     */
    private NotificationHelper(Context context)
    {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to an activity after it is destroyed.
        this.appContext = context.getApplicationContext();

        this.notificationManager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Get the instance of this class.
     *
     * @param context Caller's application context
     *
     * @return The NotificationHelper singleton
     */
    public static NotificationHelper getInstance(Context context)
    {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }

        return instance;
    }

    /**
     * Show a shortcut notification to create a new note.
     */
    @SuppressLint("NewApi")
    public void showShortcutNotification()
    {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(appContext);

        Intent shortcutIntent = new Intent(appContext, EditorSingleActivity.class);

        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // R.string.app_name serves as both the PendingIntent request code and the notification id,
        // so this shortcut has one slot of its own that it replaces on every show and that
        // cancelShortcutNotification clears.
        nb.setContentIntent(
                PendingIntent.getActivity(
                        appContext, R.string.app_name, shortcutIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        nb.setContentTitle(appContext.getResources().getString(R.string.title_create_note));
        nb.setContentText(appContext.getResources().getString(R.string.description_note_shortcut));

        nb.setSmallIcon(R.drawable.ic_shortcut_create_note);

        nb.setOngoing(true);

        nb.setPriority(NotificationCompat.PRIORITY_HIGH);

        nb.setWhen(0L);

        notificationManager.notify(R.string.app_name, nb.build());
    }

    /**
     * Cancel an individual notification by id.
     *
     * @param id The id of the notification to cancel
     */
    public void cancelNotification(long id)
    {
        // The long note id is narrowed to int here, exactly as in showNotification, so that cancel
        // targets the same slot that notify used.
        notificationManager.cancel((int) id);
    }

    /**
     * Show an individual notification.
     *
     * @param id The note id
     * @param iconResource The icon drawable resource id
     * @param title The title
     * @param description The description
     * @param sticky Whether or not the notification should be sticky
     */
    public void showNotification(
            long id, int iconResource, String title, String description, boolean sticky)
    {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(appContext);

        Intent notificationIntent = new Intent(appContext, EditorSingleActivity.class);

        // EditorMainActivity.handleIntent treats any extras as an edit request and reads this
        // "_id" as the note to load.
        notificationIntent.putExtra("_id", id);

        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent deleteIntent = new Intent("net.example.apps.notificationagenda.CLEAR_NOTIFICATION");

        deleteIntent.putExtra("_id", id);

        // A request code of (int) id gives every note a distinct PendingIntent, and
        // FLAG_CANCEL_CURRENT replaces an older one that carried stale extras.
        nb.setContentIntent(PendingIntent.getActivity(
                appContext, (int) id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        // Dismissing the notification sends this broadcast with the note id, and it uses the same
        // per-note request code as the content intent.
        nb.setDeleteIntent(PendingIntent.getBroadcast(
                appContext, (int) id, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        nb.setContentTitle(title);
        nb.setContentText(description);

        NotificationCompat.BigTextStyle bs =
                new NotificationCompat.BigTextStyle();

        bs.bigText(description);

        nb.setStyle(bs);

        nb.setSmallIcon(iconResource);

        nb.setWhen(0L);

        Notification notification = nb.build();

        if (sticky) {
            // This assignment overwrites every flag the builder set instead of adding
            // FLAG_NO_CLEAR to them.
            notification.flags = Notification.FLAG_NO_CLEAR;
        }

        // A negative timestamp keeps the notification ordering stable on these API levels
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
                && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            // This only applies on SDK 9 to 13. Negating the current time gives, for example, 1000
            // * -1 = -1000, so newer notifications get smaller 'when' values.
            notification.when = System.currentTimeMillis() * -1L;
        }

        // A note id of 2^32 + 5 becomes 5 when narrowed to int, so two such notes would share one
        // notification slot.
        notificationManager.notify((int) id, notification);
    }

    /**
     * Cancel the shortcut notification.
     */
    public void cancelShortcutNotification()
    {
        notificationManager.cancel(R.string.app_name);
    }

    /**
     * Refresh the shortcut notification.
     */
    public void refreshShortcut()
    {
        // The shortcut is only re-posted on SDK 14 and 15, and only if the user has enabled it. On
        // other versions this call does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (AppSettings.shouldCreateShortcut()) {
                // The shortcut is cancelled before it is shown again so that it is re-posted,
                // rather than just updated in place.
                cancelShortcutNotification();
                showShortcutNotification();
            }
        }
    }

    /**
     * Cancel all notifications.
     */
    public void cancelAllNotifications()
    {
        notificationManager.cancelAll();
    }
}
