/*
 * Has two MessageDetailBean fields, notice and broadcast, matching the two lists in
 * MessageBaseBean.
 */
package com.jaltaren.ihome.beans.message;

import java.io.Serializable;

public class MessageDetailBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public MessageDetailBean notice;
	
	public MessageDetailBean broadcast;
}
