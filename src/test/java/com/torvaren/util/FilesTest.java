/*
 * Checks IOMaster's file helpers, Parser's log and text parsing, Converter's image thumbnails, and
 * the output of WSDLExplorer and SourceDocParser, all inside a temporary folder that JUnit deletes
 * after each test. The helpers build paths under that folder, write text files, and create blank
 * images whose format follows the file extension. They also poll for thumbnails that Converter
 * writes on other threads.
 */
package com.torvaren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String path(String name) {
		return folder.getRoot().getPath() + "/" + name;
	}

	String write(String name, String text) {
		IOMaster.writeTextFile(path(name), text);
		return path(name);
	}

	static void image(String file, int width, int height) throws Exception {
		// The format name is the extension without its dot, so wide.jpg gives jpg.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), Stringer.getExtension(file).substring(1), new File(file));
	}

	// waits for a thumbnail written by another thread until it reads as an image
	static BufferedImage waitFor(String file) throws Exception {
		BufferedImage image = null;
		// Up to 100 tries at 50 ms, about five seconds, before the assert fails and names the
		// file.
		for (int i = 0; i < 100 && image == null; i++) {
			Thread.sleep(50);
			try {
				image = ImageIO.read(new File(file));
			} catch (IOException e) { // not written to the end yet
			}
		}
		assertNotNull(file, image);
		return image;
	}

	@Test
	public void filesAndFolders() throws Exception {
		String dir = folder.getRoot().getPath();
		assertEquals("one", IOMaster.readTextFile(write("a.txt", "one")));
		IOMaster.addTextLine(path("a.txt"), "two");
		assertEquals("one" + Stringer.lineSeparator + "two", IOMaster.readTextFile(path("a.txt")));
		assertTrue(IOMaster.writeBinFile(path("b.bin"), new byte[] { 1, 2 }));
		assertArrayEquals(new byte[] { 1, 2 }, IOMaster.readBinFile(path("b.bin")));
		assertTrue(IOMaster.mkdir(path("sub")));
		assertTrue(IOMaster.mkdirs(path("deep/er")));
		assertArrayEquals(new String[] { "a.txt" }, IOMaster.getFileList(dir, ".txt"));
		// Four entries: a.txt, b.bin and the folders sub and deep, so getFileList counts folders
		// too.
		assertEquals(4, IOMaster.getFileList(dir).length);
		assertEquals(Arrays.asList("deep", "sub"), sorted(IOMaster.getDirNames(dir)));
		assertEquals(1, IOMaster.getFiles(dir, ".bin").length);
		assertTrue(IOMaster.copy(path("a.txt"), path("c.txt")));
		assertTrue(IOMaster.rename(path("c.txt"), path("sub/d.txt")));
		assertTrue(IOMaster.isExistingFile(path("sub/d.txt")));
		// The new line goes after the line matching one, as the file text checked next shows.
		assertEquals(9, IOMaster.insertIntoFile(path("sub/d.txt"), "one", "ins"));
		assertEquals("one\nins\ntwo\n", IOMaster.readTextFile(path("sub/d.txt")));
		assertTrue(IOMaster.delete(path("sub")));
		assertFalse(IOMaster.isExistingFile(path("sub")));
		write("x1.tmp", "");
		write("x2.tmp", "");
		// Both a prefix pattern and an extension pattern must remove all of their matches.
		IOMaster.deleteAll(dir + "/x*");
		assertEquals(0, IOMaster.getFileList(dir, ".tmp").length);
		write("y1.tmp", "");
		write("y2.tmp", "");
		IOMaster.deleteAll(dir + "/*.tmp");
		assertEquals(0, IOMaster.getFileList(dir, ".tmp").length);
		// A rename into a missing folder fails and leaves the source file in place.
		assertFalse(IOMaster.rename(path("a.txt"), path("none/such/a.txt")));
		assertTrue(IOMaster.isExistingFile(path("a.txt")));
		assertEquals("", IOMaster.readTextFile(write("empty.txt", "")));
		assertEquals("", Stringer.getContent(path("empty.txt")));
		assertTrue(IOMaster.copy(path("empty.txt"), path("empty2.txt")));
		write("p.properties", "name=value");
		assertEquals("value", IOMaster.loadProperties(path("p.properties")).getProperty("name"));
		// The stamp is digits, three capital letters, four digits, then two dot-separated numbers.
		assertTrue(IOMaster.getLastModified(dir, "a.txt").matches("\\d+[A-Z]{3}\\d{4}\\.\\d+\\.\\d+"));
	}

	static List<String> sorted(String[] names) {
		List<String> list = new ArrayList<String>(Arrays.asList(names));
		Collections.sort(list);
		return list;
	}

	@Test
	public void logFileCanBeReopened() {
		// A closed log must reopen on another file, with each file holding only its own line.
		assertTrue(IOMaster.openLogFile(path("first.log")));
		assertTrue(IOMaster.writeLog("first"));
		assertTrue(IOMaster.closeLog());
		assertTrue(IOMaster.openLogFile(path("second.log")));
		assertTrue(IOMaster.writeLog("second"));
		IOMaster.closeLog();
		assertEquals("first", IOMaster.readTextFile(path("first.log")));
		assertEquals("second", IOMaster.readTextFile(path("second.log")));
	}

	@Test
	public void sortByTimeKeepsEveryFile() {
		String dir = folder.getRoot().getPath();
		String[] names = new String[50];
		for (int i = 0; i < names.length; i++)
			write(names[i] = "f" + i + ".txt", "x");
		// Set a minute ahead so f7.txt must sort last, and the set size checks that no name among
		// the 50 is lost or doubled.
		new File(path("f7.txt")).setLastModified(System.currentTimeMillis() + 60000);
		String[] byTime = IOMaster.sortFilesByTime(dir, names);
		assertEquals(50, new HashSet<String>(Arrays.asList(byTime)).size());
		assertEquals("f7.txt", byTime[49]);
	}

	@Test
	public void latestFile() {
		String dir = folder.getRoot().getPath();
		write("other.txt", "x");
		// No file matches either pattern yet, so both lookups give null.
		assertNull(IOMaster.getLatestFile(dir, "app*.txt"));
		assertNull(IOMaster.getLatestFile(dir, "app*.log"));
		write("app1.log", "x");
		write("app2.log", "x");
		new File(path("app1.log")).setLastModified(System.currentTimeMillis() + 60000);
		assertEquals("app1.log", IOMaster.getLatestFile(dir, "app*.log"));
	}

	/**
	 * The timeout stops the test if zip or unzip hangs.
	 */
	@Test(timeout = 10000)
	public void zipAndUnzip() throws Exception {
		String dir = folder.getRoot().getPath();
		write("contacts.txt", "Ann");
		// Ann is 3 characters and Bob plus 2000 dots is 2003, which sums to the 2006 that zip is
		// expected to return.
		write("profile.txt", "Bob" + new String(new char[2000]).replace('\0', '.'));
		Vector names = new Vector(Arrays.asList("contacts.txt", "profile.txt"));
		assertEquals(2006, IOMaster.zip(dir, path("t.zip"), names));
		folder.newFolder("out");
		assertEquals(names, IOMaster.unzip(path("out"), path("t.zip")));
		assertEquals(IOMaster.readTextFile(path("profile.txt")), IOMaster.readTextFile(path("out/profile.txt")));
		folder.newFolder("bytes");
		// Unzipping from bytes must give the same names as unzipping from the file.
		assertEquals(names, IOMaster.unzip(path("bytes"), IOMaster.readBinFile(path("t.zip"))));
		assertEquals("Ann", IOMaster.readTextFile(path("bytes/contacts.txt")));
		write("empty.txt", "");
		// An empty entry placed first must not stop the entries after it.
		IOMaster.zip(dir, path("e.zip"), new String[] { "empty.txt", "contacts.txt" });
		folder.newFolder("list");
		assertEquals(Arrays.asList("empty.txt", "contacts.txt"), IOMaster.unzip(path("list"), path("e.zip"), null));
		assertEquals("Ann", IOMaster.readTextFile(path("list/contacts.txt")));
	}

	@Test
	public void zipAndRemoveOldestFiles() throws Exception {
		File mail = folder.newFolder("mail");
		String[] files = new String[5];
		for (int i = 0; i < files.length; i++)
			IOMaster.writeTextFile(mail + "/" + (files[i] = "m" + i + ".eml"), "mail " + i);
		files = IOMaster.sortFilesByTime(mail.getPath(), files);
		// Four of the five sorted mails go into one zip and one mail is left, so the folder then
		// holds that mail and the zip.
		String[] left = IOMaster.zipAndRemove(mail.getPath(), files, 4);
		assertEquals(1, left.length);
		String[] zips = IOMaster.getFileList(mail.getPath(), ".zip");
		assertEquals(1, zips.length);
		File out = folder.newFolder("unzipped");
		assertEquals(4, IOMaster.unzip(out.getPath(), mail + "/" + zips[0]).size());
		assertEquals(2, IOMaster.getFileList(mail.getPath()).length);
	}

	@Test
	public void logParsing() {
		// The log holds a SEVERE line, an exception with a stack trace and an ERROR line, and the
		// default rules are expected to find three events in it.
		String log = write("app.log", "start\nline one\nSEVERE: disk\nline two\njava.io.IOException: lost\n at x\n at y\n at z\nERROR 42\nend\nlast\n");
		Hashtable details = new Hashtable();
		details.put("listOfRulePatterns", new ArrayList<String>());
		String html = Parser.parseWhileReading(log, null, details);
		assertFalse(html, html.contains("ERROR reading after"));
		assertTrue(html, html.contains("SEVERE: disk") && html.contains("IOException: lost"));
		assertEquals(3, ((Hashtable) details.get("events")).size());
		Hashtable own = new Hashtable();
		own.put("listOfRulePatterns", new ArrayList<String>());
		// With rules given, disk is recorded once as an event and the following line still appears
		// in the output.
		String disk = Parser.parseWhileReading(log, new String[] { "disk", "collect 1" }, own);
		assertEquals("1|", ((Hashtable) own.get("events")).get("disk"));
		assertTrue(disk.contains("line two"));
		Hashtable tail = new Hashtable();
		tail.put("listOfRulePatterns", new ArrayList<String>());
		// A match on the last line must still be reported.
		assertTrue(Parser.parseWhileReading(write("last.log", "first\nsecond\nSEVERE at the end\n"), null, tail).contains("SEVERE at the end"));
		Hashtable dated = new Hashtable();
		dated.put("listOfRulePatterns", new ArrayList<String>());
		String shortDate = Parser.parseWhileReading(write("dated.log", "start\nsecond\nx 2024-01-02\nERROR later\nend\nlast\n"),
				new String[] { "lastDate", "2024-", "ERROR", "read 3 red" }, dated);
		assertFalse(shortDate, shortDate.contains("ERROR reading after"));

		// The text runs from the line with the start pattern through the line with the end
		// pattern, with both lines included.
		assertEquals("SEVERE: disk\nline two\njava.io.IOException: lost\n", Parser.getStringBetweenStreamPatterns(log, "SEVERE", "java.io"));
		// before,. keeps the text before the first dot, and after,com.,before,. applies its steps
		// in order to reach torvaren.
		assertEquals("com", Parser.parseWithPatterns("com.torvaren.util.Stats", "before,."));
		assertEquals("torvaren", Parser.parseWithPatterns("com.torvaren.util.Stats", "after,com.,before,."));
		// Relative links get the base URL, while links starting with a slash are left alone.
		assertEquals("<a href=\"http://base/x.html\">x</a> <a href=\"/abs\">y</a>",
				Parser.addBaseUrl("<a href=\"x.html\">x</a> <a href=\"/abs\">y</a>", "http://base/"));
	}

	@Test
	public void logReadersAreClosed() {
		File fds = new File("/proc/self/fd"); // this process's open files
		assumeTrue(fds.isDirectory());
		String log = write("app.log", "start\nline one\nSEVERE: disk\nline two\nend\n");
		int open = fds.list().length;
		for (int i = 0; i < 20; i++) {
			Hashtable details = new Hashtable();
			details.put("listOfRulePatterns", new ArrayList<String>());
			Parser.parseWhileReading(log, null, details);
			Parser.getStringBetweenStreamPatterns(log, "SEVERE", "end");
		}
		// Twenty rounds of both parsers must leave fewer than 10 extra open descriptors, so their
		// readers are closed.
		assertTrue(fds.list().length < open + 10);
	}

	@Test
	public void listDirDetailsShowsFoldersAndFiles() throws Exception {
		write("a.txt", "abc");
		folder.newFolder("sub");
		String listing = Parser.listDirDetails(folder.getRoot().getPath());
		// Folders show as directory, and files show with their size, which is 3 for abc.
		assertTrue(listing, listing.contains("/sub</b></td><td colspan=2> - directory</td></tr>"));
		assertTrue(listing, listing.contains("/a.txt</b></td><td>3</td>"));
	}

	@Test
	public void thumbnails() throws Exception {
		image(path("wide.jpg"), 80, 60);
		Converter.scale(path("wide.jpg"), 30, 40, path("small.png"));
		BufferedImage small = ImageIO.read(new File(path("small.png")));
		assertEquals(40, small.getWidth());
		assertEquals(30, small.getHeight());

		image(path("photo.jpeg"), 80, 60);
		// Constructing a Converter writes the _s thumbnail beside the image, and convert on the
		// same file then returns false.
		Converter converter = new Converter(path("photo.jpeg"));
		assertTrue(IOMaster.isExistingFile(path("photo_s.jpeg")));
		assertFalse(converter.convert(path("photo.jpeg")));

		File album = folder.newFolder("gallery", "trip", "Images");
		image(album + "/a.jpg", 80, 60);
		// Gallery and folder conversions run on other threads, so the thumbnails are polled for.
		Converter.workGalleryDirs(path("gallery"));
		waitFor(album + "/a_s.jpg");

		File nested = folder.newFolder("dirs", "one");
		image(nested + "/b.jpg", 80, 60);
		Converter.convertDirs(path("dirs"));
		waitFor(nested + "/b_s.jpg");

		assertEquals("OK", Converter.copyImage(new File(path("wide.jpg")).toURI().toString(), folder.newFolder("copied").getPath()));
		assertEquals(80, ImageIO.read(new File(path("copied/wide.jpg"))).getWidth());

		File quarter = folder.newFolder("quarter");
		image(quarter + "/q.jpg", 80, 60);
		// With factor 4, the 80 pixel wide image gives a 20 pixel wide thumbnail.
		new Converter(quarter.getPath(), quarter.getPath(), 4, false);
		assertEquals(20, waitFor(quarter + "/q_s.jpg").getWidth());
	}

	@Test
	public void supportScriptIsInsertedOnce() throws Exception {
		folder.newFolder("site", "one");
		folder.newFolder("site", "two");
		write("site/one/index.html", "<html><title>One</title></html>");
		write("site/two/index.html", "<script language=\"javascript\" src=\"x.js\"></script><title>Two</title>");
		// Run twice to check that the script reference is added only once, and not at all to a
		// page that already has a script tag.
		Converter.workDirs(path("site"));
		Converter.workDirs(path("site"));
		String one = IOMaster.readTextFile(path("site/one/index.html"));
		assertEquals(one, 1, one.split("ipservejs.js").length - 1);
		assertFalse(IOMaster.readTextFile(path("site/two/index.html")).contains("ipservejs.js"));
	}

	@Test
	public void wsdlDefinition() throws Exception {
		String wsdl = write("hello.wsdl", "<definitions name=\"Hello\" targetNamespace=\"urn:hello\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\">"
				+ "<message name=\"SayHello\"/></definitions>");
		String text = WSDLExplorer.getWsdlTypes(wsdl);
		assertTrue(text, text.contains("name=\"Hello\"") && text.contains("SayHello"));
		try {
			WSDLExplorer.getWsdlTypes(path("missing.wsdl"));
			// Reached only if the missing file throws no WSDLException.
			assertTrue("no WSDLException", false);
		} catch (javax.wsdl.WSDLException e) {
		}
	}

	@Test
	public void sourceImports() throws Exception {
		String source = write("Foo.java", "package com.example.demo;\n\n// no import here\nimport java.util.List;\nimport java.io.File;\nimport com.example.imports.Item;\n\nclass Foo { int packageCount; }\n");
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		// Log output and System.out are captured, then restored in finally so later tests keep
		// their normal output.
		SourceDocParser.logger.addAppender(appender);
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			// Two of the four runs print the document line, while the missing file and the empty
			// argument list are expected only to log their messages.
			SourceDocParser.main(new String[] { source, "import", "java" });
			SourceDocParser.main(new String[] { path("Missing.java"), "import" });
			SourceDocParser.main(new String[] { source });
			SourceDocParser.main(new String[0]);
		} finally {
			System.setOut(out);
			SourceDocParser.logger.removeAppender(appender);
		}
		String doc = "parserDoc:\"input com.example.demo;\\noutput java.util.List;\\noutput java.io.File;\\noutput com.example.imports.Item;\\n\"";
		assertEquals(doc + System.lineSeparator() + doc, buffer.toString().trim());
		assertTrue(log.toString().contains("fName=com.example.demo.Foo.java"));
		assertTrue(log.toString().contains("Unable to proceed since content is null"));
		assertTrue(log.toString().contains("Path is null"));
	}
}
