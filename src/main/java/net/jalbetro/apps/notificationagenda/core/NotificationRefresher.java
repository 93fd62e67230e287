package net.jalbetro.apps.notificationagenda.core;

/**
 * Notification refresher service runnable.
 * <p/>
 * This runnable refreshes the shortcut.
 */
class NotificationRefresher implements Runnable
{
    final NotificationStateService stateService;

    NotificationRefresher(NotificationStateService stateService)
    {
        this.stateService = stateService;
    }

    /**
     * The actual runnable code.
     */
    @Override
    public void run()
    {
        // The service is used as the Context, and getInstance converts it to the application
        // context.
        NotificationHelper.getInstance(stateService).refreshShortcut();
    }
}
