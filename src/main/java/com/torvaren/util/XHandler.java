package com.torvaren.util;

import java.util.Hashtable;

/**
 * Reads a tagged request such as <service>pkg.Class</service><action>method</action><name>value</name>
 */
public class XHandler {

	// each tag of the request mapped to its text
	public static Hashtable parse(String request) {
		Hashtable table = new Hashtable();
		String rest = request.trim();
		while (rest.startsWith("<")) {
			String tag = Stringer.getStringOf(rest, "<", 0, ">");
			String value = Stringer.getStringBetweenTags(rest, tag);
			String element = "<" + tag + ">" + value + "</" + tag + ">";
			// Hashtable.put rejects null, so a tag without a value ends parsing, as does an
			// element not at the front; the rest is dropped.
			if (value == null || !rest.startsWith(element)) break;
			// A repeated tag replaces the earlier value.
			table.put(tag, value);
			rest = rest.substring(element.length()).trim();
		}
		return table;
	}
}
