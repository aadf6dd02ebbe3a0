/*
 * Pairs a list of HouseBean entries with one DefaultUnitBean, the same two members LoginBean holds
 * beside its user and tokenId.
 */
package com.jaltaren.ihome.beans.house;

import com.jaltaren.ihome.beans.unit.DefaultUnitBean;

import java.io.Serializable;
import java.util.List;

public class HouseInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<HouseBean> houseInfo;
	
	public DefaultUnitBean defaultUnit;
}
