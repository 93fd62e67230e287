package net.jalbetro.apps.notificationagenda.dialog;

import android.content.DialogInterface;

/**
 * An OnClickListener that dismisses the dialog when clicking.
 */
class DismissOnClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // Dismisses whichever dialog the click came from, whatever button was pressed.
    dialog.dismiss();
  }
}
