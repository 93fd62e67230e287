package net.jalbetro.apps.notificationagenda.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import net.jalbetro.apps.notificationagenda.R;

/**
 * Opens the store page and fills the ad banner container. The ad service is not rebuilt here:
 * R.layout.ad_banner is a plain stand-in for its banner.
 */
public class LayoutHelper {

  /**
   * @param context the context
   * @param packageName the package whose store page opens
   */
  public static void openAppPage(Context context, String packageName) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
  }

  /**
   * Puts the banner into the activity's layout_ad_banner container.
   * 
   * @param activity the activity holding the container
   */
  public static void setUp(Activity activity) {
    ViewGroup container = (ViewGroup) activity.findViewById(R.id.layout_ad_banner);
    LayoutInflater.from(activity).inflate(R.layout.ad_banner, container, true);
  }

  public static void adjustLayout(Activity activity) {
    setUp(activity);
  }
}
