/*
 * Checks that the soft-input setting gives a keyboard state that depends on whether the editor
 * opens a new note (true) or a stored one (false). With visible_create the keyboard shows only for
 * new notes, and with visible_edit only for edits.
 */
package net.jalbetro.apps.notificationagenda.app;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;

import net.jalbetro.apps.notificationagenda.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void keyboardSettingsResolveForNewAndEditedNotes() {
        putSetting(R.string.pref_key_soft_input_mode, "visible_create");
        assertEquals(SOFT_INPUT_STATE_VISIBLE, AppSettings.getSoftInputMode(true));
        assertEquals(SOFT_INPUT_STATE_HIDDEN, AppSettings.getSoftInputMode(false));

        // The same process is checked again after the setting changes, so getSoftInputMode must
        // read the stored value on each call rather than once.
        putSetting(R.string.pref_key_soft_input_mode, "visible_edit");
        assertEquals(SOFT_INPUT_STATE_HIDDEN, AppSettings.getSoftInputMode(true));
        assertEquals(SOFT_INPUT_STATE_VISIBLE, AppSettings.getSoftInputMode(false));
    }
}
