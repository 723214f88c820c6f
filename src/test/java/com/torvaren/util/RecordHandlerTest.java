/*
 * Tests RecordHandler, which moves record lists, titles and record keys between servlet request
 * attributes and the session so that pages can list, view, edit, save and delete rows. In the
 * list-then-view flow, prepareTheList exposes comma-separated rows on the request and keeps them
 * in the session. A second request sharing that session then calls viewRecord, which picks one row
 * by the REC parameter and splits it into fields. The edit, save and delete helpers are checked
 * through the attributes they set or remove.
 */
package com.torvaren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class RecordHandlerTest {
	/**
	 * JUnit 4 builds a new test instance for each test method, so every test starts with a fresh
	 * request, response and session.
	 */
	MockHttpServletRequest request = new MockHttpServletRequest();
	MockHttpServletResponse response = new MockHttpServletResponse();

	/**
	 * Builds the key table the handler reads, holding only the REC entry: the row index as text.
	 */
	static Hashtable<String, String> keyTable(String rec) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("REC", rec);
		return table;
	}

	@Test
	public void prepareForEdit() {
		String[] records = { "Ann", "Bob" };
		String[] titles = { "first", "second" };
		// With REC "0" and no original text, only the record and title arrays are exposed; with
		// REC "1" and original words, the title at index 1 becomes userwantstoedit and the words
		// and key table are exposed too.
		RecordHandler.prepareForEdit(request, response, records, titles, keyTable("0"));
		assertArrayEquals(records, (String[]) request.getAttribute("listOfRecords"));
		assertArrayEquals(titles, (String[]) request.getAttribute("title"));
		RecordHandler.prepareForEdit(request, response, records, titles, keyTable("1"), "Bob");
		assertEquals("second", request.getAttribute("userwantstoedit"));
		assertEquals("Bob", request.getAttribute("originalwords"));
		assertEquals("1", ((Hashtable) request.getAttribute("keyOfRecord")).get("REC"));

		MockHttpServletRequest guarded = new MockHttpServletRequest();
		// An empty record array or a null titles array must leave the request untouched: no
		// attribute at all is set.
		RecordHandler.prepareForEdit(guarded, response, new String[0], titles, keyTable("0"));
		RecordHandler.prepareForEdit(guarded, response, records, null, keyTable("1"), "Bob");
		assertEquals(0, Collections.list(guarded.getAttributeNames()).size());
	}

	@Test
	public void prepareToSaveAndDelete() {
		// prepareToSave copies REC and the title into the session; prepareToDelete then removes
		// the title again.
		RecordHandler.prepareToSave(request, response, keyTable("3"), "People");
		assertEquals("3", request.getSession().getAttribute("REC"));
		assertEquals("People", request.getSession().getAttribute("Title"));
		RecordHandler.prepareToDelete(request, response);
		assertNull(request.getSession().getAttribute("Title"));
	}

	@Test
	public void headersAndNames() {
		// Each field name yields three entries: the name, a label made by splitting on underscores
		// and capitalising each word ("first_name" becomes "First Name"), and an empty string.
		assertArrayEquals(new String[] { "first_name", "First Name", "", "age", "Age", "" },
				RecordHandler.getAttributeNames(new String[] { "first_name", "age" }));
		Hashtable<String, String[]> labels = new Hashtable<String, String[]>();
		labels.put("People", new String[] { "First" });
		// Labels are looked up by table name, and an unknown table gives null.
		assertArrayEquals(new String[] { "First" }, RecordHandler.getTableTypeKeys("People", "RECSEL", "id", labels));
		assertNull(RecordHandler.getTableTypeKeys("Other", "RECSEL", "id", labels));
		// init reports "failure" when no fields are given; getRecordHeaders interleaves each field
		// name with its label.
		assertEquals("success", RecordHandler.init("People", "id", new String[] { "first_name" }, new String[] { "First" }));
		assertEquals("failure", RecordHandler.init("People", "id", new String[0], new String[0]));
		assertArrayEquals(new String[] { "first_name", "First", "last_name", "Last" }, RecordHandler.getRecordHeaders("People", "id",
				new String[] { "first_name", "last_name" }, new String[] { "First", "Last" }));
	}

	@Test
	public void listThenView() {
		List<String> fields = Arrays.asList("name", "age");
		// The rows are exposed on the request as an array and kept in the session for the next
		// request.
		RecordHandler.prepareTheList(request, response, "people", "caller", fields, Arrays.asList("Ann,31", "Bob,42"));
		assertArrayEquals(new String[] { "Ann,31", "Bob,42" }, (String[]) request.getAttribute("listOfRecords"));

		MockHttpServletRequest next = new MockHttpServletRequest();
		next.setSession(request.getSession());
		next.setParameter("REC", "1");
		// With true, viewRecord splits row 1 on commas into its field values and sets the field
		// names as titles; REC "2" is past the end of a two-row list, so it returns "failure".
		assertEquals("success", RecordHandler.viewRecord(next, response, "people", true));
		assertArrayEquals(new String[] { "Bob", "42" }, (String[]) next.getAttribute("listOfRecords"));
		assertArrayEquals(new String[] { "name", "age" }, (String[]) next.getAttribute("title"));
		next.setParameter("REC", "2");
		assertEquals("failure", RecordHandler.viewRecord(next, response, "people", true));
	}

	@Test
	public void listThenEditTheLastRow() {
		RecordHandler.prepareTheList(request, response, "people", "caller", Arrays.asList("name", "age"), Arrays.asList("Ann,31", "Bob,42", "Cid,50"));
		MockHttpServletRequest next = new MockHttpServletRequest();
		next.setSession(request.getSession());
		next.setParameter("REC", "2");
		// With false, viewRecord prepares an edit: the whole row text goes to userwantstoedit and
		// originalwords while the split values still go to listOfRecords; index 2 is the last of
		// three rows, so this checks the upper bound.
		assertEquals("success", RecordHandler.viewRecord(next, response, "people", false));
		assertEquals("Cid,50", next.getAttribute("userwantstoedit"));
		assertEquals("Cid,50", next.getAttribute("originalwords"));
		assertArrayEquals(new String[] { "Cid", "50" }, (String[]) next.getAttribute("listOfRecords"));
		assertArrayEquals(new String[] { "name", "age" }, (String[]) next.getAttribute("title"));
	}

	@Test
	public void listAndEditRecord() {
		RecordHandler handler = new RecordHandler();
		// Both calls return the same literal; the session keeps REC "0" and the title from the
		// first call, so the second call, with REC "2" and a null title, does not overwrite them.
		assertEquals("Berkely", handler.listAndEditRecord(request, response, keyTable("0"), "People"));
		assertEquals("Berkely", handler.listAndEditRecord(request, response, keyTable("2"), null));
		assertEquals("0", request.getSession().getAttribute("REC"));
		assertEquals("People", request.getSession().getAttribute("Title"));
	}

	@Test
	public void mainStartsTheLibrary() {
		// main must initialise the library so that the details table for the project key exists
		// afterwards.
		RecordHandler.main(new String[0]);
		assertNotNull(Stats.getAppDetailsByName(Util.getProjectKey()));
	}
}
