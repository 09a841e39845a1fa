/*
 * Stores and reads strings in one private preferences file. The handle is opened from whichever
 * Context calls first and is cached statically for all later calls. getString returns "" for keys
 * never set, and setValue writes with commit, which is synchronous, and ignores its result.
 */
package com.ralretia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

	private static final String TAG = "SharedPreferenceUtil";
	
	private static final String NAME_SHAREPREFERENCCE = "nktms_alsalio" ;
	
	private static SharedPreferences mPreference;
	
	public static final String STRING_DEFAULT = "" ;
	public static final int NUMBER_DEFAULT = 0 ;
	
	public static void setValue(Context context, String key,String value){
		if(mPreference == null){
			mPreference = context.getSharedPreferences(NAME_SHAREPREFERENCCE,Context.MODE_PRIVATE);
		}
		mPreference.edit().putString(key, value).commit();
	}
	
	public static String getString(Context context, String key){
		if(mPreference == null){
			mPreference = context.getSharedPreferences(NAME_SHAREPREFERENCCE,Context.MODE_PRIVATE);
		}
		return mPreference.getString(key, STRING_DEFAULT);
	}
	
}
