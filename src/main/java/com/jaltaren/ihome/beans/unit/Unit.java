/*
 * Holds a unit's id and unitName, both Strings, with no behavior.
 */
package com.jaltaren.ihome.beans.unit;

import java.io.Serializable;

public class Unit implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	
	public String unitName;
}
