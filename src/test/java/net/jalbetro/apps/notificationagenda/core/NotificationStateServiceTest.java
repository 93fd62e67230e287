/*
 * Checks that the accessibility service, on a notification-state event, schedules a delayed
 * shortcut refresh only when the event comes from another package.
 */
package net.jalbetro.apps.notificationagenda.core;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import java.time.Duration;

import net.jalbetro.apps.notificationagenda.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationStateServiceTest {

    private static boolean refreshScheduledAfter(String packageName) {
        // setupService creates and starts the service, and idle drains its start-up tasks so that
        // any task still queued afterwards came from the event.
        NotificationStateService service = Robolectric.setupService(NotificationStateService.class);
        idle();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
        // The shadow looper reports Duration.ZERO when nothing is queued, so any other value means
        // the event posted delayed work.
        return !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void anotherAppsNotificationSchedulesTheShortcutRefresh() {
        putSetting(R.string.pref_key_create_note_shortcut, true);
        assertTrue(refreshScheduledAfter("com.example.other"));
    }

    @Test
    public void thisAppsOwnNotificationSchedulesNothing() {
        putSetting(R.string.pref_key_create_note_shortcut, true);
        assertFalse(refreshScheduledAfter(app().getPackageName()));
    }
}
