/*
 * Holds a city name and its sort key, then orders cities by that key. The one-argument constructor
 * derives the key from the first letter of the name's pinyin, uppercased.
 */
package com.jaltaren.ihome.beans.address;

import android.text.TextUtils;

import com.jaltaren.ihome.utils.pinying.PinyinUtil;

/**
 * 城市
 */
public class CityInfo implements Comparable<CityInfo> {

	public String name;
	public String pinyin;
	public CityInfo(String name, String pinyin) {
		super();
		this.name = name;
		this.pinyin = pinyin;
	}
	public CityInfo(String name) {
		super();
		this.name = name;
		if (TextUtils.isEmpty(name)) {
			this.pinyin = "#";
			return;
		}
		// 汉字转换成拼音
		String sortString = PinyinUtil.getPinyin(name).substring(0, 1).toUpperCase();
		// Only A to Z is kept; anything else becomes "#", which sorts before "A".
		if (sortString.matches("[A-Z]")) {
			this.pinyin = sortString;
		} else {
			this.pinyin = "#";
		}
	}
	
	@Override
	public int compareTo(CityInfo another) {
		return pinyin.compareTo(another.pinyin);
	}
}
