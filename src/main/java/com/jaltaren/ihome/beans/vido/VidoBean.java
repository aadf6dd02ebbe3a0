/*
 * Wraps a list of Vido entries under the field name lives.
 */
package com.jaltaren.ihome.beans.vido;

import java.io.Serializable;
import java.util.List;

public class VidoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<Vido> lives;
}
