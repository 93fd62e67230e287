package net.jalbetro.apps.notificationagenda.core;

import android.widget.TextView;
import android.widget.ToggleButton;

import net.jalbetro.apps.notificationagenda.widget.ScrollableTextView;
import net.jalbetro.apps.notificationagenda.widget.UnscaledImageView;

/**
 * This class works as a cache that stores the controls whenever the view is
 * initialized.
 */
class NoteViewHolder {
  /**
   * Filled once in newView and reused by bindView whenever the row is recycled.
   */
  UnscaledImageView iconView;
  TextView titleView;
  ScrollableTextView descriptionView;
  ToggleButton visibilityToggle;
}
