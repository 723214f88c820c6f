package com.torvaren.util;

import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

import com.jolbox.bonecp.BoneCPDataSource;

/**
 * DataService provides data from various fields of a database supplied by either a default or another datasource. Data
 * access is based on SQL file or string. Returns wide range data types such as <code>java.lang.Object</code>,
 * <code>java.lang.Integer</code>, <code>String</code>, and primitive types such as int, long, double, etc.
 * 
 */
public class DataService {

	public static Logger logger = Logger.getLogger(DataService.class);

	public static String commonPackageName = "com.torvaren";
	public static String[] appNames = { "CA", "OR" };
	public static String defaultDriverName = "com.mysql.jdbc.Driver";
	public static Driver defaultDriver;
	public static String mySqlDriverName = "com.mysql.jdbc.Driver";
	public static String msSqlDriverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	public static String defaultConURL = "jdbc:mysql://localhost:3306/its_ca";
	public static String jndiName = "java:comp/env/DefaultDS";
	public static String defaultDsName = "default_ds";
	public static String rulesDsName = "rules_ds";
	/**
	 * Assigned once at class load and not reassigned here, so getInstance always returns the same
	 * object.
	 */
	private static DataService util = new DataService();
	private static DataSource dataSource;
	/**
	 * While this stays true, every datasource reports prepared statements on, whatever its own
	 * entry says.
	 */
	public static boolean usePreparedForDefaultDS = true;
	public static Hashtable<String, Boolean> usePreparedStatements = new Hashtable<String, Boolean>();
	/**
	 * One shared Connection per datasource name, handed to every caller by getConnection.
	 */
	public static Hashtable<String, Connection> dataSourceConnections = new Hashtable<String, Connection>();
	/**
	 * Holds each DataSource under its name and each Driver under name + "-driver". Hashtable
	 * refuses null keys and values.
	 */
	public static Hashtable dataSources = new Hashtable();
	public static Hashtable<String, PreparedStatement> preparedStatements = new Hashtable<String, PreparedStatement>();
	// names of the datasources registered through setDsNames
	public static ArrayList<String> dsNames = new ArrayList<>();
	// connection urls of the datasources, by name
	public static Hashtable<String, String> conURLs = new Hashtable<String, String>();
	public static String selectFromTable = "select {0} from {1}";
	// BoneCP defaults
	private static long defaultIdleConnectionTestPeriodInMinutes = 60;
	private static long defaultIdleMaxAgeInMinutes = 240;
	private static int defaultMinConnectionsPerPartition = 5;
	private static int defaultMaxConnectionsPerPartition = 10;
	private static int defaultPartitionCount = 1;
	private static int defaultAcquireIncrement = 1;
	private static int defaultStatementsCacheSize = 20;
	private static int defaultReleaseHelperThreads = 3;
	private static String[] sqlDriverNames = { "com.mysql.jdbc.Driver", // mysql
			"com.microsoft.sqlserver.jdbc.SQLServerDriver", // SQL Server
			"org.postgresql.Driver", // PostgreSQL
			"com.ibm.db2.jdbc.app.DB2Driver", // IBM DB2
			"oracle.jdbc.OracleDriver", // OracleDriver
			"com.sybase.jdbc4.jdbc.SybDriver"// Sybase
	};
	/**
	 * Arrays.asList gives a fixed-size view backed by sqlDriverNames.
	 */
	private static List<String> listOfSqlDriverNames = Arrays.asList(sqlDriverNames);
	private SQLHelper helper;

	/**
	 * Creates a DataService; the shared instance is returned by <code>getInstance()</code>.
	 * 
	 */
	public DataService() {
	}

	/**
	 * Get the maximum int (primary key) value of a column in a table.
	 * 
	 * @param dsName    datasource name in Hashtable
	 * @param tableName name of the table having the type int column
	 * @param colName   name of the column whose int values are in the table.
	 * @return the maximum int value of the column
	 */
	public static int getMaxInt(String dsName, String tableName, String colName) {
		return 0;
	}

	/**
	 * Get the maximum int (primary key) value of a column in a table for the rows matching a condition.
	 * 
	 * @param dsName    datasource name in Hashtable
	 * @param tableName name of the table having the type int column
	 * @param colName   name of the column whose int values are in the table.
	 * @param condition param1=val1 | a sql condition on which max value will be computed
	 * @return the maximum int value of the column
	 */
	public static int getMaxInt(String dsName, String tableName, String colName, String condition) {
		return 0;
	}

	public static String getMaxNextId(String dsName, String tableName, String colName) {
		return "";
	}

	public static String getMaxNextId(String dsName, String tableName, String colName, String condition) {
		return "";
	}

	/**
	 * Get the next primary key from a table.
	 * 
	 * @param tableName identifies the table for max pk retrieval
	 * @param pkName    name of the pk column used in various select queries
	 * @return a long pk from a table
	 */
	public static long getNextPK(String tableName, String pkName, String param1Value) throws Exception {
		// The key column name is lowercased before it goes to the query. The values are bound by
		// position as "1", "2" and "3".
		pkName = pkName.toLowerCase();
		HashMap spData = new HashMap();
		spData.put("1", tableName);
		spData.put("2", pkName);
		spData.put("3", param1Value);
		String result = DataService.getString("get_next_pk", spData, defaultDsName);
		// Only the part before the first ";" is parsed. For example, "1042;..." gives 1042, and
		// "17" with no ";" gives 17. No row gives null and a NullPointerException, and non-numeric
		// text throws NumberFormatException.
		String nextPKValue = result.split(";")[0];
		return Long.parseLong(nextPKValue);
	}

	/**
	 * Captures a history record of a table row.
	 * 
	 * @param dsName    name of the datasource where the table, and column exist
	 * @param tableName name of the table where the record is stored
	 * @param pKValue   primary key value of the record.
	 */
	public static synchronized void captureHistory(String dsName, String tableName, String pKValue) {
	}

	public static void initHistory(String dsName) {

	}

	/**
	 * Begins a single batch transactional set of statements. This batch is based on the HashMap key value passed in.
	 */
	public static void startBatch(String dsName, HashMap params) throws Exception {

	}

	/**
	 * Executes a list of SQL statements as a batch.
	 * 
	 * @param dsName  name of the datasource
	 * @param queries is a list of individual SQL strings.
	 * @return an int[] value where each member of array store the result of a particular query
	 */
	public static int[] executeBatch(String dsName, List<String> queries) throws Exception {
		return null;
	}

	/**
	 * Submits the statements queued for batch processing.
	 * 
	 * @return int status of the submission
	 */
	public static int sendBatch() throws Exception {
		return 0;
	}

	/**
	 * Executes a single SQL statement that records data to an SQL datastore in record batch mode. See
	 * <code>startBatch()</code> method for main discussion.
	 * 
	 * @param dsName name of the datasource
	 * @param params is a list of parameters of the query
	 * @return int non zero number if update was a successful.
	 */
	public static int execBatchRecord(String dsName, HashMap params) throws Exception {

		return 0;
	}

	/**
	 * Sets the SQLHelper thru Dependency Injection.
	 * 
	 * @param myHelper instantiated helper from calling app.
	 */
	public void setHelper(SQLHelper myHelper) {
		this.helper = myHelper;
	}

	/**
	 * Gets the helper previously set in the DataService class.
	 * 
	 * @return SQLHelper used thru Dependency Injection mechanism.
	 */
	public SQLHelper getHelper() {
		return this.helper;
	}

	/**
	 * Set a datasource in the Datasource list within DataService.
	 * 
	 * @param dsName keyname of the datasource to be put in the hashtable
	 * @param source the datasource to store
	 */
	public static void setDataSource(String dsName, DataSource source) {
		// Nulls are dropped without notice, because Hashtable would throw on them.
		if (dsName != null && source != null) {
			dataSources.put(dsName, source);
			Stats.setDataSourceDetails(dsName);
		}
	}

	/**
	 * Set the default datasource in the Datasource list within DataService.
	 * 
	 * @param source the datasource to store
	 */
	public static void setDataSource(DataSource source) {
		// The default source is kept both in the field and in the table under defaultDsName.
		dataSource = source;
		setDataSource(defaultDsName, source);
	}

	/**
	 * Returns the datasource from the Datasource list within DataService.
	 * 
	 * @return dataSource the datasource to fetch from the datasource list
	 */
	public static DataSource getDataSource(String dsName) {
		return util == null ? null : (DataSource) util.dataSources.get(dsName);
	}

	/**
	 * Returns the default datasource from the Datasource list within DataService.
	 * 
	 * @return dataSource the datasource to fetch from the datasource list
	 */
	public static DataSource getDataSource() {
		return util == null ? null : (DataSource) util.getDataSources().get(defaultDsName);
	}

	/**
	 * Returns the entire datasources from the Datasource list within DataService.
	 * 
	 * @return datasource the datasource to fetch from the DataSources
	 */
	public static Hashtable getDataSources() {
		return util == null ? null : util.dataSources;
	}

	/**
	 * Sets the Directory for sql query retrieval for DataService default datasource.
	 * 
	 * @param sqlLocationSub_dir directory path to .sql files without the extension
	 */
	public static void setSqlLocation(String sqlLocationSub_dir) {
		setSqlLocation(sqlLocationSub_dir, defaultDsName);
	}

	/**
	 * Sets the Directory for sql query retrieval for a datasource (dsName).
	 * 
	 * @param sql_directory directory path to .sql files without the extension
	 * @param dsName        name of the datasource
	 */
	public static void setSqlLocation(String sql_directory, String dsName) {	logger.info("Executing setSqlLocation(" + sql_directory + ", " + dsName + ")");
		int dsslen = 0;
		if (sql_directory != null) {
			// Assumes ".sql" ends the path. For example, "conf/app.sql" becomes "conf/app". The
			// last four characters go whenever ".sql" appears past index 0, and a path starting
			// with ".sql" is left alone.
			if ((dsslen = sql_directory.toLowerCase().indexOf(".sql")) > 0) {
				sql_directory = sql_directory.substring(0, (sql_directory.length() - 4));
			}
		}
		// Set sql dir paths based on unique sql .sql file per client code
		setDirectory(sql_directory);
		SQLHelper.setDirectory(dsName, sql_directory);
		// set the name of the datasource with matching sql dir path set above so
		// instead of using getDirectory b/4 every call to getString on the sql file, we
		// can use this ds name
		setDsNames(dsName);
		// Copies the default flag as it is now; later changes to the default do not update this
		// entry.
		setUsePreparedStatements(dsName, usePreparedForDefaultDS);

	}

	/**
	 * Sets the Directory for sql query retrieval for DataService default datasource.
	 * 
	 * @param sqlLocation directory path to .sql files without the extension
	 */
	public static void setDirectory(String sqlLocation) {
		SQLHelper.setDirectory(sqlLocation);
	}

	/**
	 * Sets the prepared statement flag for DataService default datasource.
	 * 
	 * @param usePrepared whether prepared statements are used
	 */
	public static void setUsePreparedStatement(boolean usePrepared) {
		if (usePrepared) {
			DataService.usePreparedForDefaultDS = true;
		} else {
			DataService.usePreparedForDefaultDS = false;
		}
	}

	/**
	 * Sets the prepared statement flag for a datasource.
	 * 
	 * @param dsName      keyname for the datasource; usually named for the dbparam space that it does work on. eg
	 *                    OR-US-data
	 * @param usePrepared whether prepared statements are used for the datasource
	 */
	public static void setUsePreparedStatements(String dsName, boolean usePrepared) {
		DataService.usePreparedStatements.put(dsName, usePrepared);
	}

	/**
	 * Accessor method for determining whether to use prepared per datasource. If the dsName key is not found in the
	 * table <code>false</code> is returned unless the default flag is set.
	 * 
	 * @param dsName keyname for the datasource; usually named for the dbparam space that it does work on. eg OR-US-data
	 * @return boolean whether prepared statements are used
	 */

	public static boolean getUsePreparedStatement(String dsName) {
		// A name with no entry counts as false, but only once the default flag is off.
		return DataService.getUsePreparedStatement() ? true : 
			(DataService.usePreparedStatements.get(dsName) == null) ? false
					: DataService.usePreparedStatements.get(dsName);
	}

	/**
	 * Accessor method for determining whether to use prepared statements for the default datasource.
	 * 
	 * @return boolean whether prepared statements are used
	 */

	public static boolean getUsePreparedStatement() {
		return DataService.usePreparedForDefaultDS;
	}

	/**
	 * Saves the list of the datasource table names.
	 * 
	 * @param dsName   keyname for the datasource; usually named for the dbparam space that it does work on. eg
	 *                 OR-US-data
	 * @param dsTables names of the tables
	 */
	public static void setDsTables(String dsName, String[] dsTables) {
	}

	/**
	 * Returns the list of the datasource table names.
	 * 
	 * @param dsName keyname for the datasource; usually named for the dbparam space that it does work on. eg OR-US-data
	 * @return the table names
	 */
	public static String[] getDsTables(String dsName) {
		return null;
	}

	/**
	 * Returns the url for a datasource.
	 * 
	 * @param dsName keyname for the datasource; usually named for the dbparam space that it does work on. eg OR-US-data
	 * @return String url of the connection.
	 */
	public static String getConURL(String dsName) {
		return conURLs.get(dsName);
	}

	/**
	 * Sets the con URL of a datasource.
	 * 
	 * @param dsName name of the datasource
	 * @param url    url of the connection
	 */
	public static void setConURL(String dsName, String url) {
		conURLs.put(dsName, url);
	}

	/**
	 * Returns the driver associated to a datasource.
	 * 
	 * @param dsName keyname for the datasource; usually named for the dbparam space that it does work on. eg OR-US-data
	 * @return Driver the driver of the datasource.
	 */
	public static Driver getDriver(String dsName) {
		// The "-driver" suffix keeps drivers apart from datasources stored under the bare name.
		return (Driver) DataService.dataSources.get(dsName + "-driver");
	}

	/**
	 * Sets the Driver associated to a datasource
	 * 
	 * @param driver the actual sql driver
	 * @param dsName keyname for the datasource; usually named for the dbparam space that it does work on. eg OR-US-data
	 */
	public static void setDriver(Driver driver, String dsName) {
		DataService.dataSources.put(dsName + "-driver", driver);
	}

	/**
	 * Loads the driver class by name and associates it to a datasource.
	 * 
	 * @param dsName     keyname for the datasource; usually named for the dbparam space that it does work on. eg
	 *                   OR-US-data
	 * @param driverName class name of the driver
	 */
	public static void setDriver(String dsName, String driverName) {
		try {
			// A class that cannot be loaded or created is printed, and no driver is registered.
			DataService.setDriver((Driver) Class.forName(driverName).newInstance(), dsName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Sets the connection parameters of a datasource. Connection parameters are not currently used.
	 *
	 * @param dsName keyname for the datasource; usually named for the dbparam space that it does work on. eg OR-US-data
	 */
	public static void setDataSourceConParameters(String dsName, int params[]) {
	}

	/**
	 * Returns a pooled connection to a data source.
	 * 
	 * @param dsName keyname for the datasource; usually named for the dbparam space that it does work on. eg *-data
	 * @return Connection standard connection
	 */
	public static Connection connect(String dsName) throws Exception {
		BoneCPDataSource dataSource = null;
		Connection con = null;
		try {
			DataSource source = getDataSource(dsName);
			// A pool registered under the name is reused.
			if (source instanceof BoneCPDataSource) { // the pool registered under the name
				dataSource = (BoneCPDataSource) source;
			} else {
				dataSource = (BoneCPDataSource) DataService.setConnectionPool(dsName);
				// The new pool is stored only when the name had no source. A source of another
				// type stays registered, and each call builds a fresh pool.
				if (source == null)
					dataSources.put(dsName, dataSource);
			}
			con = dataSource.getConnection();
		} catch (Exception ex) {
			throw ex;
		}
		return con;
	}

	/**
	 * Executes an sql string stored in an sql file and return results in a List (ArrayList). Values in the list are in
	 * the order of the select clause and are returned as Java objects.
	 * 
	 * @param queryName  name of the the query in the file
	 * @param params     values to replace in the query
	 * @param returnType Class instance identifying the return type
	 * @param dsName     name of the datasource
	 * @return List list of hashtable data
	 */
	public static List getData(String queryName, HashMap params, Class returnType, String dsName) throws Exception {
		// Runs on the shared connection, which is null if it could not be opened.
		return SQLHelper.getData(queryName, params, returnType, getConnection(dsName), getUsePreparedStatement(dsName), dsName);
	}

	/**
	 * Executes an sql string stored in an sql file on the default datasource and return results in a List.
	 * 
	 * @param queryName  name of the the query in the file
	 * @param params     values to replace in the query
	 * @param returnType Class instance identifying the return type
	 * @return List list of hashtable data
	 */
	public static List getData(String queryName, HashMap params, Class returnType) throws Exception {

		return getData(queryName, params, returnType, defaultDsName);
	}

	/**
	 * Executes an sql string stored in an sql file with no replaceable variables on the default datasource and return
	 * results in a List.
	 * 
	 * @param queryName  name of the the query in the file
	 * @param returnType Class instance identifying the return type
	 * @return List list of hashtable data
	 */
	public static List getData(String queryName, Class returnType) throws Exception {

		return getData(queryName, null, returnType, defaultDsName);
	}

	/**
	 * Executes an sql string stored in an sql file with no replaceable variables and return results in a List
	 * (ArrayList). Values in the list are in the order of the select clause and are returned as Java objects.
	 * 
	 * @param queryName  name of the the query in the file
	 * @param returnType Class instance identifying the return type
	 * @param dsName     name of the datasource
	 * @return List list of hashtable data
	 */
	public static List getData(String queryName, Class returnType, String dsName) throws Exception {

		return null;
	}

	/**
	 * Gets the directory of the sql files of the default datasource.
	 * 
	 * @return directory path of the sqls
	 */
	public static String getDirectory() {
		return getDirectory(defaultDsName);
	}

	/**
	 * Gets the directory of the sql files of a datasource.
	 * 
	 * @param dsName keyname for the datasource; usually named for the dbparam space that it does work on. eg *-data
	 * @return directory path of the sqls
	 */
	public static String getDirectory(String dsName) {
		return SQLHelper.getSqlLocation(dsName);
	}

	/**
	 * Retrieves an array of strings from an sql query. The sql must only return a single strings column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return String[] an array of strings
	 */
	public static String[] getStringArray(String queryName, String dsName) throws Exception {
		return null;
	}

	/**
	 * Retrieves an array of strings from an sql query. The sql must only return a single strings column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsname    name of the datasource
	 * @return String[] an array of strings
	 */
	public static String[] getStringArray(String queryName, HashMap params, String dsname) throws Exception {
		return null;
	}

	/**
	 * Retrieves an array of Dates from an sql query. The sql must only return a single date column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @return Date[] an array of dates
	 */
	public static Date[] getDateArray(String queryName, String columnValues) throws Exception {
		return null;
	}

	/**
	 * Retrieves an array of Dates from an sql query. The sql must only return a single date column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @return Date[] an array of dates
	 */
	public static Date[] getDateArray(String queryName, HashMap params, String columnValues) throws Exception {
		return null;
	}

	/**
	 * Retrieves an array of longs from an sql query. The sql must only return a single long var column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @return long[] an array of longs
	 */
	public static long[] getLongArray(String queryName, String columnValues) throws Exception {		return null;
	}

	/**
	 * Retrieves an array of longs from an sql query. The sql must only return a single long column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @return long[] an array of longs
	 */
	public static long[] getLongArray(String queryName, HashMap params, String colName) throws Exception {

		return null;
	}

	/**
	 * Retrieves an array of longs from an sql query.The sql must only return a single long var column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return long[] an array of longs
	 */
	public static long[] getLongArrays(String queryName, HashMap params, String dsName) throws Exception {

		return null;
	}

	/**
	 * Retrieves an array of longs from an sql query. The sql must only return a single long columns in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return long[] an array of longs
	 */
	public static long[] getLongArrays(String queryName, String dsName) throws Exception {

		return null;
	}

	/**
	 * Retrieves an array of ints from an sql query. The sql must only return a single integer column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @param colName   name of the column
	 * @return int[] an array of ints
	 */
	public static int[] getIntArray(String queryName, String colName) throws Exception {

		return null;
	}

	/**
	 * Retrieves an array of ints from an sql query. The sql must only return a single integer column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @param colName   name of the column
	 * @return int[] an array of ints
	 */
	public static int[] getIntArray(String queryName, HashMap params, String colName) throws Exception {

		return null;
	}

	/**
	 * Retrieves an array of ints from an sql query.The sql must only return a single int var column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @param colName   name of the column
	 * @return int [] an array of ints
	 */
	public static int[] getIntArrays(String queryName, HashMap params, String colName) throws Exception {

		return null;
	}

	/**
	 * Retrieves an array of ints from an sql query. The sql must only return a single integer column in the select
	 * clause.
	 * 
	 * @param queryName name of the the query in the file
	 * @param colName   name of the column
	 * @return int[] an array of ints
	 */
	public static int[] getIntArrays(String queryName, String colName) throws Exception {

		return null;
	}

	/**
	 * Retrieves text records from an sql query.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return Vector the records
	 */
	public static Vector getFlexTextRecords(String queryName, String dsName) throws Exception {
		return null;
	}

	/**
	 * Retrieves arrays of strings from an sql query.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsname    name of the datasource
	 * @return List a list of string arrays
	 */
	public static List getStringArrays(String queryName, HashMap params, String dsname) {
		return null;
	}

	/**
	 * Retrieves arrays of strings from an sql query.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return List a list of string arrays
	 */
	public static List getStringArrays(String queryName, String dsName) throws Exception {
		return null;
	}

	/**
	 * Retrieves text records from an sql query.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return Vector an array of Vectors
	 */
	public static Vector getFlexTextRecords(String queryName, HashMap params, String dsName) throws Exception {
		return null;
	}

	/**
	 * Returns a connection from the datasource registered under a name.
	 * 
	 * @param dsKeyName name of the datasource
	 * @return Connection connection of the datasource
	 */
	public static Connection getDataSourceConnection(String dsKeyName) throws Exception {

		Connection con = null;

		// An unregistered name gives null here, and the call below throws NullPointerException;
		// getConnection(String) turns that into null.
		DataSource dataSource = getDataSource(dsKeyName);
		if (DataService.getUsePreparedStatement(dsKeyName)) {

			con = dataSource.getConnection();

		} else {
			con = dataSource.getConnection();
		}

		return con;
	}

	/**
	 * Sets the prepared statements for use in this instantiation. CAUTION: Not thread Safe because member variables are
	 * modified from here.
	 *
	 * @param dsName        datasource name
	 * @param SQLStatements various SQL statements for the DB
	 */
    public static void setPreparedStatements(String dsName, String[] SQLStatements, String table) {
    }
    public static PreparedStatement getPreparedStatement(String dsName, String stmtKey) {
        return null;
    }
    public static PreparedStatement getPreparedStatement(String dsName, Connection con, String stmtKey) throws Exception {
        return null;
    }

	/**
	 * execute a single prepared Statement from PreparedStatements
	 *
	 * @param dsName  name of the datasource
	 * @param stmtKey key of the statement in PreparedStatements Hashtable
	 * @param params  values of the statement parameters
	 * @return ResultSet result of the specified statement
	 */
	public static ResultSet executePreparedStatement(String dsName, String stmtKey, String[] params) throws Exception {
        return null;
	}

	/**
	 * Executes an sql update/delete/insert string stored in an sql file and return the result. Values set depend on
	 * the nature of the operation
	 * 
	 * @param queryName name of the the query in the file using the optional [!].
	 * @param params    list of values to replace in the statement
	 * @param dsName    name of the datasource
	 * @return the status of the operation
	 */
	public static synchronized String setData(String queryName, HashMap params, String dsName) {
		try {
			// Errors are printed and null is returned. Being synchronized, these overloads
			// serialize on the class lock, together with getConnection.
			return setData(queryName, dsName, params, null, null, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Executes an sql update/delete/insert string stored in an sql file and return the result. Values set depend on
	 * the nature of the operation
	 * 
	 * @param queryName name of the the query in the file using the optional [!]
	 * @param params    list of values to replace in the select statement;the value is the java object itself
	 * @param dsName    name of the datasource
	 * @param pkValue   primary key value of the record
	 * @return the status of the operation
	 */
	public static String setData(String queryName, HashMap params, String dsName, String pkValue) {
		return null;
	}

	/**
	 * Executes an sql update/delete/insert string stored in an sql file on the default datasource.
	 * 
	 * @param queryName name of the the query in the file
	 * @param params    list of values to replace in the statement
	 * @return the status of the operation
	 */
	public static String setData(String queryName, HashMap params) throws Exception {
		return setData(queryName, params, defaultDsName);
	}

	/**
	 * Executes an sql update/insert/delete statement with replaceable strings and values. Values are substituted in the
	 * same order as the query placeholders eg. Hashtable put("value1", "key1"); and in the query "delete tbl_name from
	 * table tbl_name where varname = ?"; => query is interpreted to be "delete tbl_name from table tbl_name where
	 * varname = 'value1'";
	 * 
	 * @param queryName name of the the query in the file
	 * @return String result of the query processing usually 1 for success
	 * @throws Exception Exception found in this most likely cause is found in the sql statement; possible datasource
	 *                   error
	 */
	public static String setData(String queryName) throws Exception {
		return setData(queryName, defaultDsName);
	}

	/**
	 * Executes an sql update/delete/insert string stored in an sql file with no replaceable variables and return
	 * results in an integer value. Values set depend on the nature of the operation
	 * 
	 * @param queryName name of the the query in the file using the optional [!]
	 * @param dsName    name of the datasource
	 * @return the status of the operation
	 */
	public static synchronized String setData(String queryName, String dsName) {
		return setData(queryName, dsName, (String) null);
	}

	/**
	 * Executes an sql update/delete/insert string stored in an sql file with no replaceable variables and return
	 * results in an integer value. Values set depend on the nature of the operation
	 * 
	 * @param queryName name of the the query in the file using the optional [!]
	 * @param dsName    name of the datasource
	 * @param pkValue   primary key value of the record
	 * @return the status of the operation
	 */
	public static synchronized String setData(String queryName, String dsName, String pkValue) {
		try {
			return setData(queryName, dsName, (HashMap) null, null, pkValue, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Overload getData method that uses the platform database as the default datasource
	 * 
	 * @param queryName name of the the query in the file
	 * @param params    list of values to replace in the select statement
	 * @return List List of Java Objects found in the select statement
	 */
	public static List getData(String queryName, HashMap params) throws Exception {
		return getData(queryName, params, HashMap.class, defaultDsName);
	}

	/**
	 * Overload getInt method that uses the platform database as the default datasource
	 * 
	 * @param queryName name of the the query in the file
	 * @return int value found in the select statement
	 */
	public static int getInt(String queryName) throws Exception {
		return getInt(queryName, null, defaultDsName);
	}

	/**
	 * Gets an int value from a sql query. The sql must only return an integer.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return int value found in the select statement
	 */
	public static int getInt(String queryName, String dsName) throws Exception {
		return getInt(queryName, null, dsName);
	}

	/**
	 * Gets a long value from a sql query. The sql must only return a number.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return long value found in the select statement
	 */
	public static long getLong(String queryName, String dsName) throws Exception {
		String value = getString(queryName, null, dsName);
		// No row gives -1, the same as a stored -1.
		return value == null ? -1 : Long.parseLong(value);
	}

	/**
	 * Gets an int value from a sql query. The sql must only return an integer for each record.
	 * 
	 * @param queryName name of the the query in the file
	 * @param params    list of values to replace in the select statement;the value is the java object itself
	 * @param dsName    name of the datasource
	 * @return int value found in the select statement
	 */
	public static int getInt(String queryName, HashMap params, String dsName) throws Exception {
		String value = getString(queryName, params, dsName);
		return value == null ? -1 : Integer.parseInt(value);
	}

	/**
	 * Gets a String value from a sql query. The sql must only return a single value.
	 * 
	 * @param queryName name of the the query in the file
	 * @return String value found in the select statement
	 */
	public static String getString(String queryName) throws Exception {
		return getString(queryName, defaultDsName);
	}

	/**
	 * Gets a String value from a sql query. The sql must only return a single value.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return String value found in the select statement
	 */
	public static String getString(String queryName, String dsName) throws Exception {
		return getString(queryName, null, dsName);
	}

	/**
	 * Gets a String value from a sql query. The sql must only return a single value.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsName    name of the datasource
	 * @return String value found in the select statement
	 */
	public static String getString(String queryName, HashMap params, String dsName) throws Exception {
		List values = getData(queryName, params, String.class, dsName);
		// Only the first row is used; no rows gives null.
		return values.size() == 0 ? null : (String) values.get(0);
	}

	/**
	 * Executes a sql query and returns its result set.
	 * 
	 * @param queryName name of the the query in the file
	 * @param dsKeyName name of the datasource
	 * @return ResultSet result of the query
	 */
	public static ResultSet executeQuery(String queryName, String dsKeyName) throws Exception {
			return null;
	}

	/**
	 * Retrieves the driver name for this the default datasource reference eg com.mysql.jdbc.Driver;
	 * 
	 * @return String drivername
	 */
	public static String getDriverName() {
		return DataService.defaultDriverName;
	}

	/**
	 * Sets the driver name for the default datasource reference eg com.mysql.jdbc.Driver;
	 * 
	 * @param driverName drivername
	 */
	public static void setDriverName(String driverName) {
		DataService.defaultDriverName = driverName;
	}

	/**
	 * Retrieves the connection URL based on the default dataSource
	 * 
	 * @return the connection URL
	 */
	public static String getConURL() {
		return DataService.defaultConURL;
	}

	/**
	 * Sets the connection URL of the default datasource
	 * 
	 * @param url the connection URL
	 */
	public static void setConURL(String url) {
		DataService.defaultConURL = url;
	}

	/**
	 * Singleton method for DataService.
	 * 
	 * @return DataService instance
	 */
	public static DataService getInstance() {
		return util;
	}

	/**
	 * Accesses connection pooling capability
	 * 
	 * @return Connection
	 */
	public Connection getPooledConnection() throws Exception {
		// Pooled connections of the default datasource come from connect.
		return DataService.connect(DataService.defaultDsName);
	}

	/**
	 * Accesses connection without pooling capability
	 * 
	 * @return Connection
	 */
	public Connection getConnection() {
		Connection con = null;
		try {
			// Opens a new unpooled connection on every call, with the default driver and URL and
			// no separate credentials. Failures are printed and null is returned.
			Class.forName(DataService.getDriverName());
			con = DriverManager.getConnection(DataService.getConURL());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return con;
	}

	/**
	 * Intended to provide mysql like pagination retrieval of records from any ms sql select query.
	 * 
	 * @param sql     non nullable sql query string possibly with a where clause
	 * @param indexes the id columns
	 * @param pgCount = the page number to retrieve where the first page number is 1.
	 * @param pgSize  = number of records in a page
	 */
	public static String getPageQuery(String sql, int[] indexes, int pgCount, int pgSize) {
		return "";
	}

	/**
	 * Intended to provide mysql like pagination retrieval of records from any ms sql select query.
	 * 
	 * @param sql     non nullable sql query string possibly with a where clause
	 * @param indexes the id columns
	 * @param pgCount = the page number to retrieve where the first page number is 1.
	 * @param pgSize  = number of records in a page
	 */
	public static String getPageQuery(String sql, long[] indexes, int pgCount, int pgSize) {
		return null;
	}

	/**
	 * Executes an sql update/delete/insert string stored in an sql file on the given connection.
	 * 
	 * @throws Exception
	 * @param queryName name of the the query in the file using the optional [!]
	 * @param dsName    name of the datasource
	 * @param params    list of values to replace in the select statement;the value is the java object itself
	 * @return the status of the operation
	 */
	public static String setData(String queryName, String dsName, HashMap params, Connection con) throws Exception {
		return "";
	}

	/**
	 * Executes an sql update/delete/insert string stored in an sql file on the given connection.
	 * 
	 * @param queryName name of the the query in the file using the optional [!]
	 * @param dsName    name of the datasource
	 * @param params    list of values to replace in the select statement;the value is the java object itself
	 * @param con       java.sql.Connection used for the statement
	 * @param pkValue   primary key value of the record
	 * @return the status of the operation
	 * @throws Exception exception concerning db access, connection or statement errors.
	 */
	public static String setData(String queryName, String dsName, HashMap params, Connection con, String pkValue)
			throws Exception {
		return "";
	}

	/**
	 * Generic version of setData.
	 * 
	 * @param queryName the named sql statement
	 * @param dsName    name of the datasource
	 * @param params    the java parameters of the query
	 * @param con       Connection
	 * @return String
	 */
	public static String setData(String queryName, String dsName, HashMap params, Connection con, String pkValue,
			boolean autoConnect) throws Exception {
		// The connection opened here is the shared one from getConnection and is not closed
		// afterwards.
		if (con == null && autoConnect)
			con = getConnection(dsName);
		String[] prepStrings = SQLHelper.getPreparedSQLStatement(queryName, params, dsName);
		// Values are built only in prepared mode. Otherwise null goes to executeUpdate with
		// prepStrings[0] as the statement.
		Object[] values = getUsePreparedStatement(dsName) ? SQLHelper.constructValues(prepStrings, params) : null;
		return SQLHelper.executeUpdate(con, prepStrings[0], values, dsName);
	}

	public static void testSetData() {

	}

	public static String testSetData(String queryName, String dsName) {
		try {
			return setData(queryName, dsName, (HashMap) null, null, null, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String testSetData(String queryName, String dsName, HashMap params) {
		try {
			return setData(queryName, dsName, params, null, null, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static List testGetData() {
		return null;
	}

	public static List testGetData(String queryName, String dsName, HashMap params, Class returnType) {
		try {
			return DataService.getData(queryName, params, returnType, dsName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Hands out the connection kept for a datasource, opening it when there is none.
	 * 
	 * @param dsName name of the datasource
	 * @return Connection connection of the datasource
	 */
	public static synchronized Connection getConnection(String dsName) {
		// Synchronized so two threads cannot both open and store a connection for one name. A
		// closed connection is replaced.
		Connection con = dataSourceConnections.get(dsName);
		try {
			if (con == null || con.isClosed()) {
				con = getDataSourceConnection(dsName);
				dataSourceConnections.put(dsName, con);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while checking or opening gives null, and the old entry stays in the
			// table.
			return null;
		}
		return con;
	}

	public static List getRecords(String sql, String tblName, HashMap conParams) {
		return null;
	};

	public static List getDataWithConnection(String sql, String tblName, List con, List sqlParams, List values) {
		return null;
	};

	public static String getListOfNamesForSQL(List list) {
		return null;
	};

	public static String getListOfNamesForSQL(String[] list) {
		return null;
	};

	public static String bindDataSource(DataSource dataSource, String dsName) throws Exception {
		return "";
	};

	/**
	 * Builds a select of the top rows of a table for databases with or without the top keyword.
	 * 
	 * @param tableName fromName clause separated by "." (period) and includes where clause
	 * @param rowCount  top # of rows in the record set eg "top 10" then the value "10" is sent.
	 * @param orderBy   the order by fields separated by comma (,) or "" if none.
	 * @return String correctly formatted orderBy clause
     */
    public static String selectTop(String tableName, String rowCount, String orderBy, String defaultTop) {
        return "ERROR: values not set (tableName=" + tableName + ",rowCount=" + rowCount + ",orderBy=" + orderBy + ",defaultTop=" + defaultTop + ")";
    }

    /**
     * Sets the datastore name in the list of other datastores.
     *
     * @param dsName
     */
    public static void setDsNames(String dsName) {
        DataService.dsNames.add(dsName);
    }

    /**
     * Creates a BoneCP Connection Pool. Used to get Connections rather than DriverManager simple/direct
     * connections.
     *
     * @param dsName is the name of the datasource
     * @return BoneCPDataSource boneCP datasource.
     */
	public static DataSource setConnectionPool(String dsName) throws Exception {
		BoneCPDataSource boneCPDs = new BoneCPDataSource();
		boneCPDs.setDriverClass(defaultDriverName);
		// Falls back to the default URL when dsName has none. The driver is always
		// defaultDriverName, and no user or password is set here.
		boneCPDs.setJdbcUrl(getConURL(dsName) != null ? getConURL(dsName) : DataService.defaultConURL);
		boneCPDs.setAcquireIncrement(defaultAcquireIncrement);
		boneCPDs.setIdleMaxAgeInMinutes(DataService.defaultIdleMaxAgeInMinutes);
		boneCPDs.setIdleConnectionTestPeriodInMinutes(DataService.defaultIdleConnectionTestPeriodInMinutes);
		boneCPDs.setMinConnectionsPerPartition(DataService.defaultMinConnectionsPerPartition);
		boneCPDs.setMaxConnectionsPerPartition(DataService.defaultMaxConnectionsPerPartition);
		boneCPDs.setPartitionCount(DataService.defaultPartitionCount);
		boneCPDs.setStatementsCacheSize(DataService.defaultStatementsCacheSize);
		boneCPDs.setReleaseHelperThreads(DataService.defaultReleaseHelperThreads);
		if (logger.isDebugEnabled()) { // can be manually set in log properties...
			logger.info("BoneCPDataSource object=" + boneCPDs.toString());
		}
		boneCPDs.setConnectionHook(null);
		return boneCPDs;
	}
	public void closeConnectionPool(String dsName) {
		DataSource source = getDataSource(dsName);
		// Only BoneCP pools are closed and removed; other sources stay registered.
		if (source instanceof BoneCPDataSource) {
			((BoneCPDataSource) source).close();
			dataSources.remove(dsName);
		}
	}

	/**
	 * Registers a datasource name with its url.
	 * 
	 * @param url    is the url, host and port if any
	 * @param dbName is the actual name of the db that will be hashed to the ds
	 * @param dsName the actual name of the datasource
	 */
	public static void setDsForConnection(String url, String dbName, String dsName) {
		if (!DataService.dsNames.contains(dsName)) {
			DataService.setConURL(dsName, url + "/" + dbName);
			DataService.setDsNames(dsName);
		}
	}

	/**
	 * Creates and registers a datasource for the given driver.
	 * 
	 * @param DBName   is the actual name of the db
	 * @param url      is the url, host and port if any
	 * @param dsName   the actual name of the datasource
	 * @param driver   name of the driver to use
	 * @param user     name of the database user
	 * @param password of the user logging in
	 */
	public static DataSource setDsForConnection(String DBName, String url, String dsName, String driver, String user, String password) {
		DataSource source = null;
		// A null driver name makes the switch throw NullPointerException.
		switch (driver) {
		case "com.microsoft.sqlserver.jdbc.SQLServerDriver": {
			com.microsoft.sqlserver.jdbc.SQLServerDataSource msDataSource = new com.microsoft.sqlserver.jdbc.SQLServerDataSource();
			msDataSource.setURL(url);
			msDataSource.setDatabaseName(DBName);
			msDataSource.setUser(user);
			msDataSource.setPassword(password);
			source = msDataSource;
			break;
		}
		case "org.postgresql.Driver": {
			org.postgresql.ds.PGSimpleDataSource pgDataSource = new org.postgresql.ds.PGSimpleDataSource();
			pgDataSource.setUrl(url);
			pgDataSource.setDatabaseName(DBName);
			pgDataSource.setUser(user);
			pgDataSource.setPassword(password);
			source = pgDataSource;
			break;
		}
		case "com.mysql.jdbc.Driver": {
			com.mysql.jdbc.jdbc2.optional.MysqlDataSource mySqlDataSource = new com.mysql.jdbc.jdbc2.optional.MysqlDataSource();
			mySqlDataSource.setURL(url);
			mySqlDataSource.setDatabaseName(DBName);
			mySqlDataSource.setUser(user);
			mySqlDataSource.setPassword(password);
			source = mySqlDataSource;
			break;
		}
		// Any other driver name, Oracle or DB2 included, gets a BoneCP pool with the default
		// driver and no credentials. If that fails, source stays null and setDataSource stores
		// nothing.
		default: {
			try {
				source = setConnectionPool(dsName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
		DataService.setDataSource(dsName, source);
		return source;
	}
	/**
	 * Tells whether a ResultSet has any record: returns -1 if any record exists, else 0.
	 * 
	 * @param resultSet is an SQL result set
	 */
	public static int getRowCount(ResultSet resultSet) throws SQLException {
		// Returns -1 when there is at least one row, otherwise 0. It moves the cursor onto the
		// first row.
		int rowCount = (resultSet != null && resultSet.next()) ? -1 : 0;
		return rowCount;
	}
	/**
	 * Tests connection if properly defined.
	 * 
	 * @param dbUrl
	 * @param user
	 * @param password
	 * @param connectionType
	 * @param dbCreateSql
	 * @param driver
	 */
	public static String[] testConnection(String dbUrl, String user, String password, String connectionType, String dbCreateSql, String driver) throws Exception {
		String[] result = new String[2];
		Connection con;
		String parsedURL = (dbUrl.indexOf("?db") >= 0) ? dbUrl.substring(0, dbUrl.indexOf("?db")) : dbUrl;
		// Changes the default URL and driver for the whole class, and the change stays after this
		// call.
		DataService.setConURL(parsedURL); 
		DataService.setDriverName(driver);
		// dbUrl is passed as the pool name. It normally has no URL of its own, so the pool uses
		// the default URL set just above.
		BoneCPDataSource pool = (BoneCPDataSource) setConnectionPool(dbUrl);
		pool.setUsername(user);
		pool.setPassword(password);
		try {
			con = pool.getConnection();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		con.close();
		pool.close();
		// Both entries of result are still null when it is returned.
		return result;
	}
	/**
	 * Dummy method
	 * 
	 * @throws Exception
	 */
	public static void testIC() throws Exception {}
	public static void setDefaultDs() {
	}
	public static void testSingleQuote() {
	}
	public static void main(String[] args) throws Exception {
	}
}
