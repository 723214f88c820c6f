/*
 * Runs DesUtil's command line with System.out redirected into a buffer, then checks the printed
 * line for mode 1, mode 0 and no arguments.
 */
package com.torvaren.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DesUtilTest {

	/**
	 * System.out is restored in finally even if main throws.
	 */
	static String printed(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			DesUtil.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString().trim();
	}

	@Test
	public void commandLineEncodesAndDecodes() {
		assertEquals("base64,pwd=c2VjcmV0", printed("1", "secret"));
		assertEquals("old,pwd=secret", printed("0", "c2VjcmV0"));
		assertEquals("base64, parameter is error!", printed());
	}
}
