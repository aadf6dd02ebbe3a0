/*
 * Holds a user's profile in public fields, where id is an int but sex, birthday and isWhite are
 * Strings.
 */
package com.jaltaren.ihome.beans.user;

import java.io.Serializable;

public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	
	public String nickName;
	
	public String userName;
	
	public String sex;
	
	public String headImg;
	
	public String birthday;
	
	public String phoneNum;
	
	public String isWhite;
}
