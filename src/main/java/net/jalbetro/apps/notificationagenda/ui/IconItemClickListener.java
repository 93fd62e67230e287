/*
 * Handles a tap on a grid icon: it marks that icon selected, shows it as the note's icon and shows
 * the reset hint.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the note's icon upon clicking a grid item icon.
 */
class IconItemClickListener implements AdapterView.OnItemClickListener {
    final EditorMainActivity activity;

    IconItemClickListener(EditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.iconAdapter.setSelectedPosition( position );
        // The adapter's selected resource id is cast to int for the image call.
        activity.iconImage.setUnscaledImageResource( (int)activity.iconAdapter.getSelectedItemId() );
        activity.resetIconText.setVisibility(View.VISIBLE);

        // The set name comes from the spinner's current text, and iconPosition stores the grid
        // position.
        activity.iconSet = activity.iconSetSpinner.getSelectedItem().toString();
        activity.iconPosition = position;
    }
}
