package com.torvaren.util;

/**
 * Start of the library: sets up the Stats registry table of the project,
 * where Stats.addAppList keeps its lists.
 */
public class ItsAppInit {

	/**
	 * Hands Util.getProjectKey() straight to Stats, so the table follows whatever key that call
	 * returns at the moment init runs.
	 */
	public static void init() {
		Stats.setAppDetailsTable(Util.getProjectKey());
	}
}
