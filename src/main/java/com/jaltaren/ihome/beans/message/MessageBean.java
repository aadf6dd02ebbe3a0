/*
 * Holds a message summary; every field is a String, including isRead and fromType, so readers
 * compare text rather than booleans or numbers.
 */
package com.jaltaren.ihome.beans.message;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;
	
	public String title;
	
    public String time;
    
    public String isRead;
    
    public String fromType;//来源id
    
    
}
