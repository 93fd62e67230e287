/*
 * Wraps the themed AlertDialog.Builder constructor, which needs API 11. The annotation only quiets
 * lint, so callers must check the platform version themselves.
 */
package net.jalbetro.apps.notificationagenda.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

class DialogBuilders {

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static AlertDialog.Builder createBuilder(Context context, final int themeresid) {
    return new AlertDialog.Builder(context, themeresid);
  }
}
