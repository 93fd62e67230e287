package net.jalbetro.apps.notificationagenda.dialog;

import android.app.AlertDialog;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import net.jalbetro.apps.notificationagenda.R;

public class DialogStyler {

  /**
   * Sets the message text size of an existing AlertDialog
   * 
   * @param dialog the dialog to change
   * @param textSize the text size in sp
   */
  public static void setMessageTextSize(AlertDialog dialog, int textSize) {
    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
  }

  /**
   * Applies a repeated pattern background on older platform versions.
   * 
   * @param actionBar the action bar to style
   */
  public static void applyPatternBackground(ActionBar actionBar) {
    // On ICE_CREAM_SANDWICH and later this does nothing and the theme's background stays.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      
      Drawable patternDrawable = actionBar.getThemedContext().getResources().getDrawable(R.drawable.actionbar_background_pattern);
      // The cast assumes the pattern resource is a bitmap; any other drawable type throws
      // ClassCastException.
      BitmapDrawable bitmap = (BitmapDrawable) patternDrawable;
      // This ensures that the pattern background is repeated.
      bitmap.setTileModeX(Shader.TileMode.REPEAT);
      actionBar.setBackgroundDrawable(patternDrawable);

    }
  }



}
