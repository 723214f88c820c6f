/*
 * Exercises ServiceGuard's app tickets, time-stamped tokens, secure links and access signatures.
 * It also covers SecurityGuard's encoder and decoder pairs and its page fetching against a local
 * HttpServer, plus Stats' in-memory detail tables, lists, counters and query-fragment builders.
 * The registries in ServiceGuard and Stats are static, so each test registers its own app and
 * table names and one test's entries do not collide with another's. Tests that change JVM-wide
 * state, such as System.out or the default TimeZone, put it back in finally blocks.
 */
package com.torvaren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class GuardAndStatsTest {

	@Test
	public void registeredAppsAreFoundByNameAndTicket() {
		// Each registerApps call returns a ticket, and the lookups must work both ways, name to
		// ticket and ticket to name, for two apps registered one after the other, so the second
		// registration must not overwrite the first.
		String ticketA = ServiceGuard.registerApps("appA");
		String ticketB = ServiceGuard.registerApps("appB");
		assertEquals(ticketA, ServiceGuard.getAppTicket("appA"));
		assertEquals(ticketB, ServiceGuard.getAppTicket("appB"));
		assertEquals("appA", ServiceGuard.getAppNameByTicket(ticketA));
		assertEquals("appB", ServiceGuard.getAppNameByTicket(ticketB));
	}

	/**
	 * Reads ServiceGuard's private static KEY field by reflection, so the test can build tokens
	 * and signatures the same way the class does; setAccessible is needed because the field is not
	 * public.
	 */
	static String signingKey() throws Exception {
		Field key = ServiceGuard.class.getDeclaredField("KEY");
		key.setAccessible(true);
		return (String) key.get(null);
	}

	@Test
	public void timeTokensAndSecureLinks() throws Exception {
		String link = ServiceGuard.getTimeTokenByName("bob");
		// The link holds name, time and token joined by '&', with the time part prefixed by
		// "login=" and the token part by "Token="; the split and substring calls pull the raw time
		// and token back out for isValidToken.
		String[] parts = link.split("&");
		assertEquals("bob", parts[0]);
		String time = parts[1].substring("login=".length());
		String token = parts[2].substring("Token=".length());
		assertEquals("bob", ServiceGuard.getUserFromSecureLink(link));
		// getUserFromSecureLink must also accept the same link with '^' in place of '&'.
		assertEquals("bob", ServiceGuard.getUserFromSecureLink(link.replace('&', '^')));
		assertTrue(ServiceGuard.isValidToken("bob", time, token));
		// Changing the token by one character or swapping the user name must both fail validation,
		// so the token is tied to both name and time.
		assertFalse(ServiceGuard.isValidToken("bob", time, token + "0"));
		assertFalse(ServiceGuard.isValidToken("eve", time, token));
		// A timestamp 41 minutes in the past (41 * 60 * 1000 = 2,460,000 ms before now); a token
		// signed for it with the real key must still be rejected, so isValidToken checks age as
		// well as signature.
		String expired = "" + (System.currentTimeMillis() - 41 * 60 * 1000);
		// With project code "ITS" the result contains "Token=", and the part after it is the bare
		// token.
		String expiredToken = ServiceGuard.getTokenByKeyTimeName(signingKey(), expired, "bob", "ITS").split("Token=")[1];
		assertFalse(ServiceGuard.isValidToken("bob", expired, expiredToken));
		// A refreshed link for the matching user starts with that user and a new login part, and
		// for any other user the call returns null; the time-link variant returns null when the
		// token does not match.
		assertTrue(ServiceGuard.checkRefreshSecureLink("bob", link).startsWith("bob&login="));
		assertNull(ServiceGuard.checkRefreshSecureLink("eve", link));
		assertNotNull(ServiceGuard.checkRefreshSecureTimeLink("bob", time, token));
		assertNull(ServiceGuard.checkRefreshSecureTimeLink("bob", time, "x"));

		ServiceGuard.registerApps("appC");
		// The expected access token is the signature of key, app name and project code
		// concatenated in that order; validateAccess must accept it and reject any other string.
		String accessToken = ServiceGuard.getSignature(signingKey() + "appC" + "ITS");
		assertTrue(ServiceGuard.validateAccess("appC", "report", accessToken));
		assertFalse(ServiceGuard.validateAccess("appC", "report", "wrong"));
		// The successful validateAccess counts one use under app and action, read back as the
		// first element of getAppNumbers; appC is registered only in this test, which is why
		// exactly 1 is expected.
		assertEquals(1, ServiceGuard.getAppNumbers("appC", "report")[0]);
	}

	@Test(timeout = 10000)
	public void encodingsRoundTrip() throws Exception {
		// main prints to System.out, so the stream is swapped for a buffer and restored in
		// finally; a failure inside main then cannot leave later output going into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ServiceGuard.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Only the tail of main's output is compared.
		assertTrue(buffer.toString().trim().endsWith("p=gri"));
		// Each encoder and decoder pair must be inverse: encode/decode with empty extra arguments,
		// the dna pair on a word, the Base64-pair form on a three-part account array, and
		// randomEnc/randomDec.
		assertEquals("secret", ServiceGuard.decode(ServiceGuard.encode("secret", "", ""), "", ""));
		assertEquals("ROBIN", SecurityGuard.dnaDecrypt(SecurityGuard.dnaEncrypt("ROBIN")));
		String[] account = { "DOMAIN", "user01", "pw" };
		assertArrayEquals(account, SecurityGuard.dec64pair(SecurityGuard.enc64pair(account)));
		assertEquals("user01", SecurityGuard.randomDec(SecurityGuard.randomEnc("user01")));
	}

	@Test
	public void ntlmResponseReadsPage() throws Exception {
		// Port 0 lets the OS choose a free port, which is read back from getAddress when the base
		// URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every request with the same fixed body, so each fetch can be checked by
		// comparing text.
		HttpHandler report = exchange -> {
			byte[] body = "report body".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		};
		server.createContext("/docs/report", report);
		// The /private context demands Basic authentication and accepts only the backslash-joined
		// domain and user with the right password, so a successful fetch shows getNtlmResponse
		// answered the challenge with the domain-qualified name.
		server.createContext("/private", report).setAuthenticator(new BasicAuthenticator("docs") {
			@Override
			public boolean checkCredentials(String user, String password) {
				return user.equals("DOMAIN\\user02") && password.equals("pw");
			}
		});
		// Returns the request body unchanged, so sendWebAction's result must equal the form string
		// it posted.
		server.createContext("/echo", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals("u=ipService&to=admin", IOMaster.sendWebAction("u=ipService&to=admin", base + "/echo"));
			assertEquals("report body", SecurityGuard.getNtlmResponse(base + "/docs/report", "DOMAIN", "user02", "pw"));
			// The encoded account array lets getNtlmResponse take domain, user and password as one
			// argument; /docs/report has no authenticator, so this fetch does not check the
			// credentials.
			String account = SecurityGuard.enc64pair(new String[] { "DOMAIN", "user01", "pw" });
			assertEquals("report body", SecurityGuard.getNtlmResponse(base + "/docs/report", account));
			// An unmapped path gets a 404 from HttpServer, and getNtlmResponse reports it as a
			// string starting "ERROR: " rather than throwing.
			assertTrue(SecurityGuard.getNtlmResponse(base + "/missing", account).startsWith("ERROR: "));

			assertEquals("report body", SecurityGuard.getNtlmResponse(base + "/private", "DOMAIN", "user02", "pw"));
			// A plain connection without credentials must get 401, which shows the earlier success
			// came from the credentials getNtlmResponse sent.
			assertEquals(401, ((HttpURLConnection) new URL(base + "/private").openConnection()).getResponseCode());
		} finally {
			// stop(0) shuts the server down without waiting for open exchanges, even when an
			// assertion failed.
			server.stop(0);
		}
	}

	@Test
	public void appStatistics() {
		// Initialises the application before the project key and the data source names and URL are
		// read.
		ItsAppInit.init();
		String project = Util.getProjectKey();
		Stats.setAppDetails("Owner", "Berta");
		// Detail keys match regardless of case: stored as "Owner", read as "owner".
		assertEquals("Berta", Stats.getAppDetails("owner"));
		Stats.addAppList("test", "LastErrors", "first");
		// With an exception, addAppList builds the text "<exception class> in <entry> ||
		// <exception message> thrown while ...", stores it and returns it; the list then holds the
		// plain entry and this message in insertion order.
		String message = Stats.addAppList("test", "LastErrors", "second", new IllegalStateException("broken"));
		assertTrue(message.startsWith("java.lang.IllegalStateException in second || broken thrown while"));
		assertEquals(Arrays.asList("first", message), Stats.getAppDetailList(project, "LastErrors"));
		// The named table is created first so addAppNumbers has somewhere to count; two calls
		// leave 2 in the first slot of the counter array, and getAppDetailsByKeyName renders it as
		// "2".
		Stats.setAppDetailsTable("counted");
		Stats.addAppNumbers("counted", "hits");
		Stats.addAppNumbers("counted", "hits");
		assertEquals(2, Stats.getAppNumbers("counted", "hits")[0]);
		assertEquals("2", Stats.getAppDetailsByKeyName("counted", "hits"));
		// getCause walks the cause chain and ends with the innermost exception's class name and
		// message.
		assertTrue(Stats.getCause("m", new Exception("bad", new RuntimeException("root"))).endsWith("java.lang.RuntimeException: root"));

		// The project code comes from a request attribute; getUpdateLink builds a popup link to
		// fullUpdateList.jsp with user, project and key as query parameters, and with a null
		// request it still returns markup using the desktopView class.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/mgt/page.jsp");
		request.setAttribute(Util.PROJECT_CODE, "ITS");
		String link = Stats.getUpdateLink(request, "notes", "admin", "Notes");
		assertTrue(link.contains("openPopupDiv(event,'/mgt/fullUpdateList.jsp?userName=admin&projectName=ITS&keyName=notes'"));
		assertTrue(Stats.getUpdateLink(null, "notes", "admin", "Notes").contains("class='desktopView'"));

		// A space-separated four-word string counts 4; the same call with false returns 2 for a
		// six-word string in which two words repeat.
		assertEquals(4, Stats.getNumberOfWords("the quick brown fox", " "));
		assertEquals(2, Stats.getNumberOfWords("the cat and the cat sat", " ", false));
		HashMap map = new HashMap();
		map.put("word", 1);
		// getMapKeys ends every key with ';', the last one included.
		assertEquals("word;", Stats.getMapKeys(map));
		assertEquals(Arrays.asList("a", "b"), Stats.splitToList("a,b", ","));
		// Exactly one data source name is expected after init, and its URL is looked up by that
		// name.
		assertEquals(Arrays.asList("default_ds"), Stats.getDataSourceNames());
		assertEquals("jdbc:mysql://localhost:3306/its_ca", Stats.getDataSourceURL("default_ds"));
	}

	@Test
	public void appDetailArrayIsReadBack() {
		String project = Util.getProjectKey();
		// An array stored under project and key must come back with the same elements in the same
		// order.
		Stats.setAppDetailArray(project, "Colors", new String[] { "red", "blue" });
		assertArrayEquals(new String[] { "red", "blue" }, Stats.getAppDetailArray(project, "Colors"));
	}

	@Test
	public void detailsByKeyNameWhenZonePrintsGmt() {
		TimeZone zone = TimeZone.getDefault();
		// The rendered text includes a time after " at ", so the default zone is pinned to GMT and
		// restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		try {
			Stats.setAppDetailsTable("timed");
			// The table returned by getAppDetailsByName is live, so putting a long[] into it
			// changes what getAppDetailsByKeyName renders: the numbers joined by "<br />", then "
			// at ", a time and " $ ".
			Stats.getAppDetailsByName("timed").put("visits", new long[] { 5, 7 });
			String details = Stats.getAppDetailsByKeyName("timed", "visits");
			assertTrue(details, details.startsWith("5<br />7 at ") && details.contains(" $ "));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void timeScaleOptionWithSpaces() {
		// timeScaleOption2between turns a scale into " and <column> between '<start>' and '<end>'"
		// with today as the end, and a leading space in the scale is tolerated.
		assertTrue(Stats.timeScaleOption2between("created", " 3m").startsWith(" and created between '"));
		String today = LocalDate.now().toString();
		assertTrue(Stats.timeScaleOption2between("created", "3m").endsWith(" and '" + today + "'"));
		// "today" gives today's date as both bounds; "12m" starts in the year twelve months back,
		// and "14m" starts in the year-month fourteen months back, followed by a dash and the day.
		assertEquals(" and created between '" + today + "' and '" + today + "'", Stats.timeScaleOption2between("created", "today", null));
		assertTrue(Stats.timeScaleOption2between("created", "12m", null).startsWith(" and created between '" + LocalDate.now().minusMonths(12).getYear() + "-"));
		assertTrue(Stats.timeScaleOption2between("created", "14m").startsWith(" and created between '" + YearMonth.now().minusMonths(14) + "-"));
	}
}
