/*
 * Exercises SQLHelper and DataService against a live PostgreSQL. The tests cover rows mapped to
 * beans, strings and arrays; updates and batches; statement closing; quoting in plain statements;
 * error statistics; named queries; and pooled and direct connections. Each test registers its own
 * data source name because DataService keeps its settings in static state, and schema() reloads
 * schema.sql before each test so every test starts from the same rows, with ids 1 and 2 being Ann
 * and Bob. The helpers give a raw connection, a proxy that records statements, a server session
 * count per application name, and a key/value map builder.
 */
package com.torvaren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the PostgreSQL that .ci/run starts: -Dpg.url=jdbc:postgresql://127.0.0.1:PORT/DB?stringtype=unspecified
 * -Dpg.user=... -Dpg.password=...; skipped without pg.url.
 */
public class DatabaseTest {
	/**
	 * Null when the property is unset, and schema() then skips every test through assumeTrue.
	 */
	static final String URL = System.getProperty("pg.url");
	static final String USER = System.getProperty("pg.user", "postgres");
	static final String PASSWORD = System.getProperty("pg.password", "");
	static final String DRIVER = "org.postgresql.Driver";

	/**
	 * Bean that SQLHelper fills from id and name columns through its setters.
	 */
	public static class Person {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Lets a test check that a null date column leaves the property null.
	 */
	public static class Born {
		private java.util.Date born;

		public java.util.Date getBorn() {
			return born;
		}

		public void setBorn(java.util.Date born) {
			this.born = born;
		}
	}

	/**
	 * Takes the last path segment before any query string, so a URL ending in /shop?x=1 gives
	 * shop.
	 */
	static String db() {
		return URL.replaceAll(".*/([^/?]+).*", "$1");
	}

	public static Connection connect() throws Exception {
		return DriverManager.getConnection(URL, USER, PASSWORD);
	}

	// a connection that keeps the statements it opens
	public static Connection tracked(Connection con, List<Statement> opened) {
		// Every Connection call is forwarded to the real connection, and any Statement it returns
		// is added to opened, whichever method created it.
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class }, (proxy, method, args) -> {
			try {
				Object result = method.invoke(con, args);
				if (result instanceof Statement)
					opened.add((Statement) result);
				return result;
			} catch (InvocationTargetException e) {
				// Rethrows the underlying error instead of the reflection wrapper, so callers see
				// the same exceptions as on the plain connection.
				throw e.getCause();
			}
		});
	}

	/**
	 * Counts server sessions with a matching application name over a fresh connection. The name is
	 * pasted into the SQL, so it must contain no quote.
	 */
	static int sessions(String applicationName) throws Exception {
		try (Connection con = connect()) {
			ResultSet rs = con.createStatement().executeQuery("select count(*) from pg_stat_activity where application_name = '" + applicationName + "'");
			rs.next();
			return rs.getInt(1);
		}
	}

	static int sessionsLeft(String applicationName) throws Exception {
		// Polls up to 50 times at 100 ms, about five seconds, before taking the final count.
		for (int i = 0; i < 50 && sessions(applicationName) > 0; i++)
			Thread.sleep(100); // a closed session is listed until its server process exits
		return sessions(applicationName);
	}

	/**
	 * Pairs up alternate arguments, so params("id", "2", "name", "Bob") maps id to 2 and name to
	 * Bob. An odd count throws on the missing value.
	 */
	static HashMap params(Object... keysAndValues) {
		HashMap map = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	@Before
	public void schema() throws Exception {
		assumeTrue("no pg.url", URL != null);
		try (Connection con = connect()) {
			// Runs the whole of schema.sql in a single execute call.
			con.createStatement().execute(IOMaster.readTextFile(DataServiceTest.sqlFolder() + "/schema.sql"));
		}
	}

	@Test
	public void sqlHelperOnAConnection() throws Exception {
		// Registers the name pg on the test database, and the setDirectory calls give named
		// queries a folder to load from.
		DataService.setDsForConnection(db(), URL, "pg", DRIVER, USER, PASSWORD);
		SQLHelper.setDirectory("pg", DataServiceTest.sqlFolder());
		SQLHelper.setDirectory(DataServiceTest.sqlFolder());
		Connection con = connect();
		// person_by_id is a named query read from the SQL folder, with :id filled from the map.
		List people = SQLHelper.getData("person_by_id", params("id", "2"), Person.class, con, true, "pg");
		assertEquals("Bob", ((Person) people.get(0)).getName());
		assertEquals(Arrays.asList("Ann", "Bob"), SQLHelper.getData("select name from person order by id", String.class, con));
		assertArrayEquals(new String[] { "2", "Bob" }, (String[]) SQLHelper.getStringArrays("select id, name from person order by id", con, "pg").get(1));
		assertEquals("Bob", SQLHelper.getString(con, "select name from person where id = 2", "pg"));
		assertEquals(2, SQLHelper.getInt(con, "select count(*) from person", "pg"));
		assertArrayEquals(new int[] { 1, 2 }, SQLHelper.getIntArray(con, "select id from person order by id", "pg"));
		assertArrayEquals(new long[] { 1, 2 }, SQLHelper.getLongArray(con, "select id from person order by id", "pg"));
		assertArrayEquals(new String[] { "Ann", "Bob" }, SQLHelper.getStringArray(con, "select name from person order by id", "pg"));
		assertEquals(Date.valueOf("1990-05-01"), SQLHelper.getDateArray(con, "select born from person order by id", "pg")[0]);
		assertEquals(" !affected 1 records.", SQLHelper.setData("update person set name = 'Anna' where id = 1", con, "pg"));
		assertEquals("1", SQLHelper.executeUpdate(con, "insert into person (id, name) values (?, ?)", new Object[] { 3, "Cid" }, "pg"));
		// Cid was inserted without a birth date, so the mapped date must be null.
		assertNull(((Born) SQLHelper.getData("select born from person where id = 3", Born.class, con, "pg").get(0)).getBorn());
		SQLHelper.executeUpdate(con, "update person set name = cast(cast(? as timestamp) as text) where id = 3", new Object[] { Timestamp.valueOf("2020-01-02 10:11:12") }, "pg");
		assertEquals("2020-01-02 10:11:12", SQLHelper.getString(con, "select name from person where id = 3", "pg"));
		// One id is not a number, so mapping into Person's int id must fail with
		// IllegalStateException rather than skip the row.
		ResultSet mixed = con.createStatement().executeQuery("select x as id, n as name from (values ('1', 'Ann'), ('b', 'Bob')) t(x, n)");
		assertThrows(IllegalStateException.class, () -> SQLHelper.getDataFromResultSet(Person.class, mixed));

		Connection batchCon = connect();
		SQLHelper batch = new SQLHelper("person_add", params("id", "4", "name", "Dee"), batchCon);
		assertEquals(1, batch.executeBatchUpdate("person_add", params("id", "4", "name", "Dee")));
		assertEquals(1, batch.executeBatchUpdate("person_add", params("id", "5", "name", "Eve")));
		// sendBatch runs both queued inserts, returns their count and closes its connection, as
		// the next assert checks.
		assertEquals(2, batch.sendBatch());
		assertTrue(batchCon.isClosed());

		List columns = new ArrayList();
		// Fills columns with the column names and returns each row as a list of strings.
		List records = SQLHelper.getRecords("select id, name from person where id > 3 order by id", con, columns, new ArrayList());
		assertEquals(Arrays.asList("id", "name"), columns);
		assertEquals(Arrays.asList(Arrays.asList("4", "Dee"), Arrays.asList("5", "Eve")), records);
	}

	@Test
	public void statementsAreClosed() throws Exception {
		DataService.setDsForConnection(db(), URL, "pg_kept", DRIVER, USER, PASSWORD); // prepared: the connection stays open
		List<Statement> opened = new ArrayList<Statement>();
		try (Connection con = tracked(connect(), opened)) {
			SQLHelper.executeUpdate(con, "update person set name = ? where id = ?", new Object[] { "Anna", 1 }, "pg_kept");
			SQLHelper.getData("select name from person", String.class, con, "pg_kept");
			SQLHelper.getString(con, "select name from person where id = 1", "pg_kept");
			SQLHelper.getLong(con, "select count(*) from person", "pg_kept");
			SQLHelper.getLongArray(con, "select id from person", "pg_kept");
			SQLHelper.getLongArrays(con, "select id from person", "pg_kept");
			SQLHelper.getIntArray(con, "select id from person", "pg_kept");
			SQLHelper.getDateArray(con, "select born from person", "pg_kept");
			// Each of the eight calls above opens exactly one statement, and each of those must be
			// closed on return.
			assertEquals(8, opened.size());
			for (Statement statement : opened)
				assertTrue(statement.isClosed());
		}
	}

	@Test
	public void quotedValuesInPlainStatements() throws Exception {
		DataService.setDsForConnection(db(), URL, "pg_plain", DRIVER, USER, PASSWORD);
		DataService.setSqlLocation(DataServiceTest.sqlFolder(), "pg_plain");
		// The insert runs while prepared statements are still on, so the quote in the name reaches
		// the table as data.
		DataService.setData("person_add", params("id", "3", "name", "Jones'"), "pg_plain");
		// Both the global and the per-name switch are turned off, so the lookups below build plain
		// SQL and must quote the value themselves.
		DataService.setUsePreparedStatement(false);
		DataService.setUsePreparedStatements("pg_plain", false);
		try {
			assertEquals("3", DataService.getString("person_id", params("name", "Jones'"), "pg_plain"));
			assertEquals(Arrays.asList("Ann", "Jones'"), DataService.getData("names_in", SQLHelper.getMap("selectedValues", new String[] { "Ann", "Jones'" }), String.class, "pg_plain"));
		} finally {
			DataService.setUsePreparedStatement(true);
		}
	}

	@Test
	public void statisticsCountErrors() throws Exception {
		DataService.setDsForConnection(db(), URL, "pg_stats", DRIVER, USER, PASSWORD);
		try (Connection con = connect()) {
			// The missing column makes the query fail, and the error is counted under pg_stats.
			SQLHelper.getString(con, "select missing from person", "pg_stats");
		}
		assertEquals(1, Stats.getDsDetailsByName("pg_stats").get("NumberOfErrors"));
	}

	@Test
	public void dataServiceByQueryName() throws Exception {
		DataService.setDsForConnection(db(), URL, "pg2", DRIVER, USER, PASSWORD);
		DataService.setSqlLocation(DataServiceTest.sqlFolder(), "pg2");
		assertEquals("Bob", DataService.getString("person_name", params("id", "2"), "pg2"));
		assertEquals(2, DataService.getInt("person_count", "pg2"));
		assertEquals(2L, DataService.getLong("person_count", "pg2"));
		assertEquals("Ann", ((Person) DataService.getData("person_by_id", params("id", "1"), Person.class, "pg2").get(0)).getName());
		assertEquals("1", DataService.setData("person_rename", params("id", "1", "name", "Anna"), "pg2"));
		assertEquals("1", DataService.setData("person_add", params("id", "3", "name", "Cid"), "pg2"));
		assertEquals("Anna", DataService.getString("person_name", params("id", "1"), "pg2"));
		// Repeated lookups for one name return the same cached connection.
		assertSame(DataService.getConnection("pg2"), DataService.getConnection("pg2"));

		DataService.setDsForConnection(db(), URL, DataService.defaultDsName, DRIVER, USER, PASSWORD);
		DataService.setSqlLocation(DataServiceTest.sqlFolder());
		// With three rows, the next key is 4 even with the column name in capitals. When the start
		// value 100 is above the current maximum, it is returned as is.
		assertEquals(4, DataService.getNextPK("person", "ID", "1"));
		assertEquals(100, DataService.getNextPK("person", "id", "100"));
	}

	@Test
	public void datasourceConnectionOfAnyDataSource() throws Exception {
		DataService.setDsForConnection(db(), URL, "pg_simple", DRIVER, USER, PASSWORD);
		try (Connection con = DataService.getDataSourceConnection("pg_simple")) {
			assertTrue(con.isValid(5));
		}
	}

	@Test
	public void pooledAndDirectConnections() throws Exception {
		// Carries the credentials in the URL because setConURL takes only a URL.
		String urlWithUser = URL + (URL.contains("?") ? "&" : "?") + "user=" + USER + "&password=" + PASSWORD;
		DataService.setDriverName(DRIVER);
		DataService.setConURL(urlWithUser);
		try (Connection pooled = DataService.connect("pool"); Connection direct = DataService.getInstance().getConnection()) {
			assertTrue(pooled.isValid(5));
			ResultSet rs = direct.createStatement().executeQuery("select id from person");
			assertEquals(-1, DataService.getRowCount(rs));
			assertEquals(0, DataService.getRowCount(direct.createStatement().executeQuery("select id from person where id < 0")));
		}
		assertEquals(2, DataService.testConnection(urlWithUser, USER, PASSWORD, "postgresql", "select 1", DRIVER).length);
	}

	@Test
	public void poolsAreMadeOnceAndReleased() throws Exception {
		DataService.setDriverName(DRIVER);
		DataService.setConURL(URL.replace("/" + db(), "/missing_db")); // the default is another database
		// ApplicationName tags the pool's sessions so sessions() can count only those.
		String named = URL + (URL.contains("?") ? "&" : "?") + "ApplicationName=";
		DataService.setConURL("own_pool", named + "own_pool&user=" + USER + "&password=" + PASSWORD);
		DataService.connect("own_pool").close();
		int one = sessions("own_pool");
		assertTrue(one > 0);
		// A second connect reuses the existing pool, so the session count stays the same.
		DataService.connect("own_pool").close();
		assertEquals(one, sessions("own_pool"));
		DataService.getInstance().closeConnectionPool("own_pool");
		DataService.connect("own_pool").close(); // a new pool after the closed one
		DataService.getInstance().closeConnectionPool("own_pool");
		// Once the pool is closed, its sessions must be gone within the polling window.
		assertEquals(0, sessionsLeft("own_pool"));
		assertEquals(2, DataService.testConnection(named + "test_connection", USER, PASSWORD, "postgresql", "select 1", DRIVER).length);
		// testConnection must not leave its own session behind.
		assertEquals(0, sessionsLeft("test_connection"));
	}
}
