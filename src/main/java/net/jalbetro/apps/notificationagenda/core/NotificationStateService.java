/*
 * Listens through accessibility events for notification changes made by other packages. When the
 * shortcut setting is on, it schedules a NotificationRefresher to run 250 ms later.
 */
package net.jalbetro.apps.notificationagenda.core;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;

import net.jalbetro.apps.notificationagenda.app.AppSettings;

public class NotificationStateService extends AccessibilityService {

  @Override
  public void onAccessibilityEvent(final AccessibilityEvent event) {
    if (event.getPackageName().equals(getPackageName())) {
      // only events from other apps matter here
      return;
    }

    if (AppSettings.shouldCreateShortcut() && (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED)) {
      // The Handler is bound to the calling thread's looper, so the refresher runs on that same
      // thread.
      Handler handler = new Handler();
      handler.postDelayed(new NotificationRefresher(this), 250);
    }
  }

  @Override
  public void onInterrupt() {
  }
}
