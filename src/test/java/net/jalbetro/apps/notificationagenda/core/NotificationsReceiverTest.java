/*
 * Sends the app's broadcast actions directly and checks the notes table, the posted notifications
 * and the open activities. Every test starts with two notes, one shown and one hidden.
 * Notification ids are the note row ids cast to int.
 */
package net.jalbetro.apps.notificationagenda.core;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ToggleButton;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.ui.EditorMainActivity;
import net.jalbetro.apps.notificationagenda.ui.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsReceiverTest {

    /**
     * Row ids of the two notes seeded before each test.
     */
    private long shown;
    private long hidden;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        shown = addNote("On", "shown", true, false);
        hidden = addNote("Off", "hidden", false, false);
    }

    private static void send(Intent intent) {
        // Under Robolectric, sendBroadcast only queues delivery; idle runs the receivers and
        // anything they post.
        app().sendBroadcast(intent);
        idle();
    }

    private static ToggleButton toggle(MainActivity list) {
        // The list has no real window, so it is measured and laid out by hand to create its rows;
        // child 0 is the first visible row.
        list.getListView().measure(0, 0);
        list.getListView().layout(0, 0, 480, 800);
        return (ToggleButton) list.getListView().getChildAt(0).findViewById(R.id.toggle_visibility);
    }

    @Test
    public void refreshPostsOnlyTheNotesThatAreOn() {
        send(new Intent("net.example.apps.notificationagenda.REFRESH_NOTIFICATIONS"));
        assertNotNull(notifications().getNotification((int) shown));
        assertNull(notifications().getNotification((int) hidden));
    }

    @Test
    public void clearHidesTheNoteAndTheOpenListHears() {
        MainActivity list = launchMain();
        // The first row must be the shown note, whose toggle starts checked.
        assertTrue(toggle(list).isChecked());

        send(new Intent("net.example.apps.notificationagenda.CLEAR_NOTIFICATION").putExtra("_id", shown));
        // Index 4 of note() is the visibility column, which becomes "0" after a clear.
        assertEquals("0", note(shown)[4]);
        // The open list picks up the change and unchecks the toggle without being relaunched.
        assertFalse(toggle(list).isChecked());
    }

    @Test
    public void clearDeletesTheNoteWhenDeleteOnDismissIsOn() {
        // With delete-on-dismiss on, a clear removes the row itself instead of only hiding it.
        putSetting(R.string.pref_key_delete_note_on_dismiss, true);
        MainActivity list = launchMain();
        EditorMainActivity editor = Robolectric.buildActivity(EditorMainActivity.class,
                new Intent(app(), EditorMainActivity.class).putExtra("_id", shown)).setup().get();

        send(new Intent("net.example.apps.notificationagenda.CLEAR_NOTIFICATION").putExtra("_id", shown));
        assertNull(note(shown));
        // Only the hidden note is left, so the list count falls from 2 to 1, and the editor open
        // on the deleted note is finishing.
        assertEquals(1, list.getListView().getCount());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void bootRestoresNotesOnlyWhenLoadOnBootIsOn() {
        // Both cases run in one test: the first boot broadcast posts nothing, and the second, with
        // the setting on, posts the shown note.
        putSetting(R.string.pref_key_load_notes_on_boot, false);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(notifications().getNotification((int) shown));

        putSetting(R.string.pref_key_load_notes_on_boot, true);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(notifications().getNotification((int) shown));
    }
}
