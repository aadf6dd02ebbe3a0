/*
 * Wraps a list of Floor entries, and the list stays null until something assigns it.
 */
package com.jaltaren.ihome.beans.house;

import java.io.Serializable;
import java.util.List;

/**
 * 楼层集合类
 */
public class FloorsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<Floor> storys;
}
