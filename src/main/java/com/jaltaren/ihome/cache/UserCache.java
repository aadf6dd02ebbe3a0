/*
 * Keeps the login response as one JSON string and the push switch as a boolean in the shared
 * preferences helper. Every getter parses the stored JSON again, and each partial update reads the
 * stored bean, changes one field and writes it all back. getInstance binds the helper to a context
 * first.
 */
package com.jaltaren.ihome.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.jaltaren.ihome.beans.unit.DefaultUnitBean;
import com.jaltaren.ihome.beans.user.LoginBean;
import com.jaltaren.ihome.beans.user.UserBean;
import com.jaltaren.ihome.db.SharedPreferencesHelper;

/**
 * 登录信息缓存,以json存在SharedPreferencesHelper中
 */
public class UserCache {

	private static final String KEY_LOGIN = "login";
	private static final String KEY_STATUS = "push_status";
	private static UserCache instance = new UserCache();
	private SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance();
	private Gson gson = new Gson();

	public static UserCache getInstance(Context context) {
		SharedPreferencesHelper.getInstance().Builder(context);
		return instance;
	}

	public boolean isLogin() {
		// Being logged in is defined only by whether login JSON is stored, so clearing the
		// helper's data logs the user out.
		return getLoginBean() != null;
	}

	/**
	 * 未登录时为null
	 */
	public LoginBean getLoginBean() {
		return gson.fromJson(sp.getString(KEY_LOGIN), LoginBean.class);
	}

	public UserBean getUserCache() {
		LoginBean bean = getLoginBean();
		return bean == null ? null : bean.user;
	}

	/**
	 * 默认房屋,即LoginBean.defaultUnit
	 */
	public DefaultUnitBean getDefultUnit() {
		LoginBean bean = getLoginBean();
		return bean == null ? null : bean.defaultUnit;
	}

	/**
	 * Overwrites the whole login entry, including user and defaultUnit.
	 */
	public void saveUserCache(LoginBean bean) {
		sp.putString(KEY_LOGIN, gson.toJson(bean));
	}

	/**
	 * Needs a login already saved, because the bean read back is modified in place before it is
	 * stored again.
	 */
	public void saveUser(UserBean user) {
		LoginBean bean = getLoginBean();
		bean.user = user;
		saveUserCache(bean);
	}

	/**
	 * Follows the same read, modify and write-back order as saveUser, and needs a login already
	 * saved.
	 */
	public void saveDefaultUnit(DefaultUnitBean unit) {
		LoginBean bean = getLoginBean();
		bean.defaultUnit = unit;
		saveUserCache(bean);
	}

	/**
	 * 推送开关,默认打开
	 */
	public boolean getStatus() {
		// Returns true until a value has been saved, and again after the helper's clear() removes
		// the key.
		return sp.getBoolean(KEY_STATUS, true);
	}

	public void savaStatus(boolean status) {
		sp.putBoolean(KEY_STATUS, status);
	}
}
