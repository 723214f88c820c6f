/*
 * Loads named SQL text files from a configurable directory and fills in their named placeholders
 * from a map. Placeholders are written ":name" or "#name#" and become either inline literals or
 * "?" markers for a prepared statement. The resulting SQL is run over JDBC, and rows come back as
 * JavaBeans (through introspection), string arrays, or single numbers and dates. Many query
 * helpers end in endingQuery, which records timing and errors in the per-data-source statistics
 * table and closes the result set, the statement and, depending on DataService's
 * prepared-statement setting, the connection. Directory and extension are static, so a setter
 * changes file lookup for every caller.
 */
package com.torvaren.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Mixes two roles: static helpers that take a connection per call, and instances built with a
 * connection that keep one prepared statement for repeated executeBatchUpdate calls until
 * sendBatch.
 */
public class SQLHelper {
	public static Logger logger = Logger.getLogger(SQLHelper.class.getName());

	public static String DEFAULT_EXTENSION = ".sql";
	private static String DEFAULT_DIRECTORY_NAME = "sql";

	/**
	 * Shared SQL directory for every caller; getSqlLocation uses it whenever a data source has no
	 * entry of its own in directoryNames.
	 */
	private static String directoryName = DEFAULT_DIRECTORY_NAME;
	/**
	 * Maps a data-source name to its own SQL directory; filled by setDirectory(dataSourceName,
	 * directory) and read by getSqlLocation.
	 */
	private static Hashtable directoryNames = new Hashtable();
	private static String extension = DEFAULT_EXTENSION;
	/**
	 * Flat list of pairs: each even index holds a contraction to find, and the next odd index
	 * holds its expansion; replaceWithQuoteReplacements steps through it two at a time, so the
	 * length must stay even.
	 */
	private static String[] quoteReplacements = { "won't", "will not",
			"it's", "it is", "don't", "do not", "can't", "cannot" };
	public static List<String> listOfQuoteReplacements;
	/**
	 * Written by replaceQuote in place of an apostrophe that sits between two letters, so the
	 * apostrophe survives inside an SQL string literal.
	 */
	public static String quoteReplacementCharacter = "''";

	static {
		// Arrays.asList returns a fixed-size list backed by quoteReplacements, so add or remove on
		// it throws while set writes through to the array.
		if (listOfQuoteReplacements == null)
			listOfQuoteReplacements = Arrays.asList(quoteReplacements);
	}

	private String replaceStr = "?";
	private String paramPrefix = "<<";
	private String paramSuffix = ">>";
	private String sql;
	private PreparedStatement pstmt = null;
	/**
	 * Running total of rows affected by this instance's executeBatchUpdate calls; sendBatch
	 * returns it.
	 */
	private int nRecords = 0;

	/**
	 * Prepares the given SQL once on con; executeBatchUpdate binds new values to this statement on
	 * each call.
	 */
	public SQLHelper(String sql, Connection con) throws Exception {

		this.sql = sql;
		pstmt = con.prepareStatement(sql);
	}

	/**
	 * Reads the named file from the shared default directory, substitutes the map's placeholders
	 * according to DataService's setting for a null source, and prepares the resulting text. The
	 * values computed here are discarded; executeBatchUpdate rebuilds them on each call.
	 */
	public SQLHelper(String sqlName, HashMap map, Connection con)
			throws Exception {
		String[] prepStrings = getPreparedSQLStatement(sqlName, map, null);
		constructValues(prepStrings, map);
		sql = prepStrings[0];
		pstmt = con.prepareStatement(sql);
		nRecords = 0;
	}

	/**
	 * Parses the named file again only to get the placeholder values in order, binds them to the
	 * statement prepared by the constructor, and executes it immediately. sqlName must produce the
	 * same placeholder order as the SQL that was prepared. A failure is logged and yields -1
	 * instead of being thrown.
	 */
	public int executeBatchUpdate(String sqlName, HashMap map) throws Exception {
		// Map -> String[0] + targetValues
		String[] prepStrings = getPreparedSQLStatement(sqlName, map, null);
		Object[] values = constructValues(prepStrings, map);

		// Binds value k to parameter k+1; with an empty map the value array is empty, and nothing
		// is bound.
		setValues(pstmt, values);
		int rowsAffected = -1;
		Exception ex = null;
		try {
			rowsAffected = pstmt.executeUpdate();
			logger.info("sql=" + sql + "\nrowsAffected=" + rowsAffected + "\n");
			// Only successful updates add to the total, so a -1 from a failed call never lowers
			// it.
			nRecords += rowsAffected;
		} catch (Exception e) {
			logger.error("e=" + e + "\n");
			ex = e;
		}
		return rowsAffected;
	}

	/**
	 * Closes the statement's connection and then the statement, and returns the row total
	 * collected by executeBatchUpdate; this instance cannot run further updates after the call.
	 */
	public int sendBatch() throws Exception {
		int records = 0;
		pstmt.getConnection().close();

		pstmt.close();

		return nRecords + records;
	}

	/**
	 * Sets the static directory and extension, so the change applies to every caller, not just
	 * this object.
	 */
	public SQLHelper(String folderName, String extensionName) {
		directoryName = folderName;
		extension = extensionName;
	}

	/**
	 * Resets the shared extension to ".sql" and keeps whatever directory was set before.
	 */
	public SQLHelper() {
		if (directoryName == null)
			directoryName = DEFAULT_DIRECTORY_NAME;

		extension = DEFAULT_EXTENSION;
	}

	/**
	 * A null argument restores the default directory "sql".
	 */
	public static void setDirectory(String directory) {
		directoryName = DEFAULT_DIRECTORY_NAME;
		if (directory != null)
			directoryName = directory;
	}

	/**
	 * With a data-source name, stores a directory for that source only (the default "sql" when
	 * directory is null); with a null name it changes the shared default instead.
	 */
	public static void setDirectory(String dataSourceName, String directory) {
		if (dataSourceName == null) {
			setDirectory(directory);
			return;
		}
		if (directory == null)
			directory = DEFAULT_DIRECTORY_NAME;
		directoryNames.put(dataSourceName, directory);
	}

	public static void setExtension(String extensionName) {
		extension = extensionName;
	}

	/**
	 * Returns an array whose element 0 is the SQL text and whose elements 1..n are the placeholder
	 * names in text order. When the file cannot be read the raw text is null, giving {null} for an
	 * empty map and null otherwise.
	 */
	public static String[] getPreparedSQLStatement(String statementName,
			HashMap map, String dataSourceName) throws IOException {
		String rawStatement = getRawSQLStatement(statementName, dataSourceName);

		// With no map the file text is returned untouched, so ":tableName" and other placeholders
		// stay in it.
		if (map == null || map.size() == 0)
			return new String[] { rawStatement };

		String[] parsedStatement = prepareSQLarguments(rawStatement, map,
				dataSourceName);
		return parsedStatement;
	}

	/**
	 * Same as the overload above, but the caller chooses inline or "?" substitution, and an empty
	 * map still goes through prepareSQLarguments.
	 */
	public static String[] getPreparedSQLStatement(String statementName,
			HashMap map, String dataSourceName, boolean prepared)
			throws IOException {
		String rawStatement = getRawSQLStatement(statementName, dataSourceName);

		String[] parsedStatement = prepareSQLarguments(rawStatement, map,
				prepared);
		return parsedStatement;
	}

	/**
	 * Chooses inline or "?" substitution from DataService's prepared-statement setting for the
	 * named source.
	 */
	public static String[] prepareSQLarguments(String sql, HashMap keys,
			String dataSourceName) {
		return prepareSQLarguments(sql, keys, DataService
				.getUsePreparedStatement(dataSourceName));
	}

	/**
	 * Splits the SQL on the placeholder character, reads a key name at the start of each piece,
	 * and rebuilds the text piece by piece. A key with a value becomes "?" or an inline literal,
	 * and its name is collected. A key without a value has its whole condition cut out of a
	 * SELECT/UPDATE text. Example: "where a = :a and b = :b" with only b="5", inline, becomes
	 * "where  b =5" with names {b}. The first element of the result is the text; the rest are
	 * names.
	 */
	public static String[] prepareSQLarguments(String sql,
			HashMap<String, String> keys, boolean prepared) {
		if (keys == null)
			return new String[] { sql };

		if (sql == null || sql.length() == 0)
			return null;

		// ":tableName" is substituted as plain text before scanning, so a table name is never
		// turned into a "?" marker.
		String tableName = keys.get("tableName");
		if (tableName != null)
			sql = Stringer.replaceAll(sql, ":tableName", tableName);

		logger.info("sql.src=" + sql);

		// A ':' anywhere in the text selects colon mode; '#' is used only when there is no ':' and
		// a '#' appears after position 0.
		String keyCharacter = ":";

		if (sql.indexOf(keyCharacter) < 0)
			if (sql.indexOf("#") > 0)
				keyCharacter = "#";
			else
				return new String[] { sql };

		String[] parts = Stringer.split(keyCharacter, sql);

		if (parts.length == 1)
			return new String[] { sql };

		String originSql = sql;
		sql = parts[0];

		int i;

		ArrayList resultArray = new ArrayList();

		// Set once a "#key#" form is seen; after that, splitting on '#' puts key names at odd
		// indexes and the text following each closing '#' at even indexes.
		boolean doubleCharacter = false;

		for (i = 1; i < parts.length; i++) {
			String part = null;
			String key = null;

			// In '#' mode, even-indexed pieces are literal SQL between placeholders and are
			// appended unchanged.
			if (doubleCharacter && i % 2 == 0) {
				sql += parts[i];
				continue;
			}

			// The key name ends at the first space, comma, quote, tab, line break, '%', '/' or
			// ')', so ":id)" gives key "id".
			part = keyCharacter + parts[i].trim();
			key = Stringer.getStringOf(part, keyCharacter, 0, new String[] {
					" ", ",", "'", "\t", "\n", "\r", "%", "/", ")" });

			if (!doubleCharacter
					&& originSql.indexOf(keyCharacter + key + keyCharacter) > 0)
				doubleCharacter = true;

			String value = keys.get(key);

			// Missing value: the placeholder is removed, and for non-INSERT text the condition
			// that used it is removed as well.
			if (value == null) { // skip part
				part = Stringer.remove(part, keyCharacter + key).trim();
				// For an INSERT only the placeholder text is dropped, and its name is still
				// recorded, so constructValues later pairs it with a null value.
				if (sql.toLowerCase().startsWith("insert")) {
					resultArray.add(key);
					sql += part;
					continue;
				} else {
					// The text after a removed quoted placeholder starts with the closing quote;
					// that quote is dropped here.
					if (part.startsWith("'"))
						part = part.substring(1).trim();

					// Finds the later of the last '=' and the last " like " in the text built so
					// far, which marks the operator of the condition being removed.
					int indexOfEquals = Stringer.rindexOf(sql, "=");
					int indexOfLike = Stringer
							.rindexOf(sql.toLowerCase(), " like ");

					// With no operator at all and a dangling opening quote, only that quote is
					// removed.
					if (indexOfEquals < 0 && indexOfLike < 0
							&& sql.endsWith("'"))
						sql = sql.substring(0, sql.length() - 1);
					else {
						// Cuts at whichever operator comes later; for "x like 'a' and y = " the
						// cut is at '='.
						if (indexOfEquals > indexOfLike)
							sql = sql.substring(0, indexOfEquals); // skipping "="
						else
							sql = sql.substring(0, indexOfLike); // skipping "like"

						sql = sql.trim();

						// After the operator is cut, the column name is removed back to the last
						// space or line break, whichever is later.
						int indexOfSpace = Stringer.rindexOf(sql, " ");
						int indexOfReturn = Stringer
								.rindexOf(sql, Stringer.singleReturn);

						if (indexOfSpace > indexOfReturn)
							sql = sql.substring(0, indexOfSpace + 1);
						else
							sql = sql.substring(0, indexOfReturn + 1);

						// if "and" after the substring
						int indexOfAnd = Stringer.rindexOf(sql.toLowerCase(),
								"and ");
						// Drops a trailing "and " so that "where x = 1 and a = " becomes "where x
						// = 1 " instead of ending in a dangling conjunction.
						if (indexOfAnd > 0)
							sql = sql.substring(0, indexOfAnd) + " ";
					}

					// In '#' mode the next even piece starts with the closing quote of the removed
					// literal; it is stripped before that piece is appended.
					if (i < parts.length - 1 && doubleCharacter
							&& parts[i + 1].startsWith("'"))
						parts[i + 1] = parts[i + 1].substring(1);

					// When the cut leaves the text ending at "where" and the rest begins with
					// "and", those three letters are removed so the next condition follows "where"
					// directly.
					if (i < parts.length - 1
							&& sql.trim().toLowerCase().endsWith("where")
							&& part.trim().toLowerCase().startsWith("and"))
						part = part.trim().substring(3);

				}
			} else {
				if (prepared)
					value = "?";
				else if (!key.equalsIgnoreCase("selectedValues")) {
					value = value.replaceAll("\'", "\'\'"); // single quote=>
					// double
				}

				// The piece holds only the text up to the next placeholder character, so this
				// replacement affects just the one key.
				part = Stringer
						.replaceAll(part, keyCharacter + key, value);

				resultArray.add(key);
			}

			sql += part;
		}

		// Turns quoted markers like "a = '?'" into "a = ?" so that the driver sees a bind
		// parameter and not a literal.
		if (prepared)
			sql = Stringer.replaceAll(sql, "'?'", "?");

		// Names are stored in the order their placeholders appear, and a key used twice is listed
		// twice; constructValues relies on this order.
		String[] results = new String[resultArray.size() + 1];
		results[0] = sql;
		for (int k = 0; k < resultArray.size(); k++)
			results[k + 1] = (String) resultArray.get(k);

		return results;
	}

	/**
	 * Returns only the text and drops the names; when DataService's default setting is prepared,
	 * the text contains "?" markers with nothing bound to them.
	 */
	public static String replaceSQLarguments(String sql, HashMap keys) {

		String[] lines = prepareSQLarguments(sql, keys, DataService
				.getUsePreparedStatement());
		return lines[0];
	}

	/**
	 * Doubles apostrophes between letters, runs the update on a plain statement, and returns the
	 * row count; the statement is closed on success and on failure, and the connection stays open.
	 * Returns -1 when no statement can be created.
	 */
	public int executeUpdate(Connection dbConnection, String sql,
			String dataSourceName) throws Exception {

		sql = replaceQuote(sql);

		Statement stmt = createStatement(dbConnection, sql, dataSourceName);
		if (stmt == null)
			return -1;

		int nRecords;
		try {
			nRecords = stmt.executeUpdate(sql);
		} catch (Exception e) {
			stmt.close();
			throw e;
		}

		logger.info("sql=" + sql + "\nnRecords=" + nRecords + "\n");
		stmt.close();
		return nRecords;
	}

	/**
	 * Creates a statement with the data source's result-set options. On failure it drops the
	 * cached connection for dsName, reconnects through DataService, and tries once more. Each
	 * failure path records the error in Stats and returns null. A null con yields null without a
	 * retry, because getStatementWithParameters returns null instead of throwing.
	 */
	public static Statement createStatement(Connection con, String sql,
			String dsName) {
		Statement stmt = null;
		String error = null;
		try {
			stmt = getStatementWithParameters(dsName, con);
		} catch (Exception e) {

			error = "ERROR: cannot get stmt for " + dsName + "/" + sql + "; e="
					+ e;

			// Removing the cached connection prevents later lookups from reusing the one that just
			// failed.
			if (dsName != null)
				DataService.dataSourceConnections.remove(dsName);

			// try to re-connect
			try {
				// The new connection is held only in this method; the caller's own con reference
				// is unchanged.
				con = DataService.connect(dsName);
				// The new connection is cached only for sources that use prepared statements,
				// which is where other code in this class leaves connections open.
				if (con != null && DataService.getUsePreparedStatement(dsName))
					DataService.dataSourceConnections.put(dsName, con);
			} catch (Exception ex) {
				error += " Failed to get connection; e=" + ex;
				Stats.addAppList(dsName, "executeQuery", error);
				return null;
			}

			// try to get stmt after re-connect
			try {
				stmt = getStatementWithParameters(dsName, con);
			} catch (Exception ex) {
				error += " ERROR: cannot get stmt for dbConnection=" + con
						+ " e=" + ex;
				Stats.addAppList(dsName, "executeQuery", error);
				return null;
			}
		}

		return stmt;
	}

	/**
	 * Applies replaceQuote to the sql before executing it.
	 */
	public static ResultSet executeQuery(Connection dbConnection, String sql,
			String dataSourceName) throws Exception {
		ResultSet rs = null;

		// sql must be non-null; it is trimmed before the apostrophe handling so that a trailing
		// quote is tested at its true position.
		sql = sql.trim();

		sql = replaceQuote(sql);

		// A null from createStatement is passed back as a null ResultSet, and the callers below
		// then fail on rs.next() inside their own catch blocks.
		Statement stmt = createStatement(dbConnection, sql, dataSourceName);
		if (stmt == null)
			return null;

		try {
			rs = stmt.executeQuery(sql);
		} catch (Exception e) {
			stmt.close();
			throw e;
		}

		// After a successful query the statement stays open behind the result set; callers close
		// it through rs.getStatement() or through closeConnection.
		if (rs == null)
			stmt.close();

		return rs;
	}

	/**
	 * Read failures, including a missing file, are recorded in Stats and returned as null instead
	 * of being thrown.
	 */
	public static String getRawSQLStatement(String statementName,
			String dataSourceName) {

		File sqlFile = getFileName(statementName, dataSourceName);

		String rawStatement = null;

		try {
			rawStatement = readFromFile(sqlFile);
		} catch (Exception e) {
			Stats.addAppList("getRawSQLStatement", dataSourceName + "/"
					+ statementName, "e=" + e);
		}

		return rawStatement;
	}

	/**
	 * Returns the source's own directory if one was registered, otherwise the shared directory.
	 */
	public static String getSqlLocation(String dataSourceName) {
		String sqlLocation = directoryName;
		if (dataSourceName != null && directoryNames.get(dataSourceName) != null)
			sqlLocation = (String) directoryNames.get(dataSourceName);

		return sqlLocation;
	}

	/**
	 * Builds the path from the working directory; for example, location "sql" with working
	 * directory "/app" and statement "orders" gives "/app/sql/orders.sql".
	 */
	public static File getFileName(String statementName, String dataSourceName) {
		// setExtension may store null; it is replaced with ".sql" at lookup time.
		if (extension == null)
			extension = DEFAULT_EXTENSION;

		String sqlLocation = getSqlLocation(dataSourceName);

		File directory = new File(sqlLocation);

		String fileLocation = directory.getAbsolutePath();
		// Backslashes become forward slashes so that the "/sql" replacement below also works for
		// Windows paths.
		fileLocation = fileLocation.replace("\\", "/");

		// When IOMaster does not find the directory, every "/sql" in the path becomes
		// "/config/sql", for example "/app/sql" becomes "/app/config/sql".
		if (!IOMaster.isExistingFile(fileLocation)) {
			fileLocation = Stringer.replaceAll(fileLocation, "/sql",
					"/config/sql");
		}

		fileLocation += "/" + statementName + extension;

		File fileName = new File(fileLocation);

		return fileName;
	}

	/**
	 * Reads the whole file as text decoded with the platform default charset; relies on
	 * available() reporting the full length and on one read filling the buffer.
	 */
	public static String readFromFile(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		try {
			int fileLength = fis.available();
			byte[] fileData = new byte[fileLength];
			fis.read(fileData);
			String fileDataStr = new String(fileData);
			return fileDataStr;
		} finally {
			fis.close();
		}
	}

	/**
	 * Prepares the SQL with the data source's result-set type and concurrency, then binds the
	 * values and runs the query; the statement stays open behind the returned result set.
	 */
	public static ResultSet executePreparedSelect(Connection con, String sql,
			Object[] values, String dsName) throws Exception {
		PreparedStatement prepStatement = getPrepStatementWithParameters(dsName,
				con, sql);

		return executePreparedSelect(prepStatement, values);
	}

	public static ResultSet executePreparedSelect(
			PreparedStatement prepStatement, Object[] values)
			throws SQLException {

		setValues(prepStatement, values);
		ResultSet rs = prepStatement.executeQuery();
		if (rs == null)
			prepStatement.close();

		return rs;
	}

	/**
	 * A null or empty value array binds nothing, so the SQL must then contain no "?" markers.
	 */
	private static void setValues(PreparedStatement prepStatement,
			Object[] values) throws SQLException {
		if (values == null || values.length == 0)
			return;

		for (int i = 0; i < values.length; i++) {
			int curParamNo = (i + 1);
			Object value = values[i];

			setValue(prepStatement, curParamNo, value);
		}
	}

	/**
	 * Chooses the JDBC setter from the value's runtime class. The string "null" binds SQL NULL as
	 * VARCHAR, and "null-<n>" binds NULL with type code n, so "null-4" uses
	 * java.sql.Types.INTEGER. Unlisted classes such as BigDecimal throw.
	 */
	private static void setValue(PreparedStatement prepStatement, int curParamNo,
			Object value) throws SQLException {
		// The exact string "null" is checked before the general String case; otherwise it would be
		// bound as the four-letter text.
		if (value == null || (value instanceof String && ((String) value).equals("null"))) {
			logger.info("Null Value #" + curParamNo);
			prepStatement.setNull(curParamNo, java.sql.Types.VARCHAR);
		} else if (value instanceof String && ((String) value).startsWith("null-")) {
			String type = ((String) value).substring("null-".length());
			try {
				// A non-numeric suffix, for example "null-x", falls back to VARCHAR with a
				// warning.
				int sqlType = Integer.parseInt(type);
				prepStatement.setNull(curParamNo, sqlType);
			} catch (Exception e) {
				logger.warn("Unknown type: " + type + " for Null Value #" + curParamNo + " - defalted to VARCHAR" + "\n");
				prepStatement.setNull(curParamNo, java.sql.Types.VARCHAR);
			}
		} else if (value instanceof Integer) {
			Integer intValue = (Integer) value;
			prepStatement.setInt(curParamNo, intValue.intValue());
		} else if (value instanceof String) {
			String stringValue = (String) value;
			prepStatement.setString(curParamNo, stringValue);
		} else if (value instanceof java.sql.Date) {
			java.sql.Date sqlDate = (java.sql.Date) value;
			prepStatement.setDate(curParamNo, sqlDate);
		} else if (value instanceof java.sql.Timestamp) {
			java.sql.Timestamp date = (java.sql.Timestamp) value;
			prepStatement.setTimestamp(curParamNo, date);
		} else if (value instanceof java.sql.Time) {
			java.sql.Time date = (java.sql.Time) value;
			prepStatement.setTime(curParamNo, date);
		} else if (value instanceof java.util.Date) {
			java.util.Date date = (java.util.Date) value;
			long time = date.getTime();
			java.sql.Date sqlDate = new java.sql.Date(time);
			prepStatement.setDate(curParamNo, sqlDate);
		} else if (value instanceof Boolean) {
			Boolean boolValue = (Boolean) value;
			prepStatement.setBoolean(curParamNo, boolValue.booleanValue());
		} else if (value instanceof Byte) {
			Byte byteValue = (Byte) value;
			prepStatement.setByte(curParamNo, byteValue.byteValue());
		} else if (value.getClass().getName().equals("[B")) { // byte[]
			byte[] bytes = (byte[]) value;
			prepStatement.setBytes(curParamNo, bytes);
		} else if (value instanceof Double) {
			Double doubleValue = (Double) value;
			prepStatement.setDouble(curParamNo, doubleValue.doubleValue());
		} else if (value instanceof Float) {
			Float floatValue = (Float) value;
			prepStatement.setFloat(curParamNo, floatValue.floatValue());
		} else if (value instanceof Long) {
			Long longValue = (Long) value;
			prepStatement.setLong(curParamNo, longValue.longValue());
		} else if (value instanceof Short) {
			Short shortValue = (Short) value;
			prepStatement.setShort(curParamNo, shortValue.shortValue());
		} else if (value instanceof java.sql.Array) {
			prepStatement.setArray(curParamNo, (java.sql.Array) value);
		} else
			throw new RuntimeException("Unknown type:"
					+ value.getClass().getName()
					+ ", cannot set value for prepared statement.");

	}

	/**
	 * Splits on "'" and returns the number of pieces minus one as the quote count.
	 */
	public static int countQuotes(String sql) {

		String parts[] = Stringer.split("'", sql);

		return parts.length - 1;
	}

	/**
	 * Replaces each contraction with its expansion without regard to case, starting from the first
	 * occurrence and repeating until none is left. When the matched text differs from the
	 * lowercase search word, the expansion is uppercased: "Won't go" gives "WILL NOT go", while
	 * "won't" gives "will not".
	 */
	public static String replaceWithQuoteReplacements(String sql) {
		String lowCaseSql = sql.toLowerCase();

		for (int i = 0; i < listOfQuoteReplacements.size(); i += 2) {

			String word = listOfQuoteReplacements.get(i);
			int indexOfWord = lowCaseSql.indexOf(word);

			if (indexOfWord >= 0) {

				String currentWord = sql.substring(indexOfWord, indexOfWord
						+ word.length());

				String replacement = listOfQuoteReplacements
						.get(i + 1);

				// Any capital letter in the match, e.g. "It's", makes the whole expansion
				// uppercase ("IT IS").
				if (!currentWord.equals(word))
					replacement = replacement.toUpperCase();

				sql = sql.substring(0, indexOfWord) + replacement
						+ sql.substring(indexOfWord + word.length());

				i -= 2;

				// The lowercase copy is rebuilt because the replacement changed the length and the
				// positions of the text.
				lowCaseSql = sql.toLowerCase();
			}
		}

		return sql;
	}

	/**
	 * Doubles each apostrophe that has a letter on both sides, such as in "WON'T", which becomes
	 * "WON''T". Quotes next to spaces, commas or parentheses are left alone, because they delimit
	 * literals. Blank or null input gives "".
	 */
	public static String replaceQuote(String sql) {
		if (sql == null || sql.trim().length() == 0)
			return "";

		// Text without any apostrophe is returned as is, skipping the scan.
		if (sql.indexOf('\'') < 0)
			return sql;

		int i = 0;
		while ((i = sql.indexOf("'", i)) > 0) {
			if (i == 0)
				continue;
			// A quote in the last position has no right-hand neighbour, so the scan stops and the
			// text is returned as it stands.
			if (i + 1 == sql.length())
				return sql;
			char next = sql.charAt(i + 1);
			char before = sql.charAt(i - 1);
			// Both neighbours must be letters; a quote next to a digit, as in "'5'", or next to
			// punctuation is kept.
			if (Character.isLetter(next) && Character.isLetter(before))
				sql = sql.substring(0, i) + quoteReplacementCharacter
						+ sql.substring(i + 1);

			// After a doubling, i lands on the inserted second quote, whose left neighbour is a
			// quote and not a letter, so it is passed over and not doubled again. A second run of
			// this method on the same text therefore changes nothing.
			i++;
		}

		return sql;
	}

	/**
	 * Prepares the SQL with the int pair {type, concurrency} stored in DataService.dataSources
	 * under dsName + "-resultSetTypeAndConcurrency". Any other shape of that entry uses the driver
	 * defaults. A null con returns null.
	 */
	public static PreparedStatement getPrepStatementWithParameters(String dsName,
			Connection con, String sql) throws Exception {

		if (con == null)
			return null;

		if (dsName == null)
			return con.prepareStatement(sql);

		// The entry must be an int array; a different stored type raises ClassCastException at
		// this cast.
		int[] resultSetTypeAndConcurrency = (int[]) DataService.dataSources
				.get(dsName + "-resultSetTypeAndConcurrency");
		if (resultSetTypeAndConcurrency == null
				|| resultSetTypeAndConcurrency.length != 2)
			return con.prepareStatement(sql);

		PreparedStatement statement = con.prepareStatement(sql,
				resultSetTypeAndConcurrency[0], resultSetTypeAndConcurrency[1]);

		return statement;
	}

	/**
	 * Statement counterpart of getPrepStatementWithParameters, using the same dsName +
	 * "-resultSetTypeAndConcurrency" lookup and the same defaults.
	 */
	public static Statement getStatementWithParameters(String dsName,
			Connection con) throws Exception {

		if (con == null)
			return null;

		if (dsName == null)
			return con.createStatement();

		int[] resultSetTypeAndConcurrency = (int[]) DataService.dataSources
				.get(dsName + "-resultSetTypeAndConcurrency");
		if (resultSetTypeAndConcurrency == null
				|| resultSetTypeAndConcurrency.length != 2)
			return con.createStatement();

		Statement statement = con.createStatement(
				resultSetTypeAndConcurrency[0], resultSetTypeAndConcurrency[1]);

		return statement;
	}

	/**
	 * Runs a parameterised update and returns the row count as text, or on failure the text that
	 * Stats.addAppList returns. The statement is closed in finally; the connection is left open.
	 */
	public static String executeUpdate(Connection con, String sql,
			Object[] values, String dsName) throws Exception {
		// The apostrophe doubling is applied to the SQL text and not to the bound values, so
		// values reach the database unchanged.
		sql = replaceQuote(sql);

		PreparedStatement prepStatement = getPrepStatementWithParameters(dsName,
				con, sql);

		setValues(prepStatement, values);

		Exception ex = null;

		String msg = "";
		try {
			int rowsAffected = prepStatement.executeUpdate();
			msg = rowsAffected + "";
		} catch (Exception e) {
			msg = Stats.addAppList(dsName, "sql=[" + sql + "]",
					DataService.commonPackageName, e);
		} finally {
			prepStatement.close();
		}
		return msg;
	}

	/**
	 * Drops element 0 (the SQL) and looks up each remaining name in the map, keeping text order.
	 * Example: {"... a=? and b=?", "a", "b"} with a=1, b=2 gives [1, 2]. Returns an empty array
	 * when the map is empty or there are no names.
	 */
	public static Object[] constructValues(String[] prepStrings, HashMap sqlParamMap) {
		Object[] values = new Object[0];
		// prepStrings must be non-null here, since its length is read whenever the map has
		// entries.
		if (sqlParamMap != null && sqlParamMap.size() > 0
				&& prepStrings.length > 1) {
			String[] paramNames = new String[prepStrings.length - 1];
			System.arraycopy(prepStrings, 1, paramNames, 0,
					prepStrings.length - 1);
			values = constructValueArray(paramNames, sqlParamMap);
		}

		return values;
	}

	/**
	 * Both branches add the value; the first one only logs names whose value is null or a string
	 * starting with "null", which setValue may bind as SQL NULL.
	 */
	private static Object[] constructValueArray(String[] paramNames, HashMap sqlParamMap) {
		List valueList = new ArrayList();
		for (int i = 0; i < paramNames.length; i++) {
			String paramName = paramNames[i];
			Object value = sqlParamMap.get(paramName);
			if (value == null
					|| (value instanceof String && ((String) value)
							.startsWith("null"))) {
				logger.info("Null parameter: " + paramName);
				valueList.add(value);
			} else {
				valueList.add(value);
			}
		}
		Object[] values = new Object[0];
		if (valueList.size() > 0)
			values = valueList.toArray();
		return values;
	}

	/**
	 * With a null data source the statement uses the driver defaults, and this overload does not
	 * close the connection.
	 */
	public static List getData(String sql, Class beanClass, Connection con)
			throws Exception {
		return getData(sql, beanClass, con, null);
	}

	public static List getData(String sql, Class beanClass, Connection con,
			String dataSourceName) throws Exception {
		ResultSet rs = null;
		List beans = new ArrayList();

		// executeQuery applies replaceQuote again; that second pass changes nothing, because each
		// doubled quote has a quote as a neighbour.
		sql = replaceQuote(sql);
		Exception ex = null;
		try {
			rs = executeQuery(con, sql, dataSourceName);
			beans = getDataFromResultSet(beanClass, rs);
			// Reached only when mapping succeeded; any failure is logged and the method returns
			// the empty list, without throwing.
			rs.getStatement().close();
		} catch (Exception e) {
			ex = e;
			logger.error("e=" + e + "\n");
		}

		// The result set, statement and connection are closed only for a named source that does
		// not use prepared statements; other connections stay open for reuse.
		if (dataSourceName != null
				&& !DataService.getUsePreparedStatement(dataSourceName))
			closeConnection(con, rs, ex);

		return beans;
	}

	/**
	 * Closes the result set and its statement, then the connection. Errors closing the result set
	 * are ignored. A connection close error is reported only when no earlier exception was passed
	 * in. Any reported exception is added to Stats under "default" and its stack trace is printed.
	 */
	public static void closeConnection(Connection con, ResultSet rs, Exception ex) {
		try {
			if (rs != null) {
				Statement stmt = rs.getStatement();
				rs.close();
				if (stmt != null)
					stmt.close();
			}
		} catch (Exception e) {
		}

		if (con != null)
			try {
				con.close();
			} catch (Exception e) {
				if (ex == null)
					ex = e;
			}

		if (ex != null) {
			String msg = ex + "";

			int i = msg.indexOf(" closed");
			int j = msg.indexOf("esult");
			Stats.addAppList("default", "closingConnection", msg);

			ex.printStackTrace();
		}
	}

	/**
	 * Returns every bean property name except "class", which comes from getClass(); String.class
	 * returns null because strings are read from the first column directly.
	 */
	public static String[] getPropertyNames(Class beanClass) throws Exception {
		if (beanClass == String.class)
			return null;

		BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);
		PropertyDescriptor[] propDescs = beanInfo.getPropertyDescriptors();

		List propsList = new ArrayList();

		// With a one-element array, binarySearch acts as an equality test against "class".
		String[] prohibitedNames = { "class" };

		for (int j = 0; j < propDescs.length; j++) {
			String propName = propDescs[j].getName();
			int found = Arrays.binarySearch(prohibitedNames, propName);
			if (found < 0)
				propsList.add(propName);
		}

		String[] names = new String[propsList.size()];
		for (int i = 0; i < propsList.size(); i++)
			names[i] = (String) propsList.get(i);

		return names;
	}

	/**
	 * Returns descriptors in the order of propertyNames; a name with no matching descriptor is
	 * skipped.
	 */
	private static PropertyDescriptor[] getPropertyDescriptors(Class beanClass,
			String[] propertyNames) throws Exception {
		BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);
		PropertyDescriptor[] propDescs = beanInfo.getPropertyDescriptors();

		List propsList = new ArrayList();

		for (int i = 0; i < propertyNames.length; i++)
			for (int j = 0; j < propDescs.length; j++) {
				String propDescName = propDescs[j].getName();
				if (propDescName.equals(propertyNames[i])) {
					propsList.add(propDescs[j]);
					break;
				}
			}

		PropertyDescriptor[] selectedPropDescs = new PropertyDescriptor[propsList
				.size()];
		for (int i = 0; i < propsList.size(); i++)
			selectedPropDescs[i] = (PropertyDescriptor) propsList.get(i);

		return selectedPropDescs;
	}

	/**
	 * Maps each row to a new bean by position: the i-th property from introspection receives
	 * column i+1, so the SELECT list must follow that property order and not the column names. For
	 * String.class each row yields its first column. Any failure is logged together with the real
	 * column type and then rethrown as IllegalStateException.
	 */
	public static List getDataFromResultSet(Class beanClass, ResultSet rs) {
		List beans = new ArrayList();
		if (rs == null)
			return beans;

		PropertyDescriptor[] propDescs = null;
		String propNamesMsg;
		String[] propertyNames = null;
		int i = 0;

		try {

			if (beanClass != String.class) {
				propertyNames = getPropertyNames(beanClass);
				propDescs = getPropertyDescriptors(beanClass, propertyNames);
			}

			// Every property needs a setter; a read-only property makes getWriteMethod return
			// null, and invoking it fails, aborting the whole read.
			while (rs.next()) {
				Object bean = null;
				Method method;

				if (beanClass != String.class) {
					// beanClass needs a public no-argument constructor for newInstance.
					bean = beanClass.newInstance();

					for (i = 0; i < propDescs.length; i++) {
						Object value = getColumnValue(propDescs[i], rs, i);
						method = propDescs[i].getWriteMethod();
						method.invoke(bean, new Object[] { value });
					}
				} else

					bean = rs.getString(1);

				beans.add(bean);
			}

			return beans;
		} catch (Exception e) {
			// Builds a message listing the property names, as in " propertyNames:a|b|", for the
			// warning below.
			propNamesMsg = "";
			if (propertyNames != null) {
				propNamesMsg = " propertyNames:";

				for (int j = 0; j < propertyNames.length; j++)
					propNamesMsg += propertyNames[j] + "|";
			}

			// i is the index of the property being set when the failure happened; if the failure
			// came before the loop, i may be outside the array, so the lookup is guarded.
			boolean inRow = propDescs != null && i < propDescs.length;
			String propClass = inRow ? propDescs[i].getPropertyType().getName() : null;
			String columnName = inRow ? propDescs[i].getName() : null;

			logger.warn("Unable to set property: " + beanClass.getName()
					+ " e=" + e.getMessage() + "\n" + propNamesMsg
					+ "\npropClass=" + propClass + " columnName="
					+ columnName);

			try {
				// get correct sql type
				ResultSetMetaData rsMetaData = rs.getMetaData();
				// Reads the database's actual type of the failing column, giving the expected type
				// next to the bean property's type.
				int type = rsMetaData.getColumnType(i + 1);
				String sqlType = getStringType(type);
				String sqlColumnName = rsMetaData.getColumnName(i + 1);

				String value = getRsValue(rs, i + 1, type);

				logger.warn("Correct sqlType=" + type + "/" + sqlType
						+ " sqlColumnName=" + sqlColumnName + " value=" + value);
			} catch (Exception ee) {
				logger.warn("Trying to find sqlType: error=" + ee);
			}
			// The original exception is kept as the cause.
			throw new IllegalStateException("Unable to set property: " + beanClass.getName() + " e=" + e, e);
		}
	}

	private static Object getColumnValue(PropertyDescriptor propDesc,
			ResultSet rs, int i) throws SQLException {
		Class propClass = propDesc.getPropertyType();

		return getRsValue(propClass, rs, i);
	}

	/**
	 * Picks the ResultSet getter from the bean property's class. Primitive getters return 0 or
	 * false for SQL NULL. Wrapper types such as Integer.class are not listed and throw.
	 */
	private static Object getRsValue(Class propClass, ResultSet rs, int i) throws SQLException {
		Object value = null;

		if (propClass.equals(int.class))
			value = new Integer(rs.getInt(1 + i));

		else if (propClass.equals(long.class))
			value = new Long(rs.getLong(1 + i));

		else if (propClass.getName().equals("[B")) { // byte[]
			value = rs.getBytes(1 + i);
		} else if (propClass.equals(short.class))
			value = new Short(rs.getShort(1 + i));

		else if (propClass.equals(boolean.class))
			value = new Boolean(rs.getBoolean(1 + i));

		else if (propClass.equals(java.lang.String.class))
			value = rs.getString(1 + i);

		else if (propClass.equals(byte.class))
			value = new Byte(rs.getByte(1 + i));

		else if (propClass.equals(double.class))
			value = new Double(rs.getDouble(1 + i));

		else if (propClass.equals(float.class))
			value = new Float(rs.getFloat(1 + i));

		else if (propClass.equals(java.util.Date.class)) {
			// A java.util.Date property is read as a timestamp, so the time of day is kept and not
			// only the date.
			Timestamp time = rs.getTimestamp(1 + i);
			value = time == null ? null : new java.util.Date(time.getTime());
		} else if (propClass.equals(java.sql.Date.class))
			value = rs.getDate(1 + i);
		else if (propClass.equals(java.sql.Timestamp.class))
			value = rs.getTimestamp(1 + i);
		else if (propClass.equals(java.sql.Time.class))
			value = rs.getTime(1 + i);
		else if (propClass.equals(double.class))
			value = new Double(rs.getDouble(1 + i));
		else if (propClass.equals(Array.class))
			value = rs.getArray(1 + i);
		else
			throw new RuntimeException("Unknown property type :"
					+ propClass.getName());

		return value;
	}

	/**
	 * Loads the named SQL and either binds the map's values to "?" markers or substitutes them
	 * inline, then maps the rows to beans. Errors are logged, and an empty list is returned.
	 * endingQuery runs in every case to record timing and errors and to release resources.
	 */
	public static List getData(String statementName, HashMap sqlParamMap,
			Class beanClass, Connection con, boolean usePrepared,
			String dataSourceName) throws Exception {
		long startTime = System.currentTimeMillis();

		ResultSet rs = null;

		List beans = new ArrayList();

		Exception ex = null;

		String sql = null;
		try {
			// With a null map, getPreparedSQLStatement returns the raw text, and constructValues
			// yields no values.
			if (usePrepared) {
				String[] prepStrings = getPreparedSQLStatement(statementName,
						sqlParamMap, dataSourceName);
				Object[] values = constructValues(prepStrings, sqlParamMap);
				sql = prepStrings[0];
				rs = executePreparedSelect(con, sql, values, dataSourceName);
			}

			else {
				sql = getRawSQLStatement(statementName, dataSourceName);
				sql = replaceSQLarguments(sql, sqlParamMap);

				rs = executeQuery(con, sql, dataSourceName);
			}

			// A null rs, from a failed statement, yields an empty list.
			beans = getDataFromResultSet(beanClass, rs);
		} catch (Exception e) {
			ex = e;
			logger.error("e=" + e + "\nsql=" + sql + "\n" + sqlParamMap);
		}

		long endTime = System.currentTimeMillis();
		String msg = "com.iss.util.SQLHelper.getData:[" + statementName
				+ "] Number of " + beanClass.getName() + " returned :"
				+ beans.size();

		endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName, sql);

		return beans;
	}

	/**
	 * Produces the final SQL text without running it; errors come back as a string starting with
	 * "ERROR: e=" instead of an exception.
	 */
	public static String getSqlStatement(String statementName,
			HashMap sqlParamMap, String dataSourceName, boolean usePrepared) {
		String sql = null;
		try {
			if (usePrepared) {
				String[] prepStrings = getPreparedSQLStatement(statementName,
						sqlParamMap, dataSourceName);
				constructValues(prepStrings, sqlParamMap);
				return prepStrings[0];
			}

			sql = getRawSQLStatement(statementName, dataSourceName);
			return replaceSQLarguments(sql, sqlParamMap);

		} catch (Exception e) {
			logger.error("e=" + e + "\n");
			return "ERROR: e=" + e;
		}
	}

	/**
	 * Appends the elapsed time to msg and updates the source's statistics table. For sources that
	 * use prepared statements, only the result set and statement are closed, and the counters are
	 * left unchanged. Otherwise it closes the connection and counts a query, or counts a DB change
	 * when con is null. It then updates the longest-query and first/last connection times.
	 */
	public static void endingQuery(long startDate, long endDate, Connection con,
			ResultSet rs, Exception ex, String msg, String dataSourceName,
			String sql) {
		long time = endDate - startDate;
		msg += " - in " + time + " msec.";

		// When the table exists it must already hold NumberOfErrors, Errors, NumberOfQueries or
		// NumberOfDBChanges, and LongestQueryTimeInMSec; a missing entry causes a
		// NullPointerException on unboxing.
		Hashtable table = Stats.getDsDetailsByName(dataSourceName);

		if (ex != null) {
			msg += " ERROR: " + ex.getMessage() + " sql="
					+ sql + "\n";

			if (table != null) {
				int nErrors = ((Integer) table.get("NumberOfErrors"))
						.intValue();
				String errors = (String) table.get("Errors");
				// Error text is appended for the first 99 errors; at the 100th (nErrors 99 before
				// the increment) a stop note is added instead, and after that only the counter and
				// LastError change.
				if (nErrors == 99)
					errors += " !Stop reporting after 100 errors!";
				else if (nErrors < 99)
					errors += msg;
				nErrors++;

				table.put("NumberOfErrors", new Integer(nErrors));
				table.put("Errors", errors);
				table.put("LastError", msg);
			}
		}

		logger.info(msg + "\ncon=" + con + " rs=" + rs);
		// Sources that use prepared statements keep their connection open, and the early return
		// also skips the query counters and timings.
		if (dataSourceName != null
				&& DataService.getUsePreparedStatement(dataSourceName)) {
			closeConnection(null, rs, null); // the statement only
			return;
		}

		// setData with closeConFlag passes its connection here too, so it is counted as a query
		// and not as a DB change.
		if (con != null) {
			try {
				closeConnection(con, rs, ex);
			} catch (Exception e) {
				logger.warn("e=" + e + " after: sql=\n" + sql + "\n");
			}

			if (table == null)
				return;

			int nQueries = ((Integer) table.get("NumberOfQueries")).intValue();
			nQueries++;

			table.put("NumberOfQueries", new Integer(nQueries));
		} else {
			// A null connection is counted under NumberOfDBChanges.
			if (table != null) {
				int nQueries = ((Integer) table.get("NumberOfDBChanges"))
						.intValue();
				nQueries++;

				table.put("NumberOfDBChanges", new Integer(nQueries));

			}

		}

		if (table == null)
			return;

		// Example: a 350 ms run replaces a stored longest time of 200, and its SQL becomes
		// LongestQuery.
		long longestTime = ((Long) table.get("LongestQueryTimeInMSec"))
				.longValue();
		if (longestTime < time) {
			table.put("LongestQueryTimeInMSec", new Long(time));
			table.put("LongestQuery", sql);
		}

		// The first connection time is written once and kept; the last connection time is
		// overwritten on every call.
		String firstConnectionTime = (String) table.get("FirstConnectionTime");
		if (firstConnectionTime == null || firstConnectionTime.length() == 0)
			table.put("FirstConnectionTime", new java.util.Date(startDate)
					.toString());

		table.put("LastConnectionTime", new java.util.Date(endDate).toString());
	}

	/**
	 * Builds a map with one entry whose value is a quoted, comma-separated list: {"a", "o'b"}
	 * gives "'a','o''b'". usernames must contain at least one element. Use name "selectedValues"
	 * so that prepareSQLarguments inserts the list without doubling its quotes again.
	 */
	public static HashMap getMap(String name, String[] usernames) {
		String names = "'" + usernames[0].replace("'", "''") + "'";

		for (int i = 1; i < usernames.length; i++)
			names += ",'" + usernames[i].replace("'", "''") + "'";

		HashMap map = new HashMap();

		map.put(name, names);
		return map;
	}

	/**
	 * Runs the SQL as given, without replaceQuote, and returns each row as a String[] of all its
	 * columns. A query failure is logged, and the result passes through endingQuery with a null
	 * result set. If closing the failed statement also fails, the method returns at once and skips
	 * endingQuery.
	 */
	public static List getStringArrays(String sql, Connection con,
			String dataSourceName) {
		sql = sql.trim();
		logger.info("sql=" + sql + "\n");
		ResultSet rs = null;
		List beans = new ArrayList();
		Exception ex = null;
		long startTime = System.currentTimeMillis();
		String msg = "com.iss.util.SQLHelper.getStringArrays: ";

		// A null statement returns null instead of an empty list.
		Statement stmt = createStatement(con, sql, dataSourceName);
		if (stmt == null)
			return null;

		try {
			rs = stmt.executeQuery(sql);
		} catch (Exception e) {
			ex = e;
			logger.error("e=" + e + "\n");
			if (stmt != null)
				try {
					stmt.close();
				} catch (Exception exe) {
					Stats.addAppList(dataSourceName, sql, msg + "e=" + e
							+ " exe=" + exe);
					return beans;
				}
		}

		// Errors while reading rows are recorded in Stats, and the rows read before the error are
		// kept.
		if (rs != null) {
			try {
				ResultSetMetaData rsMetaData = rs.getMetaData();
				int arrayLength = rsMetaData.getColumnCount();

				while (rs.next()) {
					String recordFields[] = new String[arrayLength];

					for (int i = 1; i <= arrayLength; i++)
						recordFields[i - 1] = rs.getString(i);

					beans.add(recordFields);
				}
			} catch (Exception e) {
				Stats.addAppList(dataSourceName, sql, msg + "e=" + e);
			}
		}

		msg += "retrieved " + beans.size() + " records";
		long endTime = System.currentTimeMillis();
		endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName, sql);
		return beans;
	}

	/**
	 * Like getStringArrays but returns a Vector of per-row Vectors. Errors while reading rows
	 * propagate, and endingQuery is then skipped.
	 */
	public static Vector getFlexTextRecords(String sql, Connection con,
			String dataSourceName) throws Exception {
		sql = sql.trim();
		logger.info("sql=" + sql + "\n");
		ResultSet rs = null;
		Vector beans = new Vector();
		Exception ex = null;
		long startTime = System.currentTimeMillis();
		String msg = "com.iss.util.SQLHelper.getFlexTextRecords: ";

		Statement stmt = createStatement(con, sql, dataSourceName);
		if (stmt == null)
			return null;

		// A failed query leaves rs null, so the result is an empty Vector after endingQuery.
		try {
			rs = stmt.executeQuery(sql);
		} catch (Exception e) {
			ex = e;
			logger.error("e=" + e + "\n");
			if (stmt != null)
				stmt.close();
		}

		if (rs != null) {
			ResultSetMetaData rsMetaData = rs.getMetaData();

			while (rs.next()) {
				Vector recordFields = new Vector();

				for (int i = 1; i <= rsMetaData.getColumnCount(); i++)
					recordFields.add(rs.getString(i));

				beans.add(recordFields);
			}
		}

		msg += "retrieved " + beans.size() + " records";
		long endTime = System.currentTimeMillis();
		endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName, sql);
		return beans;
	}

	/**
	 * Renders one column as text according to its JDBC type code. SQL NULL read through an object
	 * getter gives "NULL", while primitive getters such as getInt give "0". Arrays are summarised
	 * by oracleArrayToString. Codes not listed, including TIME, throw.
	 */
	private static String getRsValue(ResultSet rs, int position, int sqlType) throws SQLException {
		Object value = null;

		switch (sqlType) {
		case java.sql.Types.ARRAY:
			value = rs.getArray(position);
			break;
		case java.sql.Types.BIGINT:
			value = new Long(rs.getLong(position));
			break;
		// BINARY is read as a double first, falling back to the string form if the driver refuses
		// the conversion.
		case java.sql.Types.BINARY:
			try {
				value = new Double(rs.getDouble(position));
			} catch (Exception ex) {
				value = rs.getString(position);
			}
			break;
		case java.sql.Types.BIT:
			value = new Boolean(rs.getBoolean(position));
			break;
		case java.sql.Types.BLOB:
			value = rs.getBlob(position);
			break;
		case java.sql.Types.CHAR:
		case java.sql.Types.CLOB:
			value = rs.getString(position);
			break;
		case java.sql.Types.DATE:
			value = rs.getDate(position);
			break;
		case java.sql.Types.DECIMAL:
			value = rs.getBigDecimal(position);
			break;
		case java.sql.Types.DOUBLE:
			value = new Double(rs.getDouble(position));
			break;
		case java.sql.Types.FLOAT:
			value = new Float(rs.getFloat(position));
			break;
		case java.sql.Types.INTEGER:
			value = new Integer(rs.getInt(position));
			break;
		case java.sql.Types.LONGVARCHAR:
			value = rs.getString(position);
			break;
		case java.sql.Types.NUMERIC:
			value = rs.getBigDecimal(position);
			break;
		case java.sql.Types.REAL:
			value = new Float(rs.getFloat(position));
			break;
		case java.sql.Types.TIMESTAMP:
			value = rs.getTimestamp(position);
			break;
		case java.sql.Types.TINYINT:
			value = new Integer(rs.getInt(position));
			break;
		case java.sql.Types.VARCHAR:
			value = rs.getString(position);
			break;
		case java.sql.Types.BOOLEAN:
			value = new Boolean(rs.getBoolean(position));
			break;
		case java.sql.Types.OTHER:
			value = rs.getString(position);
			break;
		default:
			throw new RuntimeException("Unknown sql type :" + sqlType
					+ " at the field position:" + position);
		}

		// Non-array values use toString(), so a DECIMAL of 12.50 is shown as "12.50".
		if (value != null) {
			if (sqlType != java.sql.Types.ARRAY)
				return (value.toString());
			return oracleArrayToString((Array) value);
		}

		return "NULL";
	}

	/**
	 * Gives a display name for a JDBC type code, for example BIGINT as "LONG" and TINYINT as
	 * "INTEGER"; unknown codes give "UNKNOWN" with a warning instead of an exception.
	 */
	private static String getStringType(int sqlType) {
		String stringType = null;
		switch (sqlType) {
		case java.sql.Types.ARRAY:
			stringType = "ARRAY";
			break;
		case java.sql.Types.BIGINT:
			stringType = "LONG";
			break;
		case java.sql.Types.BINARY:
			stringType = "DOUBLE";
			break;
		case java.sql.Types.BIT:
			stringType = "BOOLEAN";
			break;
		case java.sql.Types.BLOB:
			stringType = "BLOB";
			break;
		case java.sql.Types.CHAR:
			stringType = "CHAR";
			break;
		case java.sql.Types.DATE:
			stringType = "DATE";
			break;
		case java.sql.Types.DECIMAL:
			stringType = "NUMERIC";
			break;
		case java.sql.Types.DOUBLE:
			stringType = "DOUBLE";
			break;
		case java.sql.Types.FLOAT:
			stringType = "FLOAT";
			break;
		case java.sql.Types.INTEGER:
			stringType = "INTEGER";
			break;
		case java.sql.Types.LONGVARCHAR:
			stringType = "VARCHAR";
			break;
		case java.sql.Types.NUMERIC:
			stringType = "NUMERIC";
			break;
		case java.sql.Types.REAL:
			stringType = "REAL";
			break;
		case java.sql.Types.TIME:
			stringType = "TIME";
			break;
		case java.sql.Types.TIMESTAMP:
			stringType = "TIMESTAMP";
			break;
		case java.sql.Types.TINYINT:
			stringType = "INTEGER";
			break;
		case java.sql.Types.VARCHAR:
			stringType = "VARCHAR";
			break;
		case java.sql.Types.BOOLEAN:
			stringType = "BOOLEAN";
			break;
		case java.sql.Types.OTHER:
			stringType = "VARCHAR";
			break;
		default:
			stringType = "UNKNOWN";

			logger.warn("Unknown type: " + sqlType);

		}

		return (stringType);
	}

	/**
	 * Convenience overload without an error list or data source; statements use the driver
	 * defaults.
	 */
	public static List getRecords(String sql, Connection con, List columnNames,
			List columnTypes) throws Exception {
		return getRecords(sql, con, columnNames, columnTypes, null, null);
	}

	/**
	 * Runs the SQL and returns a Vector of rows, each row a List of column strings from
	 * getRsValue. columnNames and columnTypes are output lists: they receive each column's name
	 * and type code, and the codes are replaced with type names at the end. If a list is passed as
	 * null, a local one is used, and the caller sees nothing.
	 */
	public static List getRecords(String sql, Connection con, List columnNames,
			List columnTypes, List errorMsgs, String dsName) throws Exception {
		sql = sql.trim();
		logger.info("sql=" + sql + "\n");
		ResultSet rs = null;
		Vector beans = new Vector();
		Exception ex = null;
		long startTime = System.currentTimeMillis();
		String msg = " com.iss.util.SQLHelper.getRecords: ";

		Statement stmt = createStatement(con, sql, dsName);
		if (stmt == null)
			return null;

		try {
			rs = stmt.executeQuery(sql);
		} catch (Exception e) {
			ex = e;
			logger.error("e=" + e + "\n");

			if (errorMsgs != null)
				errorMsgs.add(new java.util.Date() + msg + " ERROR: "
						+ ex.getMessage() + " sql=" + sql + "\n");

			if (stmt != null)
				stmt.close();
		}

		// Caller-supplied lists must start empty, because row decoding reads type i-1 by position,
		// and earlier entries would shift every column.
		if (rs != null) {
			if (columnNames == null)
				columnNames = new ArrayList();
			if (columnTypes == null)
				columnTypes = new ArrayList();

			ResultSetMetaData rsMetaData = rs.getMetaData();

			// The column name and type are collected once from the metadata before the rows are
			// read.
			for (int i = 1; i <= rsMetaData.getColumnCount(); i++) {
				String columnName = rsMetaData.getColumnName(i);
				columnNames.add(columnName);

				int type = rsMetaData.getColumnType(i);
				columnTypes.add(new Integer(type));
			}

			while (rs.next()) {
				List recordFields = new ArrayList();

				// Each row's values are rendered with the Integer codes gathered above, before
				// those codes are replaced with names.
				for (int i = 1; i <= rsMetaData.getColumnCount(); i++) {
					int type = ((Integer) columnTypes.get(i - 1)).intValue();

					String value = getRsValue(rs, i, type);
					recordFields.add(value);
				}
				beans.add(recordFields);
			}

			// After this loop columnTypes holds String names such as "VARCHAR" in place of Integer
			// codes.
			for (int i = 0; i < columnTypes.size(); i++) {
				int type = ((Integer) columnTypes.get(i)).intValue();
				String stringType = getStringType(type);
				columnTypes.set(i, stringType);
			}
		}

		msg += "retrieved " + beans.size() + " records";

		long endTime = System.currentTimeMillis();
		endingQuery(startTime, endTime, con, rs, ex, msg, dsName, sql);
		return beans;
	}

	/**
	 * Convenience overload that passes closeConFlag true, so endingQuery releases resources.
	 */
	public static String setData(String sql, Connection con, String dataSourceName) {

		return setData(sql, con, dataSourceName, true);

	}

	/**
	 * Runs an update through a plain statement and returns a message instead of throwing: "
	 * !affected n records." on success, or text starting with "ERROR:" on failure. With
	 * closeConFlag false, endingQuery is skipped, so the connection stays open and the statistics
	 * are not updated. Failures are also recorded in Stats.
	 */
	public static String setData(String sql, Connection con,
			String dataSourceName, boolean closeConFlag) {
		Exception ex = null;

		int nRows = -1;
		long startTime = System.currentTimeMillis();

		sql = replaceQuote(sql);
		Statement stmt = createStatement(con, sql, dataSourceName);
		if (stmt == null)
			return "ERROR: cannot create statement [" + sql + "]";

		// On success this message is replaced by the row count, so the SQL text appears only in
		// error messages.
		String msg = " SQLH.setData: sql=[" + sql + "]";

		try {
			nRows = stmt.executeUpdate(sql);
			stmt.close();
			msg = " !affected " + nRows + " records.";
		} catch (Exception e) {
			msg = "ERROR: " + e + msg;
			if (stmt != null)
				try {
					stmt.close();
				} catch (Exception exe) {
					msg += " Cannot close stmt: " + exe;
				}
			ex = e;
		}

		long endTime = System.currentTimeMillis();
		if (closeConFlag)
			endingQuery(startTime, endTime, con, null, ex, msg, dataSourceName,
					sql);

		if (ex != null)
			Stats
					.addAppList(dataSourceName, sql,
							DataService.commonPackageName, ex);

		return msg;
	}

	/**
	 * Returns the first column of the last row, or null when there are no rows or the query fails;
	 * errors are logged and not thrown.
	 */
	public static String getString(Connection con, String sql,
			String dataSourceName) throws Exception {
		Exception ex = null;
		ResultSet rs = null;
		String result = null;

		long startTime = System.currentTimeMillis();
		String msg = "com.iss.util.SQLHelper.getString:";
		try {
			rs = executeQuery(con, sql, dataSourceName);

			// Every row is visited, and the last one wins; for example rows "a", "b" give "b".
			while (rs.next())
				result = rs.getString(1);

			msg += "result=" + result;
		} catch (Exception e) {
			ex = e;
			msg += "e=" + e;
			logger.error("e=" + e + "\n");
		}

		long endTime = System.currentTimeMillis();
		endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName, sql);
		return result;
	}

	public static java.sql.Date[] getDateArray(Connection con, String sql,
			String dataSourceName) throws Exception {
		return getDateArray(con, sql, dataSourceName, true);
	}

	/**
	 * Collects the first column of every row as java.sql.Date; returns null, not an empty array,
	 * when no rows arrive or the query fails.
	 */
	public static java.sql.Date[] getDateArray(Connection con, String sql,
			String dataSourceName, boolean closeConFlag) throws Exception {
		Exception ex = null;
		ResultSet rs = null;
		java.sql.Date result = null;
		ArrayList list = new ArrayList();
		java.sql.Date[] dates = null;

		long startTime = System.currentTimeMillis();
		String msg = "com.iss.util.SQLHelper.getDateArray:";
		try {
			rs = executeQuery(con, sql, dataSourceName);

			while (rs.next()) {
				result = rs.getDate(1);
				list.add(result);
			}
			msg += "retrieved " + list.size() + " dates.";

			rs.getStatement().close();
		} catch (Exception e) {
			ex = e;
			msg += "e=" + e;
			logger.error("e=" + e + "\n");
		}

		// An empty list leaves dates null, and the copy loop below then does nothing.
		if (list.size() > 0)
			dates = new java.sql.Date[list.size()];

		for (int i = 0; i < list.size(); i++)
			dates[i] = (java.sql.Date) list.get(i);

		long endTime = System.currentTimeMillis();
		if (closeConFlag)
			endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName,
					sql);

		return dates;
	}

	/**
	 * Collects the first column of each row as text; returns null, not an empty array, when no
	 * rows arrive. The statement is closed by endingQuery.
	 */
	public static String[] getStringArray(Connection con, String sql,
			String dataSourceName) throws Exception {
		Exception ex = null;
		ResultSet rs = null;
		String result = null;
		ArrayList list = new ArrayList();
		String[] strings = null;

		long startTime = System.currentTimeMillis();
		String msg = "com.iss.util.SQLHelper.getStringArray:";
		try {
			rs = executeQuery(con, sql, dataSourceName);

			while (rs.next()) {
				result = rs.getString(1);
				list.add(result);
			}
			msg += "retrieved " + list.size() + " strings.";
		} catch (Exception e) {
			ex = e;
			msg += "e=" + e;
			logger.error("e=" + e + "\n");
		}

		if (list.size() > 0)
			strings = new String[list.size()];

		for (int i = 0; i < list.size(); i++)
			strings[i] = (String) list.get(i);

		long endTime = System.currentTimeMillis();
		endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName, sql);

		return strings;
	}

	/**
	 * Moves to the last row to read its number, then rewinds. This needs a scrollable result set;
	 * a forward-only one throws SQLException and gives -1. An empty set gives 0.
	 */
	public static int getResultSetSize(ResultSet resultSet) {
		int size = -1;
		try {
			resultSet.last(); // Move to last row
			size = resultSet.getRow(); // Get row id
			resultSet.beforeFirst(); // Move back to initial state
		} catch (SQLException exp) {
			return size;
		}
		return size;
	}

	/**
	 * Expects the first column of each row to be an SQL ARRAY of numbers and concatenates them
	 * across rows: rows [1,2] and [3] give [1,2,3]. Returns null when there are no rows.
	 */
	public static int[] getIntArrays(Connection con, String sql,
			String dataSourceName) throws Exception {
		Exception ex = null;
		ResultSet rs = null;
		Array result = null;
		long startTime = System.currentTimeMillis();
		long queryTime = 0;

		int[] ints = null;
		int[] numbers = null;
		int[] results = null;

		String msg = "com.iss.util.SQLHelper.getIntArrays:";
		try {
			rs = executeQuery(con, sql, dataSourceName);
			// queryTime covers only the executeQuery call, while the time passed to endingQuery
			// also includes reading the rows.
			queryTime = System.currentTimeMillis() - startTime;
			while (rs.next()) {
				result = rs.getArray(1);
				ints = oracleArrayToInts(result);

				// The first row's array is used directly; each later row allocates a new array and
				// copies both parts into it.
				if (numbers == null)
					numbers = results = ints;
				else {
					results = new int[numbers.length + ints.length];
					System.arraycopy(numbers, 0, results, 0, numbers.length);
					System.arraycopy(ints, 0, results, numbers.length,
							ints.length);
					numbers = results;
				}
			}
			int n = 0;
			if (results != null)
				n = results.length;

			msg += "retrieved " + n + " keys; ";
		} catch (Exception e) {
			ex = e;
			msg += "e=" + e;
			logger.error("e=" + e + "\n");
		}

		long endTime = System.currentTimeMillis();
		msg += " queryTime(MSEC)=" + queryTime + " ";
		endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName, sql);

		return results;
	}

	public static int[] getIntArray(Connection con, String sql,
			String dataSourceName) throws Exception {
		return getIntArray(con, sql, dataSourceName, true);
	}

	/**
	 * Collects the first column of every row as int; SQL NULL gives 0 through getInt. Returns null
	 * when there are no rows. With closeConFlag false, endingQuery is skipped, and only the
	 * statement is closed.
	 */
	public static int[] getIntArray(Connection con, String sql,
			String dataSourceName, boolean closeConFlag) throws Exception {
		Exception ex = null;
		ResultSet rs = null;
		int result = -1;
		ArrayList list = new ArrayList();

		long startTime = System.currentTimeMillis();
		long queryTime = 0;

		int[] numbers = null;

		String msg = "com.iss.util.SQLHelper.getIntArray:";
		try {
			rs = executeQuery(con, sql, dataSourceName);
			queryTime = System.currentTimeMillis() - startTime;
			while (rs.next()) {
				result = rs.getInt(1);
				list.add(new Integer(result));
			}
			msg += "retrieved " + list.size() + " keys; ";
			rs.getStatement().close();

		} catch (Exception e) {
			ex = e;
			msg += "e=" + e;
			logger.error("e=" + e + "\n");
		}

		// An empty list leaves numbers null instead of a zero-length array.
		if (list.size() > 0) {
			numbers = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				Integer num = (Integer) list.get(i);
				if (num != null)
					numbers[i] = num.intValue();
			}
		}

		if (closeConFlag) {
			long endTime = System.currentTimeMillis();
			msg += " queryTime(MSEC)=" + queryTime + " ";
			endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName,
					sql);
		}
		return numbers;
	}

	/**
	 * Returns the first column of the last row, or -1 when there are no rows. For sources that use
	 * prepared statements it returns right after the query, skipping endingQuery and not
	 * rethrowing an error. Otherwise it cleans up first and then rethrows any failure.
	 */
	public static int getInt(Connection con, String sql, String dataSourceName)
			throws Exception {
		Exception ex = null;

		ResultSet rs = null;
		int result = -1;

		String msg = "com.iss.util.SQLHelper.getInt:";
		long startTime = System.currentTimeMillis();
		try {
			rs = executeQuery(con, sql, dataSourceName);

			while (rs.next())
				result = rs.getInt(1);

			msg += "result=" + result;
		} catch (Exception e) {
			ex = e;
			msg += "e=" + e;
			e.printStackTrace();
			Stats.addAppList(dataSourceName, "getMaxInt", "sql=" + sql + " e="
					+ e);
		}

		if (dataSourceName != null
				&& DataService.getUsePreparedStatement(dataSourceName))
			return result;

		long endTime = System.currentTimeMillis();
		endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName, sql);

		// The exception is rethrown only after endingQuery has recorded it and closed the
		// resources.
		if (ex != null)
			throw ex;

		return result;
	}

	/**
	 * Expects the array's elements to come back as BigDecimal[]; any other element type, or a
	 * driver error, is logged and gives null.
	 */
	public static int[] oracleArrayToInts(Array ar) {
		BigDecimal[] bigs = null;
		try {
			bigs = (BigDecimal[]) ar.getArray();
		} catch (Exception e) {
			logger.error("e=" + e);
			return null;
		}
		int[] ints = new int[bigs.length];
		for (int k = 0; k < ints.length; k++) {
			BigDecimal big = bigs[k];
			// BigDecimal.intValue drops the fraction and keeps only the low 32 bits, so 2.9
			// becomes 2, and values beyond the int range wrap.
			ints[k] = big.intValue();
		}

		return ints;
	}

	public static long[] getLongArrays(Connection con, String sql,
			String dataSourceName) throws Exception {
		return getLongArrays(con, sql, dataSourceName, true);
	}

	/**
	 * long version of getIntArrays: the number arrays from all rows are concatenated in row order.
	 * With the flag false, endingQuery is skipped, and only the statement is closed.
	 */
	public static long[] getLongArrays(Connection con, String sql,
			String dataSourceName, boolean cloaseConFlag) throws Exception {
		Exception ex = null;
		ResultSet rs = null;
		Array result = null;
		long startTime = System.currentTimeMillis();
		long queryTime = 0;

		long[] longs = null;
		long[] numbers = null;
		long[] results = null;

		String msg = "com.iss.util.SQLHelper.getIntArrays:";
		try {
			rs = executeQuery(con, sql, dataSourceName);
			queryTime = System.currentTimeMillis() - startTime;
			while (rs.next()) {
				result = rs.getArray(1);
				longs = oracleArrayToLongs(result);

				if (numbers == null)
					numbers = results = longs;
				else {
					results = new long[numbers.length + longs.length];
					System.arraycopy(numbers, 0, results, 0, numbers.length);
					System.arraycopy(longs, 0, results, numbers.length,
							longs.length);
					numbers = results;
				}
			}
			int n = 0;
			if (results != null)
				n = results.length;

			msg += "retrieved " + n + " keys; ";
			rs.getStatement().close();
		} catch (Exception e) {
			ex = e;
			msg += "e=" + e;
			logger.error("e=" + e + "\n");
		}

		if (cloaseConFlag) {
			long endTime = System.currentTimeMillis();
			msg += " queryTime(MSEC)=" + queryTime + " ";
			endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName,
					sql);
		}
		return results;
	}

	public static long[] getLongArray(Connection con, String sql,
			String dataSourceName) throws Exception {
		return getLongArray(con, sql, dataSourceName, true);
	}

	/**
	 * Collects the first column of every row as long; returns null when there are no rows. The
	 * flag controls whether endingQuery runs.
	 */
	public static long[] getLongArray(Connection con, String sql,
			String dataSourceName, boolean closeConFlag) throws Exception {
		Exception ex = null;
		ResultSet rs = null;
		long result = -1;
		ArrayList list = new ArrayList();

		long startTime = System.currentTimeMillis();
		long queryTime = 0;

		long[] numbers = null;

		String msg = "com.iss.util.SQLHelper.getIntArray:";
		try {
			rs = executeQuery(con, sql, dataSourceName);
			queryTime = System.currentTimeMillis() - startTime;
			while (rs.next()) {
				result = rs.getLong(1);
				list.add(new Long(result));
			}
			msg += "retrieved " + list.size() + " keys; ";
			rs.getStatement().close();

		} catch (Exception e) {
			ex = e;
			msg += "e=" + e;
			logger.error("e=" + e + "\n");
		}

		if (list.size() > 0) {
			numbers = new long[list.size()];
			for (int i = 0; i < list.size(); i++) {
				numbers[i] = ((Long) list.get(i)).longValue();
			}
		}

		if (closeConFlag) {
			long endTime = System.currentTimeMillis();
			msg += " queryTime(MSEC)=" + queryTime + " ";
			endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName,
					sql);
		}
		return numbers;
	}

	public static long getLong(Connection con, String sql, String dataSourceName)
			throws Exception {
		return getLong(con, sql, dataSourceName, true);
	}

	/**
	 * Returns the first column of the last row as long, or -1 when there are no rows. Errors are
	 * logged, not thrown.
	 */
	public static long getLong(Connection con, String sql,
			String dataSourceName, boolean closeConFlag) throws Exception {
		Exception ex = null;

		ResultSet rs = null;
		long result = -1;

		String msg = "com.iss.util.SQLHelper.getInt:";
		long startTime = System.currentTimeMillis();
		try {
			rs = executeQuery(con, sql, dataSourceName);

			while (rs.next())
				result = rs.getLong(1);

			msg += "result=" + result;
			rs.getStatement().close();

		} catch (Exception e) {
			ex = e;
			msg += "e=" + e;
			logger.error("e=" + e + "\n");
		}

		if (closeConFlag) {
			long endTime = System.currentTimeMillis();
			endingQuery(startTime, endTime, con, rs, ex, msg, dataSourceName,
					sql);
		}
		return result;
	}

	/**
	 * Same conversion as oracleArrayToInts but keeps 64 bits; returns null if the elements are not
	 * BigDecimal.
	 */
	public static long[] oracleArrayToLongs(Array ar) {
		BigDecimal[] bigs = null;
		try {
			bigs = (BigDecimal[]) ar.getArray();
		} catch (Exception e) {
			logger.error("e=" + e);
			return null;
		}
		long[] longs = new long[bigs.length];
		for (int k = 0; k < longs.length; k++) {
			BigDecimal big = bigs[k];
			longs[k] = big.longValue();
		}

		return longs;
	}

	/**
	 * Summarises a numeric array for display: [7] gives "7", [1,2,3] gives "1,2,3", and five or
	 * more elements give "5 elements; first=1". An empty array gives "", and a failed conversion
	 * gives null.
	 */
	public static String oracleArrayToString(Array ar) {
		int[] ints = oracleArrayToInts(ar);

		if (ints == null)
			return null;

		int len = ints.length;

		// The first element is written alone; the branches below either append the rest or prefix
		// the count.
		String value = len > 0 ? ints[0] + "" : "";
		// Four elements or fewer are listed in full; more than four are shortened to a count and
		// the first value.
		if (len > 4)
			value = len + " elements; first=" + value;
		else if (len > 1)
			for (int k = 1; k < len; k++)
				value += "," + ints[k];

		return value;
	}

	/**
	 * Prints the inline form, then parses the already substituted text again in prepared mode and
	 * discards that result.
	 */
	public static void testReplaceSQL(String sql, HashMap map) {
		sql = replaceSQLarguments(sql, map);
		System.out.println("sql=" + sql);
		prepareSQLarguments(sql, map, true);
	}

	/**
	 * Exercises the "#key#" form: with inline substitution the text ends "like 'null%' and id=2",
	 * and in prepared mode it ends "like ? and id=?".
	 */
	public static void testReplaceSQLarguments() {
		HashMap map = new HashMap();

		// Both keys use the '#key#' syntax, so the text after each closing '#' is appended
		// verbatim.
		String sql = "select TABLE_NAME, COLUMN_NAME from INFORMATION_SCHEMA.COLUMNS where TABLE_SCHEMA = 'lportal' and COLUMN_NAME like '#columnName#' and id=#id#";

		map.put("columnName", "null%");
		map.put("id", "2");

		String result = replaceSQLarguments(sql, map);

		System.out.println(result);

	}

	/**
	 * Runs replaceQuote on a long INSERT and prints the result; apostrophes inside words in the
	 * values are doubled, and the quotes delimiting each value are left alone.
	 */
	public static void main(String[] args) {
		String sql = "INSERT INTO HUMINTIIRPublishedReport (acquireddate, acquireddateclassification, acquireddateclassificationreleasabilitymark, acquireddatezulu, agency, agencyclassification, agencyclassificationreleasabilitymark, attachmentsclassification, attachmentsclassificationreleasabilitymark, classification, classificationdeclassifyon, classificationreleasabilitymark, classifiedby, coll, collclassification, collclassificationreleasabilitymark, comments, commentsclassification, commentsclassificationreleasabilitymark, countryclassification, countryclassificationreleasabilitymark, cutoffdate, cutoffdateclassification, cutoffdateclassificationreleasabilitymark, dateinitialpublished, dateinitialpublishedzulu, datelastviewed, dateofinformation, dateofinformationzulu, dateofpublicationzulu, dateposted, datepostedzulu, dateupdated, dateupdatedzulu, derivedfrom, displayserial, displaysummary, displaytitle, doiclassification, doiclassificationreleasabilitymark, enclosures, instructions, instructionsclassification, instructionsclassificationreleasabilitymark, ipsp, ipspclassification, ipspclassificationreleasabilitymark, isdeprecated, istearline, jointrep, jointrepclassification, jointrepclassificationreleasabilitymark, m3distrolist, military, militaryclassification, militaryclassificationreleasabilitymark, nmhd208version, originatingnation, originatingnetwork, originatingsite, originatingsystem, originatorgroup, originatorname, originatorunit, pla, poc, pocclassification, pocclassificationreleasabilitymark, precedence, preparedby, preparedbyclassification, preparedbyclassificationreleasabilitymark, reason, relatedrequirementsclassification, relatedrequirementsclassificationreleasabilitymark, reportdate, reportdatezulu, reportkey, reporttextclassification, reporttextclassificationreleasabilitymark, serial, sourceclassification, sourceclassificationreleasabilitymark, statelocal, statelocalclassification, statelocalclassificationreleasabilitymark, subject, subjectclassification, subjectclassificationreleasabilitymark, summary, summaryclassification, summaryclassificationreleasabilitymark, tearlineclassification, tearlinereleasability, theaterfilter, topic, topicclassification, topicclassificationreleasabilitymark, updatedbygroup, updatedbyname, updatedbyunit, usmission, usmissionclassification, usmissionclassificationreleasabilitymark, warning, warningclassification, warningclassificationreleasabilitymark, warningoptional, warningoptionalclassification, warningoptionalclassificationreleasabilitymark, publishlevel) VALUES ('2012-08-12T03:56:00', 'CONFIDENTIAL', 'REL TO USA, AFG', '2012-08-12T09:56:00', 'AGENCY: A CONSTRAINING MYTH FUDGES PAST A MENU. A ROAD GASPS THE UNLIKE ANTIDOTE. WHEN WILL THE SNAIL COMPUTERIZE A WOODS UPSTAIRS? AN UPGRADE INDUCES AN OUTCRY. MMG TEST AGENCY FIELD - ISM', 'CONFIDENTIAL', 'REL TO USA, AFG', 'CONFIDENTIAL', 'REL TO USA, AFG', 'CONFIDENTIAL', 'NEVER', 'REL TO USA, AFG', 'ME', 'AD; DZ; PQ; ZI', 'CONFIDENTIAL', 'REL TO USA, AFG', 'COMMENTS: THE DEAD ACCEPTS THROUGHOUT HIS DESTRUCTIVE DREAM. THE CURSE SHIFTS BEFORE THE RUSHED PALACE. THE YOUNG SEA STRETCHES. THE JOURNAL QUIBBLES BEFORE THE SLOT! THE WISDOM VOLUNTEERS. THE ENOUGH LAWYER FIDDLES. MMG TEST ISM', 'CONFIDENTIAL', 'REL TO USA, AFG', 'CONFIDENTIAL', 'REL TO USA, AFG', '2012-08-15T03:54:00', 'CONFIDENTIAL', 'REL TO USA, AFG', '2012-08-14T04:04:00', '2012-08-14T04:04:00', '2012-08-13T17:24:47.280', 'Aug 11 2012 3:54AM', '2012-08-11T09:54:00', '0', '2012-08-14T03:54:00', '2012-08-13T23:24:47.273', '2012-08-15T04:20:00', '2012-08-14T23:50:32', 'DERIVED FROM STUFF', '123ASDF123456ASDF7489', 'SUMMARY: AN APPLAUSE WINS A CONSCIENCE INTO A PLAYED ECCENTRIC. THE BRAIN RESULTS. THE UNFORTUNATE PERSON OBTAINS THE HANGOVER. A STRUCTURED COLLAR COMPLAINS OUTSIDE AN ALLOWED PIANO. MMG TEST ISM.', 'SUBJECT: AN ECOLOGY DRESSES. A SLAVE DOSES AN UNJUSTIFIED EYE NEXT TO A BIRTHDAY. AN INFORMED HOPE WISHES THE ECHO IN A UNAUTHORIZED INSTINCT. ANY ASSISTANCE TROUBLES THE ORBITAL TRIUMPH ABOVE THE JARGON. THE POEM MACHINES THE BARRISTER. MMG TEST ISM', 'CONFIDENTIAL', 'REL TO USA, AFG', 'ATTACHMENTS: THE ADJECTIVE PREVAILS OVER A BONE. THE MIGHTY VOLTAGE GANGS THE CONSTRUCTIVE LIBRARIAN. THE VIOLENCE CREDITS THE QUIET HOLIDAY UNDER THE CULT. A STILL TENNIS BOBS. THE RELIABLE DUMMY GRADES THE GRANDMOTHER. CAN THE FABRIC CALCULATE? MMG TEST ISM', 'MMG TEST INSTR FIELD', 'CONFIDENTIAL', 'REL TO USA, AFG', '1020; 1062; 1139; 1265; 1518; 1731; 2070; 2800', 'CONFIDENTIAL', 'REL TO USA, AFG', '0', '0', 'MMG TEST JOINT REP FIELD', 'CONFIDENTIAL', 'REL TO USA, AFG', '', 'MILITARY: A SEAL DISAPPEARS OVER THE HUMAN! A BACKGROUND RECYCLES A SYNTHESIS AFTER A TAILORED PIN. WHEN WILL THE BRICK CIDER POSE? EVERY ATMOSPHERE SURVEYS THE AUDIENCE OPPOSITE THE POLISHED GIANT.', 'CONFIDENTIAL', 'REL TO USA, AFG', '1', 'USA', 'CENTRIX-ISAF', 'CIDNE 2.1.9.0', 'CIDNE', '52nd Reports Officer', '52nd ABN Corps Reports Officer 52nd ABN Corps Reports Officer', '52nd Airborne Corps', 'Mallory', 'POC: A PLAYING CHAMPION PEERS NEXT TO THE MAP. SHOULD THE EVIDENCE RESPECT THE PARTICIPANT CONSENT? THE ANY CONTROVERSY POURS THE PREJUDICED BUG. THE VENDOR ARRIVES IN A GENETIC PASTE. A VIEWER GROWS! THE MODIFIED VERDICT ATTACKS THE STRICT INSULT. MMG TEST ISM - POC FIELD', 'CONFIDENTIAL', 'REL TO USA, AFG', 'ROUTINE', 'MMG TEST PREP FIELD', 'UNCLASSIFIED', 'FOR OFFICIAL USE ONLY', 'CLASSIFICATION REASON', 'CONFIDENTIAL', 'REL TO USA, AFG', '2012-08-13T17:24:00', '2012-08-13T23:24:00', '224DCA36-B9D4-E436-8096986A65F287CD', 'CONFIDENTIAL', 'REL TO USA, AFG', '123ASDF123456ASDF7489', 'CONFIDENTIAL', 'REL TO USA, AFG', 'STATE/LOCAL: HOW DOES THE LOSING COMPROMISE DANCE WITH A GREEDY WINNER? THE ARCH BISCUIT JERKS THE UNPREDICTABLE BANKRUPT. THROUGHOUT THE HINDSIGHT TALKS A SAVING RISK. THE ADDRESSED DEMISE POPS A LIMITED CONVENIENCE. NEAR THE LUNATIC JOKES THE PHENOMENON. AN APPROACHING SCRIPT ADVANCES.', 'CONFIDENTIAL', 'REL TO USA, AFG', 'SUBJECT: AN ECOLOGY DRESSES. A SLAVE DOSES AN UNJUSTIFIED EYE NEXT TO A BIRTHDAY. AN INFORMED HOPE WISHES THE ECHO IN A UNAUTHORIZED INSTINCT. ANY ASSISTANCE TROUBLES THE ORBITAL TRIUMPH ABOVE THE JARGON. THE POEM MACHINES THE BARRISTER. MMG TEST ISM', 'CONFIDENTIAL', 'REL TO USA, AFG', 'SUMMARY: AN APPLAUSE WINS A CONSCIENCE INTO A PLAYED ECCENTRIC. THE BRAIN RESULTS. THE UNFORTUNATE PERSON OBTAINS THE HANGOVER. A STRUCTURED COLLAR COMPLAINS OUTSIDE AN ALLOWED PIANO. MMG TEST ISM.', 'CONFIDENTIAL', 'REL TO USA, AFG', 'CONFIDENTIAL', 'REL TO USA, AFG', 'AFG', 'WMDM, FD7D, BASE, CINT', 'CONFIDENTIAL', 'REL TO USA, AFG', '52nd Reports Officer', 'user@mail.example', '52nd Airborne Corps', 'US MISSION: THE ARCH COMBATS A CONDUCTOR OVER AN OBJECTIONABLE OPPOSITE. THE CHOIR GRADUATES THE LUGGAGE PAST THE HATED MEMBER. WHATEVER BOG DRUGS THE LOAD IN A TRACKED OVERTONE. UNDER OUR CONFIRMING QUIBBLE LEAKS THE TIED MORTAL. WHY WON'T A BALLET CAUTION UNDERNEATH THE PROUD HAZARD? AN ACCOUNTANT TOWERS!', 'CONFIDENTIAL', 'REL TO USA, AFG', 'WARNING -MMG TEST WARNING #2 - WARNING', 'CONFIDENTIAL', 'REL TO USA, AFG', 'WARNING RANDOM PARAGRAPH GENERATOR WARNING', 'UNCLASSIFIED', 'FOR OFFICIAL USE ONLY', '0');";

		// The statement ends with "');", so the final quote is not in the last position, and the
		// scan continues through the whole text.
		sql = replaceQuote(sql);
		System.out.println(sql);
	}
}
