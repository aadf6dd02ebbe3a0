/*
 * Holds one province, the top of the address tree: its id, its display name and the cities under
 * it, each City holding its own counties.
 */
package com.jaltaren.ihome.beans.address;

import java.util.List;

/**
 * 省份(assets/city.xml)
 */
public class Province {

	private String id;
	private String name;
	private List<City> cities;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}
