/*
 * Decides on each app launch whether to ask for a rating, using launch counts and start dates kept
 * in shared preferences. There are three phases, checked in this order: after the user chose Rate
 * Now, after Remind Later, and the initial phase. Each phase counts launches from its own start
 * date and shows the dialog only once both its launch and day thresholds are met. The dialog's
 * listeners move the state between phases through the static helpers, and KEY_DONT_SHOW ends
 * prompting for good.
 */
package net.jalbetro.apps.notificationagenda.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.app.Program;

public class RatingPrompt {

  private static final String KEY_FIRST_LAUNCH_DATE    = "KEY_FIRST_LAUNCH_DATE";
  private static final String KEY_REMIND_START_DATE    = "KEY_REMIND_START_DATE";
  private static final String KEY_RATED_START_DATE     = "KEY_RATED_START_DATE";
  private static final String KEY_APP_LAUNCH_COUNT     = "KEY_APP_LAUNCH_COUNT";
  private static final String KEY_REMIND_LAUNCH_COUNT  = "KEY_REMIND_LAUNCH_COUNT";
  private static final String KEY_RATED_LAUNCH_COUNT   = "KEY_RATED_LAUNCH_COUNT";
  private static final String KEY_CLICKED_RATE         = "KEY_CLICKED_RATE";
  private static final String KEY_REMIND_LATER         = "KEY_REMIND_LATER";
  private static final String KEY_DONT_SHOW            = "KEY_DONT_SHOW";

  /**
   * The product 86,400,000 fits in an int and is then widened; the multiples below are long
   * because this constant is long, so 30 days gives 2,592,000,000 ms.
   */
  private static final long MILLIS_IN_DAY              = 24 * 60 * 60 * 1000;
  private static final long RATING_FROM_LAUNCH_DAYS    = 7 * MILLIS_IN_DAY;    // days since the day of first launch
  private static final long RATING_FROM_LAUNCH_LAUNCH  = 10;                    // number of app launches
  private static final long RATING_FROM_RATED_DAYS     = 30L * MILLIS_IN_DAY;  // days since the day the user rated
  private static final long RATING_FROM_RATED_LAUNCH   = 25;                    // number of app launches
  private static final long RATING_FROM_REMIND_DAYS    = 14 * MILLIS_IN_DAY;   // days since the day the user wanted to remind later
  private static final long RATING_FROM_REMIND_LAUNCH  = 15;                    // number of app launches


  /**
   * Start the rating process
   * 
   * @param context the context
   */
  public static void maybeShowRatingPrompt(Context context) {

    SharedPreferences settings = Program.getPreferences();

    if (settings.getBoolean(KEY_DONT_SHOW, false)) {
      // Don't show the rating dialog if the user dismissed it with "No Thanks"
      return;
    }

    long appLaunchCount    = settings.getLong(KEY_APP_LAUNCH_COUNT, 0);
    long remindLaunchCount = settings.getLong(KEY_REMIND_LAUNCH_COUNT, 0);
    long ratedLaunchCount  = settings.getLong(KEY_RATED_LAUNCH_COUNT, 0);

    long firstLaunchDate = settings.getLong(KEY_FIRST_LAUNCH_DATE, 0);
    long remindStartDate = settings.getLong(KEY_REMIND_START_DATE, 0);
    long ratedStartDate  = settings.getLong(KEY_RATED_START_DATE, 0);

    // The updated counters are queued on this editor. Each branch either commits them directly or
    // leaves them to the commit made by the clear or listener helpers.
    SharedPreferences.Editor editor = settings.edit();

    // The rated phase takes precedence, then remind-later, then the initial phase.
    if (settings.getBoolean(KEY_CLICKED_RATE, false)) {

      // If the user already clicked RATE NOW, re-prompt anyway after some time
      ratedLaunchCount += 1;
      editor.putLong(KEY_RATED_LAUNCH_COUNT, ratedLaunchCount);

      // Remember the start date.
      if (ratedStartDate == 0) {
        ratedStartDate = System.currentTimeMillis();
        editor.putLong(KEY_RATED_START_DATE, ratedStartDate);
      }

      // Wait at least n days before opening
      if (ratedLaunchCount >= RATING_FROM_RATED_LAUNCH) {
        if (System.currentTimeMillis() >= ratedStartDate + RATING_FROM_RATED_DAYS) {
          // The rated keys are removed before the dialog opens, so the next choice starts that
          // phase over.
          clearRatedCounters(editor);
          showRatingDialog(context, editor);
        } else {
          editor.commit();
        }
      } else {
        editor.commit();
      }

    } else if (settings.getBoolean(KEY_REMIND_LATER, false)) {

      remindLaunchCount += 1;
      editor.putLong(KEY_REMIND_LAUNCH_COUNT, remindLaunchCount);

      // Remember the start date.
      if (remindStartDate == 0) {
        remindStartDate = System.currentTimeMillis();
        editor.putLong(KEY_REMIND_START_DATE, remindStartDate);
      }

      // Wait at least n days before opening
      if (remindLaunchCount >= RATING_FROM_REMIND_LAUNCH) {
        // Example: the 15th launch after Remind Later, at least 14 days after the remind start
        // date, reopens the dialog.
        if (System.currentTimeMillis() >= remindStartDate + RATING_FROM_REMIND_DAYS) {
          clearRemindCounters(editor);
          showRatingDialog(context, editor);
        } else {
          editor.commit();
        }
      } else {
        editor.commit();
      }

    } else {

      appLaunchCount = appLaunchCount + 1;
      editor.putLong(KEY_APP_LAUNCH_COUNT, appLaunchCount);

      // Remember the start date.
      if (firstLaunchDate == 0) {
        firstLaunchDate = System.currentTimeMillis();
        editor.putLong(KEY_FIRST_LAUNCH_DATE, firstLaunchDate);
      }

      // Wait at least n days before opening
      if (appLaunchCount >= RATING_FROM_LAUNCH_LAUNCH) {
        if (System.currentTimeMillis() >= firstLaunchDate + RATING_FROM_LAUNCH_DAYS) {
          // Example: the 10th launch, at least 7 days after the first launch. The counts stay
          // pending on the editor until one of the dialog's buttons commits through a helper.
          showRatingDialog(context, editor);
        } else {
          editor.commit();
        }
      } else {
        editor.commit();
      }

    } // if...else

  }

  /**
   * Show prompt to rate this app
   * 
   * @param context the context
   * @param editor the shared preference editor
   */
  public static void showRatingDialog(Context context, SharedPreferences.Editor editor) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    String title    = context.getString(R.string.dialog_rating_title);
    String text     = context.getString(R.string.dialog_rating_message);
    String appName  = context.getString(R.string.app_name);

    builder.setTitle(String.format(title, appName));
    builder.setMessage(String.format(text, appName));
    // Because back cannot dismiss the dialog, one of the three buttons normally decides the next
    // phase.
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.button_rate_now, new RateNowListener(editor, context));
    builder.setNeutralButton(R.string.button_remind_later, new RemindLaterListener(editor));
    builder.setNegativeButton(R.string.button_no_thanks, new NoThanksListener(editor));
    final AlertDialog dialog = builder.create();

    // Show dialog.
    dialog.show();

    // save some space...
    DialogStyler.setMessageTextSize(dialog, 14);
  }

  /**
   * Each helper commits on its own, so the listeners can chain several of them on the same editor.
   */
  static void clearLaunchCounters(SharedPreferences.Editor editor) {
    editor.remove(KEY_APP_LAUNCH_COUNT);
    editor.remove(KEY_FIRST_LAUNCH_DATE);
    editor.commit();
  }

  static void clearRemindCounters(SharedPreferences.Editor editor) {
    editor.remove(KEY_REMIND_LATER);
    editor.remove(KEY_REMIND_LAUNCH_COUNT);
    editor.remove(KEY_REMIND_START_DATE);
    editor.commit();
  }

  static void clearRatedCounters(SharedPreferences.Editor editor) {
    editor.remove(KEY_CLICKED_RATE);
    editor.remove(KEY_RATED_LAUNCH_COUNT);
    editor.remove(KEY_RATED_START_DATE);
    editor.commit();
  }

  static void scheduleRemindLater(SharedPreferences.Editor editor) {
    // Enters the remind phase, starting its day count now.
    editor.putBoolean(KEY_REMIND_LATER, true);
    editor.putLong(KEY_REMIND_START_DATE, System.currentTimeMillis());
    editor.commit();
  }

  static void markRated(SharedPreferences.Editor editor) {
    editor.putBoolean(KEY_CLICKED_RATE, true);
    editor.putLong(KEY_RATED_START_DATE, System.currentTimeMillis());
    editor.commit();
  }

  /**
   * The launch counters are left in place here; the No Thanks listener clears them separately.
   */
  static void disablePrompt(SharedPreferences.Editor editor) {
    clearRemindCounters(editor);
    clearRatedCounters(editor);
    editor.putBoolean(KEY_DONT_SHOW, true);
    editor.commit();
  }
}
