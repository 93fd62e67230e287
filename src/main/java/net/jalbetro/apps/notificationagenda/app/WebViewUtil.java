/*
 * Switches a WebView to a software layer. setLayerType exists only from Honeycomb onward, so
 * callers check the API level first.
 */
package net.jalbetro.apps.notificationagenda.app;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

class WebViewUtil {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void enableSoftwareLayer(WebView view) {
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
