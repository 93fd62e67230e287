package net.jalbetro.apps.notificationagenda.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateNowListener implements DialogInterface.OnClickListener {

  private final Context                 context;
  private final SharedPreferences.Editor editor;

  /**
   * @param editor the application shared preferences editor
   * @param context the context
   */
  RateNowListener(SharedPreferences.Editor editor, Context context) {
    this.editor = editor;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A null editor skips the bookkeeping, but the app page still opens.
    if (editor != null) {
      // Clear all counters, we already rated the app.
      RatingPrompt.clearLaunchCounters(editor);
      RatingPrompt.clearRemindCounters(editor);
      // Marking rated comes after the clears so the rated flag and date it writes are not removed.
      RatingPrompt.markRated(editor);
    }

    // Send the user to the page of this app.
    LayoutHelper.openAppPage(context, context.getPackageName());

    // Close the dialog.
    dialog.dismiss();
  }
}
