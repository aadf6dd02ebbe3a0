/*
 * Bundles a login result of a UserBean, a HouseBean list, a DefaultUnitBean and a tokenId string;
 * serializing it also writes all nested objects, each of which is Serializable.
 */
package com.jaltaren.ihome.beans.user;

import com.jaltaren.ihome.beans.house.HouseBean;
import com.jaltaren.ihome.beans.unit.DefaultUnitBean;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public UserBean user;
	
	public List<HouseBean> houseInfo;
	
	public DefaultUnitBean defaultUnit;
	
	public String tokenId;
}
