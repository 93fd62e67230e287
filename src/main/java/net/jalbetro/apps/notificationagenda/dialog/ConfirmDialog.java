package net.jalbetro.apps.notificationagenda.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import net.jalbetro.apps.notificationagenda.R;

public class ConfirmDialog {

  /**
   * A light-themed builder on API 11 and later, a plain one before.
   * 
   * @param context the context
   */
  public static AlertDialog.Builder createBuilder(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      return DialogBuilders.createBuilder(context, AlertDialog.THEME_HOLO_LIGHT);
    }
    return new AlertDialog.Builder(context);
  }

  /**
   * The delete confirmation: the positive button runs the given listener, the negative one only
   * closes the dialog.
   * 
   * @param context the context
   * @param deleteListener the listener that deletes the note
   */
  public static AlertDialog create(Context context, DialogInterface.OnClickListener deleteListener) {
    AlertDialog.Builder builder = createBuilder(context);
    builder.setTitle(R.string.dialog_delete_title);
    builder.setMessage(R.string.dialog_delete_message);
    builder.setPositiveButton(R.string.button_yes, deleteListener);
    builder.setNegativeButton(R.string.button_no, new DismissOnClickListener());
    return builder.create();
  }
}
