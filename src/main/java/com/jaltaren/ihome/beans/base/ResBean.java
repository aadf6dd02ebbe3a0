/*
 * Serializable item holding image and color ids, each 0 unless set, plus title, url and sign.
 */
package com.jaltaren.ihome.beans.base;

import java.io.Serializable;

/**
 * 图片封装
 */
public class ResBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int image = 0;
	public int color = 0;
	public String title;
	public String url;
	public String sign;
}
