/*
 * Builds and shows a changelog dialog: a plain-text raw resource is turned into HTML, loaded into
 * a WebView and shown inside an AlertDialog. The constructor records the previously stored app
 * version, then overwrites it with the current one, so version checks on an instance reflect the
 * state before that instance was built. buildHtml reads the resource line by line, drops version
 * tag lines and can skip a range of entries. Through the currentStyle field, closeList and
 * openList keep the list tags balanced. LinkWebViewClient and DismissListener are given this
 * instance to handle link taps and the OK button.
 */
package net.jalbetro.apps.notificationagenda.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.jalbetro.apps.notificationagenda.dialog.ConfirmDialog;

/**
 * Changelog Dialog.
 * Changelog information is stored in a raw resource and rendered as HTML in a WebView.
 * 
 * Changelog line prefixes: '$' version tag, '%' title, '-' subtitle, '!' tagline,
 * '#' ordered list item, '*' unordered list item. Other lines are appended as they are.
 */
public class ChangelogDialog {
	/**
	 * Package-visible so LinkWebViewClient can start activities through it.
	 */
	Context context;
	private String savedVersion;
	private String currentVersion;
	/**
	 * The HTML list that is currently open. openList and closeList share it during a buildHtml
	 * pass.
	 */
	private ListStyle currentStyle;
	private int rawResId;
	private String customCss;

	public ChangelogDialog(Context context, int rawResId, int resCustomCss) {
		this.context = context;
		this.rawResId = rawResId;
		currentStyle = ListStyle.NONE;

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
		savedVersion = sp.getString("KEY_VERSION_NAME", "<none>");

		try {
			PackageInfo pi = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			currentVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			currentVersion = "<unknown>";
		}

		// The current version is stored at once, so a later instance reads it back as the saved
		// version and its shouldShowChanges returns false.
		SharedPreferences.Editor e = sp.edit();
		e.putString("KEY_VERSION_NAME", currentVersion);
		e.commit();

		// Read the custom.css to single string
		try (InputStream ins = this.context.getResources().openRawResource(resCustomCss)) {
			// Read
			int size = ins.available();
			// The whole CSS is read with one call into a buffer sized by available(). On
			// IOException customCss is null and buildHtml writes no style block.
			byte[] buffer = new byte[size];
			ins.read(buffer);

			// Use as String
			this.customCss = new String(buffer);
		} catch (IOException e1) {
			// Something went wrong
			customCss = null;
		}
	}

	private AlertDialog createDialog(String title, boolean showAll) {
		//Wrap the webview in a linearlayout that blocks descendant focus
		AlertDialog.Builder builder = ConfirmDialog.createBuilder(context);
		LinearLayout layout = new LinearLayout(context);
		// Blocking descendant focus keeps the WebView from taking focus inside the dialog.
		layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.addView(createWebView(showAll));
		builder.setTitle(title);
		// Not cancelable, so back presses and outside touches don't close it, and the OK button
		// handled by DismissListener dismisses it.
		builder.setCancelable(false);
		builder.setView(layout);
		builder.setPositiveButton(android.R.string.ok, new DismissListener(this));
		return builder.create();
	}

	private WebView createWebView(boolean showAll) {
		WebView wv = new WebView(context);
		String html = buildHtml(showAll);
		wv.loadData(html, "text/html", "UTF-8");
		wv.setBackgroundColor(Color.TRANSPARENT);
		
		//Render the WebView with a software layer on API 11+.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			WebViewUtil.enableSoftwareLayer(wv);
		}

		wv.setWebViewClient(new LinkWebViewClient(this));
		return wv;
	}

	private void closeList(StringBuilder html) {
		switch (currentStyle) {
		case ORDERED:
			html.append("</ol></div>\n");
			break;
		case UNORDERED:
			html.append("</ul></div>\n");
			break;
		case NONE:
			// NOOP
		}
		// Reset even for NONE, so the next openList always writes a fresh opening tag.
		currentStyle = ListStyle.NONE;
	}

	private void openList(StringBuilder html, ListStyle newStyle) {
		// Consecutive items of the same style share one list, and a change of style closes the
		// previous list first. For example, "* a", "* b", "# c" gives one ul with two items, then
		// an ol with one item.
		if (currentStyle != newStyle) {
			closeList(html);
			switch (newStyle) {
			case ORDERED:
				html.append("<div class=\"changes\"><ol>\n");
				break;
			case UNORDERED:
				html.append("<div class=\"changes\"><ul>\n");
				break;
			case NONE:
				// NOOP
			}
			currentStyle = newStyle;
		}
	}

	private String buildHtml(boolean showAllChangeLogs) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head>");
		sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		// Append custom.css this is NOT a stylesheet link
		if (customCss != null) {
			sb.append("<style type=\"text/css\">");
			sb.append(customCss);
			sb.append("</style>");
		}
		sb.append("</head><body>");
		boolean busySkipping = false;

		InputStream is = context.getResources().openRawResource(rawResId);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmedLine = line.trim();
				// An empty line gets char 0, which falls to the default branch and closes any open
				// list.
				char firstChar = trimmedLine.length() > 0 ? trimmedLine.charAt(0) : 0;
				if (firstChar == '$') {
					closeList(sb);
					String version = trimmedLine.substring(1).trim();

					// When only changes are shown, lines from the saved version's tag up to an
					// END_OF_CHANGE_LOG tag are hidden. With showAll nothing is skipped. Tag lines
					// themselves are never written.
					if (!showAllChangeLogs) {
						if (savedVersion.equals(version)) {
							busySkipping = true;
							continue;
						}
						else if ( version.equals("END_OF_CHANGE_LOG")) {
							busySkipping = false;
						}
					}
					continue;
				}
				if (!busySkipping) {
					switch (firstChar) {
					case '#':
						openList(sb, ListStyle.ORDERED);
						sb.append("<li>").append(trimmedLine.substring(1).trim()).append("</li>\n");
						break;
					case '*':
						openList(sb, ListStyle.UNORDERED);
						sb.append("<li>").append(trimmedLine.substring(1).trim()).append("</li>\n");
						break;
					case '%':
						closeList(sb);
						sb.append("<div class=\"title\">").append(trimmedLine.substring(1).trim()).append("</div>\n");
						break;
					case '-':
						closeList(sb);
						sb.append("<div class=\"subtitle\">").append(trimmedLine.substring(1).trim()).append("</div>\n");
						break;
					case '!':
						closeList(sb);
						sb.append("<div class=\"tagline\">").append(trimmedLine.substring(1).trim()).append("</div>\n");
						break;
					default:
						closeList(sb);
						// A line with no known prefix is passed through as raw HTML text.
						sb.append(trimmedLine).append("\n");
					}
				}
			}
			closeList(sb);
			sb.append("</body></html>");
		} catch (IOException e) {
			// A read failure returns an empty string instead of partial HTML.
			sb.setLength(0);
		} finally {
			try {
				reader.close();
			} catch (IOException ioe) {
				throw new RuntimeException(ioe);
			}

		}
		return sb.toString();
	}

	public void showResource(int resTitleId) {
		showMessage(context.getString(resTitleId));
	}

	public void showMessage(String title) {
		createDialog(title, false).show();
	}

	public boolean hasVersionChanged() {
		// Compares against the version that was stored before this instance overwrote it.
		return !savedVersion.equals(currentVersion);
	}

	public boolean isFirstRun() {
		return savedVersion.equals("<none>");
	}

	public boolean shouldShowChanges() {
		// True after a version change but not on a fresh install, because a first run has no
		// stored version.
		return hasVersionChanged() && !isFirstRun();
	}

	public WebView getWebView() {
		// Renders the full changelog, whatever the saved version is.
		return createWebView(true);
	}
}
