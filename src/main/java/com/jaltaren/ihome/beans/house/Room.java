/*
 * Holds a room's roomNum, dyCode and id, all as Strings, with no behavior.
 */
package com.jaltaren.ihome.beans.house;

import java.io.Serializable;

public class Room implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String roomNum;
	
	public String dyCode;
	
	public String id;
}
