/*
 * Stores the key-list response exactly as the server returned it and, on read, parses it and
 * flattens the devices of every key into one list. Both methods rebind the shared preferences
 * helper to the given context before using it.
 */
package com.jaltaren.ihome.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.key.KeyDevicesBean;
import com.jaltaren.ihome.beans.key.KeysBean;
import com.jaltaren.ihome.beans.key.MyKeysBean;
import com.jaltaren.ihome.db.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 钥匙缓存,保存钥匙接口返回的原始json
 */
public class KeysCache {

	private static final String KEY_KEYS = "keys";
	private static KeysCache instance = new KeysCache();

	public static KeysCache getInstance() {
		return instance;
	}

	public void saveKeysList(Context context, String json) {
		SharedPreferencesHelper.getInstance().Builder(context);
		SharedPreferencesHelper.getInstance().putString(KEY_KEYS, json);
	}

	/**
	 * 所有钥匙下的设备合成一个列表,没有缓存时为null
	 */
	public List<KeyDevicesBean> getKeysList(Context context) {
		SharedPreferencesHelper.getInstance().Builder(context);
		// The TypeToken keeps the generic argument MyKeysBean, which a plain BaseData.class would
		// lose, so data.data is parsed as MyKeysBean.
		BaseData<MyKeysBean> data = new Gson().fromJson(SharedPreferencesHelper.getInstance().getString(KEY_KEYS),
				new TypeToken<BaseData<MyKeysBean>>() {}.getType());
		// Null means no cached data or an incomplete structure, while an empty list means keys
		// were cached but none has devices.
		if (data == null || data.data == null || data.data.keys == null) {
			return null;
		}
		List<KeyDevicesBean> list = new ArrayList<KeyDevicesBean>();
		// Keys whose keyDevices is null add nothing, and devices keep the order of their keys.
		for (KeysBean keys : data.data.keys) {
			if (keys.keyDevices != null) {
				list.addAll(keys.keyDevices);
			}
		}
		return list;
	}
}
