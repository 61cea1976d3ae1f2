/*
 * Writes a map of values into a private SharedPreferences file named by the given key, and reads
 * all of that file back as a map.
 */
package com.weltemex.zhenbei.utils;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存登录信息：每个 key 一个 SharedPreferences 文件 */
public class PreferenceUtils {

	private Context context;

	public PreferenceUtils(Context context) {
		this.context = context;
	}

	public void saveUser(String key, Map<String, Object> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		// Clearing first means keys missing from the new map do not survive from an earlier save.
		editor.clear();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			// Every value is stored through String.valueOf, so numbers come back as strings and a
			// null value comes back as the text null.
			editor.putString(e.getKey(), String.valueOf(e.getValue()));
		}
		editor.commit();
	}

	public Map<String, Object> getUser(String key) {
		// Returns a new map copied from the stored entries; a key that was never saved gives an
		// empty map.
		return new HashMap<String, Object>(context.getSharedPreferences(key, Context.MODE_PRIVATE).getAll());
	}

}
