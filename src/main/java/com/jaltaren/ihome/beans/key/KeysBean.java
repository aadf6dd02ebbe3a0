/*
 * Groups a list of KeyDevicesBean under one unit, given by unitId and unitName, together with an
 * int isAuto flag.
 */
package com.jaltaren.ihome.beans.key;

import java.io.Serializable;
import java.util.List;

public class KeysBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int isAuto;
	
	public int unitId;
	
	public String unitName;
	
	public List<KeyDevicesBean> keyDevices;

}
