/*
 * Describes an output-only parameter whose value stays null until the handler stores what
 * execution returned.
 */
package com.torvaren.util;

public class StoredProcOutParam extends StoredProcParam {

	public StoredProcOutParam(final int position, final int sqlType, final String sqlTypeName) {
		this.position = position;
		this.sqlType = sqlType;
		this.sqlTypeName = sqlTypeName;
	}
	
	public void setValue(final Object value) {
		this.value = value;
	}
}
