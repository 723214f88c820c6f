package com.torvaren.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Static registry of app details: lookup key to a Hashtable of property to value. Instances also
 * hold per-session event times.
 */
public class Stats {
	public static boolean testHost;

	/**
	 * Stays null until setAppDetailsTable runs. Readers that dereference it earlier throw
	 * NullPointerException.
	 */
	private static Hashtable appDetails;
	private static Hashtable dataSourceDetails;

	// eventTimes variable holds the last ten event times
	private long[] eventTimes;

	// max variable is used to hold the running total for this stats session
	private long max;

	private long eventTime;

	public static Hashtable<String, List<String>> allUpdates;
	public static int maxListSize = 50; // the maximum number of notes of one type held for one person

	public Stats() {
		eventTimes = new long[10];
		max = 0;
		eventTime = 0;

	}// end constructor


	// this static method helps to return the latest updates
	public static String getAllUpdates(String keyName) {
		// Only the first key ever requested is seeded with a single empty entry. Later keys are
		// looked up as they are, so get may return null.
		if (allUpdates == null) {
			allUpdates = new Hashtable<String, List<String>>();
			List initList = new ArrayList();
			initList.add("");
			allUpdates.put(keyName, initList);
		}
		return Util.listToString(allUpdates.get(keyName));
	}

	// this static method returns a link to the latest updates made by a certain admin user
	public static String getUpdateLink(HttpServletRequest request, String keyName,
			String adminUserName, String urlText) {
		String cssClass = "";
		// With no request or a non-JSP URI the block gets class desktopView. An empty class also
		// adds the popup window icon in the overload below.
		if (request == null || !request.getRequestURI().endsWith(".jsp")) {
			cssClass = "desktopView";
		}

		String projectCode = Util.getAppDisplayAttributeSafe(Util.PROJECT_CODE, request);
		String hrefText = "/mgt/fullUpdateList.jsp?userName=" + adminUserName + "&projectName="
				+ projectCode + "&keyName=" + keyName;

		return getUpdateLink(adminUserName, cssClass, keyName, urlText, hrefText);

	}// end method get update link

	// this method builds the html links used to show and hide the notes of an admin user
	public static String getUpdateLink(String adminUserName, String cssClass, String keyName,
			String urlText, String hrefText) {
		StringBuffer result = new StringBuffer();

		// this function is often used in action files to display the change notes in mgt area
		// in that case there is no need to show the window icon (full view).
		// only the icon should be displayed which will work in a java script
		if (cssClass == null || "".equals(cssClass)) {
			result.append("<a href=javascript:openPopupDiv(event,'" + hrefText
					+ "',true) id='showDetailsLink' title='see the latest contributions from this user'>"
					+ "<img src='/images/table/toolbar/window.png' title='see details'></a>");
		}

		result.append("<div style='display:inline' id='showDetailsId' class='"
				+ cssClass
				+ "' >"
				+ "<a href='#' onmouseover=\"showNotes('"
				+ hrefText
				+ "')\" id='showNoteslink'>envelope</a>&nbsp;"
				+ "|&nbsp;<a href='#' onmouseover=\"hideNotes('onMouseOut')\" id='hideNoteslink'>retract all</a>&nbsp;"
				+ "<div id='tobeopenedLayer' class='tobeopenedLayer' style='border:1px #ddd solid; background-color:#eee;'></div>"
				+ "&nbsp;<b>" + urlText + "</b>" + "</div>" + "");
		return result.toString();
	} // end get update link method

	// This method initialises a new Hashtable into hashtable appDetails for the given key
	public static void setAppDetailsTable(String lookupKeyName) {
		// Safe to call repeatedly, because an existing table for the key is never replaced.
		if (appDetails == null) {
			appDetails = new Hashtable();
		}
		if (appDetails.get(lookupKeyName) == null) {
			appDetails.put(lookupKeyName, new Hashtable());
		}
	} // end setAppDetailsTable

	// method sets a new app detail into app detail list
	// Takes name of the property (reference) and value to be stored
	public static void setAppDetails(String keyName, Object keyValue) {
		// Writes go to the current project key's table, and names are lowercased, so getAppDetails
		// finds them regardless of case.
		setAppDetailsTable(Util.getProjectKey());
		((Hashtable) appDetails.get(Util.getProjectKey())).put(keyName.toLowerCase(), keyValue);
	} // end set app details (property name, property value)

	// -----------------
	// method returns an app detail of the current project
	public static Object getAppDetails(String keyName) {
		// Throws NullPointerException when the current project has no table yet.
		return ((Hashtable) appDetails.get(Util.getProjectKey())).get(keyName.toLowerCase());
	} // end get app details

	public static void setAppDetails(String lookupKeyName, String keyName, String keyValue) {
		setAppDetailsTable(lookupKeyName);
		((Hashtable) appDetails.get(lookupKeyName)).put(keyName.toLowerCase(), keyValue);
	} // end set app dettails method

	/**
	 * Counters are single-element long arrays stored under the exact key, without lowercasing. A
	 * missing or non-array entry makes the exception path reset the count to 1.
	 */
	public static synchronized void addAppNumbers(String lookupKeyName, String keyValue) {
		long number = 1;
		try {
			((Hashtable) appDetails.get(lookupKeyName)).put(keyValue,
					new long[] { ((long[]) ((Hashtable) appDetails.get(lookupKeyName)).get(keyValue))[0] + number,});
		} catch (Exception e) {
			((Hashtable) appDetails.get(lookupKeyName)).put(keyValue, new long[] { number,});
		}
	} // add app numbers

	public static String addAppList(String lookupKeyName, String propertyName, String value,
			Exception ex) {
		// Message shape: ExceptionClass in value || cause[dd/MM/yyyy HH:mm:ss].
		String message = ex.getClass().getName() + " in " + value + " || " + getCause(lookupKeyName, ex)
						+ "[" + Util.getDate("dd/MM/yyyy HH:mm:ss") + "]";
		addAppList(lookupKeyName, propertyName, message);
		return message;
	} // end add app list

	public static String getCause(String methodName, Exception ex) {
		StringBuffer result = new StringBuffer(ex.getMessage() + " thrown while "
				+ ex.getClass().getName() + " ");
		// Newlines in the first line become "<br />" so the text can be shown as HTML.
		String firstLine = Util.getFirstLine(ex.toString(), 1).replace("\n", "<br />");
		if (Util.nVL(firstLine).length() > 0) result.append(firstLine);

		Throwable cause = ex.getCause();
		if (cause != null) {
			result.append(cause.toString());
		}
		return result.toString();
	} // get system error cause

	// this method stores all values in a list so they can be displayed
	public static void addAppList(String lookupKeyName, String propertyName, String value) {
		// Appends to the current project's table, not lookupKeyName's. If that fails, the value is
		// stored as a plain string under lookupKeyName instead.
		try {
			Hashtable projectDetails = (Hashtable) appDetails.get(Util.getProjectKey());
			List propList = (List) projectDetails.get(propertyName.toLowerCase());
			if (propList == null) {
				propList = new ArrayList();
				projectDetails.put(propertyName.toLowerCase(), propList);
			} // end if no prop list found
			propList.add(value);
			// Adding the 51st entry drops the oldest, so only the 50 newest are kept.
			if (propList.size() > maxListSize) propList.remove(0);
		} catch (Exception e) {
			setAppDetails(lookupKeyName, propertyName, value);
		} // end catch exception
	} // end set app details array list method

	public static long[] getAppNumbers(String lookupKeyName, String keyName) {
		try {
			// {0} comes back only on an exception, such as a missing table. An absent key in an
			// existing table returns null.
			return ((long[]) ((Hashtable) appDetails.get(lookupKeyName)).get(keyName));
		} catch (Exception e) {
			return new long[] { 0,};
		}
	} // end getAppNumbers method

	public static String getAppDetailsByKeyName(String lookupKeyName, String keyName) {
		StringBuffer result = new StringBuffer();
		long[] appNumbers = getAppNumbers(lookupKeyName, keyName);
		result.append(appNumbers[0]);
		if (appNumbers.length > 1) {
			// A second element is shown with the current date. "GMT" becomes "$" and commas become
			// '#'.
			result.append("<br />" + appNumbers[1] + " at "
					+ org.apache.commons.lang.StringUtils.replaceChars(
							Util.getDate("EE MMM dd HH:mm:ss zzz yyyy").replaceFirst("GMT", "\\$"),
							',', '#'));
		}
		return result.toString();
	} // end get app details by key name method

	// method returns the app details stored in a specified hash table
	public static Hashtable getAppDetailsByName(String lookupKeyName) {
		return (Hashtable) appDetails.get(lookupKeyName);
	}

	// method returns the entire app details table
	public static Hashtable getAppDetails() {
		return appDetails;
	}

	// this method initialises the data source details Hashtable and stores the datasource into the hashtable
	public static void setDataSourceDetails(String resourceName) {
		// Each call resets all counters for resourceName, replacing any earlier entry.
		if (dataSourceDetails == null) dataSourceDetails = new Hashtable();
		Hashtable table = new Hashtable();
		table.put("NumberOfErrors", new Integer(0));
		table.put("Errors", "");
		table.put("NumberOfQueries", new Integer(0));
		table.put("NumberOfDBChanges", new Integer(0));
		table.put("LongestQueryTimeInMSec", new Long(0));
		dataSourceDetails.put(resourceName, table);
	} // end set datasource details method

	public static Hashtable getDataSourceDetails() {
		return dataSourceDetails;
	} // end getDataSourceDetails

	public static Hashtable getDsDetailsByName(String dataSourceURL) {
		if (dataSourceDetails == null || dataSourceURL == null) return null;
		return (Hashtable) dataSourceDetails.get(dataSourceURL);
	} // end

	/**
	 * setDataSourceDetails must have run for this URL first, or this throws NullPointerException.
	 */
	public static void setDsDetailsByName(String dataSourceURL, Object currentDataSource) {
		((Hashtable) dataSourceDetails.get(dataSourceURL)).put("currentDataSource",
				currentDataSource);
	} // end methoid

	public static void addAppMax(String lookupKeyName, String resourceKey, long l, long numberOfRq) {
		long inc = 0;
		// The count grows by one only when numberOfRq is positive and l reaches
		// Util.TOTAL_RQ_TIME_SPENT. Otherwise a zero count is still stored. The details table for
		// lookupKeyName must already exist.
		if (numberOfRq > 0 && l >= Util.TOTAL_RQ_TIME_SPENT) {
			inc = 1;
		}
		try {
			((Hashtable) appDetails.get(lookupKeyName)).put(resourceKey,
					new long[] { ((long[]) ((Hashtable) appDetails.get(lookupKeyName)).get(resourceKey))[0] + inc,});
		} catch (Exception e) {
			((Hashtable) appDetails.get(lookupKeyName)).put(resourceKey, new long[] { inc,});
		}
	}

	public String toString(long maxThreshold) {
		StringBuffer buf = new StringBuffer();

		buf.append("Max Threshold:" + maxThreshold);
		buf.append("\n");
		buf.append("Max:" + max);
		buf.append("\n");
		buf.append("Event time:" + eventTime);
		buf.append("\n");
		// Reported as occurred only when eventTime is strictly above the threshold.
		buf.append("Event occurred:" + (eventTime > maxThreshold));
		buf.append("\n");
		return buf.toString();
	}// end to string method

	public long[] getEventTimes() {
		return eventTimes;
	}

	public void setEventTimes(long[] event) {
		// The given array itself is kept, so later changes by the caller show up here.
		eventTimes = event;
	}

	public long getMax() {
		return max;
	}

	public long getEventTime() {
		return eventTime;
	}

	public void setEventTime(long time) {
		eventTime = time;
	}

	public void setMax(long newMax) {
		max = newMax;
	}

	public static String getDataSourceURL(String dataSourceName) {
		return Util.getConfigVal(dataSourceName);
	} // end get datasource url method

	public static List getDataSourceNames() {
		return Util.getCatSubNames("dataSourcesNames");
	}

	public static void setAppDetailList(String lookupKeyName, String keyName, List keyValue) {
		setAppDetailsTable(lookupKeyName);
		((Hashtable) appDetails.get(lookupKeyName)).put(keyName.toLowerCase(), keyValue);
	}

	// method stores an array in the app details
	public static void setAppDetailArray(String lookupKeyName, String keyName, String[] keyValue) {
		// Arrays.asList gives a fixed-size list, so adding to it later throws
		// UnsupportedOperationException.
		setAppDetailsTable(lookupKeyName);
		((Hashtable) appDetails.get(lookupKeyName)).put(keyName.toLowerCase(), Arrays.asList(keyValue));
	} // end set app details array method

	// method returns a list value
	public static List getAppDetailList(String lookupKeyName, String keyName) {
		return getAppDetailList(lookupKeyName, keyName, "");
	} // end get app detail list (project name, key)

	// method turns a string into list
	public static List<String> splitToList(String text, String delimiter) {
		// return null if text is empty

		if (text == null || text.equals("")) return null;

		// return list
		return Arrays.asList(text.split(delimiter));

	} // end string split to list method

	// this method returns a list value, but also uses a delimiter to split the values
	public static List getAppDetailList(String lookupKeyName, String keyName, String delimiter) {
		// Reads always use the current project's table. lookupKeyName is not used for reading. A
		// missing value falls back to the "project_" prefixed key.
		String restorationVal;
		try {
			restorationVal = getAppDetails(keyName).toString(); // gets the value from the app details
			if (delimiter == null || delimiter.equals("")) return (List) getAppDetails(keyName);
		} catch (Exception e) {
			try {
				return (List) getAppDetails("project_" + keyName);
			} catch (Exception ex2) {
				return null;
			}
		}
		return splitToList(restorationVal, delimiter);
	} // end get app detail list (app name, property name, delimiter)

	public static String[] getAppDetailArray(String lookupKeyName, String keyName) {
		return getAppDetailArray(lookupKeyName, keyName, "");
	} // end get app detail array

	// method tries to find some value with a specific key name, then it splits it into an array and returns this array
	// if array is not found, it will use a supplementary option which is to find the string and split it
	public static String[] getAppDetailArray(String lookupKeyName, String keyName, String delimiter) {
		String restorationVal;
		try {
			// The toString of a stored List is never empty (at least "[]"), so an empty list
			// returns an empty array.
			restorationVal = ((List) getAppDetails(keyName)).toString(); // gets the list from the app details
			if (restorationVal != null && !restorationVal.equals(""))
				return (String[]) ((List) getAppDetails(keyName)).toArray(new String[0]);
		} catch (Exception e) {
			// A missing value with no delimiter stores "" under lookupKeyName, marking the lookup
			// as done.
			if (Util.isEmptyVal(delimiter) && !(e instanceof ClassCastException)) { // no string stored
				setAppDetails(lookupKeyName, keyName, "");
			} // add a placeholder to recognise that the step has already been taken
		} // end try

		// takes the string and splits it
		try {
			// A stored string is stripped of brackets and split by delimiter as a regular
			// expression.
			String cleaned = ((String) getAppDetails(keyName)).replaceAll("\\[", "").replaceAll(
					"\\]", "");
			if (cleaned.equals("")) return null;
			return cleaned.split(delimiter);
		} catch (Exception e) {

		} // end try

		return null;
	} // end get app detail array (project name, key ,delimiter)

	/**
	 * Mutates todayDate. The offset is subtracted both from the month number and from the day. For
	 * example, March 10 with offset 2 gives month 01 and day 08, quoted as 'yyyy-01-08'.
	 */
	public static String getFormattedTime(Calendar todayDate, int minutesOffset) {
		StringBuffer result = new StringBuffer();
		int month = todayDate.get(Calendar.MONTH) + 1 - minutesOffset;
		if (month > 12) {
			todayDate.set(Calendar.YEAR, todayDate.get(Calendar.YEAR) + 1);
		} // end if
		int year = todayDate.get(Calendar.YEAR);
		// Each month below 1 moves back a year. February with offset 3 gives month 11 of the
		// previous year.
		for (; month < 1; month += 12) year--; // months of the years before
		int day = todayDate.get(Calendar.DATE);
		todayDate.set(Calendar.DATE, day - minutesOffset);

		result.append("'" + year + "-"
				+ Util.formatDigits(2, 0, month + "", "", null));

		// if current month is same as specified offset and day is less than offset
		// move past date to previous month
		if (minutesOffset >= month && day - minutesOffset < 1) {
			todayDate.set(Calendar.YEAR, todayDate.get(Calendar.YEAR) - 1);
			todayDate.set(Calendar.MONTH, todayDate.get(Calendar.MONTH) - 1);
		}
		result.append("-"
				+ Util.formatDigits(2, 0, todayDate.get(Calendar.DATE) + "", "", null) + "'");

		return result.toString();
	} // end get formatted time

	// method returns a formatted time to be used in a where clause in an sql statement
	public static String timeScaleOption2between(String fieldName, String minutesOffset) {

		// prepare the current date
		Calendar todayDate = Util.getCurrentDate();

		// prepare result
		StringBuffer result = new StringBuffer();
		// The option's last character, its unit letter, is dropped and the rest parsed as an int
		// ("3m" gives 3). A non-numeric rest throws NumberFormatException. The end date is today.
		result.append(" and " + fieldName + " between ");

		// prepare and append start date
		String truncatedMinutesOffset = minutesOffset.trim().substring(0, minutesOffset.trim().length() - 1);
		result.append(getFormattedTime((Calendar) todayDate.clone(), Integer.parseInt(truncatedMinutesOffset)));

		// append end date as today
		result.append(" and '" + todayDate.get(Calendar.YEAR) + "-"
				+ Util.formatDigits(2, 0, todayDate.get(Calendar.MONTH) + 1 + "", "", null) + "-"
				+ Util.formatDigits(2, 0, todayDate.get(Calendar.DATE) + "", "", null) + "'");

		return result.toString();
	} // end scale between method

	// method returns the scale to be put in the where clause of the sql statement
	public static String timeScaleOption2between(String fieldName, String timeScaleOption,
			String specificTime) {

		// Named options are matched before unit letters. Both 'm' and 'h' use the same offset
		// arithmetic, and 'a' or "undefined" add no date condition.
		if (Util.isEmptyVal(timeScaleOption)) return "blockDownloadedMessage";

		StringBuffer result = new StringBuffer();
		Calendar todayDate = Util.getCurrentDate();

		timeScaleOption = timeScaleOption.toLowerCase().trim();
		char scaleOption = timeScaleOption.charAt(timeScaleOption.length() - 1);
		if ("blockessagesread".equalsIgnoreCase(fieldName)) {
			result.append("");
		} else {
			result.append(" and ");
		}

		if ("downloads".equals(timeScaleOption)) {
			return " blockDownloadedMessage";
		} else if ("spectime".equals(timeScaleOption)) {
			if (specificTime == null || specificTime.equals("")) return ("");

			return (" and " + fieldName + " " + specificTime);
		} else if ("today".equals(timeScaleOption)) { // today, no offset
			String formattedTime = getFormattedTime(todayDate, 0);
			result.append(fieldName + " between " + formattedTime + " and " + formattedTime);
			return result.toString();
		} else if (scaleOption == 'm') { // specify for howManyDays (3hours, 4dys, 6months etc)
			return timeScaleOption2between(fieldName, timeScaleOption);
		} else if (scaleOption == 'a' || "".equalsIgnoreCase(timeScaleOption)
				|| "undefined".equalsIgnoreCase(timeScaleOption)) {
			return result.toString();
		} else if (scaleOption == 'h') {
			return timeScaleOption2between(fieldName, timeScaleOption);
		}

		return "";
	} // end function

	// method returns the best-matching articles for the specified parameters
	public static List<String> semanticIndexing(String lookupKeyName, String mainText, HashMap map,
			String columnName, String propertyName, String lookupTableName, String mainIdField) {
		// get all ids and all comments
		List<String[]> result = Util.getArrayListofTwoFieldsRecords(lookupKeyName, mainIdField,
				mainText, "");

		List<String> matched = semanticIndexing(lookupKeyName, mainText, mainIdField,
				propertyName, result);

		return matched;
	} // end semantic indexing method

	public static List<String> semanticIndexing(String lookupKeyName, String mainText,
			String mainIdField, String propName, List<String[]> theRecords) {

		Hashtable<String, String> wordOccurrence = new Hashtable<String, String>();
		semanticIndexing(mainIdField, propName, wordOccurrence, mainText);
		List<String> matched = new ArrayList<String>();

		return matched;
	} // end semanticIndex

	public static void semanticIndexing(String mainIdField, String propName,
			Hashtable<String, String> wordOccurrence, String resultantText) {

	} // end semantic index


	public static void indexWordRecord(String mainIdField, String propName, String mainText,
			String troubleType, String additionalComment, String mainText2) {

	} // end index word record

	public static Hashtable getBestFromDescriptionAndId(
			Hashtable<String, String> additionalCommentWords, String mainIdField) {
		return additionalCommentWords;
	} // end get best

	public static Hashtable getBestFromIdAndDescription(String mainIdField,
			Hashtable<String, String> mainIdFieldWords) {
		return mainIdFieldWords;
	} // end get best from id and description

	// --- convert hashtables to html ---- //
	// method builds the html representation of best matches list
	public String getBestMatchesHtml(String userName, String appName, String styleClass,
			String tableCaption, int maxNumberOfMatches,
			Hashtable<String, String> combinedKeywordsScoresMap, String compulsoryKeyword) {


		Util.makeHtmlList(combinedKeywordsScoresMap, "1", userName, appName, styleClass, tableCaption + "  " + userName, "largeFont", maxNumberOfMatches, 0, ";", "World",
				false, null);

		return null;
	} // end geetBestMatchesHtmlmethod

	public static String getAllUpdates() {
		return "no value";
	} // end get updates

	// method searches the topic index for topics related to which the user
	public static String[] searchForRelevantArticle(String user, String subj, String recipient,
			String lastMessage, String recipientRole) {


		return null;
	} // end search for relevant article


	public static Hashtable sortRelatedRecords(
			Hashtable<Integer, List<String[]>> sortedSimilarRecordIds, int maxNumberOfResults) {
			return null;
	} // end sort related records method

	// method tells you how many words a string has
	public static int getNumberOfWords(String inputText, String sep) {
		return getNumberOfWords(inputText, sep, true);
	} // end getNumberOfWords

	/**
	 * Returns 0 for empty input or separator, and also once the kept text passes 3000 characters.
	 * With totalWords, every piece is counted. Otherwise only distinct, non-empty, non-stopword
	 * words are counted: "red blue red" gives 3 against 2.
	 */
	public static int getNumberOfWords(String inputText, String sep, boolean totalWords) {
		if (Util.isEmptyVal(inputText) || Util.isEmptyVal(sep)) {
			return 0;
		}
		StringBuffer _result = new StringBuffer();
		String[] words = Util.explode(sep, inputText);
		List loc = new ArrayList();
		for (int i = 0; i < words.length; i++) {
			if (words[i].trim().length() > 0 && !Arrays.asList(Util.summaryStopwords).contains(words[i]) && !loc.contains(words[i])) {
				_result.append(words[i] + sep);
				if (_result.toString().length() > 3000) {
					return 0;
				} else if (!totalWords) {
					loc.add(words[i]);
				} // end if total words were not required
			} // end if

		} // end for
		int nWords = totalWords ? words.length : loc.size();
		loc = null;
		return nWords;
	} // end method

	// method returns the keys of a map, concatenatd in a string, separated by ;
	public static String getMapKeys(HashMap selectedHashMap) {
		return getMapKeys(selectedHashMap, null);
	} // end get map keys method

	// method returns the keys of a map, concatenated in a string, separated by ;
	// list contains an exception, a word that should not be indexed
	public static String getMapKeys(HashMap selectedHashMap, List<String> exceptionWords) {
		// Every key is followed by ';', in HashMap iteration order. An empty map gives "" and a
		// null map gives null.
		if (selectedHashMap != null) {
			StringBuffer result = new StringBuffer();
			Iterator iterator = selectedHashMap.keySet().iterator();
			while (iterator.hasNext()) {
				Object currentValue = iterator.next();

				// exception, skip an element if it is contained in the
				// exception wlist
				if (exceptionWords != null && exceptionWords.contains(currentValue)) {
					continue;
				} // end if

				result.append(currentValue + ";");
			} // end while
			return result.toString();
		} else {
			return null;
		} // end if
	} // end method

} // end stats
