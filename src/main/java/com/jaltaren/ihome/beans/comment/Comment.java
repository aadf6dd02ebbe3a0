/*
 * Serializable single user comment: its text, two time strings as the backend sends them, avatar
 * and nickname.
 */
package com.jaltaren.ihome.beans.comment;

import java.io.Serializable;

public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	// 用户评论内容
	public String content;
	// 系统创建时间
	public String createDateTime;
	// 创建时间
	public String createTime;
	// 头像地址
	public String headImg;
	// 昵称
	public String nickName;

}
