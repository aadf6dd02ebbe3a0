/*
 * Serializable name and id pair describing a single city.
 */
package com.jaltaren.ihome.beans.address;

import java.io.Serializable;

public class Address implements Serializable {
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;
	// 城市名称
	public String name;
	// 城市code
	public String id;
}
