package net.jalbetro.apps.notificationagenda.core;

/**
 * This class holds a copy of all the information about an View Note tag.
 */
class NoteData {
  /**
   * Holds a snapshot taken at bind time, so it goes stale if the row changes before a click.
   */
  long noteId;
  int iconResId;
  String title;
  String description;
  boolean sticky;
}
