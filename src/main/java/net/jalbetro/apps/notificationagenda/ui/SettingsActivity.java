/*
 * Builds the preference screen from XML, removes the notification-state entry when a boolean
 * resource turns it off, and reacts to preference clicks and changes. The shared-preference
 * listener is registered from onResume to onPause, so changes are handled only while the screen is
 * visible. Tapping the notification-state entry opens the system accessibility settings. Checking
 * delete-on-dismiss shows a warning whose No button unchecks the box again. Changing the shortcut
 * preference shows or cancels the shortcut notification through NotificationHelper.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.app.AppSettings;
import net.jalbetro.apps.notificationagenda.app.Program;
import net.jalbetro.apps.notificationagenda.core.NotificationHelper;
import net.jalbetro.apps.notificationagenda.dialog.DialogStyler;

/**
 * Allows the user to configure the application's preferences.
 */
public class SettingsActivity extends SherlockPreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ActionBar actionBar = getSupportActionBar();
        DialogStyler.applyPatternBackground(actionBar);
        actionBar.setDisplayShowHomeEnabled(true);
        // Up is handled in onOptionsItemSelected, where android.R.id.home finishes this activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_settings);

        addPreferencesFromResource(R.xml.preferences);

        // When the flag is false the entry is removed from the general category, so
        // onPreferenceTreeClick can never receive it.
        if (!Program.getBooleanResource(R.bool.notification_state_enabled)) {
            PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.pref_key_category_general));
            category.removePreference( findPreference( getString(R.string.pref_key_notification_state) ) );
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns to the activity underneath rather than starting a new one.
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen()
                .getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen()
                .getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        boolean result = true;

        // Keys are matched against string resources, so they must equal the keys used in the
        // preferences XML.
        if (getString(R.string.pref_key_notification_state).equals(preference.getKey())) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivity(intent);
        } else if (getString(R.string.pref_key_delete_note_on_dismiss).equals(
                preference.getKey())) {

            CheckBoxPreference checkbox = (CheckBoxPreference) preference;

            // The checkbox has already toggled by the time this runs. A cleared box therefore
            // means the user turned the option off, which needs no warning and returns false.
            if(!checkbox.isChecked()) {
                result=false;
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingsActivity.this);

                dialogBuilder.setTitle(R.string.dialog_warning_dismiss_title);
                dialogBuilder.setMessage(R.string.dialog_warning_dismiss_message);
                // Not cancelable, so the dialog closes only through Yes, which keeps the box
                // checked, or No, which unchecks it.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(R.string.button_yes, new DismissClickListener(this));
                // The No listener gets the checkbox itself so it can reverse the toggle that has
                // just happened.
                dialogBuilder.setNegativeButton(R.string.button_no, new UncheckPreferenceListener(this, checkbox));

                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                // Called after show so that the dialog's message view exists when its text size is
                // set.
                DialogStyler.setMessageTextSize(dialog, 14);
            }          
        } else {
            // All other preferences keep the default click handling.
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        return result;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences,
            String key) {
        // Only the shortcut key is acted on. The current value is read back through AppSettings
        // rather than from the changed preferences object.
        if (getString(R.string.pref_key_create_note_shortcut).equals(key)) {
            if (AppSettings.shouldCreateShortcut()) {
                NotificationHelper.getInstance(this).showShortcutNotification();
            } else {
                NotificationHelper.getInstance(this).cancelShortcutNotification();
            }
        }
    }

}
