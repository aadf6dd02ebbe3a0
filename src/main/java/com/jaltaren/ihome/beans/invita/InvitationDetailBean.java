/*
 * Holds one invitation's full details as Strings, adding message, visitAddress, deadlineTime and
 * visitTime to the id, userName and phoneNum that InvitationBean also has.
 */
package com.jaltaren.ihome.beans.invita;

import java.io.Serializable;

/**
 * 我的邀请详情
 */
public class InvitationDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	
	public String userName;
	
	public String phoneNum;
	
	public String message;
	
	public String visitAddress;
	
	public String deadlineTime;
	
	public String visitTime;
}
