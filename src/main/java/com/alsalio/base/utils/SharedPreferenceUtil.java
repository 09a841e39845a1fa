/*
 * Wraps one app-wide SharedPreferences file named "alsalio". The file is opened once by
 * initPreference, and every other method dereferences the static mPreference, so initPreference
 * must run first. Every value is stored as a String through setValue, and the typed getters parse
 * it back. Missing keys and text that does not parse come back as "", 0 or false.
 */
package com.alsalio.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alsalio.base.utils.params.UserRole;

public class SharedPreferenceUtil {

	public static final String STRING_DEFAULT = "";// 默认string
	public static final int NUMBER_DEFAULT = 0;// 默认number
	private static SharedPreferences mPreference;
	private static final String NAME_SHAREPREFERENCCE = "alsalio";
	private static final String TAG = "SharedPreferenceUtil";

	public static void initPreference(Context context) {
		if (mPreference == null) {
			// The client type is looked up only for the log line, and the file name does not
			// depend on it. An index outside UserRole.TYPES throws before the preference is
			// opened.
			String clientType = UserRole.TYPES[AccountUtil.getClientType()];
			mPreference = context
					.getSharedPreferences(NAME_SHAREPREFERENCCE
							, Context.MODE_PRIVATE);
			Log.d(TAG, clientType);

		}
	}

	public static void setValue(String key, String value) {
		// commit writes synchronously on the calling thread. Its boolean result is dropped.
		mPreference.edit().putString(key, value).commit();
	}
		
	public static String getString(String key) {
		String value = mPreference.getString(key, STRING_DEFAULT);
		return value;
	}
	public static int getInt(String key) {
		String value = mPreference.getString(key, STRING_DEFAULT);	
		try {
			// A missing key reads as "" and gives 0. For example, "12" gives 12, while "abc" or
			// "3000000000" throw NumberFormatException, which is caught and gives 0.
			if(value.equals(STRING_DEFAULT)) {
				return NUMBER_DEFAULT;
			}else {				
				return Integer.valueOf(value);			
			}
		}
		catch(NumberFormatException ex) {
			
		}
		return NUMBER_DEFAULT;
	}
	public static long getLong(String key) {
		String value = mPreference.getString(key, STRING_DEFAULT);	
		try {
			if(value.equals(STRING_DEFAULT)) {
				return NUMBER_DEFAULT;
			}else {				
				// Values written by setValue from a double, such as "12.5", fail Long parsing and
				// read back as 0.
				return Long.valueOf(value);			
			}
		}
		catch(NumberFormatException ex) {
			
		}
		return NUMBER_DEFAULT;
	}	
	public static double getDouble(String key) {
		String value = mPreference.getString(key, STRING_DEFAULT);	
		try {
			if(value.equals(STRING_DEFAULT)) {
				return NUMBER_DEFAULT;
			}else {				
				return Double.valueOf(value);			
			}
		}
		catch(NumberFormatException ex) {
			
		}
		return NUMBER_DEFAULT;
	}
	
	public static boolean getBoolean(String key) {
		String value = mPreference.getString(key, STRING_DEFAULT);
		// Only "true", in any letter case, gives true. A missing key or any other text gives
		// false.
		return Boolean.parseBoolean(value);
	}
}
