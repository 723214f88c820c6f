/*
 * Runs a stored procedure over JDBC, using parameter descriptors both to feed it and to collect
 * its results. callStoredProc binds each input through setValue, registers each output slot,
 * executes once, then reads each output through getValue back into the same descriptor object.
 * Only output and in/out descriptors are returned, in their original array order.
 */
package com.torvaren.util;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class StoredProcedureHandler {
	private static Logger logger = Logger.getLogger(StoredProcedureHandler.class.getName());
	
	public static StoredProcParam[] callStoredProc(final Connection conn, final String sqlStatement, final StoredProcParam[] parArray) throws SQLException {
		final CallableStatement statement = conn.prepareCall(sqlStatement);

		try {
			logger.info("About to invoke stored procedure : "+sqlStatement);
		
			// initialise parameters
			for (int currentStoreProcPar = 0; currentStoreProcPar < parArray.length; currentStoreProcPar++) {
				// set in value 
				if (parArray[currentStoreProcPar] instanceof StoredProcInParam || parArray[currentStoreProcPar] instanceof StoredProcInOutParam) {
					// Input values are bound by their Java type; a type setValue does not handle
					// stops the call with a RuntimeException.
					setValue(statement, parArray[currentStoreProcPar].getPosition(), parArray[currentStoreProcPar].getValue());
					// in/out value is also read back after execution
					if (parArray[currentStoreProcPar] instanceof StoredProcInOutParam) {
						// In/out parameters are registered by type code only, without the type
						// name used for ARRAY outputs.
						statement.registerOutParameter(parArray[currentStoreProcPar].getPosition(), parArray[currentStoreProcPar].getSqlType());
					}
				}
				// out value, register it
				else if (parArray[currentStoreProcPar] instanceof StoredProcOutParam) {
					final int sqlType = parArray[currentStoreProcPar].getSqlType();
					// different register call for ARRAY
					if (sqlType == Types.ARRAY) {
						// ARRAY outputs are registered with the SQL type name as well, so the
						// driver can build the returned Array.
						statement.registerOutParameter(parArray[currentStoreProcPar].getPosition(), sqlType, parArray[currentStoreProcPar].getSqlTypeName());
					}
					else {
						statement.registerOutParameter(parArray[currentStoreProcPar].getPosition(), sqlType);
					}
				}
				// invalid, throw runtime exception
				else {
					// A descriptor that is none of the three subclasses aborts the call before
					// execution, and the finally block still closes the statement.
					throw new RuntimeException("Invalid StoredProcedure parameter descriptor");
				}
			}
		
			final Date startTime = new Date();
			statement.execute();
			final Date endTime = new Date();
		
			final List outList = new ArrayList();

			// read out parameters
			for (int currentStoreProcPar = 0; currentStoreProcPar < parArray.length; currentStoreProcPar++) {
				// get outvalue
				if (parArray[currentStoreProcPar] instanceof StoredProcOutParam || parArray[currentStoreProcPar] instanceof StoredProcInOutParam) {
					// Outputs are read only after execute, because the call itself fills them.
					final Object retVal = StoredProcedureHandler.getValue(statement, parArray[currentStoreProcPar].getPosition(), parArray[currentStoreProcPar].getSqlType());
 				
					if (parArray[currentStoreProcPar] instanceof StoredProcOutParam) {
						((StoredProcOutParam)parArray[currentStoreProcPar]).setValue(retVal);
					}
					else {
						((StoredProcInOutParam)parArray[currentStoreProcPar]).setValue(retVal);
					}
					outList.add(parArray[currentStoreProcPar]);
				}
			}
		
			// The result is an empty array, not null, when no descriptor is an output.
			final StoredProcParam[] outArray = new StoredProcParam[outList.size()];
			for (int currentRecord = 0; currentRecord < outList.size(); currentRecord++) {
				outArray[currentRecord] = (StoredProcParam)outList.get(currentRecord);
			}
		
			// Integer division truncates the elapsed time, so 1999 ms logs as 1 second and any
			// call under one second logs 0.
			logger.info("Finished invoking stored procedure in "+((endTime.getTime()-startTime.getTime())/1000)+" seconds : "+sqlStatement);
			return outArray;
		} finally {
			statement.close();
		}
	}
	
	/**
	 * Picks the JDBC getter by type code; codes not listed fall back to getObject, so the driver
	 * decides the returned class.
	 */
	private static Object getValue(final CallableStatement stmt, final int par, final int sqlType) throws SQLException {
		Object retVal = null;
		switch (sqlType) {
		case Types.NUMERIC :
			retVal = stmt.getBigDecimal(par);
			break;
		// For BOOLEAN and INTEGER the primitive getters turn SQL NULL into false or 0, so a null
		// result cannot be told apart from those values.
		case Types.BOOLEAN :
			retVal = new Boolean(stmt.getBoolean(par));
			break;
		case Types.DATE :
			retVal = stmt.getDate(par);
			break;
		case Types.INTEGER :
			retVal = new Integer(stmt.getInt(par));
			break;
		case Types.CHAR :
			retVal = stmt.getString(par);
			break;
		case Types.ARRAY :
			retVal = stmt.getArray(par);
			break;
		case Types.BLOB :
			retVal = stmt.getBlob(par);
			break;
		default :
			retVal = stmt.getObject(par);
		}
		return retVal;
	}

	private static void setValue(final PreparedStatement prepStatement, final int curParamNo, final Object value) throws SQLException {
		if (value instanceof Integer) {
			final Integer val = (Integer)value;
			prepStatement.setInt(curParamNo, val.intValue());
		}
		else if (value instanceof String) {
			final String val = (String)value;
			prepStatement.setString(curParamNo, val);
		}
		else if (value instanceof java.sql.Date) {
			// Checked before java.util.Date, its superclass, so it is bound as is rather than
			// rebuilt from milliseconds.
			final java.sql.Date val = (java.sql.Date)value;
			prepStatement.setDate(curParamNo, val);
		}
		else if (value instanceof Date) {
			// Any other java.util.Date, including a Timestamp, is turned into a java.sql.Date from
			// its millisecond value and bound with setDate.
			final Date date = (Date)value;
			final long dateLong = date.getTime();
			final java.sql.Date sqlDate = new java.sql.Date(dateLong);
			prepStatement.setDate(curParamNo, sqlDate);
		}
		else if (value instanceof Boolean) {
			final Boolean val = (Boolean)value;
			prepStatement.setBoolean(curParamNo, val.booleanValue());
		}
		else if (value instanceof Byte) {
			final Byte val = (Byte)value;
			prepStatement.setByte(curParamNo, val.byteValue());
		}
		else if (value instanceof Double) {
			final Double val = (Double)value;
			prepStatement.setDouble(curParamNo, val.doubleValue());
		}
		else if (value instanceof Float) {
			final Float val = (Float)value;
			prepStatement.setFloat(curParamNo, val.floatValue());
		}
		else if (value instanceof Long) {
			final Long val = (Long)value;
			prepStatement.setLong(curParamNo, val.longValue());
		}
		else if (value instanceof Short) {
			final Short val = (Short)value;
			prepStatement.setShort(curParamNo, val.shortValue());
		}
		else if (value instanceof Array) {
			final Array val = (Array)value;
			prepStatement.setArray(curParamNo, val);
		}
		else if (value == null) {
			prepStatement.setNull(curParamNo, Types.NULL);
		}
		else {
			// Values such as BigDecimal or Character match no branch and end here.
			throw new RuntimeException("Unknown type:"+value.getClass().getName()+", cannot set value for prepared statement.");
		}
	}
}
