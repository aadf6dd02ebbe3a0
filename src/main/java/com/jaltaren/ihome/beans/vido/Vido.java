/*
 * Holds one entry's id, title, url, int moduleId and remark with no behavior.
 */
package com.jaltaren.ihome.beans.vido;

import java.io.Serializable;

public class Vido implements Serializable {

	private static final long serialVersionUID = 1L;
	 public int id;

     public String title;

     public String url;

     public int moduleId;

     public String remark;
}
