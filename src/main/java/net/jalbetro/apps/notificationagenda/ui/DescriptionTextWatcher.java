/*
 * Mirrors the description being typed into the editor's preview.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.widget.TextView;

/**
 * Shows the typed description in the preview.
 */
class DescriptionTextWatcher extends TitleTextWatcher {

    DescriptionTextWatcher(EditorMainActivity activity) {
        super(activity);
    }

    @Override
    TextView preview() {
        return activity.descriptionText;
    }
}
