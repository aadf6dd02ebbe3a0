/*
 * Wraps a list of HouseBean entries so a set of bound houses travels as one Serializable object.
 */
package com.jaltaren.ihome.beans.house;

import java.io.Serializable;
import java.util.List;

/**
 * 绑定房源集合类
 */
public class BindHousesBean implements Serializable {

	/**
	 * Because this value is fixed, Java serialization still accepts streams written before fields
	 * were added or removed, and any new field reads back as its default.
	 */
	private static final long serialVersionUID = 1L;

	public List<HouseBean> houses;
	
}
