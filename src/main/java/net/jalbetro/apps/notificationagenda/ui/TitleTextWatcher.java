/*
 * Mirrors the title being typed into the editor's preview.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows the typed title in the preview.
 */
class TitleTextWatcher implements TextWatcher {
    final EditorMainActivity activity;

    TitleTextWatcher(EditorMainActivity activity) {
        this.activity = activity;
    }

    TextView preview() {
        return activity.titleText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        preview().setText(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
