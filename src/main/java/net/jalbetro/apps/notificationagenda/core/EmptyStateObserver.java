package net.jalbetro.apps.notificationagenda.core;

import android.database.DataSetObserver;

import com.actionbarsherlock.view.MenuItem;

class EmptyStateObserver extends DataSetObserver {

  private final MenuItem item;

  final NotesCursorAdapter adapter;
  
  /**
   * Main constructor.
   * 
   * @param notesCursorAdapter the adapter to watch
   * @param menuItem the menu item to action on sensitive changes
   */
  EmptyStateObserver(final NotesCursorAdapter notesCursorAdapter, final MenuItem menuItem) {
    super();
    adapter = notesCursorAdapter;
    item = menuItem;
  }

  @Override
  public void onChanged() {
    boolean isEmpty = adapter.isEmpty();
    // Acts only when emptiness changes, and updates the cached flag.
    if (adapter.isEmpty != isEmpty) {
      this.item.setVisible(!isEmpty);
      adapter.isEmpty = isEmpty;
    }
  }

}
