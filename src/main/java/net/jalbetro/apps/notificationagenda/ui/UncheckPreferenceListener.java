/*
 * No-button listener for the delete-on-dismiss warning; it unchecks the checkbox it was given,
 * undoing the user's tap.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

/**
 * Listens to the click for unchecking a preference.
 */
class UncheckPreferenceListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    private final CheckBoxPreference preference;

    UncheckPreferenceListener(SettingsActivity activity,
            CheckBoxPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setChecked also saves false to the shared preferences, so the reversal lasts.
        preference.setChecked(false);
    }
}
