/*
 * Runs IOMaster.startServerDeamon on its own thread with the port, name, method and simpleText
 * flag set at construction; the three-argument constructor leaves simpleText false.
 */
package com.torvaren.util;

class ServiceThread extends Thread {
	private int port;
	private String name;
	private String method;
	private boolean simpleText = false;

	public ServiceThread(int port, String name, String method) {
		this(port, name, method, false);
	}

	public ServiceThread(int port, String name, String method, boolean simpleText) {
		this.port = port;
		this.name = name;
		this.method = method;
		this.simpleText = simpleText;
	}

	public void run() {
		IOMaster.startServerDeamon(port, name, method, simpleText);
	}
}
