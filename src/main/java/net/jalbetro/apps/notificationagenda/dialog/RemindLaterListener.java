package net.jalbetro.apps.notificationagenda.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RemindLaterListener implements DialogInterface.OnClickListener {

  private final SharedPreferences.Editor editor;

  /**
   * @param editor the application shared preferences editor
   */
  RemindLaterListener(SharedPreferences.Editor editor) {
    this.editor = editor;
  }

  /*
   * (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (editor != null) {
      // Clear all counters and plan to remind user later.
      RatingPrompt.clearLaunchCounters(editor);
      RatingPrompt.clearRatedCounters(editor);
      // Scheduling comes last, so the remind flag it sets survives the earlier clears.
      RatingPrompt.scheduleRemindLater(editor);
    }

    // Close the dialog.
    dialog.dismiss();
  }

}
