/*
 * Holds one progress step, linked by repairId, with a numeric status, its statusName text and a
 * long creation time.
 */
package com.jaltaren.ihome.beans.pace;

import java.io.Serializable;

/**
 * 进度Bean
 */
public class Pace implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public int id;

	public int status;
	
	public String statusName;

	public String repairId;

	public String remark;

	public long createDateTime;
}
