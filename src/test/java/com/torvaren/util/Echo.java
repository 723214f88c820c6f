/*
 * Gives the reflection tests a static method, instance methods with and without results, a named
 * constructor and a tag-table method, plus a nested class that has only a private constructor.
 */
package com.torvaren.util;

import java.util.Hashtable;

/** A service the daemon tests call by reflection. */
public class Echo {
	/**
	 * note() writes here so a test can see that a void call happened.
	 */
	public static String lastNote;
	private String name = "new";

	public Echo() {
	}

	public Echo(String name) {
		this.name = name;
	}

	public static String stat(String text) {
		return "stat:" + text;
	}

	public String join(String first, String second) {
		return first + "+" + second;
	}

	public void note(String text) {
		lastNote = text;
	}

	public String name() {
		return name;
	}

	public String tags(Hashtable table) {
		return table.get("service") + "|" + table.get("action") + "|" + table.get("name");
	}

	/** A class the connector cannot instantiate. */
	public static class Hidden {
		private Hidden() {
		}

		public static String stat(String text) {
			return "hidden:" + text;
		}
	}
}
