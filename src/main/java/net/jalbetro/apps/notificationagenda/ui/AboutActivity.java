package net.jalbetro.apps.notificationagenda.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipFile;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.app.ChangelogDialog;
import net.jalbetro.apps.notificationagenda.dialog.DialogStyler;

/**
 * The about activity.
 */
public class AboutActivity extends SherlockActivity
{
    /**
     * Called when the activity is being created.
     *
     * @param savedInstanceState saved instance state bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        ActionBar actionBar = getSupportActionBar();

        DialogStyler.applyPatternBackground(actionBar);

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(
                String.format(
                        getResources().getString(R.string.title_about),
                        getResources().getString(R.string.app_name)));

        String versionStr = getResources().getString(R.string.app_version);

        TextView versionTextView = (TextView) findViewById(R.id.text_version);

        String copyrightStr = getResources().getString(R.string.about_copyright);

        TextView copyrightTextView = (TextView) findViewById(R.id.text_copyright);

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            // The timestamp of the classes.dex entry inside the installed APK is used as the build
            // date.
            long dexTime;
            try (ZipFile apk = new ZipFile(appInfo.sourceDir)) {
                dexTime = apk.getEntry("classes.dex").getTime();
            }

            // versionStr is expected to hold two placeholders, one for the version name and one
            // for the date.
            versionTextView.setText(
                    String.format(
                            versionStr,
                            pInfo.versionName,
                            DateFormat.getDateInstance().format(new Date(dexTime))));

            copyrightTextView.setText(
                    String.format(
                            copyrightStr,
                            2011,
                            Integer.valueOf(
                                    new SimpleDateFormat(
                                            "yyyy",
                                            Locale.getDefault()).format(new Date(dexTime)))));
        } catch (Exception ex) {
            versionTextView.setText(
                    String.format(
                            versionStr,
                            "0.0.0",
                            ""));

            copyrightTextView.setText(
                    String.format(
                            copyrightStr,
                            2011,
                            0));
        }

        ChangelogDialog aboutChangelogDialog =
                new ChangelogDialog(
                        this,
                        R.raw.changelog,
                        R.raw.style_changelog_about);

        FrameLayout changelogLayout = (FrameLayout) findViewById(R.id.layout_changelog);

        // The changelog view is embedded directly in the layout instead of being shown as a
        // dialog.
        changelogLayout.addView(aboutChangelogDialog.getWebView());

        ((TextView) findViewById(R.id.text_credits_actionbar)).
                setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) findViewById(R.id.text_credits_pagerindicator)).
                setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) findViewById(R.id.text_credits_changelog)).
                setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) findViewById(R.id.text_credits_rating)).
                setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) findViewById(R.id.textview_credits_basic)).
                setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) findViewById(R.id.textview_credits_coquette)).
                setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) findViewById(R.id.text_thanks)).
                setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Take appropriate action when the user presses an item in the action bar.
     *
     * @param item The activity item
     *
     * @return Whether or not this handler consumes the click event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                consumed = true;

                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Start the developer's Google+ page using the application matching the given intent.
     *
     * @param v The event view
     */
    public void startGooglePlusActivity(View v)
    {
        Intent googlePlusIntent =
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://gplus.to/example"));

        // If no activity can handle the URI, startActivity throws ActivityNotFoundException, and
        // nothing here catches it.
        startActivity(googlePlusIntent);
    }

    /**
     * Start the developer's e-mail support using the application matching the given intent.
     *
     * @param v The event view
     */
    public void startSupportActivity(View v)
    {
        Intent supportIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@developer.example"));

        startActivity(supportIntent);
    }

    /**
     * Start the developer's Twitter feed using the application matching the given intent.
     *
     * @param v The event view
     */
    public void startTwitterActivity(View v)
    {
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/example"));

        startActivity(twitterIntent);
    }

    /**
     * Start the developer's website using the application matching the given intent.
     *
     * @param v The event view
     */
    public void startWebsiteActivity(View v)
    {
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example"));

        startActivity(websiteIntent);
    }
}
