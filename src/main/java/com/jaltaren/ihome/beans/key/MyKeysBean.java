/*
 * Wraps a list of KeysBean groups under the field name keys.
 */
package com.jaltaren.ihome.beans.key;

import java.io.Serializable;
import java.util.List;

public class MyKeysBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<KeysBean> keys;
}
