/*
 * Holds the steps the tests share. They reset cached singletons between Robolectric runs, launch
 * activities, write preferences, seed and read notes through NoteStore, read posted notifications,
 * and drive menus and dialogs. Helpers that start work end by draining the main looper, so posted
 * callbacks have run before a test asserts anything.
 */
package net.jalbetro.apps.notificationagenda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.Window;

import java.lang.reflect.Field;

import net.jalbetro.apps.notificationagenda.core.IconSetRepository;
import net.jalbetro.apps.notificationagenda.core.NotificationHelper;
import net.jalbetro.apps.notificationagenda.db.NoteStore;
import net.jalbetro.apps.notificationagenda.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Shared steps of the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * NotificationHelper and IconSetRepository keep the first Application's context, while
     * Robolectric makes a new Application for every test: they start again here.
     */
    public static void resetSingletons() throws Exception {
        // Each listed class must declare a static field named instance; setting it to null makes
        // the next getInstance build a fresh one from the current Application.
        for (Class<?> singleton : new Class<?>[] {NotificationHelper.class, IconSetRepository.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Opens the manifest's launcher activity as the launcher does. */
    public static MainActivity launchMain() {
        // The launch intent comes from the package manager, so its action and categories match
        // what the manifest declares for the launcher.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // setup only runs the lifecycle; idle then runs whatever was posted to the main looper
        // during start-up before the activity is handed back.
        idle();
        return activity;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void putPreference(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(app()).edit();
        // Only Boolean, Long and String are handled, and anything else reaches the String cast;
        // launch counts and times must therefore be passed as long values.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously, so code that reads preferences right after this call sees
        // the new value.
        editor.commit();
    }

    public static void putSetting(int keyId, Object value) {
        putPreference(app().getString(keyId), value);
    }

    public static long addNote(String title, String description, boolean visible, boolean sticky) {
        NoteStore store = new NoteStore(app()).open();
        // Every seeded note gets the Basic set and its ic_basic_red icon, and tests that check the
        // icon columns expect exactly these.
        long id = store.insert(title, description, "Basic", "ic_basic_red", visible, sticky);
        store.close();
        return id;
    }

    /** The stored row, or null when the note is gone. Columns: title, description, icon_set, icon_name, visibility, sticky. */
    public static String[] note(long id) {
        NoteStore store = new NoteStore(app()).open();
        Cursor cursor = store.findById(id);
        String[] row = null;
        // An empty result is after last, so a deleted note yields null; otherwise getString reads
        // the current row, so findById must leave the cursor positioned on it.
        if (!cursor.isAfterLast()) {
            row = new String[6];
            for (int i = 0; i < 6; ++i) {
                // i + 1 skips column 0: row[0] is column 1 (title) and row[5] is column 6
                // (sticky). Every value is read as text, so booleans come back as "0" or "1".
                row[i] = cursor.getString(i + 1);
            }
        }
        cursor.close();
        store.close();
        return row;
    }

    public static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Builds the options menu as the window does; ActionBarSherlock hands it to the activity. */
    public static RoboMenu optionsMenu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        // Filling the menu through the options-panel entry point lets the activity add its own
        // items and apply its visibility rules, as the window would.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    public static void chooseMenuItem(Activity activity, int itemId) {
        MenuItem item = optionsMenu(activity).findItem(itemId);
        // findItem returns null when the id is not in the menu, and that null would be passed on
        // to the activity.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        idle();
    }

    public static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void clickDialogButton(int which) {
        // which takes a DialogInterface BUTTON_ constant, and the latest dialog must still be the
        // one on screen.
        latestDialog().getButton(which).performClick();
        idle();
    }

    public static void idle() {
        // Runs every task already due on the main looper; tasks posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
