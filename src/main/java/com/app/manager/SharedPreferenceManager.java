/*
 * Stores and reads app settings in the default shared preferences. It handles string values under
 * caller-supplied keys and an integer call counter under a fixed key. Each setter commits
 * synchronously, and each getter returns a fallback value when no preferences object is held.
 */
package com.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceManager
{
	Context moContext;
	
	SharedPreferences moSharedPreferences;
	
	public static String KEY_APP_RUNNING = "isAppRunning";

	public static String KEY_CALL_THRESHOLD = "timeDuration";
	
	public static String KEY_SECURITY_CODE = "code"; 
	
	public static String KEY_SECURITY_PHONE_NUMBER = "phone_number"; 
	 
	

	public SharedPreferenceManager(Context foContext) {
		super();
		moContext = foContext;
		// Goes through the application context, so every instance, whatever context it was built
		// with, reads and writes the same default preferences file.
		moSharedPreferences = PreferenceManager.getDefaultSharedPreferences(moContext
				.getApplicationContext());

	}

	public void setInSharedPreference(String fsKey, String fsValue) {
		if (moSharedPreferences != null) {
			SharedPreferences.Editor loEditor = moSharedPreferences.edit();
			loEditor.putString(fsKey, fsValue);
			loEditor.commit();
		}
	}

	public String getFromSharedPreference(String fsKey) {
		 
		if (moSharedPreferences != null) {

			// A key that was never set yields "" here; null is returned only when no preferences
			// object exists.
			return moSharedPreferences.getString(fsKey, "");
		} else {
			return null;
		}

	}
	
	public void setCallCount(int fsValue) {
		if (moSharedPreferences != null) {
			SharedPreferences.Editor loEditor = moSharedPreferences.edit();
			// The counter uses a fixed key, so getCallCount reads back the same entry; before any
			// write it reads as 0.
			loEditor.putInt("callCount", fsValue);
			loEditor.commit();
		}
	}
	
	public int getCallCount() {
		 
		if (moSharedPreferences != null) {

			return moSharedPreferences.getInt("callCount", 0);
		} else {
			return 0;
		}

	}

}
