/*
 * Wraps a list of Unit entries under the field name units.
 */
package com.jaltaren.ihome.beans.unit;

import java.io.Serializable;
import java.util.List;

public class UnitsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<Unit> units;
}
