/*
 * Holds a userName and userPhone, and Repair keeps one as its mamagerInfo.
 */
package com.jaltaren.ihome.beans.user;

import java.io.Serializable;

/**
 * 管理员Bean
 */
public class MamagerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String userName;
	
	public String userPhone;
}
