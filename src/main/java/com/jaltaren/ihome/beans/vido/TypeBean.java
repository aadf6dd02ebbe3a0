/*
 * Wraps a list of Type entries under the field name modules.
 */
package com.jaltaren.ihome.beans.vido;

import java.io.Serializable;
import java.util.List;

public class TypeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<Type> modules;
	
}
