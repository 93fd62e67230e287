/*
 * Robolectric tests that drive MainActivity as a user would and check what happens outside it:
 * started intents, sent broadcasts, posted notifications, stored note rows and shown dialogs. Each
 * test calls resetSingletons first, stores notes or preferences through TestSupport helpers before
 * launching, then acts through the list, the options menu or the context menu. The helpers list,
 * contextItem and openedNoteId lay the ListView out into rows, fake a context-menu choice on a
 * row, and read the note id from the next editor launch.
 */
package net.jalbetro.apps.notificationagenda.ui;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.core.NotificationHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    static ListView list(MainActivity activity) {
        ListView list = activity.getListView();
        // A ListView creates no row views until it is measured and laid out, so without these two
        // calls getChildCount would be 0 even with notes stored.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static boolean contextItem(MainActivity activity, int itemId, View row, long noteId) {
        // The row is given position 0 and the given note id, and the anonymous RoboMenuItem
        // returns this info from getMenuInfo, so onContextItemSelected sees it as a long-press on
        // that row.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, 0, noteId);
        return activity.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    private static long openedNoteId(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // separate launches; a missing _id extra yields -1, making the caller's assertEquals fail.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorMainActivity.class.getName(), started.getComponent().getClassName());
        return started.getLongExtra("_id", -1);
    }

    @Test
    public void launcherOpensListWithActionBar() {
        MainActivity activity = launchMain();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals("Notification Agenda", activity.getSupportActionBar().getTitle());
        assertSame(activity.getListView(), activity.findViewById(android.R.id.list));
        // With no notes stored the refresh item is hidden; listShowsStoredNotes checks that it
        // shows once notes exist.
        assertFalse(optionsMenu(activity).findItem(R.id.menu_refresh_notes).isVisible());
    }

    @Test
    public void listShowsStoredNotes() {
        addNote("Milk", "Buy two", true, false);
        // An empty title must be shown as "No title", as the second row's assertion expects.
        addNote("", "Untitled", false, false);
        MainActivity activity = launchMain();
        ListView list = list(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("Milk", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        assertEquals("No title", ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getText().toString());
        assertTrue(optionsMenu(activity).findItem(R.id.menu_refresh_notes).isVisible());
    }

    @Test
    public void menuItemsOpenTheirScreensAndRefresh() {
        MainActivity activity = launchMain();
        ShadowActivity shadow = shadowOf(activity);
        chooseMenuItem(activity, R.id.menu_new_note);
        Intent newNote = shadow.getNextStartedActivity();
        assertEquals(EditorMainActivity.class.getName(), newNote.getComponent().getClassName());
        // A new note is opened with no _id extra, unlike a row tap, which passes the note's id.
        assertFalse(newNote.hasExtra("_id"));
        chooseMenuItem(activity, R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        chooseMenuItem(activity, R.id.menu_about);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        chooseMenuItem(activity, R.id.menu_refresh_notes);
        // Refresh sends a broadcast instead of starting an activity, so the action is read from
        // the application's broadcast list.
        assertEquals("net.example.apps.notificationagenda.REFRESH_NOTIFICATIONS",
                shadowOf(app()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void resumeClosesTheCursorItReplaces() {
        addNote("Milk", "Buy two", true, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The cursor field is read straight from the activity so the same object can be checked
        // after pause and resume.
        Cursor first = controller.get().cursor;
        controller.pause().resume();
        // Resuming must close the replaced cursor while the list still shows the one note through
        // its new cursor.
        assertTrue(first.isClosed());
        assertEquals(1, list(controller.get()).getChildCount());
    }

    @Test
    public void toggleShowsAndHidesTheNotification() {
        long id = addNote("Milk", "Buy two", false, false);
        ToggleButton toggle = (ToggleButton) list(launchMain()).getChildAt(0).findViewById(R.id.toggle_visibility);

        // The first click posts the notification under the note id cast to int and sets field 4 of
        // the stored note to "1"; the second click cancels it and sets "0".
        toggle.performClick();
        assertEquals("Milk", shadowOf(notifications().getNotification((int) id)).getContentTitle().toString());
        assertEquals("1", note(id)[4]);

        toggle.performClick();
        assertNull(notifications().getNotification((int) id));
        assertEquals("0", note(id)[4]);
    }

    @Test
    public void rowTapAndContextEditOpenTheEditorOnThatNote() {
        long id = addNote("Milk", "Buy two", true, false);
        MainActivity activity = launchMain();
        ListView list = list(activity);
        View row = list.getChildAt(0);

        // A row tap and the context Edit item must both open the editor on the same note id.
        list.performItemClick(row, 0, id);
        assertEquals(id, openedNoteId(activity));
        assertTrue(contextItem(activity, R.id.context_item_edit_note, row, id));
        assertEquals(id, openedNoteId(activity));
    }

    @Test
    public void contextDeleteAsksFirstThenRemovesRowAndNotification() {
        long id = addNote("Milk", "Buy two", true, false);
        // A notification is posted first so the test can show that deleting the note also cancels
        // it.
        NotificationHelper.getInstance(app()).showNotification(id, R.drawable.ic_basic_red, "Milk", "Buy two", false);
        MainActivity activity = launchMain();
        View row = list(activity).getChildAt(0);

        contextItem(activity, R.id.context_item_delete_note, row, id);
        // The negative button keeps the note; the same row is then used for a second delete
        // request, which is confirmed.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(note(id));

        contextItem(activity, R.id.context_item_delete_note, row, id);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertNull(note(id));
        assertNull(notifications().getNotification((int) id));
        // The list is laid out again to show the row itself is gone, not only the stored note.
        assertEquals(0, list(activity).getChildCount());
    }

    @Test
    public void whatsNewShowsOnlyNewerEntriesAfterAnUpgrade() {
        // A stored older version name makes launch show the What's new dialog, whose WebView must
        // contain "Icon sets" but not "Sticky notes".
        putPreference("KEY_VERSION_NAME", "1.1.0");
        launchMain();
        AlertDialog dialog = latestDialog();
        assertEquals("What's new", shadowOf(dialog).getTitle().toString());
        WebView changes = (WebView) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        String html = shadowOf(changes).getLastLoadData().data;
        assertTrue(html.contains("Icon sets"));
        assertFalse(html.contains("Sticky notes"));
    }

    @Test
    public void firstRunShowsNoDialog() {
        // With no version name stored, launch shows no dialog at all.
        launchMain();
        assertNull(latestDialog());
    }
}
