/*
 * Dismisses the changelog dialog when its button is clicked, whichever button index is passed.
 */
package net.jalbetro.apps.notificationagenda.app;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	
	final ChangelogDialog owner;
	
	DismissListener(ChangelogDialog changelogDialog) {
		this.owner = changelogDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
