/*
 * Serializable holder for the list of Comment entries in one response.
 */
package com.jaltaren.ihome.beans.comment;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 */
public class CommentsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	// 评论
	public List<Comment> comments;
}
