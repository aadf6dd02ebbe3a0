/*
 * Holds one repair request: its id, remark, status, time, a MamagerInfo contact, a headImg and
 * nickName, and a list of picture URL strings.
 */
package com.jaltaren.ihome.beans.repair;

import com.jaltaren.ihome.beans.user.MamagerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 报修Bean
 */
public class Repair implements Serializable {

	private static final long serialVersionUID = 1L;

	public int repairId;
	
	public String remark;
	
	public int status;
	
	/**
	 * Unlike Pace's long createDateTime, this time is a String.
	 */
	public String createDateTime;
	
	public MamagerInfo mamagerInfo;
	
	public String headImg;
	
	public String nickName;
	
	public List<String> picUrls;
}
