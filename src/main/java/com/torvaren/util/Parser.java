/*
 * Reads text logs from local files or SMB shares line by line and turns matches of
 * pattern/instruction pairs into an HTML report, counting each matched event in a table the caller
 * supplies. The filename-based entry points open a reader through getSmbOrRegularStream, pass it
 * to the reader-based overloads, and then close it. Other helpers cut a block between start and
 * end markers out of a stream, cut strings with after/before rules, list a directory as an HTML
 * table, pull a [[key]] event key from a line and put a base in front of relative anchor hrefs.
 * All members are static; the shared state is the public static fields (line limits and the
 * toDeveloper text) and the caller's details table, whose "events" map adds up across calls.
 */
package com.torvaren.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import jcifs.smb.SmbFileInputStream;

import org.apache.log4j.Logger;

/**
 * parses directory or content to find its details
 */
public class Parser {

    /**
     * Log4j logger; its only use in this class records how many pattern entries a parse received.
     */
    public static Logger log = Logger.getLogger(Parser.class.getName());

    /**
     * Text that parseWhileReading puts in front of a red-colored match whose line carried no
     * parsed date and no "caused by".
     */
    public static String toDeveloper;
    public static String toSuggestPatterns;
    public static String messagePatterns;

    public static String timeFormat = "yyyy-MMM-dd HH:mm";
    /**
     * Lines longer than messageLimitAllowed are cut to their first messageLimit characters plus
     * "...": with 600 and 700, a 750-character line becomes 603 characters, while a 650-character
     * line is kept whole.
     */
    public static int messageLimit = 600;//max lenght to read before ...
    public static int messageLimitAllowed = 700;//will cut if more than this

    /**
     * reads the file per line and parse with patterns
     * @param filename String
     * @param patterns List
     * @param details Hashtable to set details
     * @return String a result String
     */
    public static String parseWhileReading(String filename, String[] patterns,
                                           Hashtable details) {
        // The reader is opened from the full name, so a label__ prefix is removed there, while the
        // reader-based overload still receives the full name and takes its own label from the text
        // before '@'.
        BufferedReader dis = getSmbOrRegularStream(filename);
        String msg = "";
        if (dis == null) {
            return "ERROR: cannot connect to [" + Stringer.getFilename(filename) + "].";
        } else {
            msg += parseWhileReading(filename, dis, patterns, details);
            // Closing happens here because this method opened the reader; a failure to close is
            // ignored and the parsed text is still returned.
            try {
                dis.close();
            } catch (Exception e) {}
        }
        return msg;
    }

    /*
         * gets substring between patterns
         * @param filename, String start pattern, String end pattern
         * @return String content
         */
    public static String getStringBetweenStreamPatterns(String filename, String startPattern,
                                                       String endPattern) {
        // Same open, delegate and close sequence as parseWhileReading, but a failed open is
        // reported with the full name as given, label included.
        BufferedReader dis = getSmbOrRegularStream(filename);
        if (dis == null) {
            return "ERROR: cannot open " + filename;
        } else {
            String result = getStringBetweenStreamPatterns( dis, startPattern,
                                                 endPattern);
            try {
                dis.close();
            } catch (Exception e) {}
            return result;
        }

    }

    /**
     * gets string from a bis 
     * @param filename String
     * @return BufferedReader returns a buffer stream ready to be read
     */
    public static BufferedReader getSmbOrRegularStream(String filename) {
        BufferedReader dis = null;
        String fname = filename;
        // A "__" found after position 0 marks a label: "web__logs/app.log" is opened as
        // "logs/app.log"; a name that starts with "__" keeps its full text.
        int indexOfLabelEnd = filename.indexOf("__");//accept label__filename
        if (indexOfLabelEnd > 0) {
            fname = filename.substring(indexOfLabelEnd + 2);
        }
        // Only the name after the label decides the transport: a leading "smb" goes through jcifs,
        // which yields null on failure, and anything else goes to IOMaster, whose result is passed
        // on as it is.
        if (fname.startsWith("smb")) {
            dis = Parser.getSmbStream(fname);
        } else {
            dis = IOMaster.getBufferedReader(fname);
        }
        return dis;
    }

    /**
     * reads lines in stream and collects piece of data between start and end patterns
     * @param dis BufferedReader
     * @param startPattern String
     * @param endPattern String
     * @return String piece of data
     */
    public static String getStringBetweenStreamPatterns(BufferedReader dis,
            String startPattern,
            String endPattern) {

        int nLines = 0;
        StringBuffer buf = new StringBuffer();

        boolean found = false;
        String currentLine = "";

        try {
            // Collection starts at the first line beginning with startPattern, that line included,
            // and ends after the first later line beginning with endPattern; if none follows,
            // everything up to the end of the stream is kept. Empty lines are dropped even inside
            // the block. With start "START" and end "END", the lines "a", "START x", "", "b",
            // "END", "c" give "START x\nb\nEND\n".
            while ( (currentLine = dis.readLine()) != null) {
                if (currentLine.length() == 0) { //skip empty lines
                    nLines++;
                    continue;
                }
                // The end check runs before the start check and only once found is set, so an end
                // marker before the block is ignored; with equal start and end patterns, the first
                // matching line opens the block and the next one closes it.
                if (found && currentLine.startsWith(endPattern)) {
                    buf.append(currentLine + "\n");
                    break;
                }

                if (currentLine.startsWith(startPattern)) {
                    found = true;
                } else {
                    if (found) {
                        found = true;
                    }
                }
                if (found) {
                    buf.append(currentLine + "\n");
                }
                nLines++;
            }

        } catch (Exception e) {
            //stop reading, return what was collected so far
        }
        return buf.toString();

    }

    /**
     * reads a stream per lines and parse with patterns
     * @param filename String
     * @param dis BufferedReader
     * @param patterns List
     * @param details Hashtable
     * @return String
     */
    public static String parseWhileReading(String filename, BufferedReader dis,
                                           String[] patterns, Hashtable details) {

        String result = "";
        String label = filename;
        //strip label at [@
        int indexOfLabelEnd = filename.indexOf("@");//get label
        // The label is the text before the first '@' when that is not at position 0, otherwise the
        // whole name; it is used only by "ignore" instructions.
        if (indexOfLabelEnd>0) label = filename.substring(0, indexOfLabelEnd);

        StringBuffer sb = new StringBuffer(result);
        // patterns is a flat array of pairs: an even index holds the text to look for and the next
        // index holds its instruction. The default pairs read 3 further lines after error words,
        // red for errors and brown for cause lines. Entries keyed "appLogTimeFormat" and
        // "lastDate" carry settings in the following element instead.
        if (patterns == null) {
            patterns = new String[] {"SEVERE", "read 3 red", "Error", "read 3 red",
                               "ERROR", "read 3 red", "Exception", "read 3 red",
                               "caused by", "read 3 brown", "Caused by",
                               "read 3 brown"};
        }
        // Events live in the caller's details table and are created on first use, so counts
        // survive this call and add up over repeated parses with the same table; each value is a
        // string of the form count|date|date.
        Hashtable events = (Hashtable) details.get("events"); //needed always
        if (events == null) {
            events = new Hashtable();
            details.put("events", events);
        }
        log.info("nPatterns=" + patterns.length);
        List<String> listOfPatterns = Arrays.asList(patterns);
        // details must hold a List under listOfRulePatterns once any line matches, because
        // contains is called on it for every match; any exception lands in the catch at the end,
        // which appends an error note.
        List<String> listOfRulePatterns = (List<String>) details.get("listOfRulePatterns");

        boolean firstLineRead = false;
        int nLines = 0;
        String line = "";
        String beforeLine = ""; //the last line+1
        String afterLine = ""; //the last line+1
        String lastLine = "";
        String lastDateLine = "";
        String lastDatePattern = "";
        String lastDate = "";

        // The element after "appLogTimeFormat" is a date format whose length sets how many leading
        // characters of each line are tried as a timestamp.
        String appLogTimeFormat = null;
        if (listOfPatterns.contains("appLogTimeFormat"))
            appLogTimeFormat = patterns[listOfPatterns.indexOf("appLogTimeFormat") + 1];

        // The element after "lastDate" holds alternatives separated by '|', used when the
        // timestamp test finds nothing.
        String lastDatePatternString = null;
        if (listOfPatterns.contains("lastDate"))
            lastDatePatternString = patterns[listOfPatterns.indexOf("lastDate") + 1];
        String[] lastDatePatterns = null;
        if (lastDatePatternString != null)
            lastDatePatterns = Stringer.split("|", lastDatePatternString);

        try {

            // Lines move through a three-line window of beforeLine, line and afterLine; these two
            // reads prime it, and each pass reads one more line and shifts, so the tested line is
            // always one behind the newest read and keeps a neighbour on each side for context.
            line = dis.readLine();
            afterLine = dis.readLine(); //skip first line

            // The loop ends only through a return at end of stream or through an exception, so the
            // final return after the catch is reached only after an error.
            while (true) {

                boolean hasDate = false;

                String currentLine = dis.readLine();
                // End of stream means nothing more can be read and the window has no pending line;
                // the report then ends with the last two window lines as plain text.
                if (currentLine == null && (afterLine == null || afterLine.length() == 0)) {
                    result = sb.toString() + escapeMarkup(beforeLine) + escapeMarkup(line);
                    return result;
                }

                // Empty lines are counted but are not moved into the window.
                if (currentLine != null && currentLine.length() == 0) { //skip empty lines
                    nLines++;
                    continue;
                }
                // At end of stream with a line still pending, an empty string is shifted in once
                // so that the pending line gets tested; on the next pass afterLine is that empty
                // string and the method returns.
                if (currentLine == null) currentLine = ""; //the last line is still to check
                if (currentLine.length() > messageLimitAllowed) {
                    currentLine = currentLine.substring(0, messageLimit) + "...";
                }
                beforeLine = line;
                line = afterLine;
                afterLine = currentLine;

                lastLine = line;
                // Runs once: the header shows the first two lines read from the stream, which are
                // the window's beforeLine and line after the first shift.
                if (!firstLineRead) {
                    sb.append("Log starts with: <br>" + escapeMarkup(beforeLine) + "<br>" +
                              escapeMarkup(line) + "<hr>");
                    firstLineRead = true;
                }

                // A line is dated when its first N characters, N being the format's length, get a
                // non-negative result from UniqueChecker.string2long. With a 16-character format,
                // the first 16 characters are tested and, if accepted, the text before their first
                // space becomes lastDatePattern, which is used below to spot the date at the start
                // of a matched line.
                if (appLogTimeFormat != null) { //try to cut the date at front if any
                    if (line.length() > appLogTimeFormat.length()) {
                        String possibleTimeLine = line.substring(0,
                                appLogTimeFormat.length());
                        long timeTest = UniqueChecker.string2long(appLogTimeFormat,
                                possibleTimeLine);
                        if (timeTest >= 0) { //found time -> log it
                            lastDate = possibleTimeLine;
                            lastDateLine = line;
                            String[] tline = lastDate.split(" ");
                            lastDatePattern = tline[0];
                            hasDate = true;
                        }
                    }
                }
                // In the fallback, the first alternative found anywhere in the line gives lastDate
                // as up to 20 characters from the match: a match at index 5 of a 15-character line
                // gives the 10 characters from 5 to 15. lastDate, lastDatePattern and lastDateLine
                // are not reset per line, so an undated line still reports the most recent date
                // seen, while hasDate stays false for it.
                if (!hasDate && lastDatePatterns != null) { //if no date and there are patterns to extract date
                    for (int i = 0; i < lastDatePatterns.length; i++) {
                        int indexOfPattern = line.indexOf(lastDatePatterns[i].trim());
                        if (indexOfPattern >= 0) {
                            lastDateLine = line;
                            lastDatePattern = lastDatePatterns[i];
                            lastDate = line.substring(indexOfPattern,
                                                      Math.min(indexOfPattern + 20, line.length()));
                            hasDate = true;
                            break;
                        }
                    }
                }

                // Patterns are tried in array order as case-insensitive substrings of the tested
                // line; the first pair that matches handles the line and ends the loop, except
                // where a condition below continues with the next pair.
                for (int i = 0; patterns != null && i < patterns.length; i += 2) {

                    String pattern = patterns[i].trim();
                    if (pattern.equals("lastDate")) continue;

                    int indexOfPattern = line.toLowerCase().indexOf(pattern.toLowerCase());
                    if (indexOfPattern >= 0) {
                        String instruction = patterns[i + 1];

                        // An instruction starting with "ignore" drops the line only when the label
                        // appears in it after position 0: label "web" with instruction "ignore
                        // web" is found at index 7.
                        if ( (instruction.toLowerCase().startsWith("ignore") &&
                              instruction.toLowerCase().indexOf(label.toLowerCase()) > 0)) {
                            break; //ignore this line
                        }

                        // Only read, add and collect instructions, or patterns listed as rule
                        // patterns, produce output and event counts; any other instruction still
                        // takes the match and ends pattern checks for the line.
                        if (instruction.startsWith("read ") ||
                            instruction.startsWith("add ") ||
                            instruction.startsWith("collect ") ||
                            listOfRulePatterns.contains(pattern)) { //log it
                            // Instructions are space-separated words: "read 3 red" gives verb
                            // "read", count 3 and color "red"; an optional third word ifEndsWith,
                            // ifStartsWith, ifIncludes or after, followed by a fourth word, sets a
                            // condition or a stop marker.
                            String[] words = instruction.split(" ");
                            int count = 1;
                            String forColor = line;
                            String before = beforeLine;
                            // The timestamp is cut from the displayed text only when the pattern
                            // matched after position 0, and lastDateLine is overwritten with the
                            // cut date. A leading "<...>" is used only if lastDatePattern also
                            // starts with "<", and a leading "[...]" whenever the line is dated.
                            // Otherwise a line starting with lastDatePattern loses lastDate's
                            // length when that equals the format length, or else a fixed 15
                            // characters.
                            if (indexOfPattern > 0) {
                                if (hasDate && forColor.startsWith("<") &&
                                    forColor.startsWith(lastDatePattern)) {
                                    int indexOfEnd = forColor.indexOf(">");
                                    lastDateLine = forColor.substring(1, indexOfEnd);
                                    forColor = forColor.substring(indexOfEnd + 1);
                                } else if (hasDate && forColor.startsWith("[")) {
                                    int indexOfEnd = forColor.indexOf("]");
                                    lastDateLine = forColor.substring(1, indexOfEnd);
                                    forColor = forColor.substring(indexOfEnd + 1);
                                } else if (hasDate &&
                                           forColor.startsWith(lastDatePattern)) { //go for heuristic
                                    if (lastDate != null && appLogTimeFormat != null &&
                                        lastDate.length() == appLogTimeFormat.length()) {
                                        lastDateLine = lastDate;
                                        forColor = forColor.substring(lastDate.length()).
                                                trim();
                                    } else {
                                        // This branch expects at least 15 characters; a shorter
                                        // line throws and the parse ends in the catch.
                                        lastDateLine = forColor.substring(0, 14).
                                                trim();
                                        forColor = forColor.substring(15).trim();
                                    } //cut 15 symbols from log4j date

                                } else if (forColor.indexOf(lastDate) > 0) //clean dublicates of date
                                    forColor = Stringer.remove(forColor, lastDate);
                            }
                            // Markup is escaped before the color tags are added, so only the
                            // wrapping font tags stay active in the HTML.
                            forColor = Stringer.replaceAll(forColor, "<", "&#60;");
                            forColor = Stringer.replaceAll(forColor, ">", "&#62;");
                            // before becomes the entry's header: a rule line, the latest known
                            // date if any, then the previous line for context.
                            if (lastDate.length() > 0) before =
                                    "<br>---------<br>" + escapeMarkup(lastDate) + "<br>" +
                                    escapeMarkup(before);
                            else before = "<br>---------<br>" + escapeMarkup(before);

                            String rest = "";

                            //NO COLORS
                            if (!(listOfRulePatterns.contains(pattern))) {
                                if (words.length <= 1) {
                                    sb.append(escapeMarkup(lastDateLine) + "<br>..." + "<br>" +
                                              escapeMarkup(line));
                                    break; //stop reading any more
                                }
                            }
                            //COLORS
                            String color = words[words.length - 1]; //last word for color
                            boolean useColor = false;
                            if (color.startsWith("red") ||
                                color.startsWith("blue") ||
                                color.startsWith("brown") ||
                                color.startsWith("green") ||
                                color.startsWith("pink")) { //check if last instruction is a color
                                forColor =
                                        "<br><font color=" + color + ">" + forColor +
                                        "</font><br>";
                                // The "caused by" test runs on the lowercased wrapped text, so
                                // matches from a "Caused by" line never get the toDeveloper
                                // prefix.
                                if (color.startsWith("red") && !hasDate &&
                                    forColor.toLowerCase().indexOf("caused by") < 0)
                                    forColor = toDeveloper + forColor;
                            }
                            //collectingGroup
                            count = 0;
                            if (words.length > 1 &&
                                !listOfRulePatterns.contains(pattern)) { //check if second is a count
                                String counterWord = words[1];
                                try {
                                    count = Integer.parseInt(counterWord);
                                } catch (Exception e) {
                                    count = 3;
                                    sb.append(
                                            "\n<br><font color=brown>!strange instruction: " +
                                            instruction + "! for the pattern: " +
                                            pattern +
                                            "! default reading " + count +
                                            " lines after the pattern</font>");
                                }
                            }

                            String till = "", inclusion = "";
                            // A condition word skips this pair when the matched line fails it,
                            // using continue so that later pairs can still match the same line.
                            // ifIncludes also sets the stop marker for the lines read next. Only
                            // "after", and only for non-rule patterns, accepts a following "till"
                            // word as a second stop marker, and both markers are compared
                            // case-insensitively.
                            if (words.length > 3 && words[2].equals("ifEndsWith")) {
                                String ending = words[3];
                                if (Stringer.endsWith(line, ending) < 0) continue;
                            } else if (words.length > 3 &&
                                       words[2].equals("ifStartsWith")) {
                                String ending = words[3];
                                if (Stringer.startsWith(line, ending) < 0) continue;
                            } else if (words.length > 3 &&
                                       words[2].equals("ifIncludes")) {
                                inclusion = words[3];
                                if (Stringer.indexOfPattern(line, inclusion) < 0)
                                    continue;
                            } else if (!listOfRulePatterns.contains(pattern) &&
                                       words.length > 3 &&
                                       words[2].equals("after")) {
                                inclusion = words[3]; //search for inclusion to stop

                                if (words.length > 5 && words[4].equals("till")) {
                                    till = words[5];
                                }

                            }

                            // Reads up to count further lines by moving the window forward; these
                            // lines go into rest as context and are not tested against patterns
                            // themselves. End of stream during this returns the report at once,
                            // with the pending entry and the last two lines appended.
                            for (int n = 0; n < count; n++) {
                                beforeLine = line;
                                line = afterLine;
                                afterLine = dis.readLine();
                                if (afterLine == null) {
                                    result = sb.toString() + before + "<br>" +
                                            forColor + rest + escapeMarkup(beforeLine) +
                                            escapeMarkup(line);
                                    return result;
                                }
                                if (afterLine.length() > messageLimitAllowed) {
                                    afterLine = afterLine.substring(0, messageLimit) + "...";
                                }

                                rest = rest + escapeMarkup(afterLine) + "<br>";
                                lastLine = line;

                                //search for till to stop
                                if (till.length() > 0 &&
                                    Stringer.indexOfPattern(line.toLowerCase(),
                                                   till.toLowerCase()) >= 0) {
                                    // The stop tests look at line, the line just moved into the
                                    // middle of the window, and append the entry to the report
                                    // straight away.
                                    sb.append(before + "<br>" + forColor + rest +
                                              escapeMarkup(beforeLine) + escapeMarkup(line));
                                    break;
                                } else if (Stringer.indexOfPattern(line.toLowerCase(),
                                        inclusion.toLowerCase()) >= 0) {
                                    sb.append(before + "<br>" + forColor + rest +
                                              escapeMarkup(beforeLine) + escapeMarkup(line));
                                    break; //also break when inclusion if found
                                }
                            }

                            // Read and add entries are counted per distinct colored text, so
                            // repeats of the same message share one counter; collect instructions
                            // and rule patterns count every match under the pattern itself.
                            String key = forColor;
                            if (instruction.startsWith("collect") ||
                                listOfRulePatterns.contains(pattern))
                                key = pattern;

                            // An absent key gives "1|" plus lastDate; a value "1|D1" with lastDate
                            // D2 becomes "2|D1|D2", because the text after the first '|' is kept
                            // and the new date is appended.
                            String nEventsAndTimeString = (String) events.get(key);
                            String timeLine = "";
                            if (nEventsAndTimeString == null) nEventsAndTimeString = "0";
                            String[] nEventsAndTime = Stringer.split("|", nEventsAndTimeString);
                            String nEvents = nEventsAndTime[0];
                            if (nEventsAndTimeString.length() > nEvents.length())
                                timeLine = nEventsAndTimeString.substring(nEvents.
                                    length() + 1) + "|";

                            int numberOfEvents = Integer.parseInt(nEvents);
                            events.put(key,
                                       (numberOfEvents + 1) + "|" + timeLine +
                                       lastDate);

                            // Only dated matches are written here, and only for the first five
                            // occurrences of a key (stored counts 0 to 4), so repeated messages
                            // stop adding text while counting goes on.
                            if (hasDate) {
                                if (numberOfEvents < 5) {
                                    sb.append(before);
                                    sb.append(forColor);
                                    sb.append(rest);
                                }

                            }
                        }
                        break; //the first matching pattern decides, don't check more
                    }
                }
                // nLines counts both handled and skipped lines; it appears only in the error text.
                nLines++;
            }
        } catch (Exception ex) {
            // Any exception, a failed read or a missing listOfRulePatterns among them, keeps what
            // was built so far and adds the line count and the last tested line.
            sb.append("<br>ERROR reading after " + nLines + " lines e=" + ex);

            ex.printStackTrace();
            result = sb.toString() + "<br>...<br>Last line was: " + escapeMarkup(lastLine);

        }

        return result;
    }

    /**
     * replaces markup brackets in a log text with character references
     * @param s String
     * @return String text to show as is in html
     */
    private static String escapeMarkup(String s) {
        // null passes through; otherwise "<b>" becomes "&#60;b&#62;", so log text shows literally
        // in the HTML report.
        if (s == null) return null;
        s = Stringer.replaceAll(s, "<", "&#60;");
        return Stringer.replaceAll(s, ">", "&#62;");
    }

    /**
     * lists directory with file length
     * @return String directory listing
     */
    public static String listDirDetails(String filename) {
        // Lists the directory with no extension filter and no controls.
        return listDirDetails(filename, null, null);
    }

    /**
     * list directory with details
     * @param filename String
     * @param extension String
     * @param controls String
     * @return String directory listing in html table format
     */
    public static String listDirDetails(String filename, String extension,
                                        String controls) {

        // Names from IOMaster are sorted and joined to the directory path with "/"; each row shows
        // that path, then either a directory cell spanning two columns or the size in bytes and
        // the Date.toString of the last change. A null list gives a message, and an empty one
        // gives a table with no rows.
        String[] files = IOMaster.getFileList(filename, extension);
        String text = "";
        if (files == null)
            return "No files found in the [" + filename + "] directory.";
        else
            text = "Directory Listing<table  class=\"whitetable\">";

        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            String name = files[i];
            name = filename + "/" + name;
            File file = new File(name);
            String line = "<tr><td><b>" + name + "</b></td>";
            if ( (file.isDirectory())) {
                line += "<td colspan=2> - directory</td></tr>";
                text += line;
            } else {
                long len = file.length();
                long modified = file.lastModified();
                line += "<td>" + len + "</td>" +
                        "<td>" + new Date(modified).toString() + "</td></tr>";
                text += line;
            }

        }
        text += "</table>";

        return text;

    }

    /**
     * extracts event key from a log line
     * @param line String
     * @return String event key to group events
     */
    public static String getEventKey(String line) {
        //[[key]]
        if (line == null) return null;
        // The key runs from the second '[' to the second ']' after "[[": "x [[abc]] y" gives
        // "[abc]", keeping one bracket on each side; without two closing brackets after "[[" the
        // result is null.
        if (line.indexOf("[[") >= 0) {
            int indexOfStart = line.indexOf("[[");
            int indexOfEnd = line.indexOf("]", indexOfStart);
            if (indexOfEnd < 0)
                return null;
            indexOfEnd = line.indexOf("]", indexOfEnd + 1);
            if (indexOfEnd < 0)
                return null;
            return line.substring(indexOfStart + 1, indexOfEnd);
        } else
            return null;
    }

    public static String parseWithPatterns(String text, String patternsInString) {
        // Case-sensitive form of the comma-separated variant.
        return parseWithPatterns(text, patternsInString, false);
    }

    public static String parseWithPatterns(String text, String patternsInString,
                                           boolean ignoreCase) {
        if (patternsInString == null || text == null)
            return text;
        // A null text or pattern string returns text unchanged; otherwise the string splits into
        // alternating keys and patterns, so "after,=,before,;" means after "=" and then before
        // ";".
        String[] patterns = Stringer.split(",", patternsInString);
        return parseWithPatterns(text, patterns, ignoreCase);

    }

    public static String parseWithPatterns(String text, String[] patterns) {
        return parseWithPatterns(text, patterns, false);
    }

    /**
     * parces text with pattern list, can be used to manipulate log
     * @param text String
     * @param patterns String[]
     * @param ignoreCase boolean
     * @return String parsed text
     */
    public static String parseWithPatterns(String originText, String[] patterns,
                                           boolean ignoreCase) {
        // Key/pattern pairs are applied in order, each cutting the running result, and an odd
        // array length fails at the last key. Example: "id=42;name=x" with after "=" and then
        // before ";" gives "42;name=x" and then "42". A pattern that is not found makes the whole
        // result empty, and unknown keys are skipped.
        if (patterns == null || originText == null)
            return originText;
        int foundIndex = -1; //reset find flag to the beginning
        // text is the copy being searched, lowercased when case is ignored; each cut applies the
        // same indices to originText, so the result keeps its original letters.
        String text = originText;
        if (ignoreCase) text = originText.toLowerCase();
        for (int i = 0; i < patterns.length; i += 2) {
            String key = patterns[i];
            String pattern = patterns[i + 1];

            //KEY ignoreCase in key to raise ignore case mode to true
            if (ignoreCase || key.toLowerCase().indexOf("ignorecase") > 0) {
                pattern = pattern.toLowerCase();
                text = text.toLowerCase();
            }

            int indexOfPattern = text.indexOf(pattern);
            int rindexOfPattern = Stringer.rindexOf(text, pattern);
            // The exact last-occurrence keys are checked before the startsWith tests, since
            // "afterLast" and "beforeLast" would otherwise be taken as plain after and before; the
            // startsWith tests are case-sensitive.
            if (key.equalsIgnoreCase("after last") ||
                key.equalsIgnoreCase("afterLast")) {
                if (rindexOfPattern < 0)
                    return "";
                text = text.substring(rindexOfPattern + pattern.length());
                originText = originText.substring(rindexOfPattern + pattern.length());
            } else if (key.startsWith("after")) {
                if (indexOfPattern < 0)
                    return "";
                text = text.substring(indexOfPattern + pattern.length());
                originText = originText.substring(indexOfPattern + pattern.length());
            } else if (key.equalsIgnoreCase("before last") ||
                       key.equalsIgnoreCase("beforeLast")) {
                if (rindexOfPattern < 0)
                    return "";
                text = text.substring(0, rindexOfPattern);
                originText = originText.substring(0, rindexOfPattern);
            } else if (key.startsWith("before")) {
                if (indexOfPattern < 0)
                    return "";
                text = text.substring(0, indexOfPattern);
                originText = originText.substring(0, indexOfPattern);
            } else if (key.equalsIgnoreCase("find")) {
                if (indexOfPattern < 0)
                    return "";
                // find only records where the pattern first occurs without cutting; a later
                // backFromFound searches backwards from that position and keeps the text after the
                // occurrence it finds.
                foundIndex = indexOfPattern;
            } else if (key.equalsIgnoreCase("backFromFound")) {
                indexOfPattern = Stringer.rindexOf(text, pattern, foundIndex);
                if (indexOfPattern < 0)
                    return "";
                text = text.substring(indexOfPattern + pattern.length());
                originText = originText.substring(indexOfPattern + pattern.length());
            }
        }

        return originText;
    }

    /**
     * add base URL if the link is relative
     * <a freind=catsdfasf href="adf"> --> <a freind=catsdfasf href="baseUrladf"
     * @param description String
     * @param baseUrl String
     * @return String
     */
    public static String addBaseUrl(String description, String baseUrl) {
        // Each "<a " found case-insensitively is followed to its " href=" and the start of the
        // value, skipping one double quote; a relative value gets baseUrl inserted in front, while
        // values starting with http or "/" are kept. Example: '<a href="page.html">' with "base/"
        // gives '<a href="base/page.html">'. The search resumes at the value, so each anchor is
        // handled once.
        if (description != null && description.toLowerCase().indexOf("<a ") >= 0) {
            for (int i = 0; i < description.length(); ) {
                int indexOfA = description.toLowerCase().indexOf("<a ", i);
                if (indexOfA < 0)
                    return description;
                int href = description.toLowerCase().indexOf(" href=", indexOfA);
                if (href < 0)
                    return description;
                // Moves past the six characters of " href="; in the example the value starts at
                // index 8 with a quote, so it then moves to 9.
                href += "href=".length() + 1; //skip " href="
                String rest = description.substring(href);
                if (rest.startsWith("\"")) {
                    href += 1;
                    rest = description.substring(href);
                }
                i = href; //skip ahead
                if (rest.toLowerCase().startsWith("http") ||
                    rest.startsWith("/"))
                    ; //skip absolute paths and other schemes
                else
                    description = description.substring(0, href) + baseUrl + rest;
            }
            // Only this path trims; the early returns inside the loop give the text untrimmed.
            return description.trim();
        } else
            return description;
    }

    /**
     * creates a buffered reader using Smb FileInputStream
     * @param smbPathToLog String
     * @return BufferedReader can be used to read data from the stream
     */
    public static BufferedReader getSmbStream(String smbPathToLog) {
        BufferedReader bufread = null;

        try {
            // The SMB path is opened through jcifs and decoded with the platform default charset;
            // any failure is printed to standard output and turned into null, which the callers
            // above check.
            InputStream is = new SmbFileInputStream(smbPathToLog);
            bufread = new BufferedReader(new InputStreamReader(is));

            return bufread;
        } catch (Exception e) {
            System.out.println("ERROR: SMB getting buffered reader for " +
                               smbPathToLog + " e=" + e);
            return null;
        }
    }

    /**
     * test ground for mehtods
     * @param args String
     */
    public static void main(String[] args) throws Exception {
        String companyName = "";

        String fname = "S:/calm/logs/CALM20stdout.txt";

        // Stores three settings for the "BASE" application through Stats.setAppDetails, one
        // setting name and value per call.
        Stats.setAppDetails("BASE","toAppLogDeveloper", "<font color=blue>Recommendations for a developer: Include in your source the error catching statement with Log4j or java.util.logging to provide a dateAndTime</font>");
        Stats.setAppDetails("BASE","pathToDeploy", "c:/liferay/tomcat7/webapps/");
        Stats.setAppDetails("BASE","toSuggestPatterns", "<font face=verdana size=1>To suggest log message patterns or/and get email notifications on certain events, please contact support@logwatch.example.<br>For Troubleshooting or exploring IT Assets use the Asset Search or Troubleshooting controls above</font>");

        Hashtable details = new Hashtable();
    }

}
