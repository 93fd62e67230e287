/*
 * Checks the Application's start-up. It must write the settings defaults, replace a default icon
 * set that no longer exists, and post the shortcut notification only when that setting is on.
 * Singletons are reset first so Program's start-up uses this test's Application.
 */
package net.jalbetro.apps.notificationagenda.app;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import net.jalbetro.apps.notificationagenda.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    @Test
    public void startWritesTheSettingsDefaults() {
        // Robolectric has already created Program from the manifest and run its onCreate, so the
        // defaults are present without an explicit start.
        assertTrue(app() instanceof Program);
        assertEquals("visible_create", Program.getPreferences().getString(app().getString(R.string.pref_key_soft_input_mode), null));
        assertTrue(Program.getPreferences().getBoolean(app().getString(R.string.pref_key_load_notes_on_boot), false));
        assertNull(notifications().getNotification(R.string.app_name));
    }

    @Test
    public void startResetsAMissingDefaultIconSet() {
        putSetting(R.string.pref_key_default_icon_set, "Gone");
        // onCreate runs a second time so that start-up sees the preference changed after the first
        // run.
        app().onCreate();
        assertEquals("Basic", AppSettings.getDefaultIconSet());
    }

    @Test
    public void startPostsTheShortcutWhenItIsOn() {
        putSetting(R.string.pref_key_create_note_shortcut, true);
        app().onCreate();
        // The shortcut notification is posted under the app_name resource id, which is also the id
        // used to look it up.
        assertEquals("New note", shadowOf(notifications().getNotification(R.string.app_name)).getContentTitle().toString());
    }
}
