/*
 * Creates and upgrades the "agenda" SQLite database at schema version 2. The framework calls
 * onCreate to build the notes table on first open, and calls onUpgrade when an installed database
 * has an older version number.
 */
package net.jalbetro.apps.notificationagenda.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AgendaOpenHelper extends SQLiteOpenHelper {
    public AgendaOpenHelper(Context context) {
        // Version 2 is what onUpgrade compares against, so a database created at version 1 gets
        // upgraded here.
        super(context, "agenda", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the "create table" sql query
        String query = "CREATE TABLE notes (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "title TEXT NOT NULL," + "description TEXT NOT NULL," + 
        "icon_set TEXT NOT NULL," + "icon_name TEXT NOT NULL," +
        "visibility INTEGER NOT NULL," + "sticky INTEGER NOT NULL);";

        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Only upgrades from version 1 make a change: they gain the sticky column.
            switch (oldVersion) {
                case 1:
                    String sql = "ALTER TABLE notes ADD COLUMN sticky INTEGER";
                    db.execSQL(sql);
            }
        }
    }
}
