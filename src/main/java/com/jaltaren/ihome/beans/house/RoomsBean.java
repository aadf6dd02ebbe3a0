/*
 * Wraps a list of Room entries, though the field that holds them is named houses.
 */
package com.jaltaren.ihome.beans.house;

import java.io.Serializable;
import java.util.List;

public class RoomsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<Room> houses;
}
