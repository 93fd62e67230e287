/*
 * Routes link taps in the changelog WebView. tel: links are left to the WebView, and http and
 * https links open through an ACTION_VIEW intent on the owner's context. Any other URL is consumed
 * without loading.
 */
package net.jalbetro.apps.notificationagenda.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {

	final private ChangelogDialog owner;
	
	LinkWebViewClient(ChangelogDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:"))
			return false;
		if (url.startsWith("http:") || url.startsWith("https:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			owner.context.startActivity(intent);
		}
		return true;
	}
	
}
