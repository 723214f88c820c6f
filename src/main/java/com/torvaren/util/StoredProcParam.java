/*
 * Holds a parameter's position, value and SQL type code and name; subclass constructors fill these
 * protected fields directly.
 */
package com.torvaren.util;

public abstract class StoredProcParam {
	protected int position;
	protected Object value;
	protected int sqlType;
	protected String sqlTypeName;
	
	public int getPosition() {
		return position;
	}
	
	public int getSqlType() {
		return sqlType;
	}
	
	public String getSqlTypeName() {
		return sqlTypeName;
	}
	
	public Object getValue() {
		return value;
	}
}
