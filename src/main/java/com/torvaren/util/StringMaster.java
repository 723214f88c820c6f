/*
 * Static string helpers for substring replacement, splitting and joining, tag and attribute
 * rewriting in markup text, alias tables kept as pipe-separated values in Hashtables, file-name
 * and URL path handling, quicksorts, date formatting and random choice among options. There is no
 * instance state; methods share only the public static fields (logger, debug flag, separators,
 * extension list). Most text operations build on split and scanAndReplace, and results of one
 * helper often feed another, such as setAliases producing the lowercase alias tables that
 * getKeyByAlias reads. Several methods hand work to Stringer and IOMaster for replacement,
 * splitting and file reading and writing.
 */
package com.torvaren.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class StringMaster {
	
	/**
	 * The logger is named after Stringer.class, so every message from this class is logged under
	 * Stringer's name.
	 */
	public static Logger logger = Logger.getLogger(Stringer.class);
	/**
	 * When true, the char-based replaceAll logs the first index of the character it looks for.
	 */
	public static boolean debug = false;
	public static String lineSeparator = System.getProperty("line.separator");
	/**
	 * Separator for alias lists and option lists, read by replaceWithAlias, getKeyByAlias and
	 * setAliases.
	 */
	public static String argSeparator = "|";
	/**
	 * A fixed CRLF pair twice, unlike lineSeparator, which follows the running platform.
	 */
	public static String doubleReturn = new String(new char[]{'\r', '\n', '\r', '\n'});
	public static String singleReturn = new String(new char[]{'\r', '\n'});
	public static String [] sentenceBreakPatterns = {".", "?", "!"};
	
	/**
	 * Comma-separated list read by isGraphExtension; entries carry no leading dot.
	 */
	public static String graphExtensions = "jpg,jpeg,png,bmp,gif,tif";
		
	/**
	 * Both the list and the candidate are wrapped in commas so only whole entries match: "png"
	 * becomes ",png," and is found, while "pn" becomes ",pn," and is not. The test is
	 * case-sensitive, so "PNG" returns false.
	 */
	public static boolean isGraphExtension(String extension) {
		if(("," + graphExtensions + ",").indexOf("," + extension + ",")>=0)
			return true;
		else return false;
	}
		
  public static String getClassName() {
    // A Stringer object is built only to read its runtime class, so the name returned is
    // Stringer's, not StringMaster's.
    Class c = (new Stringer()).getClass();
    return c.getName();
  }
	
	/**
	 * Angle brackets are escaped first so the br and b tags added below are not themselves
	 * escaped. A semicolon followed by prompt, act or if gets that word bolded, so "x;prompt"
	 * becomes "x;<b>prompt</b>"; any word that merely begins with those letters, such as ";iffy",
	 * is bolded in part as well.
	 */
	public static String replaceForHTML(String text) {
    text = text.replaceAll("<", "&lt;");
    text = text.replaceAll(">", "&gt;");
    text = Stringer.replaceAll(text, "\n", "<br>");
    text = text.replaceAll(";prompt", ";<b>prompt</b>");
    text = text.replaceAll(";act", ";<b>act</b>");
    text = text.replaceAll(";if", ";<b>if</b>");
    return text;
	}

	
	/**
	 * Passing a null format selects the year-month-day layout of the two-argument form.
	 */
	public static String getFormattedDate(Date date) {
		return getFormattedDate(date, null);
	}
	
	
	
  /**
   * Month and day are not zero-padded: the fifth day of the third month of year Y gives "Y-3-5"
   * with no format. "mm/dd/yy" gives "3/5/" plus the year after its first two digits. Any other
   * non-null string, whatever it says, gives "3/5/Y".
   */
  public static String getFormattedDate(Date date, String format) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    String year = "" + c.get(Calendar.YEAR);
    // Calendar.MONTH counts from zero, so one is added to get the calendar month number.
    String month = "" + (c.get(Calendar.MONTH) + 1);
    String day = "" + (c.get(Calendar.DAY_OF_MONTH));
    if(format==null)
    	return year + "-" + month + "-" + day;
    else if(format.equals("mm/dd/yy")) {
    	return month + "/" + day + "/" + year.substring(2);
    } else {
    	return month + "/" + day + "/" + year;    	
    }
  }
	
	/**
	 * The format is a SimpleDateFormat pattern applied to the current instant in the given zone.
	 * The zone id is appended to the text as given, even when TimeZone.getTimeZone does not know
	 * it and falls back to GMT.
	 */
	public static String getFormattedCurrentTime(String format, String timeZone) {
		DateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
		return dateFormat.format(new Date()) + " " + timeZone;
	}

	/**
	 * The datePattern carries one delimiter character at each end that is stripped to get the
	 * format: "[yyyy]" is formatted as "yyyy", and every "[yyyy]" in source becomes the current
	 * year. Locale.US fixes the language of month and weekday names. The source is returned
	 * unchanged when the pattern is absent.
	 */
	public static String replacePatternWithDate(String source, String datePattern) {
		if(source==null || datePattern ==null || source.indexOf(datePattern)<0)
					return source;
		String format = datePattern.substring(1, datePattern.length() -1);
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		String date = sdf.format(new Date());
		String result = replaceAll(source, datePattern, date);
		return result;
	}

	public static String getFormattedDouble(double number) {
    // Create the DecimalFormat class with the specified format pattern
    String formatPattern = "###,###,###,##0.00";
    // The pattern gives grouping separators and exactly two decimals, so 1234567.5 formats as
    // "1,234,567.50"; the separator characters themselves come from the default locale.
    DecimalFormat decFormatter = new DecimalFormat(formatPattern);
    String strNumber = decFormatter.format(number);
    return strNumber;			
	}

	/**
	 * When either array is null the other one is returned as the same object, not a copy; both
	 * null gives null. Otherwise the elements are copied in order, the first array before the
	 * second.
	 */
	public static String[] addToArray(String[] firstArray, String[] secondArray) {
		if(firstArray==null)
			return secondArray;
		if(secondArray==null)
			return firstArray;
		String[] result = new String[firstArray.length + secondArray.length];
		for(int i=0; i<firstArray.length; i++)
			result[i] = firstArray[i];
		for(int i=0; i<secondArray.length; i++)
			result[i+firstArray.length] = secondArray[i];
		return result;
	}
	
	/**
	 * Each element is converted with toString, so a null element throws.
	 */
	public static String[] toArray(Vector vector) {
		String[] result = new String[vector.size()];
		for(int i=0; i<vector.size(); i++) {
			result[i] = vector.elementAt(i).toString();
		}
		return result;
	}

	

	/**
	 * Each piece from split is trimmed; null separator or source gives null rather than an empty
	 * list.
	 */
	public static List<String> splitToList(String separator, String source) {
		String[] values = split(separator, source);
		if(values==null) return null;
		List<String> listOfValues = new ArrayList<String>();
		for(int i=0; i<values.length; i++) {
			listOfValues.add(values[i].trim());
		}
		return listOfValues;
	}
	

  /**
   * Scans from k to the next separator at or after k. A separator found right at k adds an empty
   * string, so repeated separators give empty entries, but a trailing separator adds none because
   * the loop ends once k reaches the length. Trace split(",", "a,,b,"): k=0 finds 1 and adds "a";
   * k=2 finds 2 and adds ""; k=3 finds 4 and adds "b"; k=5 equals the length and stops, giving
   * ["a","","b"].
   */
  public static String[] split(String iSeparator, String iSource) 
  {
  	if(iSeparator==null || iSource==null)
  		return null;
    Vector dest = new Vector();
    int index;
    String substr = null;
    index = 0;
    for(int k = 0; k < iSource.length();k = index + iSeparator.length())
    {   index = iSource.indexOf(iSeparator, k);
        if(index == k)
            dest.addElement("");
        else
        if(index > k)
        {   substr = iSource.substring(k, index);
            if(!substr.equals(iSeparator))
                dest.addElement(new String(substr));
        } else
        if(k < iSource.length())
        {   dest.addElement(new String(iSource.substring(k, iSource.length())));
            // With no further separator the rest is added and index is moved to the end, so the
            // next step of k passes the length and ends the loop.
            index = iSource.length();
        }
    }
    String [] result = StringMaster.toArray(dest);
    // An empty source produces no pieces; replacing that with a one-element array holding the
    // source means a non-null source never yields an empty array, so callers can read element 0.
    if(result==null || result.length==0) {
    	result = new String[1];
    	result[0] = iSource;
    }
    return result;
} 
    
  /**
   * Pieces are joined and split again because joining can form a new occurrence. Trace
   * remove("aabb", "ab"): the first split gives ["a","b"], joined as "ab"; that splits to [""], so
   * the result is "".
   */
  public static String remove(String iSource, String iToRemove) {
    if(iSource==null || iToRemove==null)
      return iSource;
    String [] strArray = split(iToRemove, iSource);
    String result = strArray[0];
    while(strArray.length>1) {
      for(int i=1; i<strArray.length; i++) {
        result += strArray[i];
      }
      strArray = split(iToRemove, result);
      result = strArray[0];
    }
    return result;
  }  
    
  /**
   * Patterns are removed in array order, each working on the result of the one before, so order
   * can change the outcome.
   */
  public static String remove(String iSource, String[] iPatternsToRemove) {
    if(iSource==null || iPatternsToRemove==null)
      return iSource;
    for(int i=0; i<iPatternsToRemove.length; i++) {
      iSource = remove(iSource, iPatternsToRemove[i]);
    }
    return iSource;
  }  
  
  /**
   * Each pattern, in array order, is passed to Stringer.replaceAll with a single space as the new
   * text.
   */
  public static String replaceWithSpace(String source, String [] patternsToReplace) {
  	if(source == null || patternsToReplace==null)
  		return source;
  	for(int i=0; i<patternsToReplace.length; i++)
  		source = Stringer.replaceAll(source, patternsToReplace[i], " ");
  	return source;
  }
  
	/**
	 * Keeps text outside angle-bracket pairs: "a<b>c<d>e" gives "ace". A '<' with no later '>'
	 * ends the loop and the rest, that '<' included, is kept as it stands.
	 */
	public static String stripAllTags(String source) {
		if(source==null || source.indexOf("<")<0)
			return source;
		int start = source.indexOf("<");
		int end = source.indexOf(">");
		// A '>' seen before the first '<' is deleted once so the first pair found afterwards
		// starts with '<'.
		if(end>=0 && end < start) { // wrongly nested tags, just remove the first > 
			source = source.substring(0, end) + source.substring(end+1);
			start = source.indexOf("<");
			end = source.indexOf(">", start);
		}
		StringBuffer result = new StringBuffer("");
		while(start>=0 && end>start) {
			if(start>0) {
				result.append(source.substring(0, start));
			}
			// Everything through the closing '>' is dropped and the search restarts on the shorter
			// remainder.
			source = source.substring(end+1);
			start = source.indexOf("<");
			end = source.indexOf(">", start);
		}
		String noTags = result.append(source).toString();
		return noTags;
	}

	/**
	 * Each value holds aliases separated by argSeparator. The first alias found, matched
	 * case-insensitively as a substring, has all its occurrences replaced by its key and the
	 * result is returned at once, so at most one alias is applied. Which one wins depends on the
	 * Hashtable's key order. With no match the result is null, not the original text.
	 */
	public static String replaceWithAlias(String originalSource, Hashtable aliases) {
		if(originalSource==null || aliases==null)
			return null;
		String source = originalSource.toLowerCase();
		Enumeration keys = aliases.keys();
		while(keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			String value = (String)aliases.get(key);
			String[] values = split(StringMaster.argSeparator, value);
			for(int j=0; values!=null && j<values.length; j++) {		
				String startingName = values[j].toLowerCase();
				if(source.indexOf(startingName)>=0) {
					return replaceIgnoreCase(originalSource, values[j], key);
				}
			}
		}
		return null;
	}

    
  /**
   * Matches are searched in lowercased copies, but text is copied from the original, so unmatched
   * parts keep their case: replaceIgnoreCase("Hi HI", "hi", "yo") gives "yo yo". A null iNew
   * deletes the matches.
   */
  public static String replaceIgnoreCase(String iString, String iOld, String iNew) {
  	if(iOld==null || iString==null)
  		return null;
  	String news = new String("");
  	if(iNew!=null)
  		news = iNew;
  	StringBuffer buff = new StringBuffer();
  	int next = 0, startIndex = 0;
  	String source = iString.toLowerCase();
  	String pattern = iOld.toLowerCase();
  	while((next=source.indexOf(pattern, startIndex))>=0) {
  		String token = iString.substring(startIndex, next);
  		buff.append(token + news);
  		startIndex = next + iOld.length();
  	}
  	// No match leaves startIndex at 0 and returns the original object; a match at 0 still moves
  	// startIndex forward, so it is not mistaken for this case.
  	if(startIndex==0) {
  		return iString;
  	}
  	buff.append(iString.substring(startIndex));
  	return buff.toString();   	
  }
  
  /**
   * A null end pattern makes replaceBetweenPatterns find no end, so the insertion goes right after
   * the first startPattern and the rest is kept: insertAfter("ab", "a", "X") gives "aXb".
   */
  public static String insertAfter(String source, String startPattern, String insertion) {
  		return replaceBetweenPatterns(source, startPattern, null, insertion);
  }
  
  /**
   * Only the first occurrence of endPattern is used; the insertion goes directly before it.
   */
  public static String insertBefore(String source, String endPattern, String insertion) {
		if(source==null || endPattern ==null || insertion == null || source.indexOf(endPattern)<0)
					return source;
		int startIndex = source.indexOf(endPattern); 
		String start = source.substring(0, startIndex);
		return start + insertion + source.substring(startIndex);
	}
  
  public static String replaceBetweenPatterns(String source, String startPattern, String endPattern, String replacement) {
  	return replaceBetweenPatterns(source, startPattern, endPattern, replacement, false);
  }
  
  /**
   * Rewrites the span after every occurrence of startPattern, each time in the already rewritten
   * text: ("a[1]b[2]", "[", "]", "x") gives "a[x]b[x]". The next search starts one character after
   * the last start so the same start is not matched again.
   */
  public static String replaceAllBetweenPatterns(String source, String startPattern, String endPattern, String replacement) {
  	if(source==null || startPattern ==null || source.indexOf(startPattern)<0)
  		return source;
  	int indexOfStart = source.indexOf(startPattern);
  	while(indexOfStart>=0) {
  		source = replaceBetweenPatterns(source, startPattern, endPattern, replacement, indexOfStart, false);
    	indexOfStart = source.indexOf(startPattern, indexOfStart+1);
  	}
  	return source;
  }
  
  public static String replaceBetweenPatterns(String source, String startPattern, String endPattern, String replacement, boolean force) {
  	return replaceBetweenPatterns(source, startPattern, endPattern, replacement, 0, force);
  }
  
  /**
   * Text from the end of the first startPattern at or after startPatternIndex up to the next
   * endPattern is replaced; both patterns stay. ("k=v;z", "=", ";", "w") gives "k=w;z". With no
   * end found, force=false keeps the old text after the replacement ("k=v" with ";" gives "k=wv"),
   * while force=true drops it ("k=w").
   */
  public static String replaceBetweenPatterns(String source, String startPattern, String endPattern, String replacement, 
  		                                          int startPatternIndex, boolean force) {
  	if(source==null || startPattern == null || source.indexOf(startPattern, startPatternIndex)<0)
  		return source;
  	int startIndex = source.indexOf(startPattern, startPatternIndex) + startPattern.length();
    String start = source.substring(0, startIndex);
  	int endIndex = -1;
  	if(endPattern!=null)
  		endIndex = source.indexOf(endPattern, startIndex);
  	// if endIndex is not found
  	if(endIndex<0) {
  		if(!force)
  			return start + replacement + source.substring(startIndex);
  		else return start + replacement;
  	}
  	String end = source.substring(endIndex);
  	return start + replacement + end;
  }
  
  /**
   * The text after the last dot becomes iNew: ("a.txt", "md") gives "a.md" and ("a", "md") gives
   * "a.md". The last dot is taken from the whole string, directory part included.
   */
  public static String replaceFileExtension(String iString, String iNew) {
  	if(iString==null || iString.equals("") || iNew==null || iNew.equals(""))
  		return iString;
   	int lastDot = rindexOf(iString, ".");
   	if(lastDot<0) { // there is no original extension
   		return iString + "." + iNew;
   	}
   	return iString.substring(0, lastDot + 1) + iNew;
  }	 
  
  public static String trim(String text) {
  	if(text==null)
  		return null;
  	// Outer whitespace is trimmed before Stringer.replaceAll runs on doubled CRLF and then on
  	// doubled LF.
  	text = text.trim();
   	text = Stringer.replaceAll(text, "\r\n\r\n", "\r\n");
 		text = Stringer.replaceAll(text, "\n\n", "\n");
 		return text;
  }
  
  /**
   * Apostrophes are handled by removeQuote first, then every double quote is deleted: "Let's say
   * \"hi\"" gives "Let us say hi".
   */
  public static String removeQuotes(String text) {
  	text = removeQuote(text);
  	text = text.replace("\"", "");
  	return text;
  }
  
  public static String removeQuote(String text) {
  	if(text==null)
  		return null;
  	// The two contractions are expanded before apostrophes become '-', otherwise they would read
  	// "Let-s"; the match is case-sensitive, so "Here's" becomes "Here-s".
  	text = text.replaceAll("Let's", "Let us");
  	text = text.replaceAll("here's", "here is");
  	text = text.replace("'", "-");
  	return text;
  }
  
  /**
   * Null or empty text, a null or empty old pattern, a null new text or identical patterns return
   * the input unchanged. One left-to-right pass is made and inserted text is not scanned again, so
   * ("aaa", "a", "aa") gives "aaaaaa".
   */
  public static String replaceAll(String iString, String iOld, String iNew) {
  	if(iOld==null || iString==null || iString.equals("") || iOld.equals("") || iNew==null || iOld.equals(iNew))
  		return iString;
  	iString = scanAndReplace(iString, iOld, iNew);
  	return iString;   	
  }
  
  /**
   * Repeats the pass until the old pattern is gone. A new text that contains the old one, or an
   * empty new text, returns the input unchanged; with such a new text the pattern could reappear
   * on every pass. Trace ("aaab", "aa", "a"): the first pass gives "aab", the second "ab".
   */
  public static String removeAndReplaceAll(String iString, String iOld, String iNew) {
  	if(iOld==null || iString==null || iString.equals("") || iOld.equals("") || 
  			iNew==null || iNew.equals(""))
  		return iString;
  	if(iOld.equals(iNew) || iNew.indexOf(iOld)>=0)
  		return iString;
  	while(iString.indexOf(iOld)>=0) {
  		iString = scanAndReplace(iString, iOld, iNew);
  	}
  	return iString;   	
  }
  
  /**
   * No argument checks: matches are found left to right without overlap, so "aaa" with "aa"
   * matches only at 0. A null iNew deletes the matches.
   */
  public static String scanAndReplace(String iString, String iOld, String iNew) {
    String news = new String("");
    if(iNew!=null)
      news = iNew; 
    StringBuffer buff = new StringBuffer();
  	String token = "";
  	int next = -1, startIndex = 0;
    while ((next=iString.indexOf(iOld, startIndex))>=0) {
    	token = iString.substring(startIndex, next);
    	buff.append(token + news);
    	startIndex = next + iOld.length();
    }
    buff.append(iString.substring(startIndex));
    return buff.toString();   	
  }
   
   /**
    * Every occurrence of the character is replaced; with none the original object is returned. A
    * null iNew deletes the character.
    */
   public static String replaceAll(String iString, char iOld, String iNew) {
   	if(iString==null)
   		return null;
   	String news = new String("");
   	if(iNew!=null)
   		news = iNew;
  	StringBuffer buff = new StringBuffer();
  	int next = 0, startIndex = 0;
  	if(debug)
  		logger.info("replaceAll:iOld="+iOld+" ind="+iString.indexOf(iOld));
  	while((next=iString.indexOf(iOld, startIndex))>=0) {
  		buff.append(iString.substring(startIndex, next) + news);
  		startIndex = next + 1;
  	}
  	if(startIndex==0) {
  		return iString;
  	}
  	buff.append(iString.substring(startIndex));
  	return buff.toString();   	
   }

   /**
    * Literal match of the first occurrence only, unlike String.replaceFirst, which reads a regular
    * expression. A null iNew deletes the match.
    */
   public static String replaceFirst(String iString, String iOld, String iNew) {
     if(iString==null)
       return null;
     int next = iString.indexOf(iOld);
     if(next < 0)
        return iString; 
     if(iNew==null)
       iNew = "";
     String result = iString.substring(0, next);
     result += iNew;
     result += iString.substring(next+iOld.length());
     String news = new String("");
     return result;
  } 
  
  /**
   * Replaces oldPattern with newPattern only inside each region between startPattern and the next
   * endPattern: ("<a>x</a>x", "<a>", "</a>", "x", "y") gives "<a>y</a>x". A null endPattern makes
   * the region run to the string's end. The loop stops when no start remains or the start is not
   * before the end.
   */
  public static String replaceWithin(String source, String startPattern, String endPattern, String oldPattern, String newPattern) {
  	if(source == null || startPattern==null || oldPattern == null) {
  		return source;
  	}
  	int len = source.length();
  	int startIndex = source.indexOf(startPattern);
  	int endIndex = len;
  	if(endPattern!=null)
  		endIndex = source.indexOf(endPattern, startIndex+1);
  	while(startIndex>=0 && startIndex<endIndex) {
  		startIndex += startPattern.length();
  		String sub = source.substring(startIndex, endIndex);
  		sub = Stringer.replaceAll(sub, oldPattern, newPattern);
  		String rest = "";
  		if(endIndex<source.length())
  			rest = source.substring(endIndex);
  		source = source.substring(0, startIndex) + sub + rest;
  		// The next start is searched after the rewritten region, so text just inserted is not read
  		// as a new start.
  		startIndex = source.indexOf(startPattern, startIndex + sub.length());
  		if(endPattern!=null)
  			endIndex = source.indexOf(endPattern, startIndex+1);
  	}
  	return source;
  } 
    
  /**
   * Goes through this class's replaceAll, so a null replacement leaves the input unchanged.
   */
  public static String replaceSpaceWith(String input, String replacement) {
  	return replaceAll(input, " ", replacement);
  }

  
  
	/**
	 * Joins parts from startingPartNumber on with spaces and camel-cases them: (["x","big","red"],
	 * 1) gives "BigRed". A start equal to the array length joins nothing, and concatenate on the
	 * empty string returns null from startWithUpperCase.
	 */
	public static String concatenate(String [] parts, int startingPartNumber) {
		if(parts==null || startingPartNumber<0 || parts.length<startingPartNumber)
			return null;
		String input = "";
		for(int i=startingPartNumber; i<parts.length; i++)
			input += " " + parts[i];
		input = input.trim();
		return concatenate(input, true);		
	}
	
	
	public static String concatenate(String input) {
		return concatenate(input, true);
	}
	
	/**
	 * Text without spaces is returned as is, or with a capital first letter when toUpper.
	 * Otherwise it is split on single spaces, empty pieces from repeated spaces are skipped, and
	 * the words are joined with no space: "hello  big world" gives "HelloBigWorld". Letters after
	 * the first of each word are left unchanged.
	 */
	public static String concatenate(String input, boolean toUpper) {
		if(input==null) 
			return null;
		if(input.indexOf(" ")<0) {
			if(!toUpper)
				return input;
			return startWithUpperCase(input);
		}
		input = input.trim();
		String [] words = split(" ", input);
		input = "";
		for(int j=0; words!=null && j<words.length; j++) {
			words[j] = words[j].trim();
			if(words[j]==null || words[j].length()<1)
				continue;
			if(toUpper)
				input += startWithUpperCase(words[j]);
			else input += words[j];
		}
		return input;
	}		
  
  public static int countXMLTags (String xml) {
  	return countXMLTags (xml, 0);
  }
  
  /**
   * Moves the '<' and '>' markers to their next occurrences together while each '>' still lies
   * after its '<' and a '<' remains, then returns the index of the last '>' reached. For "<a><b>"
   * that is 5; with no '>' at all it returns length-1, and with no '<' the first '>' index.
   */
  public static int countXMLTags(String iHtml, int iStartPos) {
    int iOpen = iHtml.indexOf("<", iStartPos);
    int iClose = iHtml.indexOf(">", iStartPos);
    if (iClose<0)
      return iHtml.length()-1;
    if (iOpen==-1)
      return iClose;
    while (iClose-iOpen > 0 && iOpen!=-1) {
      iOpen = iHtml.indexOf("<",iOpen+1);
      iClose = iHtml.indexOf(">",iClose+1);
    }
    return iClose;
  }
   
  public static int getFirstWhiteSpace(String iSource) {
    return getWhiteSpace(iSource, 0);
  }
  
  /**
   * Returns the first whitespace index at or after iFromIndex: ("a b c", 2) gives 3. The scan
   * starts at 0 but skips hits before iFromIndex. A start beyond the last character, or no
   * whitespace, gives -1.
   */
  public static int getWhiteSpace(String iSource, int iFromIndex) {
    if(iSource==null || iSource.length()-1<iFromIndex) 
      return -1;
    int length = iSource.length();
    for(int i=0; i<length; i++) 
      if(Character.isWhitespace(iSource.charAt(i)) && i>=iFromIndex)
        return i;
    return -1;
  }
   
  /**
   * Null or empty input gives null; only the first character changes case.
   */
  public static String startWithLowerCase(String iName) {
    if(iName==null || iName.length()<1)
      return null;
    String first = iName.substring(0,1).toLowerCase();
    return first + iName.substring(1);
  }
  
  public static String startWithUpperCase(String iName) {
    if(iName==null || iName.length()<1)
      return null;
    String first = iName.substring(0,1).toUpperCase();
    return first + iName.substring(1);
 }
    
  /**
   * Maps each String key's lowercase form to the key itself; non-String keys are skipped and a
   * null table gives an empty one. Keys that differ only by case collide, and the one enumerated
   * last wins.
   */
  public static Hashtable createKeyTable(Hashtable table) {
		Hashtable tableKeys = new Hashtable();
		if(table==null)
			return tableKeys;
		Enumeration e = table.keys();
		Object o = new Object();
		while(e.hasMoreElements()) {
			o = e.nextElement();
			if(o instanceof String) {
				String key = (String)o;
		    tableKeys.put(key.toLowerCase(), key);
			}
		}
		return tableKeys;
	}  
    
  /**
   * Collects each uppercase letter that is followed by another uppercase letter, stopping at the
   * first pair that is not: "IBMTell" gives "IBM", since 'M' is followed by 'T' but 'T' by 'e'. An
   * all-uppercase word loses its last letter: "ABC" gives "AB".
   */
  public static String getStartingAbbreviation(String words) {
  	int length = words.length();
  	String abbreviation = "";
  	for(int i=0; i<length-1; i++) {
  		if(Character.isUpperCase(words.charAt(i)) && Character.isUpperCase(words.charAt(i+1)))
  			abbreviation += words.charAt(i);
  		else break;
  	}
  	return abbreviation;
  }
  
  
  /**
   * Words from Stringer.split on spaces are split where a lowercase letter is followed by an
   * uppercase one, each left part getting a capital first letter: "helloWorld" gives "Hello
   * World". A leading abbreviation is also set apart: "IBMTell" gives "IBM Tell". The joined
   * result starts with a capital.
   */
  public static String splitConcatenatedWords(String words) {
  	if(words==null)
  		return words;
  	String [] concatenatedWords = Stringer.split(" ", words);
  	String result = "";
  	int length = words.length();
  	for(int j=0; j<concatenatedWords.length; j++) {
  		String word = concatenatedWords[j];
  		String abbreviation = getStartingAbbreviation(word);
  		// The character two places past the abbreviation must be lowercase, so a second capital
  		// right after the abbreviation starts a lowercase word; "IBMTell" has 'l' at index 5.
  		if(!abbreviation.equals("") && abbreviation.length() < word.length()-2
  				&& Character.isLowerCase(word.charAt(abbreviation.length()+2))) // IBMTell
  			word = abbreviation + " " + word.substring(abbreviation.length());
  		length = word.length();
  		Character suspectPattern = new Character('-');
  		for(int i=1; i<length; i++) {
     		Character suspect = new Character(word.charAt(i-1));
  			if(Character.isUpperCase(word.charAt(i)) 
       		&& Character.isLowerCase(word.charAt(i-1))
       		&& suspect.compareTo(suspectPattern)!=0) {
  				word = StringMaster.startWithUpperCase(word.substring(0, i)) + " " + word.substring(i);
  				// Skips past the inserted space so the same boundary is not handled twice; length
  				// is refreshed because the word grew.
  				i++;
  			  length = word.length();
  			}
  		}
  		result += " " + word;
  	}
  	return startWithUpperCase(result.trim());
  }
  
  
  /**
   * Logs each entry and recurses into nested Hashtables with level one higher. Keys must be
   * Strings, and values must be Strings or Hashtables, as the casts throw for anything else.
   */
  public static void print(String name, Hashtable hashtable, int level) {
    logger.info("print:Hashtable " + name +"! level="+level);
    if(hashtable==null) {
      logger.info("print:Hashtable=null?!");
      return;
    }
    Enumeration e = hashtable.keys();
    while(e.hasMoreElements()) {
      String key = (String)e.nextElement();
      Object value = hashtable.get(key);
      
			if(value instanceof Hashtable) {
			  logger.info(" name=" + key +" value=HASHTABLE");
				Hashtable childHash = (Hashtable)value;
				print(key, childHash, level+1);
			} //hash
			else logger.info(" name=" + key +" value=" + (String)value); // all strings
    } 
  }
  
  /**
   * Same values under lowercased keys; keys must be Strings. Keys that differ only by case collide
   * and only one value survives, which depends on enumeration order.
   */
  public static Hashtable keysToLowerCase(Hashtable hashtable) {
    if(hashtable==null)
      return null;
    Hashtable result = new Hashtable();
    Enumeration e = hashtable.keys();
    String key = "";
    Object value = new Object();
    while(e.hasMoreElements()) {
      key = (String)e.nextElement();
      value = hashtable.get(key);
      key = key.toLowerCase();
      result.put(key, value);
    }
    return result;
  }

  /**
   * Finds the required child hashtable that is potentially buried deep into the mother's hashtable
   * @param mother Hashtable in which to find the required child buried in its branches
   * @param childName name (key) of the child hashtable trying ot find.
   * @return hashtable that is the child or null if not found
   */
  public static Hashtable findChild(Hashtable mother, String childName) {
    // The direct key is checked first; a value under childName that is not a Hashtable is ignored.
    // Then each nested Hashtable is searched depth-first, and the first match in enumeration order
    // is returned.
    if(mother==null || childName==null)
      return null;
		Object found = mother.get(childName); // may not be a hashtable at a leaf level
		Hashtable child = found instanceof Hashtable ? (Hashtable)found : null;
		if(child != null)
			return child; 
  	Enumeration e = mother.keys();
   	while(e.hasMoreElements()) {
   		Object o = mother.get(e.nextElement());
   		if(o instanceof Hashtable) { // search through all hashtables
   			child = findChild((Hashtable)o, childName);
   			if(child != null) { // child found, return it
   				break;
   			}
   		}
   	}
   	return child;
  }
  
  /**
   * The table under area is expected to map lowercase aliases to keys, as setAliases builds; the
   * pattern is lowercased before lookup. A non-Hashtable value under area throws on the cast.
   */
  public static String getKeyByAlias(Hashtable aliases, String area, String originalPattern) {
    if(aliases==null || originalPattern==null)
      return null;
    Hashtable type = (Hashtable)aliases.get(area);
    if(type==null)
      return null;
    String pattern = originalPattern.toLowerCase();
    String result = (String)type.get(pattern);
    return result;
  }
  
  /**
   * Each entry reads "area|key|alias|alias". The area and aliases are matched ignoring case, and
   * the key in position 1 is returned: with "color|red|crimson", area "Color" and pattern
   * "crimson" the result is "red". The key itself also matches since the loop starts at 1.
   */
  public static String getKeyByAlias(String [] aliases, String area, String pattern) {
  	if(aliases==null || pattern==null)
  		return null;
  	for(int i=0; i<aliases.length; i++) {
  		String [] words = split(argSeparator, aliases[i]);
  		if(words[0].equalsIgnoreCase(area)) {
  		  for(int j=1; j<words.length; j++) {
  		  	if(words[j].equalsIgnoreCase(pattern))
  		  		return words[1];
  		  }
  		}
  	}
  	return null;
  }

  /**
   * Produces lowercase alias to key, plus the key in lowercase and as is, each mapped to itself:
   * {"Red": "Crimson|scarlet"} gives crimson, scarlet, red and Red all mapped to "Red". Empty keys
   * are skipped, and an alias shared by two keys keeps the key enumerated last.
   */
  public static Hashtable setAliases(Hashtable source) {
    if(source==null)
      return null;
    Hashtable table = new Hashtable();
    Enumeration keys = source.keys();
    while(keys.hasMoreElements()) {
    	String keyName = (String)keys.nextElement();
    	if(keyName.equals(""))
    		continue;
    	String value = (String)source.get(keyName);
      String [] values = Stringer.split(argSeparator, value);
			for(int i=0; values!=null && i<values.length; i++) {
				table.put(values[i].toLowerCase(), keyName);
			}
			table.put(keyName.toLowerCase(), keyName);
			table.put(keyName, keyName);
    }
    return table;
  }
  
  /**
   * True only when every character is an uppercase letter: "ABC" is true, while "AB1" and "A B"
   * are false.
   */
  public static boolean isUpperCase (String source) {
    if(source == null || source.length()==0)
      return false;
    for(int i=0; i < source.length(); i++) 
      if(Character.isLowerCase(source.charAt(i)) ||
        Character.isDigit(source.charAt(i)) ||
        !Character.isLetter(source.charAt(i)))
        return false;
    return true;
  }
 

  /**
   * Flips the case of the first character only, chosen by whether it is uppercase now.
   */
  public static String changeCase(String source) {
    if(source==null)
      return null;
    if(Character.isUpperCase(source.charAt(0)))
      return startWithLowerCase(source);
    return startWithUpperCase(source);
  }

  /**
   * Returns the text before the first '='; text without '=' is returned whole.
   */
  public static String getKey(String source) {
    if(source==null || source.indexOf("=")<0)
      return source;
    String [] strings = Stringer.split("=", source);
    return strings[0];  
  }

  /**
   * Returns only the second piece of a split on '=': "a=b=c" gives "b". With nothing after the
   * '=', as in "a=", split gives one piece and the whole source is returned.
   */
  public static String getValue(String source) {
    if(source==null || source.indexOf("=")<0)
      return source;
    String [] strings = Stringer.split("=", source);
    if(strings==null || strings.length<2)
      return source;
    return strings[1];  
  }  

  
  /**
   * Finds the first "key=" and returns the text after it up to the separator: ("x=1;y=2", "y",
   * ";") gives "2". A null separator, or one that does not follow, returns everything after the
   * '='.
   */
  public static String getSeparatedValue(String source, String key, String separator) {
  	String value = null;
  	if(source==null || key==null)
  		return null;
    int keyIndex = source.indexOf(key + "=");
    if(keyIndex <0)
      return null;
    value = source.substring(keyIndex + key.length() + 1); 
    if(separator == null)
    	return value;
    int separatorIndex = value.indexOf(separator);
    if(separatorIndex<0) // the value is not followed by the separator, return it all
    	return value; 
    return value.substring(0, separatorIndex);  
  }
  
  
	/**
	 * Options are split on "|"; a single option returns the source unchanged, markers included.
	 */
	public static String chooseRandom(String source, String addition) {
		if(source==null)
			return null;
		String [] args = StringMaster.split("|", source);
		if(args==null || args.length<2)
			return source;
		return chooseRandom(args, addition);
	}

	public static String chooseRandom(String[] args) {
		return chooseRandom(args, null);
	}
	
  /**
   * Math.random is in [0,1), so the floor of it times the length picks an index from 0 to length-1
   * evenly. A second draw from 0 to 2 equal to 1 gives one chance in three to replace the
   * ADD-RANDOM markers with the addition; otherwise the markers stay in the result.
   */
  public static String chooseRandom(String [] args, String addition) {
    if(args==null || args.length==0)
      return null;
    if(args.length==1)
      return args[0];
    int rand = (int)(Math.random()*args.length);
    String result = args[rand];
    rand = (int)(Math.random() * 3);
    if(addition!=null && !addition.equals("") && rand==1) {
    	result = Stringer.replaceAll(result, "ADD-RANDOM-START-", addition + ", ");
    	result = Stringer.replaceAll(result, "-ADD-RANDOM-END", 
    			", " + addition);
    	return result;
    }
    return result;
	}
	
	public static String chooseRandom(String source) {
		return chooseRandom(source, null);
	}
	
	/**
	 * Picks n values, taking each pick out of the source so later picks choose among what is left,
	 * and returns them joined by "|". With "a|b|c" and n=2, picking "b" leaves "a||c", collapsed
	 * to "a|c"; picking "c" leaves "a|", trimmed to "a"; the result is "b|c".
	 */
	public static String chooseRandom(String source, int n) {
		String randomValues = "";
		for(int i=0; i<n; i++) {
			String value = StringMaster.chooseRandom(source).trim();
			source = StringMaster.replaceAll(source, value, "");
			while(source.indexOf("||")>=0) {
				source = Stringer.replaceAll(source, "||", "|");
			}
			// The regular expression removes one pipe at the start and one at the end of the
			// remaining options.
			source = source.replaceAll("^\\||\\|$", ""); // no empty value at either end
			if(randomValues.length()>0)
				randomValues += "|";
			randomValues += value;
		}
		while(randomValues.indexOf("||")>=0)
			randomValues = Stringer.replaceAll(randomValues, "||", "|");
		return randomValues;
	}
	
	/**
	 * Keys come in the Hashtable's enumeration order; each key must be a String for the cast.
	 */
	public static List<String> listTableKeys(Hashtable table) {
		List<String> list = new ArrayList<String>();
		if(table==null || table.size()==0)
			return list;
		Enumeration en = table.keys();
		while(en.hasMoreElements()) {
			String key = (String)en.nextElement();
			list.add(key);
		}
		return list;
	}

	/**
	 * Every listed file is read, rewritten with this class's replaceAll and written back, even
	 * when nothing changed. The returned HTML holds one line per file with the write result, such
	 * as "a.txt - true<br>".
	 */
	public static String replaceInDirectory(String dirName, String pattern, String replacement, String extension) {
		String [] listOfFiles = IOMaster.getFileList(dirName, extension);
		String html="";
		for(int i=0; i<listOfFiles.length; i++) {
			String fname = listOfFiles[i];
			String text = IOMaster.readTextFile(dirName+"/"+fname);
			text = StringMaster.replaceAll(text, pattern, replacement);
			boolean success = IOMaster.writeTextFile(dirName+"/"+fname, text);
			html += fname+" - " + success+"<br>";
		}
		return html;
	}
	
	/**
	 * Reads the file, takes the old value stored under name, writes the new value and returns the
	 * old one.
	 */
	public static String replaceElement(String url, String name, String value) {
		String source = IOMaster.readTextFile(url);
		String originValue = Stringer.getValueAtName(source, name);
		source = Stringer.replaceValueAtName(source, value, name);
		IOMaster.writeTextFile(url, source);
		return originValue;
	}
	
	/**
	 * The content between each startTag and the next endTag becomes insertion:
	 * ("<t>a</t><t>b</t>", "X", "<t>", "</t>") gives "<t>X</t><t>X</t>". The first end is searched
	 * from 0, so an endTag before the first startTag stops the loop at once.
	 */
	public static String replaceBetweenTags(String source, String insertion, String startTag, String endTag) {
		if(source == null || insertion==null || startTag==null || endTag==null)
			return source;
		int start = source.indexOf(startTag);
		int end = source.indexOf(endTag);
		while(start>=0 && end>=0 && end>=start) {
			String result = source.substring(0, start+startTag.length());
			result += insertion + source.substring(end);
			source = result;
			// The next search starts past the inserted text so the insertion itself cannot supply
			// a start tag.
			start = source.indexOf(startTag, start + startTag.length() + insertion.length());
			end = source.indexOf(endTag, start);
		}
		return source;
	}
	
	/**
	 * Removes each element of the given tag together with its content, then the forms with
	 * attributes, either self-closing or with a closing tag. Pieces are trimmed where they meet:
	 * ("a <b>x</b> c", "b") gives "a c".
	 */
	public static String removeTags(String source, String tag) {
		String [] parts = Stringer.split("<" + tag + ">", source);
		String result = parts[0];
		for(int i=1; i<parts.length; i++) {
			String part = parts[i].trim();
			int endTag = part.indexOf("</" + tag + ">");
			result += part.substring(endTag + ("</" + tag + ">").length()).trim(); 			
		}
		parts = Stringer.split("<" + tag + " ", result);
		result = parts[0];
		for(int i=1; i<parts.length; i++) {
			String part = parts[i].trim();
			int endTag1 = part.indexOf("</" + tag + ">");
			int endTag2 = part.indexOf("/>");
			int endTag = part.indexOf(">");
			// When the first '>' directly follows the '/' of "/>", the element closes itself and
			// only the opening tag is cut; otherwise everything through the closing tag is cut.
			if(endTag== endTag2 + 1) // directly after /
				result += part.substring(endTag + 1).trim(); 
			else
				result += part.substring(endTag1 + ("</" + tag + ">").length()).trim(); 			
		}
		return result;
	}
	
	/**
	 * Same removal as removeTags, with tags matched ignoring case. The search runs on a lowercased
	 * copy, and the same ranges are cut from a copy with the original case, so kept text keeps its
	 * case; the two copies must stay the same length for their indexes to agree. Leftover "<tag/>"
	 * forms are removed at the end, also ignoring case.
	 */
	public static String removeTagsIgnoreCase(String originSource, String originTag) {
		if(originSource==null || originTag==null)
			return originSource;
		String source = originSource.toLowerCase();
		String tag = originTag.toLowerCase();
		String [] parts = Stringer.split("<" + tag + ">", source);
		String result = parts[0];
		String firstResult = originSource.substring(0, result.length());
		for(int i=1; i<parts.length; i++) {
			String part = parts[i].trim();
			String resultingPart = originSource.substring(firstResult.length() + ("<" + tag + ">").length());
			resultingPart = resultingPart.substring(0, part.length());
			int endTag = part.indexOf("</" + tag + ">");
			result += part.substring(endTag + ("</" + tag + ">").length()).trim(); 			
			firstResult += resultingPart.substring(endTag + ("</" + tag + ">").length()).trim(); 			
		}
		parts = Stringer.split("<" + tag + " ", result);
		result = parts[0];
		String endResult = firstResult.substring(0, result.length());
		for(int i=1; i<parts.length; i++) {
			String part = parts[i].trim();
			String resultingPart = firstResult.substring(endResult.length() + ("<" + tag + " ").length());
			resultingPart = resultingPart.substring(0, part.length());
			int endTag1 = part.indexOf("</" + tag + ">");
			int endTag2 = part.indexOf("/>");
			int endTag = part.indexOf(">");
			if(endTag== endTag2 + 1) { // directly after /
				result += part.substring(endTag + 1).trim(); 
				endResult += resultingPart.substring(endTag + 1).trim(); 				
			}
			else {
				result += part.substring(endTag1 + ("</" + tag + ">").length()).trim(); 			
				endResult +=resultingPart.substring(endTag1 + ("</" + tag + ">").length()).trim(); 
			}
		}
		int indexOfTag = endResult.toLowerCase().indexOf("<" + tag.toLowerCase() + "/>");
		while(indexOfTag>=0) {
			String beginning = endResult.substring(0, indexOfTag);
			String ending = endResult.substring(indexOfTag + ("<" + tag.toLowerCase() + "/>").length());
			endResult = beginning + ending;
			indexOfTag = endResult.toLowerCase().indexOf("<" + tag.toLowerCase() + "/>");
		}
		return endResult;
	}
	

	/**
	 * Removes the first startPattern through endPattern span, both patterns included, searched
	 * from the first opening tag, and only if it ends before the first closing tag: ("<p>a x=1;
	 * b</p>", "p", "x=", ";") gives "<p>a  b</p>".
	 */
	public static String removePatternWithinTags(String source, String tag, String startPattern, String endPattern) {
		int tagStart = source.indexOf("<" + tag + ">");
		int tagEnd = source.indexOf("</" + tag + ">");
		int nameStart = source.indexOf(startPattern, tagStart);
		int nameEnd = source.indexOf(endPattern, nameStart);
		if(tagStart<0 || nameEnd<0
				|| tagEnd<0 || nameEnd > tagEnd
				|| nameStart<0 || nameStart > nameEnd)
			return source;
		return source.substring(0, nameStart) + source.substring(nameEnd + endPattern.length());
	}
	
	/**
	 * Only the first startTag and endTag pair is looked at, and its content is replaced only when,
	 * trimmed, it equals pattern ignoring case. A null pattern instead replaces the content of
	 * every pair through replaceBetweenTags.
	 */
	public static String replacePatternBetweenTags(String source, String pattern, String replacement,
			String startTag, String endTag) {
		if(pattern == null)
			return replaceBetweenTags(source, replacement, startTag, endTag);
		if(source == null || replacement==null || startTag==null || endTag==null)
			return source;
		int start = source.indexOf(startTag);
		int end = source.indexOf(endTag);
		if(start<0 || end<0 || start > end)
			return source;
		String currentValue = source.substring(start+startTag.length(), end);
		if(currentValue.trim().equalsIgnoreCase(pattern)) { // match
			source = source.substring(0, start + startTag.length()) + replacement + source.substring(end);
		}
		return source;
	}

	/**
	 * Locates the first "<tag", then the first name="name after it, and replaces every occurrence
	 * of pattern from there up to the nearer of "/>" and the closing tag. The attribute must lie
	 * before that closing tag, or the source is returned unchanged.
	 */
	public static String replaceOneOfValuesForName(String source, String tag, String name, String pattern, String replacement) {
		if(source == null || pattern==null || name==null || tag==null || replacement == null)
			return source;
		int startTag = source.indexOf("<" + tag);
		if(startTag<0)
			return source;
		String replacementKeyPattern = "name=\"" + name;
		startTag = source.indexOf(replacementKeyPattern, startTag);
		int endTag = source.indexOf("</"+tag+">", startTag);
		if(endTag<0 || startTag<0 || startTag >endTag)
			return source;
		int selfClosing = source.indexOf("/>", startTag);
		if(selfClosing >= 0 && selfClosing < endTag)
			endTag = selfClosing;
		String toReplace = source.substring(startTag, endTag);
		toReplace = replaceAll(toReplace, pattern, replacement);
		source = source.substring(0, startTag) + toReplace + source.substring(endTag);
		return source;
	}
	
	/**
	 * Reads an element shaped like name="k" value="v" />. The '=' is searched two characters past
	 * the name, skipping its closing quote and a space; the value starts two past that '=', after
	 * the opening quote; the character before "/>" is dropped, and the text is cut at its last
	 * quote. Each failed lookup returns the whole source, not null.
	 */
	public static String getValueAtName(String source, String name) {
		if(source == null || name==null)
			return source;
		String pattern = "name=\""+name;
		int nameIndex = source.indexOf(pattern);
		if(nameIndex<0)
			return source;
		int valueIndex = source.indexOf("=", nameIndex + pattern.length() + 2);
		if(valueIndex<0)
			return source;
		int endTagIndex = source.indexOf("/>", valueIndex);
		if(endTagIndex<0)
			return source;
		String result = source.substring(valueIndex + 2, endTagIndex - 1); //removing quotes before and after
		endTagIndex = rindexOf(result, "\""); // last quote
		if(endTagIndex<0)
			return result;
		String value = result.substring(0, endTagIndex);
		return value;		
	}
	

	/**
	 * Everything from the '=' found after the name up to "/>" is rewritten as ="value" plus a
	 * space, so <p name="k" value="v" /> with "w" gives <p name="k" value="w" />.
	 */
	public static String replaceValueAtName(String source, String value, String name) {
		if(source == null || value==null || name==null)
			return source;
		String pattern = "name=\""+name;
		int nameIndex = source.indexOf(pattern);
		if(nameIndex<0)
			return source;
		int valueIndex = source.indexOf("=", nameIndex + pattern.length() + 2);
		if(valueIndex<0)
			return source;
		int endTagIndex = source.indexOf("/>", valueIndex);
		if(endTagIndex<0)
			return source;
		String result = source.substring(0, valueIndex);
		result += "=\"" + value + "\" " + source.substring(endTagIndex);
		return result;		
	}

	public static String addNameValueAfterTag(String source, String name, String value, String tag) {
		if(source == null || tag==null)
			return source;
		// A "file=" prefix means the rest is a file name whose content becomes the source.
		if(source.startsWith("file=")) {
			String filename = source.substring("file=".length());
			source = IOMaster.readTextFile(filename);
		}
		int after = source.indexOf(tag);
		if(after<0)
			return source;
		// The new element goes one character after the tag, such as a following newline; its name
		// is the tag without its last character, so "<params>" yields a new "<params name=... />"
		// line.
		String result = source.substring(0, after + tag.length() + 1);
		result += "\n <" + tag.substring(0, tag.length()-1) + " name=\"" ;
		result += name + "\" value=\"" + value + "\" /> ";
		result += source.substring(after + tag.length() + 1); // account for the difference in length
		return result;
	}
	
	public static String pathToURL(String path) { 
		if(path == null || path.startsWith("file:"))
			return path;
		return "file:///" + path;
	}
	
	public static String getRelatedURL(String url, String currentURL) {
		if(currentURL == null 
				|| (currentURL.indexOf(":") != 1 && !currentURL.startsWith("http://") && !currentURL.startsWith("file://")))
			return url;
		else if(url.startsWith("/")) {
			int baseIndex = currentURL.indexOf("/", 8); // take care of http://
			String currentBase = baseIndex < 0 ? currentURL : currentURL.substring(0, baseIndex);
			url = currentBase + url;
		}
		else if(url.startsWith("..")) {
			String slashPattern = "/";
			// A backslash after ".." or a current URL with no '/' selects backslash paths; in the
			// second case the url's slashes are converted too.
			if(url.length()>2 && url.charAt(2) != '/') {
				slashPattern = "\\";
			} else if(StringMaster.rindexOf(currentURL, "/")<0) {
				slashPattern = "\\";
				url = url.replace('/', '\\');
			}
			String partOfURL = ".." + slashPattern;
			int lastSlashIndex = StringMaster.rindexOf(currentURL, slashPattern); 
			if(lastSlashIndex<0)
				return url;
			// The last segment of currentURL is the current page, so it is dropped before any ".."
			// is counted.
			currentURL = currentURL.substring(0, lastSlashIndex);
			int j = -1;
			while((j = url.indexOf(partOfURL, j))>=0) {
				lastSlashIndex = StringMaster.rindexOf(currentURL, slashPattern);
				if(lastSlashIndex<0)
					return null;
				currentURL = currentURL.substring(0, lastSlashIndex);
				url = url.substring(j+partOfURL.length());
			}
			url = currentURL + slashPattern + url;
		}
		else {
			int lastSlashIndex = Stringer.rindexOf(currentURL, "/");
			String currentBase = currentURL.substring(0, lastSlashIndex + 1);
			url = currentBase + url;
		}
		return url;
	}
	
	/**
	 * Finds the last occurrence by searching again one past each hit, so overlapping matches
	 * count: rindexOf("aaa", "aa") gives 1.
	 */
	public static int rindexOf(String source, String pattern) {
		if(source==null || pattern==null || source.length()<pattern.length())
			return -1;
		int i = source.indexOf(pattern);
		if(i<0)
			return i;
		int j = i;
		while(j>=0) {
			j = source.indexOf(pattern, i+1);
			if(j<0)
				return i;
			i = j;
		}
		return i;
	}
	
	/**
	 * For 0 < n < length only the first n characters are searched, so a match must end before n:
	 * ("a.b.c", ".", 3) gives 1. Other values of n search the whole string.
	 */
	public static int rindexOf(String source, String pattern, int n) {
		if(source==null || pattern==null || source.length()<pattern.length())
			return -1;
		if(n>0 && n<source.length()) { // take the substring up to n
			source= source.substring(0, n);
		}
		int i = source.indexOf(pattern);
		if(i<0)
			return i;
		int j = i;
		while(j>=0) {
			j = source.indexOf(pattern, i+1);
			if(j<0)
				return i;
			i = j;
		}
		return i;
	}
	
	public static String toLowerCase(String source) {
		return source.toLowerCase();
	}
	
	/**
	 * Splits on '.' and capitalizes each part: "first.last" gives "FirstLast", while three or more
	 * parts are joined with '-': "a.b.c" gives "A-B-C".
	 */
	public static String loginToName(String source) {
		if(source==null)
			return source;
		String [] parts = split(".", source);
		String result = startWithUpperCase(parts[0]);
		if(parts.length<2) 
			return result;
		if(parts.length==2)
			return result + startWithUpperCase(parts[1]);
		for(int i=1; i<parts.length; i++) {
			result += "-" + startWithUpperCase(parts[i]);
		}
		return result;
	}
	
	/**
	 * Splits on '-' and lowercases each part, joined with '.': "First-Last" gives "first.last". A
	 * camel-case name without '-' is only lowercased, as in "FirstLast" to "firstlast".
	 */
	public static String nameToLogin(String source) {
		if(source==null)
			return source;
		String [] parts = split("-", source);
		String result = parts[0].toLowerCase();
		if(parts.length<2) 
			return result;
		if(parts.length==2)
			return result + "." + parts[1].toLowerCase();
		for(int i=1; i<parts.length; i++) {
			result += "." + parts[i].toLowerCase();
		}
		return result;
	}
	
	/**
	 * Null entries and entries reading "null" after trimming are dropped, the rest are trimmed,
	 * and a new array is returned in String.compareTo order, where uppercase sorts before
	 * lowercase. An empty input ends as an empty array.
	 */
	public static String [] sort(String [] words) {
		
		if(words==null)
			return null;
		Vector source = new Vector();
		for(int i=0; i<words.length; i++) {
			if(words[i]==null)
				continue;
			String word = words[i].trim();
			if(word.equals("null"))
				continue;
			source.addElement(word);
		}
		Vector results = sort(source, 0, source.size()-1);
		words = new String[results.size()];
		for(int i=0; i<words.length; i++) {
			words[i] = (String)results.elementAt(i);
		}
		return words;
	}
	
	/**
	 * Sorts the list in place with StringArrayComparator on the given column and returns the same
	 * list; lists shorter than two are left as they are.
	 */
	public static List<String[]> sort(List<String[]> listOfStringArrays, int sortColumnIndex) {
		if(listOfStringArrays==null || listOfStringArrays.size()<2 || sortColumnIndex<0)
			return listOfStringArrays;
		Collections.sort(listOfStringArrays, new StringArrayComparator(sortColumnIndex));
		return listOfStringArrays;
	}
	
	/**
	 * Each row gets the key "column value__row index" so equal values stay distinct in the map,
	 * and the keys are sorted as strings: column values "b","a","b" give "a__1","b__0","b__2", so
	 * rows 1, 0, 2. An empty list throws on get(0), which is caught, and the source is returned.
	 */
	public static List<String[]> sortOld(List<String[]> source, int sortColumnIndex) {
		HashMap<String, String[]> map = new HashMap<String, String[]>();
		int columnsLength = 0;
		int sourceSize = source.size();
		try {
			String [] columns = source.get(0);
			columnsLength = columns.length;
			if(sortColumnIndex>=columnsLength)
				return source;
		} catch (Exception e) {
			logger.info("Stringer.sort.e="+e);
			return source;
		}
		List<String[]> sortedList = new ArrayList<String[]>();
		String [] sortedColumns = new String[sourceSize];
		for(int i=0; i<sourceSize; i++) {
			String [] columns = source.get(i);
			String column = columns[sortColumnIndex] + "__" + i;
			map.put(column, columns);
			sortedColumns[i] = column;
		}
		Arrays.sort(sortedColumns);
		for(int i=0; i<sourceSize; i++) {
			String column = sortedColumns[i];
			sortedList.add(map.get(column));
		}	
		return sortedList;
	}
	

	
	/**
	 * In-place quicksort of the inclusive range from..to, comparing toString values with the
	 * middle element as pivot; callers pass 0 and size-1.
	 */
	public static List sort(List source, int from, int to) {
		if(source==null || source.size()<2)
			return source;
		int lo = from;
		int hi = to;
		if(to<=from) {
			return source;
		}
		String mid = source.get((from + to)/2).toString();
		while(lo<=hi) {
			while(lo<to && source.get(lo).toString().compareTo(mid)<0)
				lo++;
			// Swapping when lo<=hi and then moving both bounds leaves smaller values left of lo
			// and larger right of hi, so the two recursive calls sort disjoint ranges.
			while(hi>from && source.get(hi).toString().compareTo(mid)>0)
				hi--;
			if(lo<=hi) {
				Object object = source.get(lo);
				source.set(lo, source.get(hi));
				source.set(hi, object);
				lo++;
				hi--;
			}
		}
		if(from<hi) 
			sort(source, from, hi);
		if(lo<to)
			sort(source, lo, to);
		return source;
	}

	/**
	 * Same quicksort as the List version, using Vector's elementAt and setElementAt.
	 */
	public static Vector sort(Vector source, int from, int to) {
		if(source==null || source.size()<2)
			return source;
		int lo = from;
		int hi = to;
		if(to<=from) {
			return source;
		}
		String mid = source.elementAt((from + to)/2).toString();
		while(lo<=hi) {
			while(lo<to && source.elementAt(lo).toString().compareTo(mid)<0)
				lo++;
			while(hi>from && source.elementAt(hi).toString().compareTo(mid)>0)
				hi--;
			if(lo<=hi) {
				Object object = source.elementAt(lo);
				source.setElementAt(source.elementAt(hi), lo);
				source.setElementAt(object, hi);
				lo++;
				hi--;
			}
		}
		if(from<hi) 
			sort(source, from, hi);
		if(lo<to)
			sort(source, lo, to);
		return source;
	}
	
	
	/**
	 * Tries the key as given, with a capital first letter, all uppercase and all lowercase,
	 * returning the first form the table holds: "color" finds a stored "COLOR". Other mixes of
	 * case are not found.
	 */
	public static String getKeyIgnoreCase(String key, Hashtable table) {
		if(key==null || table==null)
			return null;
		if(table.containsKey(key))
			return key;
		if(table.containsKey(startWithUpperCase(key)))
			return startWithUpperCase(key);
		if(table.containsKey(key.toUpperCase()))
			return key.toUpperCase();
		String lowCase = key.toLowerCase();
		if(table.containsKey(lowCase))
			return lowCase;
		return null;
	}
	
	/**
	 * Returns the text before the last '/': "a/b/c.txt" gives "a/b". Backslashes are not looked
	 * at, and a name without '/' gives null.
	 */
	public static String getPath(String filename) {
		if(filename==null || filename.indexOf("/")<0)
			return null;
		int slashIndex = rindexOf(filename, "/");
		String path = filename.substring(0, slashIndex);
		return path;
	}
	
	/**
	 * Strips the directory and lowercases the extension: "dir/Photo.JPG" gives "Photo.jpg". A name
	 * without a dot keeps no extension.
	 */
	public static String getFileNameCorrectExtension(String filename) {
		String name = getFilename(filename);
		String extension = getExtension(filename);
		// possibly wrong extension
		int indexOfDot = rindexOf(name, ".");
		if(indexOfDot >= 0) name = name.substring(0, indexOfDot); // remove extension
		return name + extension.toLowerCase();
	}
	
	/**
	 * Splits at whichever of '/' and '\' comes last; a trailing separator gives "".
	 */
	public static String getFilename(String filename) {
		String slash = "/";
		String backslash = "\\";
		if(filename==null || (filename.indexOf(slash)<0 && filename.indexOf(backslash)<0))
			return filename;
		int slashIndex = rindexOf(filename, slash);
		int backSlashIndex = rindexOf(filename, backslash);
		if(backSlashIndex>slashIndex)  // Windows style
			slashIndex = backSlashIndex;
		if(slashIndex==filename.length()-1)
			return "";
		return filename.substring(slashIndex+1);
	}
	
  /**
   * The extension keeps its dot and is lowercased: "a.TXT" gives ".txt". A dot only at index 0, as
   * in ".profile", gives "".
   */
  public static String getExtension(String iName) {
  	int extIndex = iName.lastIndexOf(".");
  	if(extIndex>0) {
  		return iName.toLowerCase().substring(extIndex);
  	}
    return "";
  }
  
  /**
   * Cuts at the last dot, keeping any directory: "a/b.txt" gives "a/b"; a dot only at index 0 is
   * kept.
   */
  public static String getFullName(String iName) {
    int extIndex = iName.lastIndexOf(".");
    if(extIndex>0)
      return iName.substring(0, extIndex);
    else return iName;
  }
  

   /**
    * Formats the current time as MM/dd/yyyy HH:mm with zero padding and 24-hour hours, using
    * Date's deprecated getters in the default time zone.
    */
   public static String dateToString() {
      Date date = new Date(System.currentTimeMillis());
      StringBuffer dateString = new StringBuffer();
      int num = date.getMonth() + 1;
      if(num < 10)
          dateString.append("0");
      dateString.append(num + "");
      num = date.getDate();
      if(num < 10)
         dateString.append("/0" + num);
      else dateString.append("/" + num);
      num = date.getYear() + 1900;
      dateString.append("/" + num + " ");
      num = date.getHours();
      if(num < 10)
         dateString.append("0" + num);
      else dateString.append(num + "");
      num = date.getMinutes();
      if(num < 10)
         dateString.append(":0" + num);
      else dateString.append(":" + num);
      return dateString.toString();
   }

  /**
   * True only for non-empty text whose every character satisfies Character.isDigit, which also
   * accepts digits of other scripts.
   */
  public static boolean isDigit(String number) {
    if(number==null || number.length()==0)
      return false;
    for(int i=0; i<number.length(); i++) {
      if(!Character.isDigit(number.charAt(i)))
        return false;
    }
    return true;
  }
  
  
  /**
   * Optional sign, ASCII digits, and an optional fraction with at least one digit: "-3.5" matches,
   * "3." and ".5" do not.
   */
  public static boolean isNumeric(String val) {
  	return val.matches("(-|\\+)?[0-9]+(\\.[0-9]+)?");
  }
  
  public static boolean isStartedWithCapital(String word) {
    if(word==null || word.length()==0)
      return false;
    if(!Character.isUpperCase(word.charAt(0)))
      return false;
    return true;
  }
  
  /**
   * Skips non-digits from indexOfNumber until the first digit, then reads digits up to the next
   * non-digit: "ab12c34" from 0 gives 12. Text with no digits gives 0, not null, and very long
   * digit runs wrap around in long arithmetic.
   */
  public static Long getNumber(String number, int indexOfNumber) {
    if(number==null || number.length()==0)
      return null;
    long n = 0;
    boolean digit = false;
    for(int i=indexOfNumber; i<number.length(); i++) {
      if(!Character.isDigit(number.charAt(i))) {
      	if(digit)
      		break;
      }
      else {
      	n = n*10 + number.charAt(i) - '0';
      	digit = true;
      }
    }
    return new Long(n);
  }

  /**
   * The whole text must be digits or the result is null: "042" gives 42 and "4a" gives null;
   * values beyond int range wrap around.
   */
  public static Integer getDigit(String number) {
    if(number==null || number.length()==0)
      return null;
    int n = 0;
    for(int i=0; i<number.length(); i++) {
      if(!Character.isDigit(number.charAt(i))) {
        return null;
      }
      else n = n*10 + number.charAt(i) - '0';
    }
    return new Integer(n);
  }
  
  public static String getDigital(String number) {
  	return getDigital(number, 0);
  }
  
  /**
   * Reads digits from start up to the first non-digit: "12ab" gives "12" and "007" gives "7"; a
   * non-digit at start gives "0".
   */
  public static String getDigital(String number, int start) {
  	if(number==null || number.length()==0)
      return null;
    int n = 0;
    for(int i=start; i<number.length(); i++) {
      if(!Character.isDigit(number.charAt(i))) {
        return "" + n;
      }
      else n = n*10 + number.charAt(i) - '0';
    }
    return "" + n;
  }
  
  /**
   * The separator goes only between items; a null item is appended by StringBuffer as "null".
   */
  public static String join(String separator, String [] items) {
  	if(separator==null || items==null)
  		return null;
  	StringBuffer sb = new StringBuffer();
  	int n = items.length;
  	for(int i=0; i<n; i++) {
  		sb.append(items[i]);
  		if(i<n-1)
  				sb.append(separator);
  	}
  	return sb.toString();
  }
  
  public static String replaceComa(String source) {
  	return replaceComa(source, true);
  }
  
  
  /**
   * true turns every comma into "[[coma]]" and false turns the marker back into commas, so the two
   * calls reverse each other.
   */
  public static String replaceComa(String source, boolean withWord) {
  	if(source==null)
  		return null;
  	if(withWord)
  		return StringMaster.replaceAll(source, ",", "[[coma]]");
  	else return StringMaster.replaceAll(source, "[[coma]]", ",");
  }
  
  /**
   * Needs at least three characters, the first two letters or digits, and nests the path by them:
   * "user1" gives "u/s/er1".
   */
  public static String getPathToUser(String user) {
  	if(user==null || user.length()<3)
  		return null;
  	char first = user.charAt(0), second = user.charAt(1);
  	if(!Character.isLetterOrDigit(first) || !Character.isLetterOrDigit(second))
  		return null;
  	return user.substring(0,1) + "/" + user.substring(1, 2) + "/" + user.substring(2);
  }
  
  
  /**
   * Text with a space that is longer than n is cut to n characters and then back to its last
   * space, so no word is split: ("hello big world", '_', 10) gives "hello big ", then "hello big",
   * then "hello_big".
   */
  public static String replaceNonTextCharacters(String s, char r, int n) {
  	if(s==null)
  		return null;
  	s= s.trim();
  	// remove last words after n characters
  	if(s.indexOf(" ")>0 && s.length()>n) {
  		s = s.substring(0, n);  // taking first n letters
  		int lastSpace = rindexOf(s, " "); // get the last space
  		if(lastSpace>0)
  			s = s.substring(0, lastSpace); // remove this word
  	}
  	return replaceNonTextCharacters(s.trim(), r); 
  }
	/**
	 * Keeps ASCII letters, digits, '@', '_', '-' and '.', and turns every other character into r.
	 * Doubled r are reduced through Stringer.replaceAll and one trailing r is dropped: "a b!" with
	 * '_' gives "a_b_", then "a_b". A leading r stays.
	 */
	public static String replaceNonTextCharacters(String s, char r) {
		if(s==null || s.equals(""))
			return "";
		char c= 0;
		for(int i=0; i<s.length(); i++) {
			c = s.charAt(i);
			int value = (int)c;
			if(!Character.isDigit(c) && c!='@' && c!='_' && c!='-' && c!='.' &&
				!(Character.isLowerCase(c) && c>='a' && c<='z') &&
				!(Character.isUpperCase(c) && c>='A' && c<='Z')) {
					// String.replace changes every copy of this character at once; the length
					// stays the same, so the loop index still lines up.
					s = s.replace(c, r);
			}
		}
		String doubleReplacement = new String(new char[]{r, r});
		String replacement = new String(new char[]{r});
		s = Stringer.replaceAll(s, doubleReplacement, replacement);
		if(s.endsWith(replacement)) {
			s= s.substring(0, s.length() - 1);
		}
		return s;
	}
	
	/**
	 * Index of the first lowercase character, or -1 for none, null or empty.
	 */
	public static int indexOfLowCase(String s) {
		if(s==null || s.equals(""))
			return -1;
		char c= 0;
		for(int i=0; i<s.length(); i++) {
			c = s.charAt(i);
			if(Character.isLowerCase(c))
				return i;
		}
		return -1;
	}
	
	/**
	 * Index of the first uppercase character, or -1 for none, null or empty.
	 */
	public static int indexOfUpperCase(String s) {
		if(s==null || s.equals(""))
			return -1;
		char c= 0;
		for(int i=0; i<s.length(); i++) {
			c = s.charAt(i);
			if(Character.isUpperCase(c))
				return i;
		}
		return -1;
	}
	
	/**
	 * Index of the first digit, or -1 for none, null or empty.
	 */
	public static int indexOfDigit(String s) {
		if(s==null || s.equals(""))
			return -1;
		char c= 0;
		for(int i=0; i<s.length(); i++) {
			c = s.charAt(i);
			if(Character.isDigit(c))
				return i;
		}
		return -1;
	}
	
	/**
	 * Index of the first letter, or -1 for none, null or empty.
	 */
	public static int indexOfLetter(String s) {
		if(s==null || s.equals(""))
			return -1;
		char c= 0;
		for(int i=0; i<s.length(); i++) {
			c = s.charAt(i);
			if(Character.isLetter(c))
				return i;
		}
		return -1;
	}

	/**
	 * Index of the first character that is not a letter, or -1 when all are letters or the text is
	 * null or empty.
	 */
	public static int indexOfNonLetter(String s) {
		if(s==null || s.equals(""))
			return -1;
		char c= 0;
		for(int i=0; i<s.length(); i++) {
			c = s.charAt(i);
			if(!Character.isLetter(c))
				return i;
		}
		return -1;
	}
	
	/**
	 * The stored value is a pipe-separated record. A trailing '|' is added so fields can be
	 * appended; status is appended as deleted when "|status=" is missing, or else rewritten, and
	 * the time field gets the current time, both through Stringer.replaceBetweenPatterns. A
	 * missing entry leaves the table unchanged.
	 */
	public static void deleteTableEntry(String name, Hashtable table) {
		String value = (String) table.get(name);
		if(value==null)
			return;
		if(!value.endsWith("|")) 
			value = value + "|";
		if(value.indexOf("|status=")<0)
			value += "status=deleted|";
		else value = Stringer.replaceBetweenPatterns(value, "status=", "|", "deleted");
		value = Stringer.replaceBetweenPatterns(value, "time=", "|", new Date().toString());
		table.put(name, value);
	}
	

	
	/**
	 * Each int becomes its decimal string; null or empty input gives an empty list.
	 */
	public static List<String> arrayToList(int[] ids) {
		List<String> list = new ArrayList<String>();
		if(ids==null || ids.length==0)
			return list;
		for(int i=0; i<ids.length; i++) {
			list.add("" + ids[i]);
		}
		return list;
	}

	public static List<String> arrayToList(String[] ids) {
		List<String> list = new ArrayList<String>();
		if(ids==null || ids.length==0)
			return list;
		for(int i=0; i<ids.length; i++) {
			list.add(ids[i]);
		}
		return list;
	}

	/**
	 * Joins with comma and space: [1,2,3] gives "1, 2, 3"; null or empty gives "".
	 */
	public static String intArrayToString(int[] ids) {
		if(ids==null || ids.length==0)
			return "";
		String stringIDs = ids[0] + "";
		for(int i=1; i<ids.length; i++) 
			stringIDs += ", " + ids[i];
		return stringIDs;
	}
		
	public static String stringArrayToString(String[] ids) {
		if(ids==null || ids.length==0)
			return "";
		String stringIDs = ids[0] + "";
		for(int i=1; i<ids.length; i++) 
			stringIDs += ", " + ids[i];
		return stringIDs;
	}
		
	/**
	 * Keeps only digit characters in order: "a1b2" gives "12"; null gives "".
	 */
	public static String extractDigits(String s) {
		if(s==null)
			return "";
		StringBuilder sb = new StringBuilder();
		char [] c = s.toCharArray();
		for(int i=0; i<c.length; i++) {
			if(isDigit("" + c[i])) {
				sb.append(c[i]);
			}
		}
		return sb.toString();	
	}
	
	/**
	 * Reverses char by char into a new array of the same length.
	 */
	public static String reverse(String s) {
		if(s==null)
			return null;
		char [] c = s.toCharArray();
		char [] reverse = new char[c.length];
		for(int i=0; i<c.length; i++) {
			reverse[i] = c[c.length - i - 1];
		}
		return new String(reverse);
	}
	
	public static String listToString(List<String> nameList) {
		return listToString(nameList, ",");
	}
	
	/**
	 * Null or empty lists give "", which arrayToString would not accept.
	 */
	public static String listToString(List<String> nameList, String separator) {
		if(nameList==null || nameList.size()==0)
			return "";	
		String [] names = nameList.toArray(new String[nameList.size()]);	
		return arrayToString(names, separator);
	}
	
	public static String arrayToString(String [] names) {
		return arrayToString(names, ",");
	}

	/**
	 * Expects a non-empty array, since element 0 is read with no check.
	 */
	public static String arrayToString(String [] names, String separator) {	
		String listOfNamesString = names[0] ;
		for(int i=1; i<names.length; i++) {
			listOfNamesString += separator + names[i];
		}
		return listOfNamesString;
	}
	
	
	/**
	 * Parses the sample text both with the deprecated Date constructor and with SimpleDateFormat;
	 * the results are discarded.
	 */
	public static void testDateConversion() throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
		String timeString = "Wed, 4 Jul 2001 12:08:56 -0700";
		Date date = new Date(timeString);
		dateFormat.parse(timeString, new ParsePosition(0));
	}
	
	/**
	 * args[0] is the url to resolve and args[1] the current URL; the result is logged.
	 */
	public static void testRelatedURL(String [] args) {
		String url = StringMaster.getRelatedURL(args[0], args[1]);
		logger.info(url);
	}
	
	/**
	 * Sorts three rows by column 1, where the values are "e", "b" and "a".
	 */
	public static void testSort() {
		List<String[]> listOfStringArrays = new ArrayList<String[]>();
		listOfStringArrays.add(new String[]{"x", "e", "z"});
		listOfStringArrays.add(new String[]{"a", "b", "c"});
		listOfStringArrays.add(new String[]{"m", "a", "o"});
		listOfStringArrays = StringMaster.sort(listOfStringArrays, 1);
	}
	
	/**
	 * Reads the text at pathToSource through IOMaster and logs it unchanged.
	 */
	public static void main (String[] args) throws Exception 
  {
		String pathToSource = "";
		String source = IOMaster.readTextFile(pathToSource);
		String result = source;
		logger.info(result);
  }	
}
