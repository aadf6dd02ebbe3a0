/*
 * Holds one floor's id and storyNum, both as Strings, with no behavior.
 */
package com.jaltaren.ihome.beans.house;

import java.io.Serializable;

/**
 * 楼层类
 */
public class Floor implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String storyNum;
}
