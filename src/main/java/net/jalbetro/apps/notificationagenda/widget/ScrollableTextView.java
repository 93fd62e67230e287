/*
 * Makes a TextView report focus whenever scrolling is enabled, whatever its real focus, and passes
 * only focus gains on to TextView while scrolling is enabled.
 */
package net.jalbetro.apps.notificationagenda.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class ScrollableTextView extends TextView {
	private boolean scrollingEnabled = true;

	public ScrollableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@ViewDebug.ExportedProperty(category = "focus")
	public boolean isFocused() { return scrollingEnabled; }

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Focus losses, and every change while scrolling is disabled, never reach TextView, so it
		// keeps its focused state.
		if (focused && scrollingEnabled) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus && scrollingEnabled) {
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}

	/**
	 * This only stores the flag, which takes effect the next time focus is queried or changes.
	 */
	public void setScrollingState(boolean enabled) {
		this.scrollingEnabled = enabled;
	}
}
