/*
 * Holds one city in the province, city and county address tree: its id, its display name and the
 * counties under it, all set and read through plain accessors.
 */
package com.jaltaren.ihome.beans.address;

import java.util.List;

/**
 * 城市(assets/city.xml)
 */
public class City {

	private String id;
	private String name;
	private List<County> counties;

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

	public List<County> getCounties() {
		return counties;
	}

	public void setCounties(List<County> counties) {
		this.counties = counties;
	}
}
