/*
 * Holds one invitation's summary in public String fields with no behavior.
 */
package com.jaltaren.ihome.beans.invita;

import java.io.Serializable;

/**
 * 我的邀请
 */
public class InvitationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	
	public String headImg;
	
	public String userName;//被邀请人
	
	/**
	 * validTime is text, so any time comparison needs parsing first.
	 */
	public String validTime;
	
	public String phoneNum;//被邀请人手机号
	
	public String address;
	
}
