/*
 * Hides the given container while the soft keyboard is shown and shows it again when the keyboard
 * is hidden.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.view.View;
import android.view.ViewGroup;

import net.jalbetro.apps.notificationagenda.widget.SoftKeyboardListener;

/**
 * Hides the given container while the soft keyboard is visible and shows it otherwise.
 */
class VisibilityToggleListener implements SoftKeyboardListener {
    final EditorMainActivity activity;

    private final ViewGroup container;

    VisibilityToggleListener(EditorMainActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        // Uses GONE rather than INVISIBLE, so the container gives up its layout space while the
        // keyboard is up.
        container.setVisibility(keyboardVisible ? View.GONE : View.VISIBLE);
    }
}
