/*
 * Pairs one Scroe rating set with the list of Pace steps held under the field name progress.
 */
package com.jaltaren.ihome.beans.pace;

import java.io.Serializable;
import java.util.List;

/**
 * 进度集合
 */
public class PacesBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public Scroe scores;
	
	public List<Pace> progress;
}
