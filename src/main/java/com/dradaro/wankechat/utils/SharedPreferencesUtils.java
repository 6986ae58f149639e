package com.dradaro.wankechat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves the chat login in the same store and keys as UserPrefs.saveUserInfo.
 */
public class SharedPreferencesUtils {
	public static void writeSharedPreferences(Context context, String userName, String password) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putString("NAME", userName);
		editor.putString("PASSWORD", password);
		// commit writes before returning, so a read right after sees the new values.
		editor.commit();
	}
}
