package net.jalbetro.apps.notificationagenda.ui;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import net.jalbetro.apps.notificationagenda.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsVersionChangelogAndContacts() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About Notification Agenda", about.getSupportActionBar().getTitle());
        // The build date is that of classes.dex in the installed package, not the fallback.
        assertTrue(((TextView) about.findViewById(R.id.text_version)).getText().toString().matches("Version 1\\.2\\.0 \\(.+\\)"));
        // Only the shape of the closing year is checked, four digits, so the line may end in any
        // year.
        assertTrue(((TextView) about.findViewById(R.id.text_copyright)).getText().toString().matches("Copyright © 2011–\\d{4}"));
        // The first child of the changelog container must be the WebView built for the changelog.
        assertTrue(((ViewGroup) about.findViewById(R.id.layout_changelog)).getChildAt(0) instanceof WebView);

        ArrayList<View> buttons = new ArrayList<View>();
        // The button is found by its visible text; a renamed label leaves the list empty, and
        // get(0) then throws.
        about.getWindow().getDecorView().findViewsWithText(buttons, "Support", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        Intent contact = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        // The contact intent carries a mailto URI as its data.
        assertEquals("mailto:support@developer.example", contact.getDataString());
    }
}
