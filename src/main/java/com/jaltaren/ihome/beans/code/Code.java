/*
 * Serializable payload carrying a single new-user flag from the backend.
 */
package com.jaltaren.ihome.beans.code;

import java.io.Serializable;

/**
 * 判断是否是新手
 */
public class Code implements Serializable {
	private static final long serialVersionUID = 1L;
	// 新用户1 不是新用户 0
	public int newUser;

}
