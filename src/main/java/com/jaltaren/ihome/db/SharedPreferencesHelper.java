/*
 * Wraps one private SharedPreferences file, "ihome_data", behind a process-wide instance that the
 * cache classes use to read and write values by key. Builder must run before any get or put, since
 * the preferences field stays null until then.
 */
package com.jaltaren.ihome.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据存储(用户、房屋、钥匙、推送开关),退出登录时clear()清空
 */
public class SharedPreferencesHelper {

	private static final String NAME = "ihome_data";
	private static SharedPreferencesHelper instance = new SharedPreferencesHelper();
	private SharedPreferences sp;

	public static SharedPreferencesHelper getInstance() {
		return instance;
	}

	/**
	 * 绑定Application的Context
	 */
	public void Builder(Context context) {
		// Uses the application context, so the instance keeps no reference to an activity, and
		// calling it again just rebinds to the same file.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return sp.getString(key, null);
	}

	public void putString(String key, String value) {
		// commit() writes synchronously, so the value is on disk when the call returns, and its
		// success result is not checked.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void clear() {
		// Removes every key, so login, houses, keys and the push switch all go back to their
		// defaults.
		sp.edit().clear().commit();
	}
}
