/*
 * Reads user preferences from the store exposed by Program and turns them into the values the app
 * uses: booleans, a string, or platform flag ints mapped through SoftInputVisibility, TextCase and
 * IconSize. Each getter takes its preference key and fallback default from string or boolean
 * resources, so Program must have set up its static context and preferences first. Enum-backed
 * settings upper-case the stored string before valueOf. A stored value that matches no constant
 * makes valueOf throw IllegalArgumentException.
 */
package net.jalbetro.apps.notificationagenda.app;

import java.util.Locale;

import net.jalbetro.apps.notificationagenda.R;

public class AppSettings {
	
	//SOFTINPUT SETTINGS
	public static int getSoftInputMode(boolean isNotificationNew){
		// Returns a soft-input state for the note editor. The two conditional modes decide on each
		// call: VISIBLE_CREATE gives the VISIBLE state for a new note and HIDDEN for an existing
		// one.
		String pref_key =  Program.getStringResource(R.string.pref_key_soft_input_mode);
		String defaultValue = Program.getStringResource(R.string.default_pref_soft_input_mode);

		// Locale.ENGLISH keeps the upper-casing independent of the device locale, so a stored
		// "visible_edit" still maps to VISIBLE_EDIT under locales such as Turkish, where "i"
		// upper-cases differently.
		SoftInputVisibility setting = SoftInputVisibility.valueOf(Program.getPreferences().getString(
				pref_key, defaultValue).toUpperCase(Locale.ENGLISH));

		switch(setting){
		case VISIBLE_CREATE:
			return setting.valueFor(isNotificationNew);

		case VISIBLE_EDIT:
			// The flag is negated here, so VISIBLE_EDIT shows the keyboard only when an existing
			// note is edited.
			return setting.valueFor(!isNotificationNew);

		default:
			// VISIBLE and HIDDEN carry their own state and ignore whether the note is new.
			return setting.getValue();
		}
	}
	
	//SHORTCUT SETTINGS
	public static boolean shouldCreateShortcut(){
		String pref_key =  Program.getStringResource(R.string.pref_key_create_note_shortcut);
		boolean defaultValue = Program.getBooleanResource(R.bool.default_pref_create_note_shortcut);

		return Program.getPreferences().getBoolean(pref_key, defaultValue);
	}

	
	//BOOT SETTINGS
	public static boolean shouldLoadOnBoot(){
		String pref_key =  Program.getStringResource(R.string.pref_key_load_notes_on_boot);
		boolean defaultValue = Program.getBooleanResource(R.bool.default_pref_load_notes_on_boot);

		return Program.getPreferences().getBoolean(pref_key, defaultValue);
	}	
	
	//EDITTEXT - TITLE SETTINGS
	public static int getTitleTextCase(){
		String pref_key =  Program.getStringResource(R.string.pref_key_title_text_case);
		String defaultValue = Program.getStringResource(R.string.default_pref_title_text_case);

		TextCase setting = TextCase.valueOf(Program.getPreferences().getString(
				pref_key, defaultValue).toUpperCase(Locale.ENGLISH));

		return setting.getFlags();
	}
	
	//EDITTEXT - DESCRIPTION SETTINGS
	public static int getDescriptionTextCase(){
		String pref_key =  Program.getStringResource(R.string.pref_key_description_text_case);
		String defaultValue = Program.getStringResource(R.string.default_pref_description_text_case);

		TextCase setting = TextCase.valueOf(Program.getPreferences().getString(
				pref_key, defaultValue).toUpperCase(Locale.ENGLISH));

		return setting.getFlags();
	}
	
	//NEW NOTE PERSISTENCE SETTINGS
	public static boolean isNewNotePersistent(){
		String pref_key =  Program.getStringResource(R.string.pref_key_new_note_persistence);
		boolean defaultValue = Program.getBooleanResource(R.bool.default_pref_new_note_persistence);

		return Program.getPreferences().getBoolean(pref_key, defaultValue);
	}
	
	//NEW NOTE VISIBILITY SETTINGS
	public static boolean isNewNoteVisible(){
		String pref_key =  Program.getStringResource(R.string.pref_key_new_note_visibility);
		boolean defaultValue = Program.getBooleanResource(R.bool.default_pref_new_note_visibility);

		return Program.getPreferences().getBoolean(pref_key, defaultValue);
	}
	
	//AUTOMATIC DELETION ON DISMISS SETTINGS
	public static boolean shouldDeleteOnDismiss(){
		String pref_key =  Program.getStringResource(R.string.pref_key_delete_note_on_dismiss);
		boolean defaultValue = Program.getBooleanResource(R.bool.default_pref_delete_note_on_dismiss);

		return Program.getPreferences().getBoolean(pref_key, defaultValue);
	}
	
	//ICON SETTINGS
	public static String getDefaultIconSet(){
		String pref_key =  Program.getStringResource(R.string.pref_key_default_icon_set);
		String defaultValue = Program.getStringResource(R.string.default_pref_default_icon_set);

		// Returned as a raw string. At startup Program rewrites this preference to its resource
		// default when the icon repository lookup for the stored name gives -1.
		return Program.getPreferences().getString(pref_key, defaultValue);
	}

	//ICON SIZE SETTINGS
	public static int getIconGridSize(){
		String pref_key =  Program.getStringResource(R.string.pref_key_icon_grid_size);
		String defaultValue = Program.getStringResource(R.string.default_pref_icon_grid_size);

		IconSize setting = IconSize.valueOf(Program.getPreferences().getString(
				pref_key, defaultValue).toUpperCase(Locale.ENGLISH));

		// Returns the dimension resource id carried by IconSize, not a pixel size, so callers must
		// resolve it through resources.
		return setting.getSize();
	}

	//SCROLL LONG DESCRIPTIONS
	public static boolean shouldScrollLongDescriptions(){
		String pref_key =  Program.getStringResource(R.string.pref_key_scroll_long_descriptions);
		boolean defaultValue = Program.getBooleanResource(R.bool.default_pref_scroll_long_descriptions);

		return Program.getPreferences().getBoolean(pref_key, defaultValue);
	}
}
