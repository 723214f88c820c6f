/*
 * Holds indentation strings and a header for rule text; the header joins an import line, two
 * global declarations and the word results with newlines.
 */
package com.torvaren.util;

import java.util.List;

/**
 * Adapts a standard drools application to a complex stateful application.
 */
public class DroolsMaster {
	public static String fourSpaces = "    ";
	public static String eightSpaces = "        ";
	/**
	 * A blank line follows the import and the globals. The text ends at "results" with no newline,
	 * so anything appended continues that line.
	 */
	public static String droolFileStart = "import com.itsbase.*;"							+ "\n" + "\n"
											+ "global com.itsbase.RulesUtils util;"			+ "\n"
											+ "global drools.RuleBase FDA;"					+ "\n" + "\n"
											+ "results";
	public DroolsMaster() {
	}
	public String runDrools( String ruleSet, String fileToRead, String fileFormat) {
	    return "";
	}
	public static String convertToDrools(String fileToReadFrom, String ruleSet, String fileFormat, String ruleName) {
	    return "";
	}
	public List<DroolsDataValues> getInputObjects(String fileName, String flatString, String parserName) throws Exception {
	    return null;
	}
}
