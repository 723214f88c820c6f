/*
 * Checks DataService's registry of named data sources without needing a live database. It covers
 * per-name statistics gathered by SQLHelper.endingQuery, separate SQL folders per name, and
 * connection URLs built from a base and a database name.
 */
package com.torvaren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.postgresql.ds.PGSimpleDataSource;

public class DataServiceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static String sqlFolder() throws Exception {
		return new File(DataServiceTest.class.getResource("/sql/schema.sql").toURI()).getParent();
	}

	@Test
	public void registeredDatasourceCountsItsQueries() {
		// Null and unknown names have no statistics table, and ending a query for an unknown name
		// must not throw.
		assertNull(Stats.getDsDetailsByName(null));
		assertNull(Stats.getDsDetailsByName("unregistered"));
		SQLHelper.endingQuery(0, 5, null, null, new Exception("lost"), "msg", "unregistered", "select 1");

		PGSimpleDataSource source = new PGSimpleDataSource();
		DataService.setDataSource("stats_ds", source);
		DataService.setDriver("stats_ds", "org.postgresql.Driver");
		assertSame(source, DataService.getDataSource("stats_ds"));
		DataService.setUsePreparedStatement(false); // statements, whose changes endingQuery counts
		try {
			SQLHelper.endingQuery(0, 5, null, null, new Exception("lost"), "msg", "stats_ds", "insert");
		} finally {
			// Restored in finally because the flag is static and would otherwise carry into other
			// tests.
			DataService.setUsePreparedStatement(true);
		}
		Hashtable table = Stats.getDsDetailsByName("stats_ds");
		// The one failed insert counts once as an error and once as a change, and the 5 passed as
		// its time becomes the longest query time.
		assertEquals(1, table.get("NumberOfErrors"));
		assertEquals(1, table.get("NumberOfDBChanges"));
		assertEquals(Long.valueOf(5), table.get("LongestQueryTimeInMSec"));
	}

	@Test
	public void namedDatasourceFindsItsQueries() throws Exception {
		// The named folder and the default folder are set separately and must not overwrite each
		// other.
		DataService.setSqlLocation(sqlFolder(), "named_ds");
		String defaultFolder = folder.newFolder().getPath();
		DataService.setSqlLocation(defaultFolder);
		assertEquals(defaultFolder, DataService.getDirectory());
		assertEquals(sqlFolder(), DataService.getDirectory("named_ds"));
		assertEquals("select name from person where id = :id\n", SQLHelper.getRawSQLStatement("person_name", "named_ds"));
		DataService.setDsForConnection("jdbc:postgresql://127.0.0.1:5432", "its", "url_ds");
		// The database name is appended to the base URL after a slash.
		assertEquals("jdbc:postgresql://127.0.0.1:5432/its", DataService.getConURL("url_ds"));
	}
}
