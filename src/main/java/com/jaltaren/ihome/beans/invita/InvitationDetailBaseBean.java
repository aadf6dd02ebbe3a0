/*
 * Wraps a single InvitationDetailBean under the field name detail.
 */
package com.jaltaren.ihome.beans.invita;

import java.io.Serializable;

public class InvitationDetailBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public InvitationDetailBean detail;
}
