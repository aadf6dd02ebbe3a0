/*
 * Holds one house's address, location names and ids, doors and flags in public fields with no
 * logic; BindHousesBean, HouseInfo and LoginBean each keep lists of it.
 */
package com.jaltaren.ihome.beans.house;

import java.io.Serializable;
import java.util.List;

/**
 * 房源Bean
 */
public class HouseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String appBackgroundImg;
	
	public String houseId;
	
	public String houseAddress;
	
	public String city;
	
	public String roomNum;//门牌号
	
	/**
	 * Serializing a HouseBean also writes every Door in this list, so the list object must be of a
	 * serializable type.
	 */
	public List<Door> partitionDoor;
	
	public String unitName;
	
	public String dyCode;
	
	public String storyNum;//楼层
	
	public int role;//角色
	
	public int cityId;
	
	public String province;
	
	public String district;
	
	public int districtId;
	
	public String storyId;
	
	public int id;
	
	public int provinceId;
	
	public int unitId;
	
	/**
	 * The int fields default to 0 when never set, so an unset flag cannot be told apart from a set
	 * 0.
	 */
	public int isDefault;
	
	public int isApproved;
	
}
