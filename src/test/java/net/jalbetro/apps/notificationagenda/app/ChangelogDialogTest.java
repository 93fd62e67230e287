/*
 * Builds ChangelogDialog from the raw changelog and stylesheet resources and checks the HTML it
 * loads into its WebView. The style must be inlined, the version, subtitle and tagline lines must
 * become divs, and consecutive items must share one list, with bulleted and numbered items in
 * separate lists. The end marker must not show.
 */
package net.jalbetro.apps.notificationagenda.app;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import net.jalbetro.apps.notificationagenda.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangelogDialogTest {

    @Test
    public void htmlGroupsItemsAndRendersEveryLineKind() {
        ChangelogDialog changelog = new ChangelogDialog(app(), R.raw.changelog, R.raw.style_changelog_dialog);
        // The HTML is already loaded when the constructor returns, so the shadow's last loaded
        // data can be read without showing a dialog.
        String html = shadowOf(changelog.getWebView()).getLastLoadData().data;

        assertTrue(html.contains("<style type=\"text/css\">body {"));
        assertTrue(html.contains("<div class=\"title\">Version 1.2.0</div>\n<div class=\"subtitle\">New in this version</div>\n"
                + "<div class=\"changes\"><ul>\n<li>Icon sets to choose a note's icon from</li>\n"
                + "<li>Long descriptions scroll in the list</li>\n</ul></div>\n"
                + "<div class=\"changes\"><ol>\n<li>The list keeps its place after a note is edited</li>\n</ol></div>\n"
                + "<div class=\"tagline\">Thanks for using the app</div>\n"));
        // The last numbered list must be closed when the input runs out, just before the body and
        // html tags end the page.
        assertTrue(html.endsWith("<li>First release</li>\n</ol></div>\n</body></html>"));
        assertFalse(html.contains("END_OF_CHANGE_LOG"));
    }
}
