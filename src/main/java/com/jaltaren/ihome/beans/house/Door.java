/*
 * Holds one door's data in public fields with no behavior, and HouseBean keeps a list of these as
 * partitionDoor.
 */
package com.jaltaren.ihome.beans.house;

import java.io.Serializable;

/**
 * 门bean
 */
public class Door implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int id;

	public String doorName;

	public int partitionId;

	public String createUserId;

	public long createDateTime;

	public int updateUserId;

	/**
	 * Unlike createDateTime, which is a long, this time is kept as a String.
	 */
	public String updateDateTime;

	public String remark;

	public String deleted;

	public double lantitude;

	public double longitude;
}
