package net.jalbetro.apps.notificationagenda.widget;

// Interface for listening to appearing or disappearing soft keyboard
public interface SoftKeyboardListener {
	/**
	 * Called from layout measuring, possibly several times with the same value.
	 */
	void onKeyboardVisibilityChanged(boolean visible);
}
