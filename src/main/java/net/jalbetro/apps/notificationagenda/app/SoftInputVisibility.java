/*
 * Maps the soft input preference to WindowManager soft-input states. VISIBLE_CREATE and
 * VISIBLE_EDIT are resolved through valueFor, which picks the VISIBLE or HIDDEN state from a
 * boolean.
 */
package net.jalbetro.apps.notificationagenda.app;

import android.view.WindowManager;

enum SoftInputVisibility {
	VISIBLE (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE),
	VISIBLE_CREATE (-1),
	VISIBLE_EDIT (-1),
	HIDDEN (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	
	private int value;
	
	private SoftInputVisibility(int value){
		this.value = value;
	}
	
	final int getValue(){
		return value; 
	}
	
	final int valueFor(boolean visible){
		return visible ? VISIBLE.getValue() : HIDDEN.getValue(); 
	}
}
