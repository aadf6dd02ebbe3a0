/*
 * Stores the bound-house list as one JSON string under the "houses" key and turns it back into a
 * bean on each read. getInstance binds the shared preferences helper to a context, so it must run
 * before either method.
 */
package com.jaltaren.ihome.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.jaltaren.ihome.beans.house.BindHousesBean;
import com.jaltaren.ihome.beans.house.HouseBean;
import com.jaltaren.ihome.db.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * 绑定房屋缓存,以json存在SharedPreferencesHelper中
 */
public class HouseCache {

	private static final String KEY_HOUSE = "houses";
	private static HouseCache instance = new HouseCache();
	private SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance();
	private Gson gson = new Gson();

	public static HouseCache getInstance(Context context) {
		SharedPreferencesHelper.getInstance().Builder(context);
		return instance;
	}

	/**
	 * 不为null,没有房屋时houses为空列表
	 */
	public BindHousesBean getHouses() {
		// getString gives null when nothing is saved, and Gson returns null for that, so the two
		// checks below turn "never saved" into an empty bean.
		BindHousesBean bean = gson.fromJson(sp.getString(KEY_HOUSE), BindHousesBean.class);
		if (bean == null) {
			bean = new BindHousesBean();
		}
		if (bean.houses == null) {
			bean.houses = new ArrayList<HouseBean>();
		}
		return bean;
	}

	/**
	 * Replaces the whole stored list; callers edit the bean from getHouses and save it back.
	 */
	public void saveHouse(BindHousesBean bean) {
		sp.putString(KEY_HOUSE, gson.toJson(bean));
	}
}
