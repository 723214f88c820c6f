/*
 * Checks the string, date and file-name helpers in StringMaster, Stringer and UniqueChecker
 * through input and expected-output pairs. Many pairs are edge cases: empty fields, nested or
 * unbalanced delimiters, missing end markers, case-insensitive matching and multi-character
 * separators. Two tests carry a timeout, so a helper stuck in a loop fails instead of hanging the
 * run. The date test pins the default Locale to US and captures System.out, restoring both in
 * finally, and a TemporaryFolder rule gives the unique-name test a fresh directory.
 */
package com.torvaren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextTest {
	/**
	 * JUnit creates the folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void splittingAndJoining() {
		// split keeps the empty field between adjacent commas, while splitToList trims the spaces
		// around each part.
		assertArrayEquals(new String[] { "a", "", "b" }, StringMaster.split(",", "a,,b"));
		assertEquals(Arrays.asList("a", "b"), StringMaster.splitToList(",", "a, b"));
		// With true, Stringer.split keeps each delimiter at the end of its piece and the following
		// space at the start of the next.
		assertArrayEquals(new String[] { "abc.", " abcd!", " rest" }, Stringer.split("abc. abcd! rest", new String[] { ".", "!" }, true));
		assertEquals("a-b", StringMaster.join("-", new String[] { "a", "b" }));
		assertEquals("a;b", StringMaster.listToString(Arrays.asList("a", "b"), ";"));
		// concatenate capitalises each word and drops the spaces.
		assertEquals("BigRedDog", StringMaster.concatenate("big red dog"));
	}

	@Test
	public void replacing() {
		// The pattern is taken literally, so "." is not a regex wildcard; replacing every
		// character with "" leaves an empty string.
		assertEquals("a-b-c", StringMaster.replaceAll("a.b.c", ".", "-"));
		assertEquals("", StringMaster.replaceAll("aaa", 'a', ""));
		// Matching ignores case, and a whole-string match replaced with "" gives "".
		assertEquals("Jim and Jim", StringMaster.replaceIgnoreCase("Tom and tom", "TOM", "Jim"));
		assertEquals("", StringMaster.replaceIgnoreCase("Tom", "tom", ""));
		assertEquals("x-y.z", StringMaster.replaceFirst("x.y.z", ".", "-"));
		assertEquals("<a>new</a>", StringMaster.replaceBetweenPatterns("<a>old</a>", "<a>", "</a>", "new"));
		assertEquals("Hello World!", StringMaster.stripAllTags("Hello <b>World</b>!"));
		// Separators are replaced only between a start and end marker, in each pair; with a null
		// end marker the range runs to the end of the text.
		assertEquals("x [a;;b] y [c;;d]", StringMaster.replaceWithin("x [a,b] y [c,d]", "[", "]", ",", ";;"));
		assertEquals("x [a;", StringMaster.replaceWithin("x [a,", "[", null, ",", ";"));
		assertEquals("[a;b]", StringMaster.replaceWithin("[a,b]", "[", "]", ",", ";"));
		// The whole content of each tag pair is replaced, whatever its length.
		assertEquals("<li>-</li><li>-</li>", StringMaster.replaceBetweenTags("<li>first item</li><li>2</li>", "-", "<li>", "</li>"));
		// A multi-character separator is replaced as one unit: each ",,,," becomes a single ";".
		assertEquals("x [a;b] [c;d]", StringMaster.replaceWithin("x [a,,,,b] [c,,,,d]", "[", "]", ",,,,", ";"));
	}

	@Test(timeout = 10000)
	public void tagsAndPatterns() {
		// Nesting is balanced: from the first "(" the result runs to its own ")", so the inner
		// pair stays in the result.
		assertEquals("a(b)c", Stringer.getStringOf("(a(b)c)", "(", 0, ")"));
		// Same-name nested tags are balanced too; an opening tag with attributes still matches,
		// and with true the tag name matches without case while inner tags keep their case.
		assertEquals("x<b>y</b>z", Stringer.getStringBetweenTags("<b>x<b>y</b>z</b>", "b"));
		assertEquals("Bob", Stringer.getStringBetweenTags("<Name id=1>Bob</Name>", "Name"));
		assertEquals("Bob", Stringer.getStringBetweenTags("<name id=1>Bob</name>", "name"));
		assertEquals("a<DIV>b</DIV>c", Stringer.getStringBetweenTags("<DIV>a<DIV>b</DIV>c</DIV>", "div", true));
		assertArrayEquals(new String[] { "x", "y" }, Stringer.getStringsOf("<b>x</b><b>y</b>", "<b>", "</b>"));
		// "((((a))))" yields the content of its outermost pair.
		assertArrayEquals(new String[] { "(((a)))", "b" }, Stringer.getStringsOf("((((a))))(b)", "(", ")"));
		// Escaped quotes inside the quoted text do not end it, and the backslashes stay in the
		// result.
		assertEquals("a \\\"b\\\" c", Stringer.getStringOfWithQuotes("say \"a \\\"b\\\" c\" end", "\"", 0, "\""));
		// Text outside and inside each pair comes back in order without the delimiters; no empty
		// trailing item is added, so "a(b)c(d)" gives four items.
		assertArrayEquals(new String[] { "a", "b", "c", "d", "e" }, Stringer.getInternalStringsOf("a(b)c(d)e", "(", ")"));
		assertArrayEquals(new String[] { "a", "b", "c", "d" }, Stringer.getInternalStringsOf("a(b)c(d)", "(", ")"));
		assertArrayEquals(new String[] { "one", "two", "three" }, Stringer.getInternalStringsOf("one<i>two</i>three", "<i>", "</i>"));
		assertEquals("b", Stringer.getInternalStringsOf("(x (a) (b) z)", "(", ")")[0]);
		// An unclosed final "(" still splits off what follows it, while an unbalanced outer pair
		// returns the text as one item without its first "(" and last ")".
		assertArrayEquals(new String[] { "a", "b", "c", "d" }, Stringer.getInternalStringsOf("a(b)c(d", "(", ")"));
		assertArrayEquals(new String[] { "x (a z" }, Stringer.getInternalStringsOf("(x (a z)", "(", ")"));
		// Returns the value after "b=" among "|"-separated pairs.
		assertEquals("2", StringMaster.getSeparatedValue("a=1|b=2|c=3", "b", "|"));
		assertEquals("rest", Stringer.getStringAfter("key:rest", ":"));
	}

	@Test
	public void caseAndNaming() {
		// Already spaced words only get their first letter capitalised; an upper-case run is split
		// from the capitalised word that follows.
		assertEquals("List of URLs", StringMaster.splitConcatenatedWords("list of URLs"));
		assertEquals("IBM Tell", StringMaster.splitConcatenatedWords("IBMTell"));
		// loginToName capitalises each dot-separated part and joins them; nameToLogin lower-cases
		// and joins with a dot; changeCase lower-cases only the first character.
		assertEquals("JohnSmith", StringMaster.loginToName("john.smith"));
		assertEquals("john.smith", StringMaster.nameToLogin("John-Smith"));
		assertEquals("aBC", StringMaster.changeCase("ABC"));
	}

	@Test
	public void sorting() {
		// Null entries are dropped; the row sort orders by column index 1, so the row whose second
		// value is "a" comes first.
		assertArrayEquals(new String[] { "a", "b", "c" }, StringMaster.sort(new String[] { "c", "a", null, "b" }));
		List<String[]> rows = new ArrayList<String[]>(Arrays.asList(new String[] { "x", "e" }, new String[] { "m", "a" }));
		assertEquals("m", StringMaster.sort(rows, 1).get(0)[0]);
	}

	@Test
	public void datesAndDurations() {
		// Units ms, m and h are accepted, a space may separate number and unit, and parts add up:
		// 1h 30m = 3,600,000 + 1,800,000 = 5,400,000, and 1m 500ms = 60,000 + 500 = 60,500.
		assertEquals(1500, UniqueChecker.timeDuration2msec("1500ms"));
		assertEquals(120000, UniqueChecker.timeDuration2msec("2m"));
		assertEquals(5400000, UniqueChecker.timeDuration2msec("1h 30m"));
		assertEquals(500, UniqueChecker.timeDuration2msec("500 ms"));
		assertEquals(60500, UniqueChecker.timeDuration2msec("1m 500ms"));
		// Two times one second apart, checked with bounds 0 and 1000 ms, give the list [2] under
		// listOfNumberAlertEvents.
		assertEquals(Arrays.asList(2), UniqueChecker.checkDuration(0, 1000, "HH:mm:ss", new String[] { "10:00:00", "10:00:01" }).get("listOfNumberAlertEvents"));
		assertEquals("12/07/2012", UniqueChecker.changeTimeFormat("2012-07-12", "yyyy-MM-dd", "dd/MM/yyyy"));
		// The difference comes back in milliseconds: one minute is 60,000.
		assertEquals(60000, UniqueChecker.getTimeDifference("HH:mm", "10:00", "10:01"));

		Locale locale = Locale.getDefault();
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The US locale fixes the month text in main's output, which is captured; both locale and
		// stream are restored even if main throws.
		Locale.setDefault(Locale.US);
		System.setOut(new PrintStream(buffer, true));
		try {
			UniqueChecker.main(new String[0]);
		} finally {
			System.setOut(out);
			Locale.setDefault(locale);
		}
		assertEquals("121428 Jul 12", buffer.toString().trim());
	}

	@Test
	public void uniqueNamesAndDuplicates() throws Exception {
		// The lowest free numeric suffix is chosen whatever the order of the names: the gap at 2
		// in the first list, the number after 0 and 1 in the second.
		assertEquals("report_2", UniqueChecker.getUniqueName(new String[] { "report_0.txt", "report_1.txt", "report_3.txt" }, "report"));
		assertEquals("report_2", UniqueChecker.getUniqueName(new String[] { "report_1.txt", "report_0.txt" }, "report"));
		// The counter goes between base and extension, skipping the taken "-0".
		assertEquals("mail-1.eml", UniqueChecker.getUniqueBeginning(new String[] { "mail.eml", "mail-0.eml" }, "mail.eml", "mail", ".eml"));
		folder.newFile("data");
		folder.newFile("data.1");
		String dir = folder.getRoot().getPath();
		// In a directory holding data and data.1, the directory form returns the full path of the
		// first free name, data.2.
		assertEquals(dir + File.separator + "data.2", UniqueChecker.getUniqueName(dir, "data", null));
		// removeDuplicates keeps first occurrences in order; getDuplicates with true matches
		// without case and returns both members of the pair, the later one first; getUniqueNumber
		// with false gives 2 for {3, 1}.
		assertArrayEquals(new String[] { "b", "a" }, UniqueChecker.removeDuplicates(new String[] { "b", "a", "b" }));
		assertArrayEquals(new String[] { "A", "a" }, UniqueChecker.getDuplicates(new String[] { "a", "b", "A" }, true));
		assertEquals(2, UniqueChecker.getUniqueNumber(new int[] { 3, 1 }, false));
	}

	@Test(timeout = 10000)
	public void digitsAndNumbers() {
		// getDigital takes the given number of digits; extractDigits keeps only digits, dropping
		// letters and the minus sign; getNumber reads the first number from the given position as
		// a Long.
		assertEquals("123", StringMaster.getDigital("abc123", 3));
		assertEquals("123", StringMaster.extractDigits("a1b2-3"));
		assertEquals(Long.valueOf(42), StringMaster.getNumber("id 42 x", 0));
		// A sign and a decimal point are accepted, but an operator and a long digit string ending
		// in a letter are rejected; the test timeout covers that long input.
		assertTrue(StringMaster.isNumeric("-3.5"));
		assertFalse(StringMaster.isNumeric("1+2"));
		assertFalse(StringMaster.isNumeric("1234567890123456789012345678901234567890x"));
	}

	@Test
	public void randomChoice() {
		for (int i = 0; i < 40; i++) {
			// With count 2, both options must come back in some order, joined by "|"; 40 rounds
			// cover different random draws.
			String[] chosen = StringMaster.chooseRandom("How are you?|Hello!", 2).split("\\|", -1);
			Arrays.sort(chosen);
			assertArrayEquals(new String[] { "Hello!", "How are you?" }, chosen);
		}
	}

	@Test
	public void fileNames() {
		// getExtension lower-cases and keeps the dot, getFullName drops the extension, and getPath
		// drops the last segment without a trailing slash.
		assertEquals("c.txt", StringMaster.getFilename("/a/b/c.txt"));
		assertEquals(".txt", StringMaster.getExtension("/a/b/c.TXT"));
		assertEquals("/a/b/c", StringMaster.getFullName("/a/b/c.txt"));
		assertEquals("c.md", StringMaster.replaceFileExtension("c.txt", "md"));
		assertEquals("/a/b", StringMaster.getPath("/a/b/c.txt"));
	}

	@Test
	public void urls() {
		String page = "http://site.com/dir/page.html";
		// A root-relative path resolves against the host whether or not the page URL has a path, a
		// bare name against the page's directory, and "../" against its parent.
		assertEquals("http://site.com/img/a.png", StringMaster.getRelatedURL("/img/a.png", page));
		assertEquals("http://site.com/img/a.png", StringMaster.getRelatedURL("/img/a.png", "http://site.com"));
		assertEquals("http://site.com/dir/b.html", StringMaster.getRelatedURL("b.html", page));
		assertEquals("http://site.com/x.html", StringMaster.getRelatedURL("../x.html", page));
		// A relative path becomes a file URL with three slashes.
		assertEquals("file:///tmp/a", StringMaster.pathToURL("tmp/a"));
	}
}
