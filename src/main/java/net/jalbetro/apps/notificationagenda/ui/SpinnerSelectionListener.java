/*
 * Loads a new icon set into the editor when the spinner selection changes. It skips the first
 * selection, which only reflects the set already loaded.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles setting icon sets when an item in the icon-set spinner is selected.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final EditorMainActivity activity;

    // Flag to ignore the first selection. This regards the initial selection made when
    // populating the spinner with the existing icon set. It is already loaded, so no need
    // to reload it.
    boolean ignoreFirstSelection;

    SpinnerSelectionListener(EditorMainActivity activity) {
        this.activity = activity;
        // Starts true, so exactly one selection event is dropped per listener instance.
        ignoreFirstSelection = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (ignoreFirstSelection) {
            ignoreFirstSelection = false;
        } else {
            // The spinner position indexes the repository's icon-set name list, so the spinner
            // must list the sets in that same order.
            activity.loadIconSet((String) activity.iconRepository.getIconSetNames().get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Null implementation--required call
    }
}
