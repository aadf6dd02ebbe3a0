/*
 * Holds one key device's address, password, name and numeric ids and types in public fields with
 * no behavior.
 */
package com.jaltaren.ihome.beans.key;

import java.io.Serializable;

public class KeyDevicesBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String deviceAddress;
	
	public String devicePassword;
	
	public String keyName;
	
	public int deviceType;
	
	public int id;
	
	public int storyId;
	
	public int unitId;
	
	public int keyType;

}
