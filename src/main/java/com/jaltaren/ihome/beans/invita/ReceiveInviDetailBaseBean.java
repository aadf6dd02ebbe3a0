/*
 * Wraps a single ReceiceInviDetailBean under the field name detail.
 */
package com.jaltaren.ihome.beans.invita;

import java.io.Serializable;

public class ReceiveInviDetailBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public ReceiceInviDetailBean detail;
}
