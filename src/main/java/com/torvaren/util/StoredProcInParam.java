/*
 * Describes an input-only parameter; its SQL type fields keep their defaults.
 */
package com.torvaren.util;

public class StoredProcInParam extends StoredProcParam {

	public StoredProcInParam(final int position,final  Object value) {
		this.position = position;
		this.value = value;
	}
}
