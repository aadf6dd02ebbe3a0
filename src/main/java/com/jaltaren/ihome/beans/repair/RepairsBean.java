/*
 * Wraps a list of Repair entries under the field name repairs.
 */
package com.jaltaren.ihome.beans.repair;

import java.io.Serializable;
import java.util.List;

/**
 * 报修集合
 */
public class RepairsBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public List<Repair> repairs;
	
}
