/*
 * Drives the note editor end to end under Robolectric. It creates, edits and deletes notes through
 * the options menu and its dialogs, and opens the single-top editor from a notification and from a
 * new intent. It also covers the shortcut request, the icon picker across sets, the live preview,
 * the ad banner that hides when space shrinks, and the keyboard state. Results are checked in the
 * notes table and in the posted notifications.
 */
package net.jalbetro.apps.notificationagenda.ui;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.core.NotificationHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    /**
     * The _id extra names a stored note; without it the editor opens a new one.
     */
    private static Intent edit(long id) {
        return new Intent(app(), EditorMainActivity.class).putExtra("_id", id);
    }

    /**
     * Runs the full lifecycle, then drains the main looper so that loading and posted setup have
     * finished.
     */
    private static <T extends EditorMainActivity> T open(Class<T> type, Intent intent) {
        T editor = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return editor;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the editor's text watchers just as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void saveInsertsNoteAndPostsItsNotification() {
        EditorMainActivity editor = open(EditorMainActivity.class, new Intent(app(), EditorMainActivity.class));
        type(editor, R.id.edit_title, "Call Bob");
        type(editor, R.id.edit_description, "at five");
        ((CheckBox) editor.findViewById(R.id.check_sticky)).setChecked(true);
        chooseMenuItem(editor, R.id.menu_save_note);

        assertTrue(editor.isFinishing());
        // Saving a new note sets noteId to the inserted row's id.
        long id = editor.noteId;
        // A new note with no icon picked is stored with EMPTY_ICON_SET and ic_note_default; the
        // visibility and sticky columns are both "1".
        assertArrayEquals(new String[] {"Call Bob", "at five", "EMPTY_ICON_SET", "ic_note_default", "1", "1"}, note(id));
        Notification posted = notifications().getNotification((int) id);
        assertEquals("Call Bob", posted.extras.getString(Notification.EXTRA_TITLE));
        // For a sticky note the whole flags value must be exactly FLAG_NO_CLEAR.
        assertEquals(Notification.FLAG_NO_CLEAR, posted.flags);
    }

    @Test
    public void saveWithNothingTypedShowsErrorAndInsertsNothing() {
        EditorMainActivity editor = open(EditorMainActivity.class, new Intent(app(), EditorMainActivity.class));
        chooseMenuItem(editor, R.id.menu_save_note);

        assertEquals("Empty note", shadowOf(latestDialog()).getTitle().toString());
        assertFalse(editor.isFinishing());
        // noteId stays null, which shows that no row was inserted.
        assertNull(editor.noteId);
    }

    @Test
    public void editShowsStoredNoteAndSaveUpdatesIt() {
        long id = addNote("Milk", "Buy two", true, true);
        EditorMainActivity editor = open(EditorMainActivity.class, edit(id));
        assertEquals("Milk", text(editor, R.id.edit_title));
        assertEquals("Buy two", text(editor, R.id.edit_description));
        assertTrue(((CheckBox) editor.findViewById(R.id.check_sticky)).isChecked());
        // When an _id is given, the action bar shows the edit title.
        assertEquals("Edit note", editor.getSupportActionBar().getTitle());

        type(editor, R.id.edit_title, "Bread");
        chooseMenuItem(editor, R.id.menu_save_note);
        assertEquals("Bread", note(id)[0]);
    }

    @Test
    public void notificationOpensSingleEditorAndANewIntentSwitchesNote() {
        long first = addNote("First", "one", true, false);
        long second = addNote("Second", "two", true, false);
        NotificationHelper.getInstance(app()).showNotification(first, R.drawable.ic_basic_red, "First", "one", false);
        // getSavedIntent unwraps the notification's PendingIntent, so the editor starts exactly as
        // a tap would start it.
        Intent fromNotification = shadowOf(notifications().getNotification((int) first).contentIntent).getSavedIntent();

        ActivityController<EditorSingleActivity> controller =
                Robolectric.buildActivity(EditorSingleActivity.class, fromNotification).setup();
        assertEquals("First", text(controller.get(), R.id.edit_title));
        // newIntent goes through onNewIntent, which replaces the intent and reloads, so the same
        // instance now shows the second note.
        controller.newIntent(new Intent(app(), EditorSingleActivity.class).putExtra("_id", second));
        assertEquals("Second", text(controller.get(), R.id.edit_title));
    }

    @Test
    public void deleteAsksFirstThenRemovesNoteAndNotification() {
        long id = addNote("Milk", "Buy two", true, false);
        NotificationHelper.getInstance(app()).showNotification(id, R.drawable.ic_basic_red, "Milk", "Buy two", false);
        EditorMainActivity editor = open(EditorMainActivity.class, edit(id));

        chooseMenuItem(editor, R.id.menu_delete_note);
        // The negative button only dismisses: the note stays and the editor remains open.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(note(id));
        assertFalse(editor.isFinishing());

        chooseMenuItem(editor, R.id.menu_delete_note);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertNull(note(id));
        // Confirming deletes the row, cancels its notification and finishes the editor.
        assertNull(notifications().getNotification((int) id));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void newNoteHidesDelete() {
        EditorMainActivity editor = open(EditorMainActivity.class, new Intent(app(), EditorMainActivity.class));
        // A new note has no row yet, so the menu hides delete.
        assertFalse(optionsMenu(editor).findItem(R.id.menu_delete_note).isVisible());
    }

    @Test
    public void createShortcutReturnsShortcutAndFinishes() {
        EditorSingleActivity activity = Robolectric.buildActivity(EditorSingleActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(EditorSingleActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("New note", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    /**
     * Samples the centre pixel of the preview bitmap, so the drawn icon is compared rather than a
     * resource id.
     */
    private static int previewColor(EditorMainActivity editor) {
        Bitmap preview = ((BitmapDrawable) editor.iconImage.getDrawable()).getBitmap();
        return preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2);
    }

    @Test
    public void iconPickerPicksSwitchesSetsResetsAndIsSaved() {
        EditorMainActivity editor = open(EditorMainActivity.class, new Intent(app(), EditorMainActivity.class));
        GridView grid = (GridView) editor.findViewById(R.id.grid_icon);
        // Position 1 is the second icon of the current set; picking it updates the preview and
        // shows the reset hint.
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        assertEquals(0xFF388E3C, previewColor(editor));
        assertEquals(View.VISIBLE, editor.resetIconText.getVisibility());

        ((View) editor.iconImage.getParent()).performLongClick();
        assertEquals(-1, editor.iconAdapter.getSelectedPosition());
        assertEquals(0xFF757575, previewColor(editor));
        assertEquals(View.GONE, editor.resetIconText.getVisibility());

        // setSelection's listener fires when the looper is drained, and swaps in the adapter of
        // the second set.
        editor.iconSetSpinner.setSelection(1);
        idle();
        assertEquals(R.drawable.ic_coquette_pink, editor.iconAdapter.getItemId(0));
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        type(editor, R.id.edit_title, "Dance");
        chooseMenuItem(editor, R.id.menu_save_note);
        long id = editor.noteId;
        assertEquals("Coquette", note(id)[2]);
        // The set and the icon are stored by name, not by resource id.
        assertEquals("ic_coquette_purple", note(id)[3]);

        EditorMainActivity reopened = open(EditorMainActivity.class, edit(id));
        // Reopening restores both the spinner position and the grid selection from the stored
        // names.
        assertEquals(1, reopened.iconSetSpinner.getSelectedItemPosition());
        assertEquals(1, reopened.iconAdapter.getSelectedPosition());
        assertEquals(0xFF7B1FA2, previewColor(reopened));
    }

    private static void measure(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    @Test
    public void editorAidsFollowTypingSettingsAndKeyboard() {
        putSetting(R.string.pref_key_soft_input_mode, "hidden");
        EditorMainActivity editor = open(EditorMainActivity.class, new Intent(app(), EditorMainActivity.class));
        // The mask keeps only the state bits of softInputMode, because the adjust bits share the
        // same field.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                editor.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

        type(editor, R.id.edit_title, "Lunch");
        type(editor, R.id.edit_description, "with Ann");
        // The preview views follow the fields through the title and description watchers.
        assertEquals("Lunch", editor.titleText.getText().toString());
        assertEquals("with Ann", editor.descriptionText.getText().toString());

        View layout = editor.findViewById(R.id.layout_note_editor);
        View banner = editor.findViewById(R.id.layout_ad_banner);
        // The first 800 gives a starting height; shrinking to 500 hides the banner, and growing
        // back to 800 shows it again.
        measure(layout, 800);
        measure(layout, 500);
        assertEquals(View.GONE, banner.getVisibility());
        measure(layout, 800);
        assertEquals(View.VISIBLE, banner.getVisibility());

        InputMethodManager keyboard = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(editor.findViewById(R.id.edit_title), 0);
        ((ViewPager) editor.findViewById(R.id.pager_editor)).setCurrentItem(1);
        // Turning the pager to another page must hide the keyboard that was shown for the title.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
