/*
 * Lets the multi-line description scroll its own text while it sits inside the editor's pager.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the pager from taking the description's touches.
 */
class DescriptionTouchListener implements View.OnTouchListener {
    final EditorMainActivity activity;

    DescriptionTouchListener(EditorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // Not consumed, so the EditText still handles the touch.
        return false;
    }
}
