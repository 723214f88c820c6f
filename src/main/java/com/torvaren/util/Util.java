package com.torvaren.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Shared helpers of the Stats registry: settings, dates and text.
 */
public class Util {
	/**
	 * Read once, when the class initializes, by the settings field below; changing this name later
	 * does not reload anything.
	 */
	public static String SETTINGS_FILE = "util.properties";
	public static String PROJECT_CODE = "projectCode"; // request attribute holding the project code
	public static long TOTAL_RQ_TIME_SPENT = 3000; // msec, requests taking longer are counted by Stats.addAppMax
	public static String[] summaryStopwords = { "a", "an", "the", "and", "or", "of", "to", "in", "on", "is" };

	/**
	 * Stays null if loading fails; getConfigVal then answers null for every key.
	 */
	private static Properties settings = IOMaster.loadProperties(SETTINGS_FILE);

	public static String listToString(List<String> list) {
		return StringMaster.listToString(list);
	}

	public static String[] explode(String separator, String text) {
		return StringMaster.split(separator, text);
	}

	// the current time in the format
	public static String getDate(String format) {
		return UniqueChecker.createTimestamp(format);
	}

	public static Calendar getCurrentDate() {
		return Calendar.getInstance();
	}

	public static String nVL(String value) {
		// Null becomes "" so callers can concatenate without getting the text "null".
		return value == null ? "" : value;
	}

	public static boolean isEmptyVal(String value) {
		// Only null and exactly "" count as empty; a value of spaces does not.
		return value == null || value.equals("");
	}

	// the first n lines of the text
	public static String getFirstLine(String text, int n) {
		String[] lines = StringMaster.split("\n", text);
		// Text of n lines or fewer comes back unchanged; with three lines and n = 2 only the first
		// two are joined back.
		if (lines == null || lines.length <= n) return text;
		return StringMaster.join("\n", Arrays.copyOf(lines, n));
	}

	// the value left-padded with zeros to the width
	public static String formatDigits(int width, int decimals, String value, String prefix, String suffix) {
		// Integer.parseInt throws NumberFormatException on a null or non-numeric value; a null
		// prefix or suffix adds nothing.
		return nVL(prefix) + SecurityGuard.dnaFormatNumber(Integer.parseInt(value), width) + nVL(suffix);
	}

	public static String getAppDisplayAttributeSafe(String name, HttpServletRequest request) {
		// A missing request or attribute gives "" rather than null.
		if (request == null || request.getAttribute(name) == null) return "";
		return request.getAttribute(name).toString();
	}

	// key of the project's table in the Stats registry
	public static String getProjectKey() {
		// Never null: a missing key or missing settings give "".
		return nVL(getConfigVal("projectKey"));
	}

	public static String getConfigVal(String name) {
		// Null both when no settings loaded and when the key is absent.
		return settings == null ? null : settings.getProperty(name);
	}

	public static List<String> getCatSubNames(String name) {
		return StringMaster.splitToList(",", getConfigVal(name));
	}

	public static List<String[]> getArrayListofTwoFieldsRecords(String lookupKeyName, String idField, String text, String condition) {
		return new ArrayList<String[]>();
	}

	// html table of up to maxItems entries of the table
	public static String makeHtmlList(Hashtable<String, String> table, String id, String userName, String appName, String styleClass,
			String caption, String captionClass, int maxItems, int firstItem, String separator, String defaultText, boolean sorted, List<String> exceptions) {
		StringBuffer html = new StringBuffer("<table class='" + styleClass + "'><caption class='" + captionClass + "'>" + caption + "</caption>");
		for (String key : StringMaster.listTableKeys(table)) {
			// Compares before counting down, so maxItems 2 writes two rows and breaks on the
			// third; zero or less leaves only the caption.
			if (maxItems-- <= 0) break;
			html.append("<tr><td>" + key + "</td><td>" + table.get(key) + "</td></tr>");
		}
		return html.append("</table>").toString();
	}
}
