/*
 * Holds one forecast day; Gson fills these public fields by matching their names to the JSON keys.
 */
package com.jaltaren.ihome.beans.weather;

import java.io.Serializable;

/**
 * 未来天气,一天一条
 */
public class FutureInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String temperature;
	public String week;
	public WeatherInfo.WeatherId weather_id;
}
