/*
 * Holds a received invitation's details; beside the String fields, lantitude and longitude are
 * doubles that read 0.0 when never set.
 */
package com.jaltaren.ihome.beans.invita;

import java.io.Serializable;

public class ReceiceInviDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	
	public String visitTime;
	
	public String visitAddress;
	
	public String message;
	
	public String qrCode;
	
	public String isValid;
	
	public double lantitude;
	
	public double longitude;
	
}
