/*
 * Long-press handler that clears the editor's chosen icon back to the default image and gives a
 * short vibration, but only when an icon is actually selected.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.os.Vibrator;
import android.view.View;

import net.jalbetro.apps.notificationagenda.core.IconSetRepository;

/**
 * When long-clicked, resets the Note's icon to the default.
 */
class ClearIconLongClickListener implements View.OnLongClickListener {
    final EditorMainActivity activity;
    private final Vibrator vibrator;

    ClearIconLongClickListener(EditorMainActivity activity, Vibrator vibrator) {
        this.activity = activity;
        this.vibrator = vibrator;
    }

    @Override
    public boolean onLongClick(View v) {
        // Position -1 means no icon is selected, so a long press with nothing selected changes
        // nothing and does not vibrate.
        if (activity.iconAdapter.getSelectedPosition() != -1) {
            activity.iconAdapter.setSelectedPosition( -1 );
            activity.iconImage.setUnscaledImageResource( IconSetRepository.defaultIconResource );
            activity.resetIconText.setVisibility( View.GONE );
            // A null iconSet marks the note as using the default icon.
            activity.iconSet = null;
            vibrator.vibrate(50);
        }

        // Always returns true and consumes the long press, even when nothing was reset.
        return true;
    }
}
