/*
 * Wraps a list of InvitationBean entries, which stays null until assigned.
 */
package com.jaltaren.ihome.beans.invita;

import java.io.Serializable;
import java.util.List;

public class InvitationBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<InvitationBean> invitations;
}
