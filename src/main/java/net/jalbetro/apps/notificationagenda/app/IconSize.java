/*
 * Maps the icon grid size preference values to dimension resource ids, which getSize returns as
 * they are.
 */
package net.jalbetro.apps.notificationagenda.app;

import net.jalbetro.apps.notificationagenda.R;

enum IconSize {
	NORMAL (R.dimen.icon_normal_size),
	SMALL (R.dimen.icon_small_size);
	
	private int size;
	
	private IconSize(int size){
		this.size = size;
	}
	
	final int getSize(){
		return size; 
	}
}
