/*
 * Runs five stored procedure calls through StoredProcedureHandler.callStoredProc on one tracked
 * connection, then checks the returned values and that each statement opened was closed. The
 * asserts rely on the returned array holding only the out and in/out parameters in declared order,
 * so out[0] is the first of those, not the input.
 */
package com.torvaren.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Date;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.torvaren.util.DatabaseTest;
import com.torvaren.util.StoredProcInOutParam;
import com.torvaren.util.StoredProcInParam;
import com.torvaren.util.StoredProcOutParam;
import com.torvaren.util.StoredProcParam;
import com.torvaren.util.StoredProcedureHandler;

/**
 * Calls stored procedures from a caller's own package, on the PostgreSQL of DatabaseTest; skipped without pg.url.
 */
public class StoredProcedureTest {
	/**
	 * Reloads the schema before each test through DatabaseTest's setup, which also skips the test
	 * when no database URL is set.
	 */
	@Before
	public void schema() throws Exception {
		new DatabaseTest().schema();
	}

	@Test
	public void storedProcedures() throws Exception {
		List<Statement> opened = new ArrayList<Statement>();
		// tracked records every Statement the connection creates, so the loop at the end can check
		// that callStoredProc closed them.
		try (Connection con = DatabaseTest.tracked(DatabaseTest.connect(), opened)) {
			StoredProcParam[] out = StoredProcedureHandler.callStoredProc(con, "{call add_and_double(?,?,?)}", new StoredProcParam[] {
					new StoredProcInParam(1, 5), new StoredProcOutParam(2, Types.INTEGER, null), new StoredProcOutParam(3, Types.INTEGER, null) });
			assertEquals(15, out[0].getValue());
			assertEquals(10, out[1].getValue());
			out = StoredProcedureHandler.callStoredProc(con, "{call bump(?)}", new StoredProcParam[] {
					new StoredProcInOutParam(1, Types.INTEGER, null, 41) });
			assertEquals(42, out[0].getValue());
			out = StoredProcedureHandler.callStoredProc(con, "{call born_of(?,?,?)}", new StoredProcParam[] {
					new StoredProcInParam(1, 1), new StoredProcOutParam(2, Types.DATE, null), new StoredProcOutParam(3, Types.BOOLEAN, null) });
			assertEquals(Date.valueOf("1990-05-01"), out[0].getValue());
			assertEquals(Boolean.TRUE, out[1].getValue());
			// A null input is passed through, and the procedure is expected to answer with a null
			// date and a false flag.
			out = StoredProcedureHandler.callStoredProc(con, "{call born_of(?,?,?)}", new StoredProcParam[] {
					new StoredProcInParam(1, null), new StoredProcOutParam(2, Types.DATE, null), new StoredProcOutParam(3, Types.BOOLEAN, null) });
			assertNull(out[0].getValue());
			assertEquals(Boolean.FALSE, out[1].getValue());
			out = StoredProcedureHandler.callStoredProc(con, "{call name_of(?,?)}", new StoredProcParam[] {
					new StoredProcInParam(1, 2), new StoredProcOutParam(2, Types.VARCHAR, null) });
			assertEquals("Bob", out[0].getValue());
			for (Statement statement : opened)
				assertTrue(statement.isClosed());
		}
	}
}
