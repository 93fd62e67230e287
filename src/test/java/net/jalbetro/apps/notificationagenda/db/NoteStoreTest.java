/*
 * Checks two NoteStore behaviours. An update with every field null reports false and writes
 * nothing. A database left at schema version 1 is upgraded on open by adding a sticky column, and
 * its existing rows are kept.
 */
package net.jalbetro.apps.notificationagenda.db;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteStoreTest {

    @Test
    public void updateWithNothingToSetChangesNothing() {
        long id = addNote("Milk", "Buy two", true, false);
        NoteStore store = new NoteStore(app()).open();
        // All six fields null leaves nothing to set, so update returns false; a single non-null
        // field, here visibility false, is enough to return true.
        assertFalse(store.update(id, null, null, null, null, null, null));
        assertTrue(store.update(id, null, null, null, null, false, null));
        store.close();
        // Only visibility changed, from 1 to "0"; sticky was already 0 from addNote.
        assertArrayEquals(new String[] {"Milk", "Buy two", "Basic", "ic_basic_red", "0", "0"}, note(id));
    }

    @Test
    public void openingAVersionOneTableAddsSticky() {
        // The agenda database file is written directly at version 1, so NoteStore's helper runs
        // its upgrade path instead of creating the table.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("agenda"), null);
        old.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL,"
                + " description TEXT NOT NULL, icon_set TEXT NOT NULL, icon_name TEXT NOT NULL, visibility INTEGER NOT NULL)");
        old.execSQL("INSERT INTO notes VALUES (1, 'Old', 'note', 'Basic', 'ic_basic_red', 1)");
        old.setVersion(1);
        old.close();

        NoteStore store = new NoteStore(app()).open();
        Cursor cursor = store.queryAll();
        assertEquals("Old", cursor.getString(NoteStore.fromCursor(cursor).title));
        // The old row gets NULL in the new sticky column rather than a default, so code reading
        // sticky on upgraded rows sees null.
        assertTrue(cursor.isNull(cursor.getColumnIndexOrThrow("sticky")));
        cursor.close();
        store.close();
    }
}
