/*
 * Describes a parameter sent into a stored procedure whose value is replaced by the procedure's
 * returned value after execution.
 */
package com.torvaren.util;

public class StoredProcInOutParam extends StoredProcParam {

	public StoredProcInOutParam(final int position, final int sqlType, final String sqlTypeName, final Object value) {
		this.position = position;
		this.value = value;
		this.sqlType = sqlType;
		this.sqlTypeName = sqlTypeName;
	}
	
	public void setValue(final Object value) {
		this.value = value;
	}
}
