/*
 * Holds four float ratings, each 0.0 until set, which cannot be told apart from a real zero
 * rating.
 */
package com.jaltaren.ihome.beans.pace;

import java.io.Serializable;

/**
 * 评分Bean
 */
public class Scroe implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public float scoreDoor;
	
	public float scoreQuality;
	
	public float scoreResponse;
	
	public float scoreService;
}
