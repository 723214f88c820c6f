/*
 * Tracks a mail file whose name holds a timestamp, a recipient host and an attempt number, and
 * renames it on each retry so the timestamp moves later by a delay that grows with the attempt.
 * The two-argument constructor reads stamp and attempt back from the current name. update then
 * raises the attempt, builds a new name with generateFileName, gives its leading stamp a suffix
 * through getUniqueBeginning if other files in the directory already start with it, and renames
 * the file. The static formatter df is shared by writing and reading names, so both use one
 * pattern. The remaining static helpers pick free names or numbers, drop duplicates, and convert
 * times and durations.
 */
package com.torvaren.util;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Methods call the Stringer helpers such as split unqualified, through inheritance.
 */
public class UniqueChecker extends Stringer
{
	public static final String[] FILENAME_MASKS = { "$TIMESTAMP", "$HOST", "$ATTEMPT" };
	/**
	 * Turns on console diagnostics in parse and in the directory-based getUniqueName; it starts as
	 * true.
	 */
	public static boolean debug = true;
	/**
	 * Separates stamp, host and attempt in generated names; the getUniqueBeginning overloads split
	 * on a literal "_" that must stay equal to this value.
	 */
	public static final String delimiter = "_";
	private static final String TIMESTAMP_PATTERN = "yyyyMMdd-HHmmss";
	/**
	 * Extension of every file renamed by update; parse reads the attempt by assuming a dot plus
	 * three characters at the end of the name.
	 */
	public static final String MAIL_EXTENSION = "eml";
	
	/**
	 * Shared by generateFileName and parse, so a stamp written into a name parses back to the same
	 * second.
	 */
	public static DateFormat df = new SimpleDateFormat(TIMESTAMP_PATTERN);

	/**
	 * update replaces this only after a successful rename, so after a failed rename it still
	 * points at the old name.
	 */
	private File file;
	private String recipientHostName;
	/**
	 * Both start from parse and are advanced by update.
	 */
	private int attempt;
	private Date timeStamp;
	
	/**
	 * Leaves file unset, so update can only be used on instances built with the two-argument
	 * constructor.
	 */
	public UniqueChecker() {}
	/**
	 * The boolean from parse is dropped: for a name without a dash-separated stamp, timeStamp
	 * stays null and attempt stays 0.
	 */
	public UniqueChecker( File file, String recipientHostName ) throws Exception {
		this.file = file;
		this.recipientHostName = recipientHostName;
		parse();
	}
	public Date getTimeStamp() { return(timeStamp); }
	public int getAttempt() { return(attempt); }

	/**
	 * Example: an instance at attempt 1 moves to attempt 2, whose delta is 4 hours, so the new
	 * stamp is now plus 4 hours and the name ends in _2.eml.
	 */
	public File update() {
		attempt++;
		// update the timeStamp...
		timeStamp = new Date();
		long mills = timeStamp.getTime();
		mills += generateDelta( attempt );
		timeStamp = new Date( mills );
		String filePath = file.getPath();
		// The directory is everything before the last platform separator; a path without one makes
		// substring fail, so file must carry its directory.
		String dir = filePath.substring( 0, filePath.lastIndexOf( File.separator ) );
		String fName = UniqueChecker.generateFileName( timeStamp, attempt, recipientHostName );
		// Returns dir plus a name whose leading stamp gets a -N suffix when another file in dir
		// already starts with the same stamp.
		String fileName = getUniqueBeginning( dir, fName, UniqueChecker.MAIL_EXTENSION );
		fileName = fileName + "." + UniqueChecker.MAIL_EXTENSION;
		File newFile = new File( fileName );
		// On a failed rename the old File is returned, while attempt and timeStamp have already
		// advanced.
		boolean b = file.renameTo( newFile );
		if( b ) file = newFile;
		return( file );
	}

	/**
	 * Gives hour times attempt times 2^(attempt-1); the cast truncates before multiplying, which
	 * is what makes attempt 0 give 0 (0.5 becomes 0).
	 */
	private long generateDelta( int attempt ) {
		long hour = 60 * 60 * 1000; // milliseconds in 1 hour
		return ( hour * attempt * (long) (Math.pow( 2.0, attempt ) / 2) ); // 0 attempt +0 hours, 1-st attempt +1 hour, 2nd attempt +4 hours, 3d attempt +12 hours, 4-th +32, ...7-th +448hours
	}

	/**
	 * Reads stamp and attempt from a name like T_host_3.eml, where T is a stamp in the
	 * yyyyMMdd-HHmmss pattern.
	 */
	private boolean parse() {
		String filename = file.getName();
		String[] tokens = split( UniqueChecker.delimiter, filename );
		// tokens[0] is the stamp, which must hold a date part and a time part joined by a dash.
		String time = tokens[0];
		String[] parts = split( "-", time );
		if( parts == null || parts.length < 2 ) {
			if( debug ) System.out.println( "FilePatternImpl.parse:ERROR:time=" + time + " filename=" + filename );
			return( false );
		}
		// A third dash part, such as the -N suffix from getUniqueBeginning, is dropped so df sees
		// only the stamp.
		if( parts.length > 2 ) time = parts[0] + "-" + parts[1];
		try { timeStamp = df.parse( time ); } catch( ParseException e ) { timeStamp = new Date(); } // if time stamp is parsed incorrectly use now
		int len = filename.length();
		// The attempt is the single character just before the last four, i.e. before ".eml"; for
		// T_host_3.eml that is '3'.
		String attemptString = filename.substring( len - 5, len - 4 );
		if( !Character.isDigit( attemptString.charAt( 0 ) ) ) {
			if( debug ) System.out.println( "FilePatternImpl.parse:ERROR:attempt=" + attemptString + " filename=" + filename );
			return( false );
		}
		attempt = Integer.parseInt( attemptString );
		return( true );
	}

	/**
	 * Builds stamp_addressInfo_attempt, e.g. T_mx_2 for attempt 2; a negative attempt omits the
	 * last part, and a null date uses the current time.
	 */
	public static String generateFileName( Date date, int attempt, String addressInfo ) {
		if( date == null ) {
			date = new Date();
			long mills = date.getTime();
			date = new Date( mills );
		}
		String fileName = df.format( date ) + UniqueChecker.delimiter + addressInfo;
		if( attempt >= 0 ) fileName += UniqueChecker.delimiter + attempt;
		return( fileName );		
	}

	/**
	 * Sorts list in place, so the caller's array ends up reordered, then copies each new value
	 * into temp. Example: {3,1,3,2} sorts to {1,2,3,3}, temp fills to {1,2,3}, j becomes 3, and a
	 * new array of three is returned; with no duplicates the sorted input itself is returned.
	 */
	public static int[] removeDuplicates( int[] list ) {
		if( list == null || list.length <= 1 ) return( list );

		int len = list.length;
		Arrays.sort( list );
		int[] temp = new int[ len ];
		temp[0] = list[0];
		int j = 0;
		for( int i = 1; i < len; i++ ) {
			if( temp[ j ] != list[ i ] ) {
				temp[ ++j ] = list[ i ];
			}
		}
		// j was the last written index; it now becomes the count of distinct values.
		j++;
		if( j < len ) {
			list = new int[ j ];
			for( int i = 0; i < j; i++ ) { list[ i ] = temp[ i ]; }
		}
		return( list );
	}

	/**
	 * Same steps as the int version, including the in-place sort of the caller's array.
	 */
	public static long[] removeDuplicates( long[] list ) {
		if( list == null || list.length <= 1 ) return( list );

		int len = list.length;
		Arrays.sort( list );
		long[] temp = new long[ len ];
		temp[0] = list[0];
		int j = 0;
		for( int i = 1; i < len; i++ ) {
			if( temp[ j ] != list[ i ] ) {
				temp[ ++j ] = list[ i ];
			}
		}
		j++;
		if( j < len ) {
			list = new long[ j ];
			for( int i = 0; i < j; i++ ) { list[ i ] = temp[ i ]; }
		}
		return( list );
	}

	/**
	 * Keeps the first occurrence of each string in original order, comparing case-sensitively. An
	 * empty array gives null, while a one-element array is returned as is.
	 */
	public static String[] removeDuplicates( String[] list ) {
		if( list == null || list.length == 1 ) return( list );

		ArrayList arrayList = new ArrayList();
		String name = null;
		for( int i = 0; i < list.length; i++ ) {
			name = list[ i ];
			if( !arrayList.contains( name ) ) arrayList.add( name );
		}
		if( arrayList.size() == 0 ) return( null );

		list = new String[ arrayList.size() ];
		for( int i = 0; i < list.length; i++ ) {
			list[ i ] = (String) arrayList.get( i );
		}
		return( list );
	}

	public static String[] getDuplicates( String[] list ) {
		return( getDuplicates( list, false ) );
	}

	/**
	 * Returns each spelling seen more than once, listed once, in the order repeats are found. With
	 * ignoreCase, map keeps the first spelling for each lowercased key and that spelling is added
	 * too: {"A","b","a"} gives {"a","A"}. Returns null when nothing repeats, for an empty array,
	 * or for a single element.
	 */
	public static String[] getDuplicates( String[] list, boolean ignoreCase ) {
		if( list == null || list.length == 1 ) return( null );

		ArrayList arrayList = new ArrayList();
		ArrayList duplicateList = new ArrayList();
		String name = null;
		String origName = null;
		String firstName = null;
		HashMap map = new HashMap();
		for( int i = 0; i < list.length; i++ ) {
			origName = list[ i ];
			name = origName;
			if( ignoreCase ) {
				name = origName.toLowerCase();
				if( !map.containsKey( name ) ) {
					map.put( name, origName );
				}
			}
			// arrayList holds the compared forms (lowercased under ignoreCase), while
			// duplicateList holds original spellings.
			if( !arrayList.contains( name ) ) arrayList.add( name ); 
			else {
				if( !duplicateList.contains( origName ) ) {
					duplicateList.add( origName );
					if( ignoreCase ) {
						firstName = (String) map.get( name );
						if( firstName != null ) {
							if( !duplicateList.contains( firstName ) ) duplicateList.add( firstName );
						}
					}
				}
			}
		}
		if( duplicateList.size() == 0 ) return( null );

		list = new String[ duplicateList.size() ];
		for( int i = 0; i < list.length; i++ ) {
			list[ i ] = (String) duplicateList.get( i );
		}
		return( list );
	}

	/**
	 * Counts case-insensitive matches of word; every element must be non-null, since
	 * equalsIgnoreCase is called on it.
	 */
	public static int getNumberOfDuplicateWords( String[] list, String word ) {
		if( list == null || list.length == 0 || word == null ) return( 0 );

		int n = 0;
		for( int i = 0; i < list.length; i++ ) { 
			if ( list[i].equalsIgnoreCase( word ) ) n++;
		}
		return( n );
	}
	/**
	 * getJustWords
	 * @param article - free text containing words in different delimiters
	 * @return array of words
	 */
	public static String[] getJustWords( String article ) {
		// The order matters: CR/LF pairs, the listed separators and connective words become spaces
		// before double spaces are reduced, and the split on a single space comes last.
		article = replaceAll( article, "\n\r", " " );
		article = replaceWithSpace ( article, new String[] { "\t", "\n", "\r", ",", ".", "through", "although", "though", "inspite of", "because", "then", "than" } );
		article = replaceAll( article, "  ", " " );
		String[] wordsWithDuplicates = split( " ", article );
		return( wordsWithDuplicates );
	}
	
	/**
	 * getUniqueBeginning - get unique beginning from a list of files in the path folder
	 */
	public static String getUniqueBeginning( String path, String name, String beginning, String ext ) {
		// Null path, name or beginning gives null; otherwise files are listed through
		// IOMaster.getFileList with ext, and the chosen name gets path in front, with "/" added
		// when path lacks a trailing separator.
		if( path == null || name == null || beginning == null ) return ( null );

		String uniqueName = null;
		String[] list = IOMaster.getFileList( path, ext );
		uniqueName = getUniqueBeginning( list, name, beginning, ext );
		if( uniqueName != null ) {
			if( !path.endsWith( "/" ) && !path.endsWith( "\\" ) ) path = path + "/";
			uniqueName = path + uniqueName;
		}
		return( uniqueName );
	}
	/**
	 * getUniqueBeginning - get unique beginning from composite filename in the path folder
	 */
	public static String getUniqueBeginning( String path, String name, String ext ) {
		// this beginning name for file
		String[] nameParts = Stringer.split( "_", name );
		// The beginning is the text before the first "_", e.g. the stamp T of T_mx_2.
		String beginning = nameParts[0];
		return( UniqueChecker.getUniqueBeginning( path, name, beginning, ext ) );
	}
	/**
	 * getUniqueBeginning - get unique beginning from composite filename in the list of files
	 */
	public static String getUniqueBeginning( String[] list, String name, String ext ) {
		// this beginning name for file
		String[] nameParts = Stringer.split( "_", name );
		String beginning = nameParts[0];
		return( UniqueChecker.getUniqueBeginning( list, name, beginning, ext ) );
	}

	/**
	 * Matching works on lowercased copies, so case is ignored. If no listed file starts with
	 * beginning, name comes back unchanged; otherwise it tries beginning-0, beginning-1 and so on,
	 * keeping the rest of name. Example: beginning T, name T_mx_2, list {T_mx_1.eml}: one similar
	 * file, T-0 prefixes none, so T-0_mx_2 is returned.
	 */
	public static String getUniqueBeginning( String[] list, String name, String beginning, String ext ) {
		if( list == null || name == null || beginning == null ) return ( null );

		String pattern = beginning.toLowerCase();
		String similar = null;
		int n = list.length;
		ArrayList similars = new ArrayList();
		for( int i = 0; i < n; i++ ) {
			similar = list[i].toLowerCase();
			if( similar.startsWith( pattern ) ) similars.add( similar );
		}
		n = similars.size();
		if( n == 0 ) return( name );

		String rest = name.substring( beginning.length() );
		String beg = null;
		for( int i = 0; i < n; i++ ) {
			beg = beginning + "-" + i;
			// A candidate counts as taken if any similar name starts with it, so T-1 is also taken
			// by T-10.
			int k = 0; // the first similar name that begins with beg
			while( k < n && !((String) similars.get( k )).startsWith( beg.toLowerCase() ) ) k++;
			if( k == n ) {
				return( beg + rest );
			}
		}
		// Reached only when each of the n candidates was a prefix of some similar name.
		return( beginning + "-" + n + rest );
	}

	/**
	 * Case-insensitive; a null array or name counts as unique.
	 */
	public static boolean isUniqueName( String[] names, String name ) {
		if( names == null || name == null )  return( true );

		for( int i = 0; i < names.length; i++ ) {
			if( names[ i ].equalsIgnoreCase( name ) )  return( false );
		}
		return( true );
	}
	/**
	 * getUniqueName
	 * - name that begins with specified mask. Look for the max similar names as follows name_n.txt.
	 * - gaps could exist(if files are removed), so compute gaps and fill them. If no gaps - increase max by 1
	 */
	public static String getUniqueName( String[] names, String name ) {
		if( names == null || name == null )  return( null );

		// Numbers are read between name_ and the position rindexOf gives for "." in each matching
		// entry, and the result carries no extension. Example: log with log_0.txt and log_2.txt
		// gives numbers {"0","2"}; 1 is missing, so log_1 is returned.
		name += "_"; // special character
		int nameLength = name.length();
		int index = -1;
		String number = null;
		ArrayList numbers = new ArrayList();
		for( int i = 0; i < names.length; i++ ) {
			if( names[ i ].startsWith( name ) ) {
				index = rindexOf( names[ i ], ".");
				number = names[ i ].substring( nameLength, index );
				numbers.add( number );
			}
		}
		// Only 0..size-1 need checking: if all are present, size is the next free number.
		for( int i = 0; i < numbers.size(); i++ ) {
			if( !numbers.contains( i + "" ) ) {
				name += i;
				return( name );
			}
		}
		name += numbers.size();
		return( name );
	}

	/**
	 * Cuts name.length() characters from the front of every entry, without checking that it starts
	 * with name, and keeps the largest number getDigit gives, or 0; each entry must be at least as
	 * long as name.
	 */
	public static int getMaxNumber( String[] names, String name ) {
		int maxNum = 0;
		int len = name.length();
		for( int i = 0; i < names.length; i++ ) {
			String numberString = names[ i ].substring( len );
			Integer num = Stringer.getDigit( numberString );
			if( num != null ) {
				int number = num.intValue();
				if( maxNum < number ) maxNum = number;
			}
		}
		return( maxNum );
	}

	/**
	 * Entries rejected by isDigit are set to null in the caller's array. Slots left unfilled when
	 * getDigit returns null stay 0 and join the gap search. Null input gives -1.
	 */
	public static int getUniqueNumber( String[] numbers, boolean sorted ) {
		// get numeric array from array of strings
		if( numbers == null ) return( -1 );

		int len = numbers.length;
		int j = 0;
		for( int i = 0; i < len; i++ ) {
			if( isDigit( numbers[i] ) ) {
				j++;
			} else numbers[ i ] = null;
		}
		int[]digits = new int[ j ];
		int k = 0;
		Integer n = null;
		for( int i = 0; i < len; i++ ) {
			if( numbers[i] != null ) { 
				n = getDigit( numbers[i] );
				//note: n can still be null !
				if( n != null ) digits[ k++ ] = n;
			}
		}
		return( getUniqueNumber( digits, sorted ) );
	}

	/**
	 * Returns the value after the first gap, or last+1 when there is none; null or empty gives 1,
	 * and unsorted input is sorted in place. Examples: {1,2,4} gives 3, {1,2,3} gives 4, {5,6}
	 * gives 7, since values below the first are not checked.
	 */
	public static int getUniqueNumber( int[] sortedNumbers, boolean sorted ) {
		if( sortedNumbers == null || sortedNumbers.length == 0 ) return( 1 );

		if( !sorted ) Arrays.sort( sortedNumbers );
		int len = sortedNumbers.length - 1;
		// check if sequential, if not return previous+1 else return last number+1
		for( int i = 0; i < len;  i++ ) {
			if( ( sortedNumbers[i] + 1 ) != sortedNumbers[ i + 1 ] ) return( sortedNumbers[i] + 1 );
		}
		return( sortedNumbers[len] + 1 );
	}

	/**
	 * Returns iDir/iName.ext when no entry starts with iName, otherwise iName.(max+1).ext, with
	 * max the largest number between "iName." and the next dot; a missing iDir is created.
	 * Example: with report.txt and report.3.txt, the first yields no number and is logged, the
	 * second gives 3, so report.4.txt; with only report.txt, report.1.txt.
	 */
	public static String getUniqueName( String iDir, String iName, String iExtension ) {
		// a plain file in place of the directory is removed
		File dir = new File( iDir );  
		if( ( !dir.isDirectory() ) && ( dir.exists() ) )  
			dir.delete();  
		// complete the name
		String separator = "/";
		// File.separator is used only when it occurs after the first character of iDir; otherwise
		// "/".
		if( iDir.indexOf( File.separator ) > 0 ) separator = File.separator;
		if (!iDir.endsWith( separator )) iDir += separator;
		String name = iDir + iName;
		if ( iExtension != null ) name += "." + iExtension;
		// check if any file with this name already exists
		if( !dir.isDirectory() ) {
		       dir.mkdir();
		       return( name );
		}
		// Only entries accepted by Filter for this extension are looked at.
		String[] entries = dir.list( new Filter( iExtension ) );
		int max = 0;
		if ((entries == null) || (entries.length == 0))  return( name );

		int current = 0;
		String  entry = null;
		if ( debug && entries.length > 0 ) System.out.println ("UniqueChecker.getUniqueName:iName=" + iName +" entries[0]=" + entries[0] );
		boolean match = false;
		for ( int i = 0; i < entries.length; i++ ) {
			if ( entries[i].startsWith( iName ) ) {
				int index = entries[i].lastIndexOf( separator );
				entry = entries[i].substring( index + 1 );
				// Without an extension the number runs to the end of the entry; the +1 skips the
				// dot after iName.
				int indexOfDot = iExtension == null ? entry.length() : entry.indexOf( ".", iName.length() + 1 );
				try {
					entry = entry.substring( iName.length() + 1, indexOfDot );
					current = Integer.parseInt( entry );
					if ( current > max ) max = current;
				} catch( Exception e ) {
					if ( debug ) System.out.println ("IOMaster.getUniqueName:ERROR-Filename=" + entries[i] + " index=" + entry );
				}
				// An entry starting with iName counts as a match even when its number fails to
				// parse, so the result is then at least iName.1.
				match = true;
			}
		}
		if (!match) return( name );
		name = iDir + iName +  "." + (max + 1);
		if ( iExtension != null ) name += "." + iExtension;
		return( name );	
	}

	/**
	 * Formats the current time with the given SimpleDateFormat pattern.
	 */
	public static String createTimestamp( String format ) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat( format );
		String timeStamp = sdf.format( cal.getTime() );
		return( timeStamp );
	}

	/**
	 * Parses with initialFormat and reformats with format; any failure, including a bad pattern,
	 * gives null. Text beyond what initialFormat needs is ignored, since DateFormat.parse(String)
	 * need not consume the whole string.
	 */
	public static String changeTimeFormat( String timeString, String initialFormat, String format ) {
		SimpleDateFormat sdf = new SimpleDateFormat( initialFormat );
		Date dateTime = null;
		try {
			dateTime = sdf.parse( timeString );
			long initialTimeInMsec = dateTime.getTime();
			sdf = new SimpleDateFormat( format );
			return sdf.format( new Date( initialTimeInMsec ) );
		} catch (Exception e) {
			return( null );
		}
	}

 	/**
 	 * Returns nextTime minus initialTime in milliseconds, both parsed with format; on failure it
 	 * records the inputs through Stats.addAppList and returns -1.
 	 */
 	public static long getTimeDifference( String format, String initialTime, String nextTime ){
		SimpleDateFormat sdf = new SimpleDateFormat( format );
		Date dateTime = null;
		try {
			dateTime = sdf.parse( initialTime );
			long initialTimeInMsec = dateTime.getTime();
			dateTime = sdf.parse( nextTime );
			long nextTimeInMsec = dateTime.getTime();
			return( nextTimeInMsec - initialTimeInMsec );
		} catch (Exception e) {
			Stats.addAppList( "util.UC", "getTimeDifference", "???initialTime=" + initialTime + " nextTime=" + nextTime + " format=" + format );
			return( -1 );
		}
	}

	/**
	 * Shifts initialTime by difference milliseconds and formats it back; an unparsable initialTime
	 * is recorded through Stats.addAppList and returned unchanged.
	 */
	public static String changeTimestamp( String format, String initialTime, long difference ){
		SimpleDateFormat sdf = new SimpleDateFormat( format );
		Date dateTime = null;
		try { dateTime = sdf.parse( initialTime ); } catch( Exception e ) {
			Stats.addAppList( "util.UC", "changeTimestamp", "???initialTime=" + initialTime + " format=" + format );
			return( initialTime );
		}
		long initialMsec = dateTime.getTime();
		long msec = initialMsec + difference;
		// DateFormat.format(Object) takes the boxed long as milliseconds.
		String changedTime = sdf.format( msec ); 
		return( changedTime );
	}

	/**
	 * Accepts a bare number, or numbers with units h, m, s or ms either attached or as separate
	 * words; blank input gives -1. Example: "2 h 30 m" splits into {"2","h","30","m"}; scanning
	 * from the end, m adds 30 min and h adds 2 h, giving 9000000.
	 */
	public static long timeDuration2msec( String timeDuration ) {
		if( timeDuration == null || timeDuration.trim().length() == 0 ) return( -1 );

		timeDuration = timeDuration.trim().toLowerCase();
		String[] parts = Stringer.split( " ", timeDuration );
		int indexOfH = timeDuration.indexOf( "h" ); // hour
		int indexOfM = timeDuration.indexOf( "m" ); // minute
		int indexOfS = timeDuration.indexOf( "s" ); // sec
		int indexOfMS = timeDuration.indexOf( "ms" ); // msec
		// A single token is plain milliseconds when it has no unit letter or ends in ms, e.g.
		// "1500ms" gives 1500.
		if( parts.length == 1 && ( indexOfMS > 0 || indexOfH < 0 && indexOfM < 0 && indexOfS < 0) ) {
			// just a number
			if( indexOfMS > 0 ) timeDuration = timeDuration.substring( 0, indexOfMS );
			return( Long.parseLong( timeDuration ) );
		}
		String part = null;
		long timeDurationNumber = 0;
		for( int i = parts.length - 1; i >= 0; i-- ) {
			part = parts[ i ].trim();
			indexOfH = part.indexOf( "h" );
			indexOfM = part.indexOf( "m" );
			indexOfS = part.indexOf( "s" );
			indexOfMS = part.indexOf( "ms" );
			// A unit word uses the previous token as its number, and i-- skips that token. h is
			// tested first, so a word like hours counts as hours, and ms is tested before m
			// because ms also starts with m.
			if ( indexOfH == 0 && i > 0 ) {
				timeDurationNumber += Long.parseLong ( parts[ i - 1 ] ) * 60 * 60 * 1000; // add hours 
				i--;
			} else if( indexOfMS == 0 && i > 0 ) {
				timeDurationNumber += Long.parseLong( parts[ i - 1 ] ); // add msec
				i--;
			} else if( indexOfM == 0 && i > 0 ) {
				timeDurationNumber += Long.parseLong( parts[ i - 1 ] ) * 60 * 1000; // add min
				i--;
			} else if( indexOfS == 0 && i > 0 ) {
				timeDurationNumber += Long.parseLong ( parts[ i - 1 ] ) * 1000; // add sec
				i--;
			} else if( indexOfH > 0 ) {
				timeDurationNumber += Long.parseLong( part.substring( 0, indexOfH ) ) * 60 * 60 * 1000; // add hours 
			} else if( indexOfMS > 0 ) {
				timeDurationNumber += Long.parseLong( part.substring( 0, indexOfMS ) ); // add msec
			} else if( indexOfM > 0 ) {
				timeDurationNumber += Long.parseLong( part.substring( 0, indexOfM ) ) * 60 * 1000; // add min 
			} else if( indexOfS > 0 ) {
				timeDurationNumber += Long.parseLong( part.substring( 0, indexOfS ) ) * 1000; // add sec 
			}
		}
		return( timeDurationNumber );
	}

	/**
	 * Milliseconds since the epoch for datetime, or -1 when it cannot be parsed.
	 */
	public static long string2long( String timeFormat, String datetime ) {
		DateFormat formatter = new SimpleDateFormat( timeFormat );
		try{
			Date date = formatter.parse( datetime );
			return( date.getTime() );
		} catch(Exception e) { return( -1 ); }
	}

/**
 * 
 * @param nEvents
 * @param duration - msec
 * @param timeFormat - like yyyy-MM-dd HH:mm:ss.SSS
 * @param times
 * @return Hashtable time values for nEvents and duration
 */
	public static Hashtable checkDuration( int nEvents, long duration, String timeFormat, String[] times ){

		// Null or empty times gives null; otherwise the returned table always has an html entry.
		if( times == null || times.length == 0 ) return( null );

		boolean found = false;
		DateFormat formatter = new SimpleDateFormat( timeFormat );
		int nTimes = times.length;
		Date date = null;
		long[]msecs = new long[ nTimes];
		for( int i = 0; i < nTimes; i++ ) {
			// An unparsable time copies the previous value, or leaves 0 for the first, so every
			// window span stays defined.
			try{ date = formatter.parse( times[i] ); } catch(Exception e) {
				System.out.println("ERROR: in checkDuration times[" + i + "]=" + times[i] );
				if( i > 0 ) msecs[ i ] = msecs[ i -1 ];
				continue;
			}
			msecs[ i ] = date.getTime();
		}
	    long startTime = 0;
	    long endTime = 0;
		List<Long>listOfStartingTimes = new ArrayList<Long>();
		List<Long>listOfEndingTimes = new ArrayList<Long>();
		List<Integer>listOfNumberAlertEvents = new ArrayList<Integer>();
		int nAlertEvents = 0;
	    // Slides a window over nEvents consecutive times (one time when nEvents is 0); a window is
	    // a hit when its span is within duration. Consecutive hits merge into one interval whose
	    // end moves on and whose count grows by one, and a miss resets the count so the next hit
	    // opens a new interval. Example: nEvents 3, duration 10 s, times 0, 2, 5, 30, 31, 33 s
	    // give intervals 0-5 s and 30-33 s, each with 3 events.
	    for (int i = 0; i < nTimes - Math.max(nEvents - 1, 0); i++) {
	    	endTime = msecs[ i + Math.max(nEvents - 1, 0) ];
	    	startTime = msecs[ i ];
	    	if (( endTime - startTime ) > duration && nEvents != 0) { // events are spread over more than the duration
	    		if (nAlertEvents > 0 ) nAlertEvents = 0;
	    		// Go to the next event
	    	}else {
	    		if( nAlertEvents == 0 ){
	    			nAlertEvents = nAlertEvents + nEvents;
	    			listOfStartingTimes.add( new Long( startTime ) );
	    			listOfEndingTimes.add( new Long( endTime ) );
	    			// With nEvents 0 every single time is a hit, so the count starts at 1.
	    			if( nEvents == 0 ) nAlertEvents = 1;
	    			listOfNumberAlertEvents.add( new Integer( nAlertEvents ) );
	    		}else {
	    			nAlertEvents++;
	    			// update ending times.. have next event
	    			listOfEndingTimes.set( listOfEndingTimes.size()-1, new Long( endTime ) );
	    			listOfNumberAlertEvents.set( listOfNumberAlertEvents.size()-1, new Integer( nAlertEvents ) );
	    		}
	    	}
	    }
		Hashtable table = new Hashtable();
		// Uses integer division: under 1000 ms in msec, up to 60000 in sec, up to 3600000 in min,
		// else hours; 90000 gives "1 min".
		String durationString = ( duration / 1000 ) + " sec";
		if ( duration < 1000 ){
			durationString = duration + " msec";
		} else if ( duration > 60000 && duration <= 3600000 ){
			durationString = ( duration / 60000 ) + " min";
		} else if ( duration > 3600000 ){
			durationString = ( duration / 3600000 ) + " hours";
		}
		if (listOfStartingTimes.size() == 0){
			table.put( "html", "Never happend: " + nEvents + " events over " + durationString + " time duration." );
			return( table );			
		}
		// The three lists are parallel: index i of each describes one interval.
		table.put( "listOfStartingTimes", listOfStartingTimes );
		table.put( "listOfEndingTimes", listOfEndingTimes );
		table.put( "listOfNumberAlertEvents", listOfNumberAlertEvents );
		String html = "<b>List of time intervals when alerts happen in packets by " + nEvents + " during " +	durationString + " time interval:<br>";
		long differenceTime = 0;
		String startTime0 = "";
		String endTime0 = "";
		for( int i = 0; i < listOfStartingTimes.size(); i++ ){
			startTime0  = formatter.format( listOfStartingTimes.get( i ).longValue() );
			endTime0  = formatter.format( listOfEndingTimes.get( i ).longValue() );
			html += "<br>From " + startTime0 + " to " + endTime0 + " there were " + listOfNumberAlertEvents.get( i ) + " events. ";
		    differenceTime = listOfEndingTimes.get( i ).longValue() - listOfStartingTimes.get( i ).longValue();
		    // The average is the interval span divided by its event count, added only for a
		    // positive span when there is more than one interval.
		    if ( differenceTime > 0 && listOfNumberAlertEvents.size() > 1 )
		    	html += "Average time between events is " + differenceTime/listOfNumberAlertEvents.get( i ).intValue() + " msec";
		}
		table.put( "html", html );
		return( table );
	}

	/**
	 * Prints a sample timestamp reformatted by changeTimeFormat; the month abbreviation follows
	 * the default locale.
	 */
	public static void main (String args[]) {
		DateFormat df = new SimpleDateFormat( "ddHHmm MMM yy" );
		String time = UniqueChecker.changeTimeFormat( "2012-07-12 14:28:24.767", "yyyy-MM-dd HH:mm:ss", "ddHHmm MMM yy");
		System.out.println( time );
	}
	
}
