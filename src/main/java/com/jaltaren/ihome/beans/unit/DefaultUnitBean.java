/*
 * Holds the default unit's ids, name, place, company, address and background image, and HouseInfo
 * and LoginBean each hold one.
 */
package com.jaltaren.ihome.beans.unit;

import java.io.Serializable;

/**
 * 默认小区Bean
 */
public class DefaultUnitBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;

	public String unitName;
	
	/**
	 * Both id, a String, and unitId, an int, are kept, and nothing here keeps them in step.
	 */
	public int unitId;
	
	public String province;
	
	public String cityname;
	
	public String companyName;

	public String houseAddress;

	public String appBackgroundImg;
	
	public String storyId;
	
	
}
