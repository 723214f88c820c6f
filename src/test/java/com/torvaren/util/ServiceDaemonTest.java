/*
 * Starts IOMaster socket daemons on free loopback ports and queries them, and calls
 * ServiceConnector's reflective dispatch directly. A daemon started with a class and method passes
 * each whole message to that method. Started with nulls, it reads class, method and arguments from
 * the message itself, either in dotted call syntax or in service/action tags. Because each daemon
 * starts in its own thread, the client helpers retry refused connections until it listens. The
 * direct calls also check that an instance registered for class.method is used until it is
 * unregistered.
 */
package com.torvaren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

public class ServiceDaemonTest {
	/**
	 * Classes are named as strings because the daemons and the connector load them by reflection.
	 */
	static final String DES = "com.torvaren.util.DesUtil";
	static final String ECHO = "com.torvaren.util.Echo";

	/**
	 * Binds port 0 to learn a free port and closes the socket at once; another process could still
	 * take the port before the daemon binds it.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	// asks the daemon, waiting for it to start listening
	static String ask(int port, String message) throws Exception {
		String response = IOMaster.clientSocketRequest("127.0.0.1", port, message);
		// Retries up to 50 times, 100 ms apart (about 5 seconds), only while the error text
		// reports a refused connection; any other answer, errors included, is returned at once.
		for (int i = 0; i < 50 && response.startsWith("ERR! TCP/IP Connection failure: java.net.ConnectException"); i++) {
			Thread.sleep(100);
			response = IOMaster.clientSocketRequest("127.0.0.1", port, message);
		}
		return response;
	}

	/**
	 * Uses the plain-text protocol: it writes raw bytes and reads until the server closes the
	 * stream, so it returns only once the server closes after answering. Refused connections are
	 * retried up to 50 times, and the exception is rethrown on the last.
	 */
	static String askRaw(int port, String message) throws Exception {
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				socket.getOutputStream().write(message.getBytes());
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				for (int b; (b = in.read()) >= 0; )
					answer.write(b);
				return answer.toString();
			} catch (java.net.ConnectException e) {
				if (i == 50) throw e;
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void fixedServiceAnswersAndKeepsServing() throws Exception {
		int port = freePort();
		// The expected string is the encoding of "secret"; Echo.lastNote is a static field set by
		// note, so that call's side effect can be checked.
		IOMaster.startServiceThread(port, DES, "encodeBase64Str");
		assertEquals("c2VjcmV0", ask(port, "secret"));
		int notes = freePort();
		IOMaster.startServiceThread(notes, ECHO, "note");
		assertEquals("OK", ask(notes, "hello"));
		assertEquals("hello", Echo.lastNote);
		int wrong = freePort();
		IOMaster.startServiceThread(wrong, ECHO, "missing");
		// An unknown method yields an error answer, and the second request shows the daemon keeps
		// serving after an error.
		assertTrue(ask(wrong, "x").startsWith("ERROR:ServiceConnector.cannot find the method"));
		assertTrue(ask(wrong, "y").startsWith("ERROR:ServiceConnector.cannot find the method"));
	}

	@Test
	public void anyServiceBySignature() throws Exception {
		int port = freePort();
		// With null class and method, each message names class, method and comma-separated
		// arguments.
		IOMaster.startServiceThread(port, null, null);
		assertEquals("c2VjcmV0", ask(port, DES + ".encodeBase64Str(secret)"));
		assertEquals("a+b", ask(port, ECHO + ".join(a,b)"));
	}

	@Test
	public void taggedRequest() throws Exception {
		int port = freePort();
		IOMaster.startServiceThread(port, null, null);
		// The service and action tags select class and method, and other tags supply parameters; a
		// request without the action tag is refused with the fixed error shown.
		assertEquals(ECHO + "|tags|value", ask(port, "<service>" + ECHO + "</service><action>tags</action><name>value</name>"));
		assertEquals("ERROR: no parameters provided asking for service", ask(port, "<service>" + ECHO + "</service><name>value</name>"));
	}

	@Test(timeout = 20000)
	public void plainTextDaemons() throws Exception {
		int port = freePort();
		// The extra true selects the plain-text protocol read by askRaw; a client that connects
		// and closes without sending must not stop the daemon, as the second request shows.
		IOMaster.startServiceThread(port, DES, "encodeBase64Str", true);
		assertEquals("c2VjcmV0", askRaw(port, "secret"));
		new Socket("127.0.0.1", port).close(); // a client that sends nothing
		assertEquals("c2VjcmV0", askRaw(port, "secret"));
		int textPort = freePort();
		// startTextServerDeamon blocks, so it runs in its own thread; its answer may carry text
		// before the result, hence endsWith.
		new Thread(() -> IOMaster.startTextServerDeamon(textPort, DES, "encodeBase64Str")).start();
		assertTrue(askRaw(textPort, "secret").endsWith("c2VjcmV0"));
	}

	@Test
	public void fourArgumentStartKeepsTheUtfProtocol() throws Exception {
		int port = freePort();
		// false keeps the same protocol as the three-argument form, which clientSocketRequest
		// reads.
		IOMaster.startServiceThread(port, DES, "encodeBase64Str", false);
		assertEquals("c2VjcmV0", ask(port, "secret"));
	}

	@Test
	public void lengthPrefixedMessage() {
		// 2000 is above 255, so the round trip covers a length that does not fit in one byte.
		byte[] message = new byte[2000];
		Arrays.fill(message, (byte) 'x');
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		IOMaster.writeWithLength(sent, message);
		assertArrayEquals(message, IOMaster.readWithLength(new ByteArrayInputStream(sent.toByteArray())));
		// Input not written by writeWithLength is still returned as the plain bytes read.
		assertEquals("short", new String(IOMaster.readWithLength(new ByteArrayInputStream("short".getBytes()))));
	}

	@Test
	public void directCalls() {
		ServiceConnector connector = ServiceConnector.getInstance();
		// performAction parses a dotted call string, while askForService and act take class,
		// method and an argument array directly.
		assertEquals("stat:x", connector.performAction(ECHO + ".stat(x)"));
		assertEquals("a+b", connector.performAction(ECHO + ".join(a,b)"));
		assertEquals("stat:z", connector.askForService(ECHO, "stat", new Object[] { "z" }));
		assertEquals("c+d", connector.act(ECHO, "join", new Object[] { "c", "d" }));
		// unregister removes any instance registered for class.method, so the following
		// registration answers; after the second unregister a fresh instance answers again.
		ServiceConnector.unregister(ECHO + ".name");
		connector.registerObject(ECHO, new Echo("registered"));
		assertEquals("registered", connector.performAction(ECHO + ".name()"));
		ServiceConnector.unregister(ECHO + ".name");
		assertEquals("new", connector.performAction(ECHO + ".name()"));
	}

	@Test
	public void failedClassDoesNotAnswerForTheLastOne() {
		ServiceConnector connector = ServiceConnector.getInstance();
		assertEquals("stat:a", connector.performAction(ECHO + ".stat(a)"));
		// A call into an inaccessible nested class returns the exception text instead of throwing
		// and must not change which class answers the next call.
		assertTrue(connector.performAction("com.torvaren.util.Echo$Hidden.stat(b)").startsWith("java.lang.IllegalAccessException"));
		assertEquals("stat:c", connector.performAction(ECHO + ".stat(c)"));
	}

	@Test
	public void missingClassNamesItsPackage() {
		// With a null argument array, the answer for an unknown class starts with the exception
		// name, "in", and the leading package segments.
		String answer = (String) ServiceConnector.getInstance().act("com.torvaren.util.Missing", "run", null);
		assertTrue(answer, answer.startsWith("java.lang.ClassNotFoundException in com.torvaren. || "));
	}
}
