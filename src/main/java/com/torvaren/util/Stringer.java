package com.torvaren.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.WordUtils;

public class Stringer extends StringMaster
{
	 
	/**
	 * Returns the text after the first occurrence of pattern, or s unchanged when either argument
	 * is null or pattern is absent. Example: "key=value" with "=" gives "value".
	 */
	public static  String getStringAfter(String s, String pattern)
	{ if (s == null || pattern == null)
		 return s;
	  int i = s.indexOf(pattern);
	  if (i < 0) return s;
	  String s1 = s.substring(i + pattern.length());
	  return s1;
	}

	/** toUpperCaseWordsOnly - "first name" becomes "First Name" */
	public static  String toUpperCaseWordsOnly(String s)
	{ return WordUtils.capitalize(s);
	}

	/** getContent - the text of the file, or null when it cannot be read */
	public static  String getContent(String path)
	{ byte[] bytes = IOMaster.readBinFile(path);
	  return bytes == null ? null : new String(bytes);
	}
	 
	/**
	 * Removes the first <tag>...</tag> block, tags included. s is returned unchanged when either
	 * tag is missing or the closing tag comes first.
	 */
	public static  String getStringOutsideTags(String s, String tag)
	{ int iStart = s.indexOf("<" + tag + ">");
	  int iEnd = s.indexOf("</" + tag + ">");
	  if (iStart < 0 || iEnd < 0 || iStart > iEnd || tag == null) return s;
	  // The closing tag "</" + tag + ">" is 3 + tag.length() characters long. For tag "b", "</b>"
	  // is 4 characters, so the cut resumes right after it.
	  String s1 = s.substring(0, iStart) + s.substring(iEnd + 3 + tag.length());
	  return s1;
	}


	/**
	 * getStringBetweenTags - returns a String between <tag> and </tag>
	 * @param src - source String with tags 
	 * @param tag - tag to extract
	 * @return the text between the tags, or null
	 */
	public static  String getStringBetweenTags(String src, String tag) 
	{ return getStringBetweenTags(src, tag, false); 
	}

	/**
	 * getStringBetweenTags - returns a String between <tag> and </tag>
	 * @param origSrc - source String with tags 
	 * @param tag - tag to extract
	 * @param ignoreCase - match the tags regardless of case
	 * @return the text between the tags, or null
	 */
	public static  String getStringBetweenTags(String origSrc, String tag, boolean ignoreCase) 
	{ String tagStart = "<" + tag + ">";
	  String tagFinish = "</" + tag + ">"; 
	  // Goes through the nesting-aware getStringOf, so "<x>a<x>b</x>c</x>" yields "a<x>b</x>c"
	  // rather than stopping at the first closing tag.
	  String result = getStringOf(origSrc, tagStart, 0, tagFinish, ignoreCase);
	  if (result == null)
	  { // no opening tag: take the text from the last ">" before the closing tag
	    String iSrc = origSrc; 
	    if (ignoreCase) iSrc = origSrc.toLowerCase();
	  	int i = iSrc.indexOf(ignoreCase ? tagFinish.toLowerCase() : tagFinish);
	  	// A closing tag at index 0 has no text before it, so only i > 0 is searched backwards.
	  	if (i > 0)
	  	{ int j = rindexOf(iSrc, ">", i);
	  	  // The positions come from iSrc but the text is cut from origSrc, so the original case is
	  	  // kept.
	  	  if (j >= 0) result = origSrc.substring(j + 1, i);
	  	}  
	  }
	  return result;
	}//getStringBetweenTags


	/* getStringsOf - get all matching strings from source String for parent matching
	* if you want to match last close tag with the first  open tag.
	* <JavaScript>....<JavaScript>.....</JavaScript>
	*/ 
	public static  String[] getStringsOf(String source, String openTag, String closingTag) 
	{      String[] results = new String[1];
		// Null input returns null, not this single-element array.
		results[0] = source;
		if (source == null || openTag == null || closingTag == null) 
		{ return null;
		}
		ArrayList strings = new ArrayList();
		int iStart=0, jEnd=0, lastEnd=0;
		int iStart1 = iStart;
		int len = source.length();
		int ll = 1;
		// Each pass takes one top-level pair. The search for the next opening tag restarts at the
		// closing tag that ended the previous pair.
		for (iStart=0; iStart < len; iStart = lastEnd + 1)
		  { iStart = source.indexOf(openTag,  lastEnd);
			 if (iStart < 0) break;
			 jEnd = source.indexOf(closingTag, iStart);
             if (jEnd < 0) break;
             lastEnd = jEnd;
             iStart1 = iStart + openTag.length();
			 String s = source.substring(iStart1, jEnd);
			 // While the captured text still contains an opening tag, the end moves to the next
			 // closing tag. Example: "(a (b) c)" with "(" and ")" first ends at index 5 with "a
			 // (b". It is then widened to index 8, and "a (b) c" is added.
			 while ((ll = s.indexOf(openTag)) >= 0)
			 { if (jEnd >= 0 && jEnd < source.length())
			   { jEnd = source.indexOf(closingTag, jEnd + 1);
			     if (jEnd < 0) break;
			     lastEnd = jEnd;
				 iStart1 += (ll + openTag.length());
   			     s = source.substring(iStart1, jEnd);
			   }
			   else
			     break;  
			 }//while
			 String result = source.substring(iStart + openTag.length(), lastEnd); 
		     strings.add(result);
		  }//for
		  // No complete pair found gives null, not an empty array.
		  if (strings.size() == 0) return null;
		  results = new String[strings.size()];
		  for (int k=0; k < results.length; k++)
	        { results[k] = (String)strings.get(k);
		    }
		  return results;
	}//getStringsOf   
		
	public static  String[] getInternalStringsOf(String source, String openTag, String closingTag) 
	{      
		// Null input, or no opening tag before a closing tag, returns {source}.
		String[] results = new String[1];
		results[0] = source;
		if (source == null || openTag == null || closingTag == null) { return results; }
		Vector strings = new Vector();
		int i = source.indexOf(openTag); 
		int j = source.indexOf(closingTag); 
		int k=0;
		if (i < 0 || j < 0 || j < i) return results;
		int ii = 0, jj = -1;
		String result = null;
		int ll = -1;
		int iStart;
		int jEnd = -1;
		
	   // The result alternates between the text outside pairs and the content of each pair, in
	   // source order.
	   while ((iStart = source.indexOf(openTag, jEnd + 1)) >= 0)
	    {
		 if (iStart > jEnd + 1)
		 {  String s0 = source.substring(jEnd + 1, iStart);
		    // Gaps that are empty or a single space are not added as separate strings.
		    if (s0 != null && s0.length() > 0 && !s0.equals(" ")) //paranoid
		        strings.add(s0); 
		 }	  		
		 result = getStringOf(source, openTag, jEnd + 1, closingTag);
		 // jEnd points at the last character of the closing tag, so the next search and the gap
		 // text start one past it.
		 jEnd = source.indexOf(closingTag, iStart + result.length() + 1) + closingTag.length() - 1;
		 if (jEnd < iStart) jEnd = source.length() - 1; // no closing tag: the rest is the last string
		 // A result containing "^" is kept whole. Any other result is reduced to the text after
		 // its last opening tag that is not at index 0.
		 if(result.indexOf("^") < 0)
		 { ll = 0; 
		   while ((ii = result.indexOf(openTag, ll)) > 0) 
		     { ll = ii + 1; 
		     }
		   if (ll > 0) 
		   { jj = result.indexOf(closingTag, ll); 
		     // ll is one past the start of that opening tag, which is just after the tag only when
		     // the tag is one character long.
		     if (jj >= 0) result = result.substring(ll, jj);
		   }  
		 }   
		 strings.add(result);
		 j =jEnd; 
		}//while
		// Text after the last pair is added as the final string.
		if (source.length() > jEnd + 1) 
		{ String s0 = source.substring(jEnd + 1);
		  strings.add(s0); 
		}    
		results = new String[strings.size()];
		for (k=0; k < results.length; k++)
		{ results[k] = (String)strings.elementAt(k);
		}      
		return results;
	}//getInternalStringsOf   
		
		/* getStringOf - get matching string from source String starting with iStart and between the matching ones */ 
	public static  String getStringOf(String src, String pattern, int iStart, String[] iPatterns) 
	{  if (src == null || pattern == null || iStart < 0 || iPatterns == null)  
		{ return null; }
		// Returns the shortest non-empty match over all end patterns. Empty and null matches are
		// ignored, and on equal length the earlier end pattern wins.
		int len = 0;
		String minResult = null;
		for (int i = 0; i < iPatterns.length; i++)
		{ String result = getStringOf(src, pattern, iStart, iPatterns[i]);
		  if (result == null) continue;
		  int k = result.length();
		  if (len == 0 && k > 0)
		  { len = k;
		    minResult = result;
		  }else if (k < len && k > 0)
		  { len = k;
		    minResult = result;
         }
		}//for
		// Null when no end pattern gives a non-empty match.
		return minResult;
	}//getStringOf 
	

	/* getStringAndEnding - get the shortest matching string from source String starting with iStart
	 * together with the end pattern that closed it */ 
	public static  String[] getStringAndEnding(String src, String pattern, int iStart, String[] iPatterns) 
	{  if (src == null || pattern == null || iStart < 0 || iPatterns == null)  
		{ return null; }
		// Same choice as getStringOf with an array, but the end pattern that produced the shortest
		// match is returned as well.
		int len = 0;
		String interpreterName = null;
		String minResult = null;
		for (int i = 0; i < iPatterns.length; i++)
		{ String result = getStringOf(src, pattern, iStart, iPatterns[i]);
		  if (result == null) continue;
		  int k = result.length();
		  if (len == 0 && k > 0)
		  { len = k;
		    minResult = result;
		    interpreterName = iPatterns[i];
		  }else if (k < len && k > 0)
		  { len = k;
		    minResult = result;
		    interpreterName = iPatterns[i];
         }
		}//for
		// Both elements are null when nothing matched. The array itself is null only for null
		// arguments.
		return new String[]{minResult, interpreterName};
	}//getStringAndEnding 
	
	public static  String getStringOf(String iString, String iPattern, int iStart, String iEndPattern)
	{ return getStringOf( iString, iPattern, iStart, iEndPattern, false );	
	}

	/**
	 * Returns the text between the first iPattern at or after iStart and its matching end pattern.
	 * A null end pattern, or one that is not found, takes the rest of the string.
	 */
	public static  String getStringOf(String iiString, String iPattern, int iStart, String iiEndPattern, boolean ignoreCase)
	{ if (iiString == null || iPattern == null || iStart < 0)
		return null;
	  String iString = iiString;
	  String iPattern1 = iPattern;
	  String iEndPattern = iiEndPattern; 
	  // With ignoreCase, only the search copies are lowercased. Positions found in them are
	  // applied to iiString, so lowercasing must not change the string's length.
	  if (ignoreCase)
	  { iString = iString.toLowerCase();
	    iPattern1 = iPattern1.toLowerCase();
	    iEndPattern = iEndPattern.toLowerCase();
	  }	
	  int iStart1 = iString.indexOf(iPattern1, iStart);

      if (iStart1 < 0) return null;
      int iEnd = -1;
      if (iEndPattern != null)
      { iEnd = iString.indexOf(iEndPattern, iStart1 + iPattern1.length());
      }
      if (iEnd < 0) //using the entire String
	    iEnd = iString.length();
      // Null when the opening pattern ends beyond the chosen end.
      if (iStart1 + iPattern1.length() > iEnd)
        return null;

      String result = iiString.substring(iStart1 + iPattern1.length(), iEnd);
      
      int iStart2 = -1, iEnd2 = -1;
      
      // Each further opening pattern inside the current window moves the end to the next end
      // pattern. Example: "(a (b) c)" with "(" and ")" first gives "a (b", is widened once, and
      // returns "a (b) c".
      while( iEndPattern != null && (iStart2 = iString.substring(iStart1 + iPattern1.length(), iEnd).indexOf(iPattern1, iStart2 + 1 )) >= 0 )// there is a nesting pattern start next enclosure
      {  int iStart3 = iStart2 + iStart1 + iPattern1.length();
         iEnd2 = iString.indexOf(iEndPattern, iEnd + 1);
        if (debug) logger.info("result=" + result + "! nestedStart=" + iStart3 + " nestedEnd=" + iEnd2 + " start=" + iStart1); 
        // iEnd2 is below iEnd only when no further end pattern exists, and then the end stays
        // where it is.
        if (iEnd2 >= iEnd)
        {   
			iEnd = iEnd2;
			result = iiString.substring(iStart1 + iPattern1.length(), iEnd);
		}  
      }

      if (debug) logger.info("Stringer.getStringOf:start=" + iStart1 + " end=" + iEnd + 
      		" len=" + iiString.length() + " result=" + result + "!\nsource=" + iiString);
      
      return result;
    }//getStringOf
	
	/* getStringOfWithQuotes/iiString, pattern, iStart, iEndPattern)
	 * quotes may be imbedded in the string
	 * like  bla bla morph(noun \" skip the quoted part \" article)
	 */
	public static  String getStringOfWithQuotes(String iString, String iPattern, int iStart, String iEndPattern)
	{ String result = getStringOf(iString,  iPattern, iStart, iEndPattern);
	  // Only a double-quote end pattern gets the escaped-quote handling. Any other end pattern
	  // returns the plain getStringOf result.
	  if (result == null || result.length() == 0 || !iEndPattern.equals("\"")) 
	  	return result;
	   else
	   {// search the quotes indexes 
		 int iStart1 = iString.indexOf(iPattern, iStart);   
		 // Index of the quote that closed the current result.
		 int iEndOfQuotedString = iStart1 + iPattern.length() + result.length();
		 Character ch1 = new Character('\\');
		 while(true) 
	     { Character ch2 = new Character(result.charAt(result.length() - 1));
	       if (debug) logger.info("suspect=" + ch2 + " result=" + result);
	       // A result ending in a backslash means its closing quote was escaped. Example:
	       // x="ab\"cd" with pattern =" first gives ab\ and is widened to ab\"cd.
	       if ( ch2.compareTo(ch1) != 0)//the last symbol in a string is not "\"
	       { break;
	       }		 
	       iEndOfQuotedString = iString.indexOf(iEndPattern, iEndOfQuotedString + 1);
		  	if (debug) logger.info("endOfQuote=" + iEndOfQuotedString + " result=" + result);
		  	int  iResultIsAt1 = iStart1 + iPattern.length();
		  	// Stops when no later quote exists and keeps the last result.
		  	if (iEndOfQuotedString < 0 || iResultIsAt1 >= iEndOfQuotedString)
		  	   break;
		    else 
		       result= iString.substring(iResultIsAt1, iEndOfQuotedString);
		 }//while
		 return result;
	  }
	}//getStringOfWithQuotes
	
	
	/* getStringBefore/iiString, iPatternStart, pattern(end)) 
	 */
	public static  String getStringBefore(String iString, int iStart, String iEndPattern)
	{ if (iString == null || iStart < 0) return null;
	  // Returns the text from iStart up to the end pattern, or to the end of the string when the
	  // end pattern is null or not found.
	  int iEnd = -1;
	  if (iEndPattern != null)
	  { iEnd = iString.indexOf(iEndPattern, iStart);
	  }
	   if (iEnd < 0) //using the entire String
	    return iString.substring(iStart);
	   else
	     return iString.substring(iStart, iEnd);
	    
	}

	/* getAfterSecondPattern - cutout section of html partial html page.
	 * find index of "pattern1" delimiting a section A finish, 
	 * find index of "pattern2" delimiting a subsection B of section A
	 * cutout substring between the end of pattern2
	 * and the first index of "endPattern" following 
	 */
	public static  String getAfterSecondPattern(String html, String pattern1, String pattern2, String endPattern )
	{ int iAfterCategory = html.indexOf(pattern1);  	
    	// pattern2 is searched from the position of pattern1. When pattern1 is absent, that start
    	// is -1 and the search covers the whole string, hence the test below.
    	int iStartCategory = html.indexOf(pattern2, iAfterCategory);
    	// Every failure returns "", never null.
    	if (iAfterCategory < 0 || iStartCategory <= 0 || iStartCategory <= iAfterCategory) return "";
    	int endOfCategory = html.indexOf(endPattern, iStartCategory);
    	if (endOfCategory > 0)
		{String category = html.substring(iStartCategory + pattern2.length(), endOfCategory);
		 return category;
    	}
    	return "";
	}//getAfterSecondPattern
	
	/*indexOfPattern- split pattern and compare to substring
	 * 
	 */
	
	
	public static  int indexOfPattern(String src, String patterns)
	{  String[] patt = split("|", patterns);
	   return indexOfPattern(src, patt);
	}//indexOfPattern	
		
	/**
	 * Returns the index of the first pattern in list order that occurs anywhere in src, not the
	 * pattern found earliest in src.
	 */
	public static  int indexOfPattern(String src, String[] patt)
	{ if (src == null || patt == null || patt.length == 0) return -1;
	  for (int k = 0; k < patt.length; k++)
	  {  String pattern = patt[k].replaceAll("%20", " ");
	  	 int i = src.indexOf(pattern);
	  	 if (i >= 0) return k;
	  }  
	  return -1;
    }//indexOfPattern	

	public static  String[] split(String source, String[] patterns)
	{ return split(source, patterns, false);
	}
	
	/** split - split source String by patterns- take first pattern match than moving on
	 * @param source
	 * @param patterns - String array of patterns
	  * @param keepPattern - include delimiting pattern in the results
	 * @return an array of split segments
	 */
	public static  String[] split(String source, String[] patterns, boolean keepPattern)
	{ if (source == null || patterns == null || patterns.length == 0)
	    return null;
	  List<String> listOfSplits = new ArrayList<String>();
	  int startingIndex = 0; 
      int[] closestIndexAnfIndexOfPattern = getClosestIndexOf(source, startingIndex, patterns);
      int closestIndex = closestIndexAnfIndexOfPattern[0];
      int indexOfPattern = closestIndexAnfIndexOfPattern[1];
      while (closestIndex >= 0)
      { int patternEndIndex = closestIndex + patterns[indexOfPattern].length();
        int splitEndIndex = closestIndex;
        // Example from main: "abc. abcd! abcde." with "." and "!" and keepPattern gives "abc.", "
        // abcd!", " abcde.".
        if (keepPattern) splitEndIndex = patternEndIndex; 
      	String split = source.substring(startingIndex, splitEndIndex);
      	listOfSplits.add(split);
      	startingIndex = patternEndIndex;
      	closestIndexAnfIndexOfPattern = getClosestIndexOf(source, startingIndex, patterns);
        closestIndex = closestIndexAnfIndexOfPattern[0];
        indexOfPattern = closestIndexAnfIndexOfPattern[1];
      	  
      }//while
      if (startingIndex < source.length()) listOfSplits.add(source.substring(startingIndex)); // the text after the last pattern
      String[] splits = listOfSplits.toArray(new String[listOfSplits.size()]);
      return splits;
    }//split
      	
    /** take the closest Index of one of the patterns
     * 
     * @param src
     * @param startingIndex
     * @param pattern
     * @return array of 2 Integers closestIndex, number of pattern
     */
    public static  int[] getClosestIndexOf(String src, int startingIndex, String[] pattern)
    { int closestIndex = -1, nPattern = -1;
      if (src == null || startingIndex < 0 || pattern == null)
        return new int[]{closestIndex, nPattern};
      for(int i = 0; i < pattern.length; i++)
      { int indexOfPattern = src.indexOf(pattern[i], startingIndex);
        if (indexOfPattern >= 0)
        {   if (closestIndex == -1 && indexOfPattern >= 0) 
	     	{ closestIndex = indexOfPattern; nPattern = i;
	     	}
	     	else if (indexOfPattern < closestIndex && indexOfPattern >= 0) 
	     	{ closestIndex = indexOfPattern;
	     	   nPattern = i; 
	     	}  
         }//if	
      }//for	
      return new int[]{closestIndex, nPattern};
    }//closestIndex
    
    public static  int endsWith(String source, String patterns)
	{  String[] patt = split("|", patterns);
	   return endsWith(source, patt);
	}//endsWith	
		
	/**
	 * Returns the index of the first pattern in list order that the source ends with. The same
	 * "%20" rule applies.
	 */
	public static  int endsWith(String source, String[] patterns)
	{   if (source == null || patterns == null || patterns.length == 0) return -1;
	    for (int k = 0; k < patterns.length; k++)
	    {  String pattern = patterns[k].replaceAll("%20", " ");
	  	   if (source.endsWith(pattern)) return k; 
	    }   
	    return -1;
	}//endsWith
	
    public static  int startsWith(String source, String patterns)
	{  String[] patt = split("|", patterns);
	   return startsWith(source, patt);
	}//startWith	
		
	/**
	 * Returns the index of the first pattern in list order that the source starts with. The same
	 * "%20" rule applies.
	 */
	public static  int startsWith(String source, String[] patterns)
	{   if (source == null || patterns == null || patterns.length == 0) return -1;
	    for (int k = 0; k < patterns.length; k++)
	    {  String pattern = patterns[k].replaceAll("%20", " ");
		   if (source.startsWith(pattern)) return k; 
	    }   
	    return -1;
	}//startsWith
	
    
    public static  void testGetStringOf(String[] args)	
	{	String source = "(comment \"COMMENT-ACTION^AddNewSetOfRecords^play(subprofile,JaneDoe,2)\")" +
        " (subInformation JaneDoeMedicalRecord) " +
        "(comment \"ADD-COMPLIMENTARY-COMMENT^Relatives^action=query|msg=(#$relatives+#$JaneDoe+?X)|" +
        "constant=JaneDoe|variable=X|title=JaneDoe+Family|presentationType=hector.dialog.CycClientList|" +
        "complimentaryComment=COMMENT-ACTION^AddRelatives^play(relatives,JaneDoe,2)\")" +
        " (comment \"CONDITIONAL-COMMENT^new|JaneDoeContactData^" +
        "COMMENT-ACTION^AddContactInformation^play(contactinfo,JaneDoe,2)\")" +
        " (comment \"CONDITIONAL-COMMENT^new|JaneDoeHeight^COMMENT-ACTION^AddMorePersonalData^" +
        "play(userdetails,JaneDoe,2)\") " +
        "(comment \"COMMENT-ACTION^PersonalData^query(JaneDoe)\") " +
        "(subInformation JaneDoeEmployment) (subInformation JaneDoeEducation) " +
        "(isa AttributeValue) (isa AbstractInformationalThing)";
		String[] results = getStringsOf ( source, "(", ")");
		String result = ""; 
		for (int i=0; i < results.length; i++)
		{ logger.info(results[i]);
		  result = result + " " + results[i] ;
		}
		logger.info(result);
	}//test
	    	
	public static void main(String[] args)
	{ String source = "abc. abcd! abcde.";
	  String[] patterns = new String[]{".", "!", };
	  split(source, patterns, true);
	}
	

}//class Stringer
