/*
 * Sets a weather icon on an ImageView from a two-character code. Each known code picks one
 * drawable, and several codes share an icon.
 */
package com.jaltaren.ihome.utils;

import android.widget.ImageView;

import com.jaltaren.ihome.R;

public class WeatherUtils {
    /**
     * Every code is checked against each literal in turn. The codes are distinct, so at most one
     * branch sets the image, but all comparisons still run. A null code throws
     * NullPointerException at the first equals. A code matching none of the literals, such as
     * "32", leaves the ImageView showing whatever it had before.
     */
    public static void initWeather(String code, ImageView ivWeather) {
        // Matching is exact string equality, so "0" or " 00" does not match "00".
        if (code.equals("00")) {
            ivWeather.setImageResource(R.drawable.ic_qing);
        }
        if (code.equals("01")) {
            ivWeather.setImageResource(R.drawable.ic_duoyuezhuanqing);
        }
        if (code.equals("02")) {
            ivWeather.setImageResource(R.drawable.ic_duoyue);
        }
        // Codes "03" through "06" all map to ic_dayue, and "22" maps to it later as well.
        if (code.equals("03")) {
            ivWeather.setImageResource(R.drawable.ic_dayue);
        }
        if (code.equals("04")) {
            ivWeather.setImageResource(R.drawable.ic_dayue);
        }
        if (code.equals("05")) {
            ivWeather.setImageResource(R.drawable.ic_dayue);
        }
        if (code.equals("06")) {
            ivWeather.setImageResource(R.drawable.ic_dayue);
        }
        if (code.equals("07")) {
            ivWeather.setImageResource(R.drawable.ic_xiaoyue);
        }
        if (code.equals("08")) {
            ivWeather.setImageResource(R.drawable.ic_zhongyu);
        }
        // Codes "09" through "12" and "23" through "25" all map to ic_baoyue.
        if (code.equals("09")) {
            ivWeather.setImageResource(R.drawable.ic_baoyue);
        }
        if (code.equals("10")) {
            ivWeather.setImageResource(R.drawable.ic_baoyue);
        }
        if (code.equals("11")) {
            ivWeather.setImageResource(R.drawable.ic_baoyue);
        }
        if (code.equals("12")) {
            ivWeather.setImageResource(R.drawable.ic_baoyue);
        }
        // Codes "13" through "17" and "26" through "28" all map to ic_xiaoxue.
        if (code.equals("13")) {
            ivWeather.setImageResource(R.drawable.ic_xiaoxue);
        }
        if (code.equals("14")) {
            ivWeather.setImageResource(R.drawable.ic_xiaoxue);
        }
        if (code.equals("15")) {
            ivWeather.setImageResource(R.drawable.ic_xiaoxue);
        }
        if (code.equals("16")) {
            ivWeather.setImageResource(R.drawable.ic_xiaoxue);
        }
        if (code.equals("17")) {
            ivWeather.setImageResource(R.drawable.ic_xiaoxue);
        }
        if (code.equals("18")) {
            ivWeather.setImageResource(R.drawable.ic_dawu);
        }
        if (code.equals("19")) {
            ivWeather.setImageResource(R.drawable.ic_daxue);
        }
        if (code.equals("20")) {
            ivWeather.setImageResource(R.drawable.ic_feng);
        }
        if (code.equals("21")) {
            ivWeather.setImageResource(R.drawable.ic_zhongyu);
        }
        if (code.equals("22")) {
            ivWeather.setImageResource(R.drawable.ic_dayue);
        }
        if (code.equals("23")) {
            ivWeather.setImageResource(R.drawable.ic_baoyue);
        }
        if (code.equals("24")) {
            ivWeather.setImageResource(R.drawable.ic_baoyue);
        }
        if (code.equals("25")) {
            ivWeather.setImageResource(R.drawable.ic_baoyue);
        }
        if (code.equals("26")) {
            ivWeather.setImageResource(R.drawable.ic_xiaoxue);
        }
        if (code.equals("27")) {
            ivWeather.setImageResource(R.drawable.ic_xiaoxue);
        }
        if (code.equals("28")) {
            ivWeather.setImageResource(R.drawable.ic_xiaoxue);
        }
        if (code.equals("29")) {
            ivWeather.setImageResource(R.drawable.ic_wu);
        }
        if (code.equals("30")) {
            ivWeather.setImageResource(R.drawable.ic_wu);
        }
        if (code.equals("31")) {
            ivWeather.setImageResource(R.drawable.ic_feng);
        }
        // "53" is the only code outside the "00" to "31" run. It shares ic_dawu with "18".
        if (code.equals("53")) {
            ivWeather.setImageResource(R.drawable.ic_dawu);
        }
    }
}
