package com.torvaren.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.torvaren.actions.ReportAction;

public class RecordHandler {

	public RecordHandler() {
	}

	public String listAndEditRecord(
			HttpServletRequest request,
			HttpServletResponse response, Hashtable<String,String> listRecord, String name) {
		ReportAction ra = new ReportAction();
		// A null name selects the edit path; any other name, even an empty one, saves listRecord
		// into the session. Both paths return the same fixed string.
		if (name == null) {
			ra.viewOnly = false;
			prepareForEdit(request, response, ra.fieldNames, ra.attributeNames, listRecord);
		} else {
			prepareToSave(request, response, listRecord, name);
		}
		return "Berkely";
	}
	
	/**
	 * Put the records, their titles and the key table in request attributes.
	 * @param listOfRecords
	 * @param title
	 * @param keyOfRecord
	 * @return null
	 */
	public static String prepareForEdit(
			HttpServletRequest request, HttpServletResponse response, 
			String[] listOfRecords, String[] title, Hashtable keyOfRecord) {
		// All five checks must pass; otherwise no attribute is set and the request is left as it
		// was. Either way the result is null.
		if (listOfRecords != null 
				&& listOfRecords.length > 0 
				&& title != null
				&& title.length > 0 
				&& keyOfRecord != null) {
			/*
			 * We do not share field names with JSP side.  Rather, we technically 
			 * code a hash map name that we store and find.  
			 */			
			request.setAttribute("listOfRecords", listOfRecords);
			request.setAttribute("title", title);
			request.setAttribute("keyOfRecord", keyOfRecord);
		}
		return null;
	}

	/**
	 * Put the record selected by the "REC" key and its original value in
	 * request attributes, then the lists as in the other overload.
	 * @param listOfRecords
	 * @param title
	 * @param keyOfRecord
	 * @param keyOfRecordValue
	 * @return null
	 */
	public static String prepareForEdit(
			HttpServletRequest request, HttpServletResponse response, String[] listOfRecords, 
			String[] title, Hashtable keyOfRecord, String keyOfRecordValue) {
		if (listOfRecords != null 
				&& listOfRecords.length > 0 
				&& title != null
				&& title.length > 0 
				&& keyOfRecordValue != null
				&& keyOfRecord != null){	
			// "REC" must map to a String holding a decimal index into title; a missing key or
			// non-numeric text throws NumberFormatException and an index past the end throws
			// ArrayIndexOutOfBoundsException. With "REC" = "2", title[2] is shown as the record
			// being edited.
			int v = Integer.valueOf((String)keyOfRecord.get("REC")).intValue();
			request.setAttribute("userwantstoedit", title[v]);
			request.setAttribute("originalwords", keyOfRecordValue);
			// The delegated overload repeats the same guards minus keyOfRecordValue, which already
			// passed, so the list attributes are always set as well.
			prepareForEdit(request, response, listOfRecords, title, keyOfRecord);
		}
		return null;
	}
	
	/**
	 * Clear the saved record title from the session.
	 * @return null
	 */
	public static String prepareToDelete(HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession();
		session.removeAttribute("Title");
		return null;
	}
	
	public static String prepareToSave(
			HttpServletRequest request, HttpServletResponse response, Hashtable keyOfRecord, String name) {
		if (keyOfRecord != null){
			HttpSession session = request.getSession();
			// Every key and value is cast to String, so a non-String entry throws
			// ClassCastException partway through and leaves the earlier keys already in the
			// session.
			for (Enumeration e = keyOfRecord.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				String value = (String) keyOfRecord.get(key);
				session.setAttribute(key, value);
			}
			// Written after the loop, so it overrides any "Title" entry copied from keyOfRecord;
			// prepareToDelete removes it again.
			session.setAttribute("Title", name);
		}
		return null;
	}
	
	/**
	 * Prepare list for display by setting members that should
	 * persist.
	 * @param listName
	 * @param caller
	 * @param fieldNames
	 * @param records
	 * @return result of the sorted overload with the "REC" key
	 */
	public static String prepareTheList(
			HttpServletRequest request, HttpServletResponse response, String listName, String caller,
			List<String> fieldNames, List<String> records) {
		return prepareTheList(request, response, listName, caller, fieldNames, records, "REC");
	}
	public static String prepareTheList(
			HttpServletRequest request, HttpServletResponse response, String listName, String caller,
			List<String> fieldNames, List<String> records, String sortKey) {
		ReportAction ra = new ReportAction();
		return ra.prepareTheList(request, response, listName, caller, fieldNames, records, sortKey);
	}

	public static String getListHtmlRecords(
			String tableName,
			String headTitle,
			String action,
			String fieldNames[],
			String labels[],
			List<String[]> records,
			List<String> mySqlFieldNames,
			List<String> cellShadowing) {
		// Always returns null whatever the arguments.
		return null;
	}
	
	/**
	 * Assume user has selected record.
	 * @param request
	 * @param response
	 * @param listName
	 * @param viewOnly
	 * @return success or failure
	 */
	public static String viewRecord(
			HttpServletRequest request, HttpServletResponse response, 
			String listName, boolean viewOnly) {
		return ReportAction.viewRecord(request, response, listName, viewOnly);
	}
	
	/**
	 * Uses keys to find field names and display labels.
	 * @param tableName
	 * @param keyPropertyName
	 * @param fields
	 * @param labels
	 * @return pairs of field name and display label
	 */
	public static String[] getRecordHeaders(String tableName, 
		String keyPropertyName, String fields[], String labels[]) {
		ReportAction ra = new ReportAction();
		ra.init(tableName, keyPropertyName, fields, labels);
        // Nothing is looked up when init found no record; callers must handle null.
        if (!ra.foundRecord) return null;
		int dimen = 2;
		String attributeNames[] = ra.getAttributeNames(fields);
		String selKeys[] = ra.getTableTypeKeys(ra.recordNames.tableName, ra.recordNames.htmlPrefix + "SEL", ra.keyPropertyName, ra.lables);
		String attKeys[] = ra.getTableTypeKeys(ra.recordNames.tableName, ra.recordNames.htmlPrefix + "ATT", ra.keyPropertyName, ra.lables);
		String format[] = ra.getTableTypeKeys(ra.recordNames.tableName, ra.recordNames.htmlPrefix + "FMT", ra.keyPropertyName, ra.lables);
		int i = 0;
		// Two slots per field, name then label: fields {"a_b","c"} give {name0, label0, name1,
		// label1}.
		String headers[] = new String[fields.length*dimen];
		for (int f = 0; f < fields.length; f++) {
			String ust = "";
			String title = "";
			// The SEL and ATT arrays are used only when both exist and are indexed by field
			// position, so each must be at least as long as fields. Otherwise labels is read the
			// same way and needs the same length.
			if (selKeys != null && attKeys != null) {
				ust = selKeys[f] != null ? selKeys[f] : fields[f];
				title = attKeys[f] != null ? attKeys[f] : Stringer.toUpperCaseWordsOnly(ust.replace('_', ' '));
			} else {
				ust = fields[f];
				title = labels[f];
			}
			headers[i++] = ust;
			headers[i++] = title;
		}
		return headers;
	}
	
	public static String init(String tableName, String keyPropertyName, String fields[], String labels[]) {
		return init(tableName, keyPropertyName, fields, labels, "REC");
	}
	
	public static String init(
			String tableName, String keyPropertyName, 
			String fields[], String labels[], String htmlPrefix) {
		ReportAction ra = new ReportAction();
		return ra.init(tableName, keyPropertyName, fields, labels, htmlPrefix);
	}
	
	/**
	 * Because SEL, ATT or FMT are inserted into request, they can
	 * be identified with the table type (at least within the current 
	 * context).
	 * @param tableName
	 * @param labelTableType
	 * @param keyPropertyName
	 * @param lables
	 * @return the labels stored for the table, or null
	 */
	public static String[] getTableTypeKeys(String tableName, String labelTableType, String keyPropertyName, Hashtable lables) {
		if (tableName != null && labelTableType != null && keyPropertyName != null && lables != null) {
			// Only tableName is used as the key; the other arguments just have to be non-null, so
			// every table type asks for the same array.
			String title[] = (String[]) lables.get(tableName);
			if (title != null) return title;
		}
		return null;
	}

	/**
	 * Builds a triple of field name, display label and empty value
	 * for each field.
	 * @param fields
	 * @return standardized attribute names.
	 */
	public static String[] getAttributeNames(String fields[]) {
		String attributeNames[] = new String[fields.length*3];
		// Three slots per field: name, label with underscores turned to spaces before the case
		// change, and "". The bound length-2 still admits the last start index 3n-3; an empty
		// fields array gives an empty result.
		for (int i = 0, f = 0; i < attributeNames.length-2; i += 3, f++) {
			String ust = fields[f].replace('_', ' ');
			ust = Stringer.toUpperCaseWordsOnly(ust);
			attributeNames[i] = fields[f];
			attributeNames[i+1] = ust;
			attributeNames[i+2] = "";
		}
		return attributeNames;
	}

public static void testInitContentTables(){
	String tableName = "Grant_Profiles";
	String keyPropertyName = "Person";
	String type = "ATT:SEL:FMT";		
	initTables(tableName, keyPropertyName ,type);
}

	public static void initTables(String tableName, String keyPropertyName , String type) {
	}
	public static void createTable(
			String tableName, String keyPropertyName, String type, String ffields[]) {
	}

	public static void forwardToList(HttpServletRequest request, HttpServletResponse response, 
			String listName, String action, String calledPage, String returnPage) {
	}
	
	/**
	 * @param mapWithEmtpyField
	 * @param key
	 * @param dimension
	 * @param filterUpValue
	 * @return a new, empty map.
	 */
	public static HashMap replaceEmptyMapFields(HashMap mapWithEmtpyField, String key, int dimension, String filterUpValue) {

		// The arguments are not read; the result is always a new empty map.
		HashMap map = new HashMap();
		return map;
	}


	public static void main(String args[]) {
		ItsAppInit.init();
		
		RecordHandler.testInitContentTables();
		
	}
}
