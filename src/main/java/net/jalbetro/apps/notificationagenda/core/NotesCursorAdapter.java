/*
 * Binds note rows from a cursor into list items, using NoteViewHolder so each row's controls are
 * looked up only once. A row's toggle shows or cancels that note's notification and persists its
 * visibility through NoteStore. checkedStates records the toggles the user flipped, keyed by note
 * id, and it overrides the cursor's stored visibility when a row is rebound. The package-visible
 * isEmpty field is shared with EmptyStateObserver, which compares it with the live state to show
 * or hide a menu item.
 */
package net.jalbetro.apps.notificationagenda.core;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.MenuItem;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.app.AppSettings;
import net.jalbetro.apps.notificationagenda.db.NoteColumns;
import net.jalbetro.apps.notificationagenda.db.NoteStore;
import net.jalbetro.apps.notificationagenda.widget.ScrollableTextView;
import net.jalbetro.apps.notificationagenda.widget.UnscaledImageView;

public class NotesCursorAdapter extends CursorAdapter implements View.OnClickListener {

  private NoteColumns               columns;
  private LayoutInflater            inflater;
  private NotificationHelper        notificationPoster;
  private NoteStore                 database;
  private SparseBooleanArray        checkedStates;
  boolean                 isEmpty;


  /**
   * @param context
   * @param cursor
   * @param database the store the notes are saved to
   */
  public NotesCursorAdapter(Context context, Cursor cursor, NoteStore database) {
    // With autoRequery false, the cursor is not requeried automatically when its content changes.
    super(context, cursor, false);
    // Column indexes are resolved once from the first cursor, so any cursor swapped in later must
    // have the same column layout.
    this.columns = NoteStore.fromCursor(cursor);
    this.inflater = LayoutInflater.from(context);
    this.notificationPoster = NotificationHelper.getInstance(context);
    this.database = database;
    this.checkedStates = new SparseBooleanArray();
    // Seeds the cached emptiness so the observer reacts only to transitions.
    this.isEmpty = isEmpty();
  }

  public void markUnchecked(long noteId) {
    // Keys are the note id narrowed to int, matching how onClick and bindView read and write the
    // map.
    this.checkedStates.put((int) noteId, false);
  }

  public void attachEmptyObserver(MenuItem menuItem) {
    // The menu item is set right away because the observer only acts when emptiness changes.
    menuItem.setVisible(!this.isEmpty);
    this.registerDataSetObserver(new EmptyStateObserver(this, menuItem));
  }

  public void bindView(View newView, Context context, Cursor cursor) {
    Resources resources = context.getResources();
    // getIdentifier returns 0 when no drawable has the stored name, and the fallback below catches
    // that case.
    int initialIconId = resources.getIdentifier(cursor.getString(columns.iconName), "drawable", context.getPackageName());
    String title = cursor.getString(columns.title);
    String description = cursor.getString(columns.description);
    // The tag is a snapshot of the row, so the click handler needs no cursor access.
    NoteData tag = new NoteData();
    tag.noteId = cursor.getInt(columns.id);
    tag.iconResId = initialIconId;
    tag.title = title;
    tag.description = description;
    tag.sticky = cursor.getInt(columns.sticky) != 0;
    // fall back to defaults for a missing icon or empty texts
    int iconId = initialIconId != 0 ? initialIconId : IconSetRepository.defaultIconResource;
    // The placeholder is wrapped in italic markup for Html.fromHtml. Stored titles and
    // descriptions also go through fromHtml, so any markup they contain is rendered.
    String tempTitle = title.length() != 0 ? title : "<i>" + resources.getString(R.string.empty_note_title) + "</i>";
    String tempDescription = description.length() != 0 ? description : "<i>" + resources.getString(R.string.empty_note_description) + "</i>";
    
    // bind data to the view
    NoteViewHolder viewHolder = (NoteViewHolder) newView.getTag();
    viewHolder.iconView.setUnscaledImageResource(iconId);
    viewHolder.titleView.setText(Html.fromHtml(tempTitle));
    viewHolder.descriptionView.setText(Html.fromHtml(tempDescription));
    viewHolder.descriptionView.setScrollingState(AppSettings.shouldScrollLongDescriptions());
    // A toggle state the user recorded wins; otherwise the stored visibility column decides.
    viewHolder.visibilityToggle.setChecked(checkedStates.get((int) tag.noteId, cursor.getInt(columns.visibility)!= 0));
    viewHolder.visibilityToggle.setTag(tag);
  }

  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // No parent is passed, so the list item's root layout parameters are not applied from the
    // parent.
    View newView = inflater.inflate(R.layout.list_item_note, null);
    NoteViewHolder holder = new NoteViewHolder();
    holder.iconView = ((UnscaledImageView) newView.findViewById(R.id.image_icon));
    holder.titleView = ((TextView) newView.findViewById(R.id.text_title));
    holder.descriptionView = ((ScrollableTextView) newView.findViewById(R.id.text_description));
    holder.visibilityToggle = ((ToggleButton) newView.findViewById(R.id.toggle_visibility));
    // The adapter itself is the one listener for every row's toggle.
    holder.visibilityToggle.setOnClickListener(this);
    newView.setTag(holder);
    return newView;
  }

  @Override
  public void onClick(View v) {
    // ToggleButton has already flipped its state when onClick runs, so this is the new state.
    boolean isChecked = ((ToggleButton) v).isChecked();
    NoteData tag = (NoteData) v.getTag();
    this.checkedStates.put((int)tag.noteId, isChecked);

    if (isChecked) {
      this.notificationPoster.showNotification(tag.noteId, tag.iconResId, tag.title, tag.description, tag.sticky);
      this.notificationPoster.refreshShortcut();
    } else {
      this.notificationPoster.cancelNotification(tag.noteId);
    }

    // save changes
    database.update(tag.noteId, null, null, null, null, isChecked, null);
  }

}
