/*
 * Keeps the table, key and field names that drive a record list page, stores a list of
 * comma-separated rows with its titles in the session, and turns a selected row index back into a
 * record for RecordHandler. init must run before fieldNames or attributeNames are read.
 * prepareTheList must store a list under a name before viewRecord reads it back under that name
 * and the same name plus Titles.
 */
package com.torvaren.actions;

import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.torvaren.util.RecordHandler;
import com.torvaren.util.Stringer;

/**
 * Holds the record names of a table for RecordHandler's list, view and edit pages.
 */
public class ReportAction {

	public static class RecordNames {
		public String tableName;
		public String htmlPrefix;
	}

	public boolean viewOnly;
	public String[] fieldNames;
	public String[] attributeNames;
	public boolean foundRecord;
	public RecordNames recordNames = new RecordNames();
	public String keyPropertyName;
	public Hashtable lables = new Hashtable();

	/**
	 * Defaults the HTML prefix to "REC".
	 */
	public String init(String tableName, String keyPropertyName, String[] fields, String[] labels) {
		return init(tableName, keyPropertyName, fields, labels, "REC");
	}

	public String init(String tableName, String keyPropertyName, String[] fields, String[] labels, String htmlPrefix) {
		recordNames.tableName = tableName;
		recordNames.htmlPrefix = htmlPrefix;
		this.keyPropertyName = keyPropertyName;
		fieldNames = fields;
		// A null or empty field list returns failure before attribute names are derived, so
		// attributeNames keeps whatever value it had.
		foundRecord = fields != null && fields.length > 0;
		if (!foundRecord) return "failure";
		attributeNames = getAttributeNames(fields);
		return "success";
	}

	public String[] getAttributeNames(String[] fields) {
		return RecordHandler.getAttributeNames(fields);
	}

	public String[] getTableTypeKeys(String tableName, String labelTableType, String keyPropertyName, Hashtable lables) {
		return RecordHandler.getTableTypeKeys(tableName, labelTableType, keyPropertyName, lables);
	}

	/**
	 * Keeps the list and its titles in the session for the next requests
	 * and shows them on this one.
	 */
	public String prepareTheList(HttpServletRequest request, HttpServletResponse response, String listName, String caller,
			List<String> fieldNames, List<String> records, String sortKey) {
		request.getSession().setAttribute(listName, records);
		request.getSession().setAttribute(listName + "Titles", fieldNames);
		// The request gets array copies for the current page, while the session keeps the lists
		// themselves for viewRecord on later requests.
		request.setAttribute("listOfRecords", records.toArray(new String[0]));
		request.setAttribute("title", fieldNames.toArray(new String[0]));
		return "success";
	}

	/**
	 * Hands the record the user selected (parameter REC, an index into the list)
	 * to RecordHandler.prepareForEdit.
	 */
	public static String viewRecord(HttpServletRequest request, HttpServletResponse response, String listName, boolean viewOnly) {
		List<String> records = (List<String>) request.getSession().getAttribute(listName);
		List<String> titles = (List<String>) request.getSession().getAttribute(listName + "Titles");
		String rec = request.getParameter("REC");
		// A missing or non-digit REC gives -1, which the bounds check turns into failure; REC=3
		// with two stored rows also fails, since 3 >= 2.
		int index = Stringer.isDigit(rec) ? Integer.parseInt(rec) : -1;
		if (records == null || titles == null || index < 0 || index >= records.size()) return "failure";
		Hashtable keyOfRecord = new Hashtable();
		keyOfRecord.put("REC", rec);
		// The selected row is split on commas into field values that line up by position with the
		// stored titles.
		String[] record = Stringer.split(",", records.get(index));
		String[] title = titles.toArray(new String[0]);
		// Only editable views get the extra call, which also passes every stored row and the raw
		// row text. Both modes then make the call with the titles.
		if (!viewOnly) RecordHandler.prepareForEdit(request, response, record, records.toArray(new String[0]), keyOfRecord, records.get(index));
		RecordHandler.prepareForEdit(request, response, record, title, keyOfRecord);
		return "success";
	}
}
