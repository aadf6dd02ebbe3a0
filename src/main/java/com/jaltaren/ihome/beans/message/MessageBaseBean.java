/*
 * Holds two separate lists, notices and broadcasts, that share MessageBean as their entry type.
 */
package com.jaltaren.ihome.beans.message;

import java.io.Serializable;
import java.util.List;

/**
 * 消息集合
 */
public class MessageBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<MessageBean> notices;
	
	public List<MessageBean> broadcasts;
}
