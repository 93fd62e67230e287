package net.jalbetro.apps.notificationagenda.db;

/**
 * Column indexes of the notes table in one cursor, as NoteStore.fromCursor resolves them.
 */
public class NoteColumns {
    public int id;
    public int title;
    public int description;
    public int iconSet;
    public int iconName;
    public int visibility;
    public int sticky;
}
