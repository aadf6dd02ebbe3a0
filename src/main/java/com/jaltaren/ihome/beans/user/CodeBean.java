/*
 * Carries a single pinCode String with no behavior.
 */
package com.jaltaren.ihome.beans.user;

import java.io.Serializable;

/**
 * PIN码Bean
 */
public class CodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String pinCode;
}
