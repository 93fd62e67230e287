/*
 * Maps the text case preference values to InputType capitalization flags for the title and
 * description fields.
 */
package net.jalbetro.apps.notificationagenda.app;

import android.text.InputType;

enum TextCase {
	CHARACTERS (InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS),
	WORDS (InputType.TYPE_TEXT_FLAG_CAP_WORDS),
	SENTENCES (InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

	private int flags;

	private TextCase(int flags){
		this.flags = flags;
	}

	final int getFlags(){
		return flags; 
	}
}
