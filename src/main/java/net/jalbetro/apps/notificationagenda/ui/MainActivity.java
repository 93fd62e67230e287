/*
 * Shows every stored note in a list backed by a NoteStore cursor, and sends menu, tap and
 * context-menu actions to the editor, settings, about screen or a delete confirmation. onCreate
 * opens the store and builds the dismissal receiver. onResume registers that receiver, rebuilds
 * the cursor and adapter, and restores the scroll position saved in onPause, which unregisters the
 * receiver again. The database, cursor, adapter and NotificationHelper fields are package-visible
 * because NotesChangeReceiver and DeleteNoteClickListener read them directly.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.app.ChangelogDialog;
import net.jalbetro.apps.notificationagenda.core.NotesCursorAdapter;
import net.jalbetro.apps.notificationagenda.core.NotificationHelper;
import net.jalbetro.apps.notificationagenda.db.NoteStore;
import net.jalbetro.apps.notificationagenda.dialog.ConfirmDialog;
import net.jalbetro.apps.notificationagenda.dialog.DialogStyler;
import net.jalbetro.apps.notificationagenda.dialog.LayoutHelper;
import net.jalbetro.apps.notificationagenda.dialog.RatingPrompt;

/**
 * The application's primary activity.
 */
public class MainActivity extends SherlockListActivity {

    /**
     * Opened in onCreate and closed only in onDestroy, so it stays open across every pause and
     * resume in between.
     */
    NoteStore database;
    /**
     * Replaced on each refreshList call; the receiver and the delete listener call requery on
     * whichever cursor is current.
     */
    Cursor cursor;
    /**
     * A new adapter is built on every refresh, and onCreateOptionsMenu can run before the first
     * one exists, hence its null check.
     */
    NotesCursorAdapter notesAdapter;
    NotificationHelper notificationHelper;
    private ActionBar actionBar;
    /**
     * Null until the options menu is first built; kept so each new adapter can be attached to it
     * after a refresh.
     */
    private MenuItem refreshItem;
    private BroadcastReceiver dismissReceiver;
    /**
     * Captured in onPause and reapplied after refreshList installs a new adapter, which would
     * otherwise start the list at the top.
     */
    private Parcelable listState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ChangelogDialog changelog = new ChangelogDialog(this, R.raw.changelog, R.raw.style_changelog_dialog);

        // The changelog dialog appears only when shouldShowChanges reports true.
        if (changelog.shouldShowChanges()) {
            changelog.showResource(R.string.title_whats_new);
        }

        actionBar = getSupportActionBar();
        DialogStyler.applyPatternBackground(actionBar);
        actionBar.setDisplayShowHomeEnabled(true);

        notificationHelper = NotificationHelper.getInstance(this);

        database = new NoteStore(this);
        // The store must be open here because onResume, which always follows onCreate, queries it
        // straight away.
        database.open();
        registerForContextMenu(getListView());

        // Only builds the receiver; it is registered and unregistered in onResume and onPause.
        createReceiver();

        RatingPrompt.maybeShowRatingPrompt(this);
        LayoutHelper.setUp(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_main, menu);
        refreshItem = menu.findItem(R.id.menu_refresh_notes);
        // On the first launch the menu may be built after onResume has made the adapter, so the
        // observer is attached here in that case.
        if (notesAdapter != null) {
            notesAdapter.attachEmptyObserver(refreshItem);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for handled items; unknown ids return false so other handlers may take them.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_new_note:
                Intent newNoteIntent = new Intent(this, EditorMainActivity.class);
                // Opens the editor without an "_id" extra, so it starts on a new note; the list is
                // rebuilt in onResume on return.
                startActivityForResult(newNoteIntent, 0);
                break;
            case R.id.menu_settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.menu_refresh_notes:
                // Sent as a system-wide broadcast through sendBroadcast, not through
                // LocalBroadcastManager like the dismiss action below.
                sendBroadcast(new Intent("net.example.apps.notificationagenda.REFRESH_NOTIFICATIONS"));
                break;
            case R.id.menu_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so dismissals update the list only while
        // this screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver,
                new IntentFilter("net.example.apps.notificationagenda.DISMISS_NOTIFICATIONS"));
        refreshList();
        // refreshList has just replaced the adapter, so the observer must be attached again. If
        // the menu does not exist yet, invalidating it makes onCreateOptionsMenu attach it.
        if (refreshItem != null) {
            notesAdapter.attachEmptyObserver( refreshItem );
        } else {
            this.invalidateOptionsMenu();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        // Saved here so the next refreshList can restore the scroll position onto the new adapter.
        this.listState = getListView().onSaveInstanceState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards against onDestroy running when onCreate never reached the point of creating the
        // store.
        if (database != null) {
            database.close();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The menu header reuses the title text already shown in the tapped row.
        TextView titleText = (TextView) info.targetView.findViewById(R.id.text_title);

        menu.setHeaderTitle(titleText.getText().toString());
        // Uses the platform inflater because the context menu and onContextItemSelected work with
        // android.view menu types.
        getMenuInflater().inflate(R.menu.list_main_context, menu);
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        boolean result = true;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case R.id.context_item_edit_note:
                View toggle = info.targetView.findViewById(R.id.toggle_visibility);
                // Passes the adapter row id and the row's toggle state, the same as a plain tap in
                // onListItemClick.
                openEditor(info.id, ((ToggleButton) toggle).isChecked());
                break;
            case R.id.context_item_delete_note:
                // Does not delete directly; it waits for the user to confirm.
                confirmDelete(info.id);
                break;
            default:
                // Items not handled here fall through to the superclass.
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggle_visibility);
        openEditor(id, toggle.isChecked());
    }

    private void confirmDelete(long id) {
        // The listener carries the note id, so nothing is deleted unless the dialog's positive
        // button is pressed.
        ConfirmDialog.create(this,
                new DeleteNoteClickListener(this, id)).show();
    }

    private void openEditor(long id, boolean active) {
        Intent intent = new Intent(this, EditorMainActivity.class);
        // The "_id" extra tells the editor which note to load; the new-note path leaves it out.
        intent.putExtra("_id", id);

        // Request code 1 marks an edit; 0 is used for a new note.
        startActivityForResult(intent, 1);
    }

    private void refreshList() {
        // The old cursor is detached from the activity's management and closed before a new one
        // replaces it.
        if (cursor != null) {
            stopManagingCursor(cursor);
            cursor.close();
        }

        cursor = database.queryAll();
        // Managed by the activity from here on, so its lifecycle follows the activity's.
        startManagingCursor(cursor);

        notesAdapter = new NotesCursorAdapter(this, cursor, database);
        setListAdapter(notesAdapter);
        // Null until the first onPause, so the first display keeps the default position.
        if (this.listState != null) {
            getListView().onRestoreInstanceState(listState);
        }
    }

    private void createReceiver() {
        // The receiver holds this activity so it can reach the cursor and adapter when a dismissal
        // arrives.
        dismissReceiver = new NotesChangeReceiver(this);
    }

}
