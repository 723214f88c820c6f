/*
 * Declares the contract for a converter that turns a source string into an object of a named type
 * and reports whether it is set up and connected.
 */
package com.torvaren.util;

 /*
  * tools for working in OntoMaster
  */
public interface ObjectTypeConverter
{
	/**
	 * The throws clause lets an implementation reject a value or type it cannot convert by raising
	 * any checked exception.
	 */
	public Object convertObjectType(String soType, String srcValue) 
		throws Exception;

	public boolean initComponents();
	
	/**
	 * Returns a value of this same interface type, so an implementation may return itself or
	 * another converter.
	 */
	public ObjectTypeConverter getObjectTypeConverter();
	
	public boolean isConnected();
}
