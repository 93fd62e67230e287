/*
 * Wraps the notes table for inserting, updating, deleting and reading notes. open() must be called
 * before any other data method, because it is the only place that sets db. close() then releases
 * the helper. Writes go through buildValues, and reads return cursors already moved to their first
 * row.
 */
package net.jalbetro.apps.notificationagenda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NoteStore {
    private AgendaOpenHelper openHelper;
    private SQLiteDatabase db;
    private Context context;

    // all the columns of the notes table
    private static final String[] projection =
        { "_id", "title", "description", "icon_set", "icon_name", "visibility", "sticky" };

    public NoteStore(Context context) {
        this.context = context;
    }

    /**
     * Resolves each column's index once, so callers can read rows by index; getColumnIndexOrThrow
     * throws IllegalArgumentException if a column is absent.
     */
    public static NoteColumns fromCursor(Cursor c) {
        NoteColumns cols = new NoteColumns();
        cols.id = c.getColumnIndexOrThrow("_id");
        cols.title = c.getColumnIndexOrThrow("title");
        cols.description = c.getColumnIndexOrThrow("description");
        cols.iconSet = c.getColumnIndexOrThrow("icon_set");
        cols.iconName = c.getColumnIndexOrThrow("icon_name");
        cols.visibility = c.getColumnIndexOrThrow("visibility");
        cols.sticky = c.getColumnIndexOrThrow("sticky");

        return cols;
    }
    
    /**
     * Skips null arguments, so an update only changes the columns actually given; for example,
     * update(5, "New", null, null, null, null, null) sets just the title of row 5.
     */
    private ContentValues buildValues(String title, String description, 
                String iconSet, String iconName, Boolean visibility, Boolean sticky)
    {
        ContentValues cv = new ContentValues();
        if (title != null)
            cv.put("title", title);

        if (description != null)
            cv.put("description", description);

        if (iconSet != null)
            cv.put("icon_set", iconSet);

        if (iconName != null)
            cv.put("icon_name", iconName);

        if (visibility != null)
            cv.put("visibility", visibility);
        
        if (sticky != null)
            cv.put("sticky", sticky);

        return cv;
    }

    /**
     * Returns the new row id, or -1 on failure, for instance when a null argument leaves a NOT
     * NULL column unset.
     */
    public long insert(String title, String description, String iconSet, String iconName,
                        Boolean visibility, Boolean sticky) {

        ContentValues cv = buildValues(title, description, iconSet, iconName, visibility, sticky);

        // insert the entry
        return db.insert("notes", null, cv);

    }

    /**
     * Getting a writable database is what triggers AgendaOpenHelper's onCreate or onUpgrade;
     * returning this allows chaining after the constructor.
     */
    public NoteStore open() {
        openHelper = new AgendaOpenHelper(this.context.getApplicationContext());
        db = openHelper.getWritableDatabase();

        return this;
    }

    public boolean delete(long id) {
        // True only if at least one row with that id was removed.
        return db.delete("notes", "_id=" + id, null) > 0;
    }

    public boolean update(long id, String title, String description, String iconSet, 
            String iconName, Boolean visibility, Boolean sticky) {

        ContentValues cv = buildValues(title, description, iconSet, iconName, visibility, sticky);

        // With every field null there is nothing to write, so false is returned without touching
        // the database.
        if (cv.size() > 0) {
            return db.update("notes", cv, "_id=" + id, null) > 0;
        }

        return false;
    }

    public Cursor findById(long id) {
        Cursor c = db.query(true, "notes", projection, "_id=" + id, null, null, null, null, null);

        // If no row matches, the cursor is empty and moveToFirst leaves it unpositioned, so
        // callers should check getCount.
        if (c != null)
            c.moveToFirst();

        return c;
    }

    public void close() {
        // The null check makes close harmless if open was never called.
        if (this.openHelper != null)
            this.openHelper.close();
    }

    public Cursor queryAll() {
        // No ordering is requested, so rows come back in SQLite's default order.
        Cursor c = db.query("notes", projection, null, null, null, null, null);

        if (c != null)
            c.moveToFirst();

        return c;
    }
}
