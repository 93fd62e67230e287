/*
 * Application subclass that, in onCreate, stores the application context and default
 * SharedPreferences in static fields that AppSettings reads through the getters. It also applies
 * preference defaults, resets the default icon set when needed and may show a shortcut
 * notification. The static getters depend on onCreate having run first.
 */
package net.jalbetro.apps.notificationagenda.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.core.IconSetRepository;
import net.jalbetro.apps.notificationagenda.core.NotificationHelper;

public class Program extends Application {

	private static SharedPreferences preferences;
	private static Context appContext;

	//Program Settings
	public static SharedPreferences getPreferences(){
		return preferences;		
	}

	//Getters
	public static String getStringResource(int id){
		return appContext.getString(id);
	}
	
	public static boolean getBooleanResource(int id){
		return appContext.getResources().getBoolean(id);
	}

	@Override
	public void onCreate(){
		super.onCreate();
		// Initialization must come before the AppSettings call below, which reads preferences
		// through these static fields.
		initialize(getApplicationContext());

		if(AppSettings.shouldCreateShortcut()){
			NotificationHelper.getInstance(appContext).showShortcutNotification();
		}
	}

	private static void initialize(Context context) {
		appContext = context;

		//Load Preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		// With false, the defaults from the preferences XML are applied only if they have never
		// been applied before, so user choices stay intact.
		PreferenceManager.setDefaultValues(appContext, R.xml.preferences, false);

		//If the saved default icon set doesn't exist, reset it to the default value.
		if(IconSetRepository.getInstance(context).indexOfIconSet(AppSettings.getDefaultIconSet()) == -1){
			SharedPreferences.Editor prefEditor = preferences.edit();
			prefEditor.putString(getStringResource(R.string.pref_key_default_icon_set), getStringResource(R.string.default_pref_default_icon_set));
			prefEditor.commit();
		}
	}
}
