/*
 * Mirrors the weather JSON response, and Gson fills each public field by matching its name to a
 * key, so renaming a field stops that value from being read. Result groups the current conditions
 * (sk), today's summary and the future days. WeatherHttp builds an instance with error_code set to
 * -1 when the request or the parse fails.
 */
package com.jaltaren.ihome.beans.weather;

import java.io.Serializable;
import java.util.List;

/**
 * 聚合天气接口返回(format=2),只保留用到的字段
 */
public class WeatherInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0为成功
	 */
	public int error_code;
	/**
	 * Can be null, for example in the error object WeatherHttp builds or when the response has no
	 * result key.
	 */
	public Result result;

	public static class Result implements Serializable {
		private static final long serialVersionUID = 1L;
		public Sk sk;
		public Today today;
		public List<FutureInfo> future;
	}

	/**
	 * 实况
	 */
	public static class Sk implements Serializable {
		private static final long serialVersionUID = 1L;
		public String temp;
		public String wind_direction;
		public String wind_strength;
	}

	/**
	 * 今日
	 */
	public static class Today implements Serializable {
		private static final long serialVersionUID = 1L;
		public String temperature;
		public String weather;
		public WeatherId weather_id;
		public String uv_index;
		public String travel_index;
	}

	/**
	 * 天气标识,fa为两位天气代码
	 */
	public static class WeatherId implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Kept as a String so a two-digit code keeps any leading zero.
		 */
		public String fa;
	}
}
