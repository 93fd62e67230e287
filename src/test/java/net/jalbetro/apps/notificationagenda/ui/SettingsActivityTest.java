/*
 * Robolectric tests for SettingsActivity that click preference rows in its list, as a user would,
 * and check the results: the intent started, the warning dialog and the stored value, and the
 * shortcut notification posted and cancelled. setUp builds a fresh activity after resetSingletons,
 * and tap finds a row by its key.
 */
package net.jalbetro.apps.notificationagenda.ui;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.ListView;

import net.jalbetro.apps.notificationagenda.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps the preference's row in the list, as the user does. */
    private Preference tap(int keyId) {
        ListView list = settings.getListView();
        String key = settings.getString(keyId);
        // Rows are found by key, not by position, and a key that is not in the list fails with an
        // AssertionError naming it.
        for (int position = 0; position < list.getCount(); ++position) {
            Object item = list.getItemAtPosition(position);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // No row view is passed and the position doubles as the id; idle is called before
                // returning, ahead of any assertion on dialogs or intents.
                list.performItemClick(null, position, position);
                idle();
                return (Preference) item;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void notificationStateEntryOpensAccessibilitySettings() {
        tap(R.string.pref_key_notification_state);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void deleteOnDismissWarnsAndNoUnchecksIt() {
        CheckBoxPreference box = (CheckBoxPreference) tap(R.string.pref_key_delete_note_on_dismiss);
        assertEquals("Delete on dismiss", shadowOf(latestDialog()).getTitle().toString());
        // The box is already checked while the warning is shown; the negative button must undo
        // that.
        assertTrue(box.isChecked());

        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(box.isChecked());
        // The default passed to getBoolean is true, so this passes only if false was actually
        // stored.
        assertFalse(box.getSharedPreferences().getBoolean(box.getKey(), true));
    }

    @Test
    public void shortcutSettingPostsAndCancelsTheShortcut() {
        tap(R.string.pref_key_create_note_shortcut);
        // The shortcut is posted under the id R.string.app_name; a second tap on the same setting
        // must cancel it.
        assertEquals("New note", shadowOf(notifications().getNotification(R.string.app_name)).getContentTitle().toString());

        tap(R.string.pref_key_create_note_shortcut);
        assertNull(notifications().getNotification(R.string.app_name));
    }
}
