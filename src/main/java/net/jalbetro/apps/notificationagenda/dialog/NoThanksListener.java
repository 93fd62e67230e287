package net.jalbetro.apps.notificationagenda.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class NoThanksListener implements DialogInterface.OnClickListener {

  private final SharedPreferences.Editor editor;

  /**
   * @param editor the application shared preferences editor
   */
  NoThanksListener(SharedPreferences.Editor editor) {
    this.editor = editor;
  }

  /*
   * (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (editor != null) {
      // Clear all counters.
      RatingPrompt.clearLaunchCounters(editor);
      RatingPrompt.clearRemindCounters(editor);
      RatingPrompt.clearRatedCounters(editor);
      // Disable prompts forever, user doesn't want to rate.
      RatingPrompt.disablePrompt(editor);
    }

    // Close the dialog.
    dialog.dismiss();
  }

}
