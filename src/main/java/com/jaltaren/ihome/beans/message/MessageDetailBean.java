/*
 * Holds a message's full content: the MessageBean fields except isRead, plus content and name, all
 * as Strings.
 */
package com.jaltaren.ihome.beans.message;

import java.io.Serializable;

/**
 * 消息详情
 */
public class MessageDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;
	
	public String title;
	
	public String content;
	
	public String time;
	
	public String fromType;
	
	public String name;
}
