/*
 * Holds one module's id, name and remark, and TypeBean lists these under modules.
 */
package com.jaltaren.ihome.beans.vido;

import java.io.Serializable;

public class Type implements Serializable {

	private static final long serialVersionUID = 1L;
	
	 public int id;

     public String name;

     public String remark;
}
