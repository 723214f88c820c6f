/*
 * Static helpers for files, streams, zip archives, external processes and simple socket services.
 * Reading runs through readBinFile, which opens an http(s) name as a URL stream and any other name
 * as a file, then readByteStream drains it via writeFromStream into a byte buffer; the text, copy
 * and zip helpers reuse that same copy loop, which closes the input stream it is given. Both unzip
 * paths check each entry with isInFolder before writing it, and every public zip overload reaches
 * the array-based zipping loop. The class-wide state is the debug flag that gates console output
 * and one log stream, which must be used as openLogFile, then writeLog, then closeLog. The server
 * loops handle one connection at a time: read a request, pass it to ServiceConnector, write a
 * trimmed reply and close.
 */
package com.torvaren.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * IOMaster does Input Output operations: reads binary and text files.
 * It also has general Input Output and Socket functions used by the other classes
 */
public class IOMaster {


	/**
	 * debug prints messages to Console
	 */
	public static boolean debug = true;

	/**
	 * The one log file shared by openLogFile, writeLog and closeLog; null means no log is open,
	 * and closeLog sets it back to null so a later openLogFile can open a new file.
	 */
	protected static FileOutputStream logFileStream = null;

	public static Logger logger = Logger.getLogger(IOMaster.class.getName());

	/**
	 * sleep briefly
	 */
	public static void sleep(int msec) {
		logger.info("Sleep: " + msec);
		// An interrupt ends the sleep early and the exception is discarded, so callers cannot tell
		// a short sleep from a full one.
		try {
			Thread.sleep(msec);
		} catch(Exception e) {
		}
		System.out.println("Waking up after: " + msec);
	}

	/**
	 * readTextFile reads the file and returns a String
	 * @param iFilename is the filename
	 * @return a String with the read in data or ERROR
	 */
	public static String readTextFile(String iFilename) {
		// A null name gives an error string instead of null; callers detect every failure by the
		// "ERROR" prefix, and readBinFile would throw on a null name.
		if (iFilename == null) return "ERROR: readTextFile:url="+iFilename;
		byte[] bytes = readBinFile(iFilename);
		if (bytes != null) {
			// Bytes are decoded with the platform default charset.
			return new String(bytes);
		} else {
			// Only reached when bytes is null, so the message always shows bytes=null together
			// with the name.
			return new String("ERROR: readTextFile:bytes="+bytes+" filename="+iFilename);
		}
	}

	/**
	 * adds text line at the end of a text file
	 * @param filename
	 * @param text
	 */
	public static String addTextLine(String filename, String text) {
		if (filename == null) return "ERROR: addTextLine:url="+filename;
		// A missing file yields null bytes, so currentText stays empty and the file is created
		// holding just the separator and the new line.
		byte[] bytes = readBinFile(filename);
		String currentText = "";
		if (bytes != null) {
			currentText = new String(bytes);
		}
		// If the file content itself starts with "ERROR", that content is returned as the result
		// and nothing is written.
		if (currentText.startsWith("ERROR")) {
			return currentText;
		} else {
			// The separator goes before the new text, so content "a" plus "b" becomes "a",
			// separator, "b"; the file never ends with a separator added here.
			currentText += Stringer.lineSeparator + text;
			// The whole file is rewritten with the old content plus the new line rather than
			// opened for appending.
			boolean success = writeTextFile(filename, currentText);
			// The wording is the same for both outcomes; only the trailing true or false shows
			// whether the write worked.
			return "successfully added text: " + success;
		}
	}


	/**
	 * readBinFile reads the file and returns a byte array
	 * @param filename is the filename or an http(s) URL
	 * @return a byte array with the read in data
	 */
	public static byte[] readBinFile(String filename) {
		InputStream in = null;
		// Stays 0 for URLs, which makes readByteStream start with a default growable buffer.
		int size = 0;
		// The name must not be null; the lower-case copy is only used to test the scheme, so the
		// path keeps its case.
		String filenameLowcase = filename.toLowerCase();
		if (filenameLowcase.startsWith("http://") || 
			filenameLowcase.startsWith("https://")) {
			in = getInputStreamFromURL(filename);
		}
		else {
			// A "file:/" prefix is dropped by cutting the first six characters and treating the
			// rest as the path.
			if (filenameLowcase.startsWith("file:/"))
				filename = filename.substring(6);
			in = getInputStream(filename);
			File file = new File(filename);
			// The file length only sizes the buffer up front; a missing file gives 0 here and a
			// null stream above.
			size = (int) file.length();
		}
		// Null when the file does not exist or the URL could not be opened.
		if (in == null ) return null;
		byte[] oData = readByteStream(in, size);
		return oData;
	}

	/**
	 * writes a String to a text file
	 * @param iFilename
	 * @param iData the String to write
	 */
	public static boolean writeTextFile(String iFilename, String iData) {
		if (iData == null) return false;
		// Encodes with the platform default charset.
		return writeBinFile(iFilename, iData.getBytes());
	}

	public static boolean writeBinFile(String iFilename, byte[] iData) {
		if (iData == null || iFilename == null) return false;
		File file = new File(iFilename);
		FileOutputStream out;
		try {
			// Creates the file or truncates an existing one; a missing parent folder makes this
			// throw, and the method returns false.
			out = new FileOutputStream(file);
			out.write(iData, 0, iData.length);
			out.close();
			return true;
		} catch(IOException ioe) {
		if (debug) System.out.println("writeBinFile: "+ioe);
		return false;
		}
	}


	/**
	 * write writes bytes to an output stream
	 * @param out is the output stream
	 * @param bytes is the byte array to write
	 */
	public static int write(OutputStream out, byte[] bytes) {
		try {
			out.write(bytes, 0, bytes.length);
			out.flush();
			out.flush();
			// Returns the number of bytes written; any exception, including a null stream or
			// array, gives -1.
			return bytes.length;
		} catch(Exception e) {
		return -1;
	}
	}

	/**
	 * writeFromFile writes entire contents of the file to the output stream
	 * @param out is the output stream
	 * @param fname is the name of the file to read
	 */
	public static int writeFromFile(OutputStream out, String fname) {
		InputStream inputstream = null;
		try {
			inputstream = new FileInputStream(fname);
		} catch(Exception e) {
			// -1 when the file cannot be opened, for example when it is missing.
			return -1;
		}
		// The file stream is closed by writeFromStream, but out stays open and belongs to the
		// caller, which lets zip entries follow one another on the same stream.
		return writeFromStream(inputstream, out);
	}

	/**
	 * writeFromStream writes entire contents of the input stream to the file
	 * @param inputstream is the input stream
	 * @param fname is the name of the file to write
	 */
	public static int writeFromStream(InputStream inputstream, String fname) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(fname);
		} catch(Exception e) {
			// The input stream is closed even when the target file cannot be created, matching the
			// close that writeFromStream does on success.
			if (inputstream != null)
				try {
					inputstream.close();
				} catch(Exception e1) {}
				return -1;
		}
		int total = writeFromStream(inputstream, out);
		try {
			// Only the file stream made here is closed; total is -1 if the copy failed partway.
			out.close();
		} catch(Exception e) {}
		return total;
	}

	/**
	 * writeFromStream writes entire contents of the input stream to the output stream
	 * @param inputstream is the input stream
	 * @param out is the output stream
	 */
	public static int writeFromStream(InputStream inputstream, OutputStream out) {
		// Copies in 1024-byte chunks; 2500 bytes take three reads of 1024, 1024 and 452, for a
		// total of 2500.
		byte [] bytes = new byte[1024];
		int total = 0;
		try {
			// The loop ends on a read returning -1 at end of stream, or 0.
			for (int i; (i = inputstream.read(bytes))>0; ) {
				out.write(bytes, 0, i);
				total += i;
				// Each chunk is flushed, so a socket or zip stream sees data as it is copied.
				out.flush();
			}
			// The input stream is closed on both the success and the failure path; the output
			// stream is never closed here.
			inputstream.close();
			return total;
		} catch(Exception e) {
			try {
				inputstream.close();
			} catch(Exception e1) {}
			// On failure -1 is returned, though some bytes may already have reached out.
			return -1;
		}
	}

	public static boolean openLogFile(String iFilename) {
		// When a log is already open the call succeeds without looking at iFilename, so a second
		// name is ignored until closeLog runs.
		if (logFileStream != null) return true;	
		try {
			File file = new File(iFilename);
			// Truncates an existing file of that name.
			logFileStream = new FileOutputStream(file);
			return true;
		} catch(IOException ioe) {
			if (debug) System.out.println("cannot open logFile: "+ioe);
			return false;
		}
	}

	public static boolean writeLog(String iData) {
		// False when no log is open; no line separator is added, so callers supply their own.
		if (logFileStream == null || iData == null) return false;	
		try {
			byte data[] = iData.getBytes();
			logFileStream.write(data, 0, data.length);
			return true;
		} catch(IOException ioe) {
			if (debug) System.out.println("cannot write log: "+ioe);
		}
		return false;
	}

	public static boolean closeLog() {
		// Precondition: openLogFile has succeeded, since logFileStream is used here without a null
		// check and only IOException is caught.
		try {
			logFileStream.close();
			logFileStream = null;
			return true;
		} catch(IOException ioe) {
			if (debug) System.out.println("ERROR: closing log: "+ioe);		
			return false;
		}
	}

	/**
	 * The caller owns and must close the returned stream; any failure, such as a malformed URL or
	 * a failed connection, gives null.
	 */
	public static InputStream getInputStreamFromURL(String iURL) {
		if (iURL == null) return null;
		try {
            URL url = new URL(iURL);
 			URLConnection urlConn = url.openConnection();
			InputStream inputStream = urlConn.getInputStream();
			return inputStream;
		} 
		catch(Exception e) {
			return null;
		} 
	}


	/**
	 * readByteStream reads all bytes from the stream into the byte array with length = iLength.
	 * @param in is the input stream we read from
	 * @param iLength is the expected length in bytes. It is not the required length
	 * (if it is greater than the actual length, only the actual length will be returned)
	 * @return byte array with the read in data
	 */
	public static byte[] readByteStream(InputStream in, int iLength) {
		if (in == null) {
			if(debug) System.out.println("IOMaster.readByteStream:in="+in+" len="+iLength);
			return null;
		}
		ByteArrayOutputStream tempBuffer = null;
		// A non-positive length picks the default growable buffer.
		if (iLength <= 0) {
			tempBuffer = new ByteArrayOutputStream();
		} else {
			// iLength is only an initial capacity: a hint of 10 with 50 bytes in the stream still
			// returns all 50.
			tempBuffer = new ByteArrayOutputStream(iLength);
		}

		// Drains and closes in.
		int nBytes = writeFromStream(in, tempBuffer);
		// On a failed copy the partly filled buffer is discarded and null is returned.
		if (nBytes < 0) return null;
		byte [] bytes =  tempBuffer.toByteArray();
		return bytes;
	}

	public static void stopProcess(Process p) {
		try {
			if(p!=null) p.destroy();
		}
		catch(Exception e) {
			System.out.println("stopProcess:"+e);
		}
	}

	public static Process exec(String commandLine, boolean output) {
		Process p = null;
		try {
			// Runtime.exec splits the command line on whitespace, so arguments containing spaces
			// cannot be passed through this string form.
			p = Runtime.getRuntime().exec(commandLine);		
			// Without output the process is returned at once and keeps running on its own.
			if (!output) return p;
			DataInputStream in = new DataInputStream(p.getInputStream());
			String out = null;
			// Echoes each stdout line with a 200 ms pause and blocks until the process closes its
			// output.
			for(int i=0; (out=in.readLine())!=null; ++i) {
				System.out.println(out);
				Thread.sleep(200);
			}
			return p;
		}
		catch(Exception e) {
			System.out.println("ERROR: trying to exec e="+e);
			// Any launch or read failure gives null.
			return null;
		}
	}

	public static void kill(String command) {
		try {
			Process p = exec(command, false);
			// Waits until the command finishes; every failure, including exec returning null, is
			// discarded.
			p.waitFor();
		}
		catch(Exception e) {
		}
	}
	public static Process kill(Process p) {
		try {
			// destroy then waitFor, so the process has ended by the time it is returned unless
			// waiting was interrupted.
			p.destroy(); p.waitFor();
		}
		catch(Exception e) {
		}
		return p;
	}

	/**
	 * Reports only whether the process could be started; "OK" says nothing about its exit status,
	 * and the process may still be running.
	 */
	public static String exec(String commandLine) {
		Process process = exec(commandLine, false);
		if (process == null) {
			return "ERROR:cannot exec "+commandLine;
		}
		else {
			return "OK";
		}
	}

	public static File[] getFiles(String dirName, String extension) {
		if (dirName == null)
			return null;
		File dir = new File(dirName);
		// Null both for a null name and for a path that is not a directory.
		if(!dir.isDirectory()) return null;
        // The extension is passed to Filter, which decides which entries listFiles keeps.
        Filter filter = new Filter(extension);
		return dir.listFiles(filter);
	}

	public static String[] getDirNames(String dirName) {
		if (dirName == null)
			return null;
		File dir = new File(dirName);
		if(!dir.isDirectory()) return null;
		File[] files = dir.listFiles();
		if(files == null) return null;
		// Collects bare names, not full paths.
		List dirNames = new ArrayList();
		for(int i=0; i < files.length; ++i) {
			if(files[i].isDirectory()) {
				dirNames.add(files[i].getName());
			}
		}
		// No subdirectories gives null rather than an empty array.
		if(dirNames.size()==0) return null;
		return (String[]) dirNames.toArray(new String[0]);
	}

	public static String[] getFileList(String dirName) {
			// Passes an empty extension to Filter.
			return getFileList(dirName, "");
	}

	public static String[] getFileList(String dirName, String extension) {
		if (dirName == null)
			return null;
		File dir = new File(dirName);
		if(!dir.isDirectory()) return null;
        Filter filter = new Filter(extension);
		// Returns bare names in the order File.list yields them.
		return dir.list(filter);
	}

	public static String[] getFileList(String dirName, String[] extensions) {
		if (dirName == null) {
			return null;
		}
		File dir = new File(dirName);
		if(!dir.isDirectory()) return null;
        Vector vectorOfFiles = new Vector();
		String[] filenames = null;

		// extensions must not be null; names are gathered one extension at a time, so the result
		// is grouped by extension in array order.
		for (int i=0; i < extensions.length; ++i) {
			FilenameFilter filter = new Filter(extensions[i]);
			filenames = dir.list(filter); // the files with this extension
			if (filenames != null) {
				for (int j=0; j < filenames.length; ++j) {
					vectorOfFiles.addElement(filenames[j]); // add to the vector
				}
			}
		}
		// No match gives null rather than an empty array.
		if (vectorOfFiles.size() == 0) {
			return null;
		}
		// copy the vector into an array
		String[] names = new String[vectorOfFiles.size()];
		for (int i=0; i < names.length; ++i) {
			// Copies the collected names into a new array.
			names[i] = new String((String)vectorOfFiles.elementAt(i));
		}
		return names;
	}

	public static String[] sortFilesByTime(String dir, String[] files) {
		if (dir == null || files == null) return null;
		Hashtable table = new Hashtable();
		int len = files.length;
		File file = null;
		// Holds the sort keys; each one stays unique because i is smaller than len.
		long[] dates = new long[len];
		for (int i = 0; i < len; i++) {
			file = new File(dir, files[i]);
			// With len 3 and times 1000, 1000 and 900, the keys are 3000, 3001 and 2702, so
			// sorting gives the third, then the first, then the second name; a missing file has
			// time 0 and sorts first.
			long time = file.lastModified() * len + i; // equal times keep their order
			table.put(new Long(time), files[i]);
			dates[i] = time;
		}
		// Ascending order puts the oldest file first and the newest last.
		Arrays.sort(dates);
		String[] results = new String[len];
		for (int i = 0; i < len; i++) {
			// Each sorted key maps back to exactly one name in the table.
			results[i] = (String) table.get(new Long(dates[i]));
		}
		return results;
	}


	/**
	 * For the pattern "log*.txt" the ending is ".txt" and the beginning is "log"; only the first
	 * star counts, and a pattern with no star is used entirely as the ending.
	 */
	public static String getLatestFile(String dir, String pattern) {
		String ending = pattern;
		// pattern must not be null.
		int indexOfStar = pattern.indexOf("*");
		if (indexOfStar >= 0) {
			ending = pattern.substring(indexOfStar+1);
		}
		// The file list is filtered by ending first; the prefix check comes after.
		String[] arrayOfFiles = getFileList(dir, ending);

		if (arrayOfFiles == null || arrayOfFiles.length == 0) {
			return null;
		}
		int len = arrayOfFiles.length;
		// A star at index 0 means there is no prefix to check.
		if (indexOfStar > 0) {
			String beginning = pattern.substring(0, indexOfStar);
			List<String> fileList = new ArrayList();
			for (int i = 0; i < len; i++) {
				String fileName = arrayOfFiles[i];
				if (fileName.startsWith(beginning)) {
					fileList.add(fileName);
				}
			}
			arrayOfFiles = fileList.toArray(new String[0]);
		}
		if (arrayOfFiles.length == 0) return null;
		// A single match is returned without reading timestamps.
		if (arrayOfFiles.length == 1) return arrayOfFiles[0];
		arrayOfFiles = sortFilesByTime(dir, arrayOfFiles);
		// sortFilesByTime returns oldest first, so the last entry is the newest.
		return arrayOfFiles[arrayOfFiles.length-1];
	}


	public static String getFileName(String iName) {
		// Only the platform separator marks a folder; for "dir/a.b.txt" on a slash system the
		// result is "a.b".
		int extIndex = iName.lastIndexOf(".");
		int pathIndex = iName.lastIndexOf(File.separator);

		// A dot before the last separator is not an extension: in "v1.0/readme" the dot is at 2
		// and the slash at 4, so the result is "readme".
		if(extIndex > pathIndex) {
			return iName.substring(pathIndex+1, extIndex);
		}
		else {
			return iName.substring(pathIndex+1);
		}
	}

	/**
	 * The first argument is used as the destination folder for the extracted files.
	 */
	public static Vector unzip(String zipFilename, byte[] bytes) {
		// bytes must not be null, since its length is printed before unzipping.
		if(debug) System.out.println("IOMaster.unzip:zipFilename="+zipFilename
				+" nBytes="+bytes.length);
		BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(bytes));
		return unzip(zipFilename, in, null);
	}

	public static List unzip(String dataPath, String zipFileName, List names) {
		ZipFile zip = null;
		try {
			// ZipFile reads the central directory, so entry sizes are usually known, unlike in the
			// streaming variant.
			zip = new ZipFile(zipFileName); }
		catch(Exception e)
		{logger.error("ERROR: cannot start unzip for "+zipFileName);e.printStackTrace();return null;}
		Enumeration entries = zip.entries();
		if (entries == null) {
			logger.error("ERROR: no entries found to unzip for "+zipFileName);
			return null;
		}
		// A caller's list is appended to and returned; otherwise a new one is created.
		if (names == null) {
			names = new ArrayList();
		}
		while(entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String name = entry.getName(); 
			logger.info("unzip entry name="+name);
			// Entries that would resolve outside dataPath are logged and skipped, and never appear
			// in names.
			if (!isInFolder(dataPath, name)) {
				logger.error("ERROR: unzip entry "+name+" is outside of "+dataPath);
				continue;
			}
			int index = Stringer.rindexOf(name, "/");
			if (index > -1) {
				String lastFolder = name.substring(0,index);
				File directory = new File(dataPath+"/"+lastFolder);
				// Creates any missing parent folders of the entry before its file is opened.
				if (!directory.exists()) {
					directory.mkdirs();
				}
			}
			File file = new File(dataPath+"/"+name);
			// A directory entry whose folder already exists stops here, so it is never opened as a
			// file.
			if(file.isDirectory()) {
				continue;
			}  
			int fileLength = (int) entry.getSize();
			// The declared entry size sets the chunk size; an unknown size of -1, or 0, falls back
			// to 1024 bytes.
			byte[] wholeFile = new byte[fileLength > 0 ? fileLength : 1024];
			int totalSize = 0;
			try {
				InputStream zin = zip.getInputStream(entry);
				FileOutputStream out = new FileOutputStream(file);
				int bytesRead =0;
				while ((bytesRead = zin.read(wholeFile))  != -1) {
					out.write(wholeFile, 0, bytesRead);
					totalSize += bytesRead;
				}
				out.flush(); out.close();
			} catch(Exception e) {
				logger.error("ERROR: A problem with unzip/write "
				+name+"; e="+e);
				// A failed entry is logged, left out of names, and the loop moves on to the next
				// entry.
				continue;
			} 

			// Only entries written without an exception are listed.
			names.add(name);
		}
		try {
			zip.close();
		} catch(Exception e) {}
		return names;
	}

	/**
	 * isInFolder tells whether an entry name stays inside the folder
	 * @param folder is the destination folder
	 * @param name is the entry name relative to the folder
	 */
	private static boolean isInFolder(String folder, String name) {
		try {
			// Canonical paths resolve ".." and symbolic links, so a name like "../x" is compared
			// by where it really lands.
			String path = new File(folder).getCanonicalPath();
			// Adding the separator keeps a sibling such as "data2" from passing as inside "data";
			// a name that resolves to the folder itself also fails this test.
			return new File(folder, name).getCanonicalPath().startsWith(path + File.separator);
		} catch(IOException e) {
			// A path that cannot be resolved is treated as outside.
			return false;
		}
	}

	/**
	 * Unzips a file
	 * @param dataPath is the destination folder of the unzipped contents
	 * @param zipFilename is the *.zip absolute file name
	 */
	public static Vector unzip(String dataPath, String zipFilename) {
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(zipFilename));
		} catch(Exception e) {
			System.out.println("IOMaster.unzip:e="+e);
			return null;
		}
		Vector v = unzip(dataPath, in, null);
		// A null result and an empty list are both reported as an empty file.
		if(debug && (v==null || v.size()==0)) System.out.println("IOM.unzip:empty file "+zipFilename);
		return v;
	}


	/**
	 * Unzips a file
	 * @param dataPath is the destination folder of the unzipped contents
	 * @param in is the already initialized *.zip input stream
	 */
	public static Vector unzip(String dataPath, BufferedInputStream in, Vector names) {
		// A caller's Vector is appended to and returned.
		if (names == null) names = new Vector();

		// Reads entries in sequence from the stream; sizes may be -1 when the archive does not
		// declare them before the data.
		ZipInputStream zin = new ZipInputStream(in);
		ZipEntry entry = null;
        boolean endOfFile = false;
		boolean notEmpty = false;
        while (!endOfFile) {
			try {
                // An error reading an entry header abandons the whole unzip and returns null,
                // discarding names.
                entry = zin.getNextEntry(); }
			catch(Exception e)
			{System.out.println("IOMaster.unzip.error="+e);return null;}

            if (entry == null) {
                endOfFile = true;
                break;
            }
			notEmpty = true;
			String name = entry.getName(); int size = (int) entry.getSize();
			if (debug) System.out.println("IOMaster.unzip:name="+name+" size="+size);
			// Entries that escape dataPath are skipped and never reach names.
			if (!isInFolder(dataPath, name)) {
				System.out.println("IOMaster.unzip:skipping "+name+" outside of "+dataPath);
				continue;
			}
			// The name is recorded before its file is written, but any write failure below returns
			// null anyway.
			names.addElement(name);

			int index = Stringer.rindexOf(name, "/");
			if (index > -1) {
				String lastFolder = name.substring(0,index);
				File directory = new File(dataPath+"/"+lastFolder);
				if (!directory.exists()) {
					directory.mkdirs();
				}
			}
			File file = new File(dataPath+"/"+name);
			// Directory entries carry no data to write.
			if(file.isDirectory()) continue;

			byte[] b = new byte[size > 0 ? size : 1024];
			int len = 0;
			long totalSize = 0;
			try {
				FileOutputStream out = new FileOutputStream(file);
				// ZipInputStream.read returns -1 at the end of the current entry, not of the whole
				// archive.
				while ((len = zin.read(b))  !=  -1) {
					out.write(b, 0, len); totalSize += len;
					// Stops once the declared size has been written; with an unknown size of -1 it
					// reads to the end of the entry.
					if (size >= 0 && totalSize >= size) break;
				}
				out.close();
			}
			catch(Exception e)
			{System.out.println("IOMaster.unzip.writing.error="+e);return null;}
		}
		try {
			if(debug && !notEmpty) System.out.println("IOM.unzip:empty stream "+in);
			// Closing zin also closes the stream passed in.
			zin.close();
			return names;
		}
		catch(Exception e)
		{System.out.println("IOMaster.unzip.closing.error="+e);return null;}
	}

	/**
	 * An empty or null list gives -1, before any zip file is created.
	 */
	public static int zip(String dataPath, String zipFile, Vector filenames) {
		if (filenames==null || filenames.size()==0) return -1;
		String[] arrayOfFilenames = new String[filenames.size()];
		for (int i=0; i < arrayOfFilenames.length; ++i) {
			arrayOfFilenames[i] = (String)filenames.elementAt(i);
		}
		return zip(dataPath, zipFile, arrayOfFilenames);
	}

	public static int zip(String dataPath, String zipFile, String[] arrayOfFilenames) {
		if (arrayOfFilenames==null || arrayOfFilenames.length==0) return -1;
		if (debug) System.out.println("IOMaster.zip:dataPath="+dataPath
			+" zipFile="+zipFile
			+" arrayOfInputFilenames.length="+arrayOfFilenames.length);
		ZipOutputStream zipStream = null;
		ZipOutputStream zipByteStream = null;
		try {
			// Creates or truncates the zip file.
			zipStream   = 
				new ZipOutputStream(new FileOutputStream(zipFile));
			zipByteStream   = 
				new ZipOutputStream(new ByteArrayOutputStream());
		}
		catch(Exception e)
		{System.out.println("IOMaster.zip:e="+e);return -1;}
		// Returns the uncompressed bytes copied in, not the size of the archive.
		int nBytes = zip(dataPath, zipStream, arrayOfFilenames);
		return nBytes;
	}

	/**
	 * Converts the Vector and builds the archive in memory.
	 */
	public static synchronized byte[] zip(String dataPath, Vector filenames) {
		if (dataPath==null || filenames==null || filenames.size()==0) return null;
		String[] arrayOfFilenames = new String[filenames.size()];
		for (int i=0; i < arrayOfFilenames.length; ++i) {
			arrayOfFilenames[i] = (String)filenames.elementAt(i);
		}
		return zip(dataPath, arrayOfFilenames);
	}

	public static byte[] zip(String dataPath, String[] arrayOfFilenames) {
		if (arrayOfFilenames==null || arrayOfFilenames.length==0) return null;
		ZipOutputStream zipStream = null;
		ByteArrayOutputStream byteStream = new  ByteArrayOutputStream();
		try {
			zipStream   = 
				new ZipOutputStream(byteStream);
		}
		catch(Exception e)
		{System.out.println("IOMaster.zip:e="+e);return null;}

		int nBytes = zip(dataPath, zipStream, arrayOfFilenames);

		if (debug) System.out.println("IOMaster.zip:dataPath="+dataPath+
			" arrayOfFilenames="+arrayOfFilenames.length+" nBytes="+nBytes);
		// Returns whatever the byte stream holds even when the zipping loop returned -1.
		return byteStream.toByteArray();
	}

	public static synchronized int zip(String dataPath, ZipOutputStream zipStream,
		Vector filenames) {
		// Converts the Vector and writes into the caller's stream.
		if (filenames==null || filenames.size()==0) return -1;
		String[] arrayOfFilenames = new String[filenames.size()];
		for (int i=0; i < arrayOfFilenames.length; ++i) {
			arrayOfFilenames[i] = (String)filenames.elementAt(i);
		}
		return zip(dataPath, zipStream, arrayOfFilenames);
	}

	public static int zip(String dataPath, ZipOutputStream zipStream, String[] arrayOfFilenames) {
		if (arrayOfFilenames==null || arrayOfFilenames.length==0) return -1;
		int nBytes = 0;
		if (debug) System.out.println("IOM.zip:dataPath="+dataPath+" files="+arrayOfFilenames.length);
		for (int i=0; i < arrayOfFilenames.length; ++i) {
			String filename = arrayOfFilenames[i];
			// dataPath is joined with "/" for reading, while the entry is named by the bare
			// filename, so the archive holds relative names.
			String absPath = filename;
			if (dataPath != null)
				absPath = dataPath+"/"+filename;
			// Files that do not exist are silently skipped.
			if (isExistingFile(absPath)) {
				ZipEntry zipEntry = new ZipEntry(filename);
				try {
					zipStream.putNextEntry(zipEntry);
					// The entry comment is stored in the central-directory record that finish
					// writes, so setting it after putNextEntry still takes effect.
					zipEntry.setComment("rem:"+dataPath);
				} catch(Exception e) {e.printStackTrace(System.out); return nBytes;}
				// writeFromFile closes the file but leaves zipStream open for the next entry.
				nBytes += writeFromFile(zipStream, absPath);
				if (debug) System.out.println("IOM.zip:total="+nBytes+" filename="+filename);
			}
		}
		try {
			// finish writes the central directory but does not close the underlying stream.
			zipStream.finish();
			return nBytes;
		} catch(Exception e) {e.printStackTrace(System.out); return -1;}
	}

	public static boolean mkdir(String path) {
		return mkdir(path, false);
	}
	public static boolean mkdir(String path, boolean force) {
		return mkdir(path, null, force);
	}

	public static boolean mkdirs(String path) {
		File file = new File(path);
		// Also true when the path already exists as a plain file.
		if(!file.exists()) return file.mkdirs();
		else return true;
	}

	public static boolean mkdir(String path, String child, boolean force) {
		// The child is joined with "/".
		if(child != null) path = path+"/"+child;
		int lastSlash = Stringer.rindexOf(path, "/");
		// With force and a slash after the first character, missing parents are created too;
		// otherwise only the last level is made.
		if(force && lastSlash > 0) return mkdirs(path);
		File newFile = new File(path);
		if (newFile.exists()) return true;
		else return newFile.mkdir();
	}

	/**
	 * deleteAll deletes all files that match the pattern
	 * @param pattern is the filename with the possible wildcard *
	 * @return result message with the deleted filenames
	 */
	public static String deleteAll(String pattern) {
		// A pattern with no "/" is refused, because the folder part is needed.
		if(pattern==null || pattern.indexOf("/")<0) {
			return "success=false: while trying to delete files with the pattern="+pattern;
		}

		String fname = Stringer.getFilename(pattern);
		String path = Stringer.getPath(pattern);
		File parent = new File(path);
		// When the folder part is not a directory, it is deleted as a file and nothing is matched.
		if(!parent.isDirectory()) return "success="+parent.delete()+" while deleting";

		String html = "";
		boolean success = false;
		// "*abc*" deletes every name containing "abc", ignoring case; matching folders are removed
		// with their contents.
		if (fname.startsWith("*") && fname.endsWith("*")) {
			pattern = fname.substring(1, fname.length()-1).toLowerCase();
			String[] names = getFileList(path, (String)null);
			for(int i=0; i<names.length; ++i) {
				if(names[i].toLowerCase().indexOf(pattern)>=0)
					html += " "+names[i]+" success="+delete(path+"/"+names[i])+"; ";
			}
			return html;
		}
		else if (fname.endsWith("*")) {
			pattern = fname.substring(0, fname.length()-1).toLowerCase();
			String[] names = getFileList(path, (String)null);
			for(int i=0; i<names.length; ++i) {
				if(names[i].toLowerCase().startsWith(pattern))
					html += " "+names[i]+" success="+delete(path+"/"+names[i])+"; ";
			}
			return html;
		}
		else if (fname.startsWith("*")) {
			// "*.log" becomes delete(path, "log"), which removes .log files in subfolders too and
			// keeps the folder; "*log" passes "log" as well.
			success = delete(path, fname.substring(fname.startsWith("*.") ? 2 : 1));
			html += " "+fname+" success="+success;
		}
		// A name with no star deletes nothing and yields an empty string.
		return html;
	}

	public static boolean delete(String path) {
		if(path==null || !isExistingFile(path)) return false;
		// "*" removes the whole tree, including the path itself.
		return delete(path, "*");
	}

	/**
	 * delete deletes the files inside the path that have the extension ext. It also 
	 * deletes the folder if ext is null or *
	 * @param path is the name of the folder or file
	 * @param ext is the extension of the files to delete
	 * @return true if success
	 */
	public static boolean delete(String path, String ext) {
		File parent = new File(path);
		// A plain file is deleted whatever ext says.
		if(!parent.isDirectory()) return parent.delete();

		String[] names = getFileList(path, (String)null);
		String currentExt = ext;
		// "*" is turned into null for the recursion, so subfolders are emptied and then removed.
		if(ext != null && ext.equals("*")) currentExt = null;
		for(int i=0; names!=null && i<names.length; ++i) {
			String filename = path+"/"+names[i];
			File file = new File(filename);
			// Recursing first empties a subfolder, so the delete below can remove it.
			if(file.isDirectory()) delete(filename, currentExt);
			// With a named ext, a subfolder whose name does not end in "."+ext is kept, although
			// its matching files were removed.
			if(ext==null || ext.equals("*") || names[i].endsWith("."+ext))
				file.delete();
		}
		// The folder itself is removed only when ext is null or "*"; with an ext, true is returned
		// whatever the individual deletes did.
		if(currentExt == null) return parent.delete();
		else return true;
	}

	/**
	 * rename the oldPath to the newPath
	 */
	public static boolean rename(String oldPath, String newPath) {
		if (oldPath == null || newPath == null) return false;
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		if(!oldFile.exists()) return false;
		try {
			// renameTo can fail, for example across file systems, which triggers the copy
			// fallback.
			boolean success = oldFile.renameTo(newFile);

			if (!success) {
				// copy keeps the source timestamp, so the moved file looks the same as the
				// original.
				success = copy(oldPath, newPath);
				if (!success) {
					System.out.println("Cannot write "+newPath);
					return false;
				}
				success = oldFile.delete();
				if (!success) {
					System.out.println("Cannot delete "+oldPath);
				}
			}
			// After the fallback the result is that of deleting the source, so false can mean the
			// copy exists but the original remains.
			return success;
		} catch(Exception e) { return false; }
	}

	public static ByteArrayInputStream getByteArrayInputStream(String msg) {
		if(msg == null) return null;
		// Encodes with the platform default charset.
		return new ByteArrayInputStream(msg.getBytes());
	}

	/**
	 * Null when the file is missing or cannot be opened; the caller must close the stream.
	 */
	public static InputStream getInputStream(String filepath) {
		File file = new File(filepath);
		if (file.exists()) {
			try {
				return new FileInputStream(file);
			} catch(Exception e) {
				logger.error("e="+e);
				return null;
			}
		}
		else return null;
	}

	public static String getLastModified(String dir, String filename) {
		String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
		File file = new File(dir, filename);
		// A missing file gives 0, the epoch, in the local time zone.
		long time = file.lastModified();
		Date date = new Date(time);
		// Uses the local time zone, with no zero padding: day, month abbreviation and four-digit
		// year, then hour and minute, so hour 9 and minute 7 end in ".9.7".
		String day = date.getDate() + months[date.getMonth()] + (date.getYear()+1900);
		return day+"."+date.getHours()+"."+date.getMinutes();
	}

	public static boolean copy(String sourceFilename, String destinationFileName) {
		File file = new File(sourceFilename);
		if(file.isDirectory()) {
			// A directory is copied recursively, creating the destination folders first.
			if (!mkdirs(destinationFileName)) return false;
			String[] names = getFileList(sourceFilename, (String) null);
			for(int i=0; i<names.length; ++i) {
				// Failures of individual children are ignored, and the folder copy still returns
				// true.
				copy(sourceFilename+"/"+names[i], destinationFileName+"/"+names[i]);
			}
			return true;
		}
		InputStream in = getInputStream(sourceFilename);
		if(in == null) return false;
		// writeFromStream closes the source stream.
		int nBytes = writeFromStream(in, destinationFileName);
		long time = file.lastModified();
		file = new File(destinationFileName);
		// The destination gets the source's modification time.
		file.setLastModified(time);
		if(nBytes >= 0) return true;
		else return false;
	}

	public static String[] zipAndRemove(String dir, String[] files, int n) {
		return zipAndRemove(dir, files, n, null);
	}
	public static String[] zipAndRemove(String dir, String[] files, int n, String userFolder) {
		Vector v = new Vector();
		// Requires 1 <= n <= files.length, since the first and the n-th names are used below.
		for(int i=0; i<n; ++i) {
			v.addElement(files[i]);
		}
		// Without userFolder the archive is written into dir itself.
		if(userFolder==null) userFolder = dir;
		String startTime = getLastModified(dir, (String)v.elementAt(0));
		String endTime = getLastModified(dir, (String)v.elementAt(n-1));
		// The archive is named after the times of the first and the n-th file, so files should
		// already be sorted oldest first, as testZipAndRemove does.
		int nBytes = zip(dir, userFolder+"/"+startTime+"-"+endTime+".zip", v);
		// If zipping failed, nothing is deleted and the original array is returned.
		if(nBytes < 0) return files;
		
		File file = null;
		for(int i=0; i<n; ++i) {
			file = new File(dir, (String)v.elementAt(i));
			file.delete();
		}
		// With 5 files and n 3, the last 2 names are returned.
		int nFiles = files.length - n;
		String[] leftFiles = new String[nFiles];
		System.arraycopy(files, n, leftFiles, 0, nFiles);
		return leftFiles;
	}

	/**
	 * tests for the existence of a URL
	 * @param URLName the URL
	 * @return true if URL is ok
	 */
	public static boolean isExistingUrl(String URLName){
		try {
			// This static setting affects every later HttpURLConnection in the JVM.
			HttpURLConnection.setFollowRedirects(false);
			URL url = new URL(URLName);
			HttpURLConnection con =
				(HttpURLConnection) url.openConnection();
			con.setRequestMethod("HEAD");
			// Only 200 counts, so a redirect such as 301 reports false because redirects are not
			// followed.
			boolean success = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
			url = null;
			return success;
        } catch (Exception e) {
			e.printStackTrace();
			return false;
        }
	}

	/**
	 * tests for the existence of a file inside a list of directories
	 * @param directories a list of directories
	 * @param filenames a list of filenames
	 * @return the found file
	 */
	public static String isExistingFile(String[] directories, String[] filenames) {
		if(filenames == null) return null;
		// Without directories, the names are tested as given.
		if(directories == null) return isExistingFile(filenames);
		// Candidates build up across directories, so each pass tests the earlier directories'
		// paths again, and the first existing path in list order wins.
		List allFiles = new ArrayList();
		for(int n=0; n<directories.length; ++n) {
			String directory = directories[n];
			for(int i=0; i<filenames.length; ++i) {
				String filename = filenames[i];
				// A name containing "/" is used unchanged; a bare name is joined to the directory.
				if(filename.indexOf("/") < 0) {
					if(!directory.endsWith("/")) directory = directory+"/";
					allFiles.add(directory+filename);
				}
				else {
					allFiles.add(filename);
				}
			}
			String[] allFilenames = (String[]) allFiles.toArray(new String[allFiles.size()]);
			String foundFile = isExistingFile(allFilenames);
			if(foundFile != null) return foundFile;
		}
		return null;
	}

	/**
	 * tests for the existence of a file inside a list
	 * @param filenames the list of filenames
	 * @return the found file
	 */
	public static String isExistingFile(String[] filenames) {
		if(filenames == null) return null;
		for(int i = 0; i<filenames.length; ++i) {
			String filename = filenames[i];
			File file = new File(filename);
			// Returns the first name in array order that exists.
			if (file.exists()) return filename;
		}
		return null;
	}

	/**
	 * tests for the existence of a file
	 * @param filename is the filepath
	 * @return true if exists
	 */
	public static boolean isExistingFile(String filename) {
		if(filename == null) return false;
		File file = new File(filename);
		if (file.exists()) return true;
		return false;
	}

	protected static InputStream getResourceInputStream(String resource) {
		ClassLoader cl = IOMaster.class.getClassLoader();
		// Null when the resource is not on this class's class path.
		return cl.getResourceAsStream(resource);
	}

	public static String getCurrentAbsolutePath() {
		// The result ends in "." because it is the absolute form of ".".
		return new File(".").getAbsolutePath();
	}

	public static Properties loadProperties(String configFile) {
		InputStream is = getConfigInputStream(configFile);
		// Null when neither a file nor a class-path resource was found.
		if(is == null) return null;
		Properties props = new Properties();
		try {
			props.load(is);
			return props;
		} catch (Exception e) {
			logger.warn("e="+e);
			// A load failure is logged as a warning and gives null.
			return null;
		}
	}

	public static InputStream getConfigInputStream(String configFile) {
		try {
			File file = new File(configFile);
			InputStream is = null;
			// A file on disk wins over a class-path resource with the same name.
			if (file.exists()) {
				is = new FileInputStream(file);
			} else { // no such file - we look for it on the class path
				is = ClassLoader.getSystemResourceAsStream(configFile);
			}
			if (is != null) {
				return is;
			} else {
				logger.info("\nNo config file "+configFile+" found!\n");
				return null;
			}
		} catch (IOException e) {
			logger.error("IOMaster.loadProperties: check file "+configFile+
				"; e="+e);
			return null;
		}
	}

	/**
	 * readLine utility
	 * @param bytes are the input byte array
	 * @return the string that was read in
	 */
	public static String readLine(byte[] bytes) {
		// Returns only the first line, decoded with the platform default charset; an empty array
		// gives null.
		if (bytes == null) return null;
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);

		BufferedReader bufReader = new BufferedReader(new InputStreamReader(in) );
		try {
			String response = bufReader.readLine();
			return response;
		} catch(Exception e) {
			System.out.println("IOM.readLine:e="+e);
			return null;
		}
	}

	/**
	 * just like for Unix, creates a file if it does not exist
	 * @param name is the filename
	 */
	public static void touch(String name) {
		File file = new File(name);
		try {
			// Existing files are left unchanged, timestamp included, and failures are ignored.
			file.createNewFile();
		} catch(Exception e) {
		}
	}


	
	public static void startServerDeamon(int iPort) { startServerDeamon(iPort,null,null); }

	public static void startServerDeamon(int iPort, String serviceName, String methodName) {
		startServerDeamon(iPort, serviceName, methodName, false);
	}

	/**
	 * startServerDeamon is a server socket deamon
	 * @param iPort is the port
	 * @param serviceName is the service class (primary)
	 * @param methodName is the service method in serviceName class
	 * @param simpleText - if true we do not use UTF
	 */
	public static void startServerDeamon(int iPort, String serviceName, String methodName, boolean simpleText) {
		ServerSocket server = null;
		try {
			// If the port cannot be bound, the method returns at once.
			server = new ServerSocket(iPort);
		} catch(IOException e) {
			System.out.println("Server socket failure: " + e);
			return;
		}
		System.out.println("Started on port "+iPort
			+" serviceName="+serviceName+" methodName="+methodName
			+" UTF="+(!simpleText)
			+" "+(new Date()).toString() );
	  
		// Never returns once listening; clients are served one at a time, each connection carrying
		// one request and one response.
		while (true) {
			try {
				Socket sock = server.accept();
				if(debug) System.out.println("startServerDeamon:client="+sock);
				OutputStream outStrm = sock.getOutputStream(); //Send
				InputStream inStrm = sock.getInputStream();    //Receive
				DataInputStream dis = new DataInputStream(inStrm);
				DataOutputStream dos = new DataOutputStream(outStrm);
				String clientRequest = "";
				if(simpleText) {
					// Text mode takes a single read of up to 99000 bytes, so only what arrives in
					// that read forms the request.
					byte[] bytes = new byte[99000];
					int nBytes = dis.read(bytes);
					// A client that closes without sending is dropped, and the loop waits for the
					// next one.
					if(nBytes < 0) { sock.close(); continue; } // closed without a request
					clientRequest = new String(bytes, 0, nBytes);
				} else {
					// UTF mode expects DataOutputStream.writeUTF framing, a two-byte length and
					// then modified UTF-8, as clientSocketRequest sends.
					clientRequest = new String(dis.readUTF());
				}
				if(debug) System.out.println("startServerDeamon:clientRequest="+clientRequest);
				String response = null;
				// With no serviceName the request is the full call; otherwise it is wrapped, so
				// service "S", method "m" and request "x" give "S.m(x)".
				if (serviceName == null) {
					response = ServiceConnector.performService(clientRequest);
				} else {
					response = ServiceConnector.performService(
						serviceName+"."+methodName
						+"("+clientRequest+")");
				}
				if(debug) System.out.println("startServerDeamon:response="+response);
				// A 25000-character reply becomes its first 19700 characters, a notice with the
				// length, then its last 300 characters.
				if (response != null && response.length() > 20000) {
					int len = response.length();
					String theEnd = response.substring(len-300);
					response = response.substring(0,19700);
					response += "\n\n The data size is too big: "+len+
						" bytes. We skip some data and here is the end of the story ... \n\n"+theEnd;
				}
				if(simpleText) {
					dos.write(response.getBytes());
				} else {
					// writeUTF allows at most 65535 encoded bytes; the trimmed reply of about
					// 20100 characters stays under that even at 3 bytes per character.
					dos.writeUTF(response); //Send response, passing through service method
				}
				sock.close();
			} catch(IOException e) {
				// An I/O error ends only the current client; the loop goes on.
				System.out.println("Server socket failure: " + e);
			}
		}
	}

	/**
	 * Reads the request as raw text in one read and always answers with writeUTF framing.
	 */
	public static void startTextServerDeamon(int iPort, String serviceName, String methodName) {
		ServerSocket server = null;
		try {
			server = new ServerSocket(iPort);
		} catch(IOException e) {
			System.out.println("Server socket failure: " + e);
			return;
		}
		System.out.println("Started on port "+iPort
			+" serviceName="+serviceName+" methodName="+methodName
			+" "+(new Date()).toString() );
	  
		while (true) {
			try {
				Socket sock = server.accept();
				if(debug) System.out.println("startServerDeamon:client="+sock);
				OutputStream outStrm = sock.getOutputStream(); //Send
				InputStream inStrm = sock.getInputStream();    //Receive
				DataInputStream dis = new DataInputStream(inStrm);
				DataOutputStream dos = new DataOutputStream(outStrm);
				// Only what arrives in this one read of up to 99000 bytes forms the request.
				byte[] bytes = new byte[99000];
				int nBytes = dis.read(bytes);
				if(nBytes < 0) { sock.close(); continue; } // closed without a request
				String clientRequest = new String(bytes, 0, nBytes);
				if(debug) System.out.println("startServerDeamon:clientRequest="+clientRequest);
				String response = null;
				if (serviceName == null) {
					response = ServiceConnector.performService(clientRequest);
				} else {
					response = ServiceConnector.performService(
						serviceName+"."+methodName
						+"("+clientRequest+")");
				}
				if(debug) System.out.println("startServerDeamon:response="+response);
				// Same trimming as startServerDeamon: the first 19700 and the last 300 characters
				// plus a notice.
				if (response != null && response.length() > 20000) {
					int len = response.length();
					String theEnd = response.substring(len-300);
					response = response.substring(0,19700);
					response += "\n\n The data size is too big: "+len+
						" bytes. We skip some data and here is the end of the story ... \n\n"+theEnd;
				}
				dos.writeUTF(response); //Send response, passing through service method
				sock.close();
			} catch(IOException e) {
				System.out.println("Server socket failure: " + e);
			}
		}
	}

	public static int writeWithLength(OutputStream out, 
	byte[] bytes) {
		if(bytes == null || out == null) return -1;
		int len = bytes.length;
		// A "len=N!" header goes only before bodies over 1024 bytes, so 3000 bytes are sent as
		// "len=3000!" followed by the data.
		if(len > 1024)
			write(out, (new String("len="+len+"!")).getBytes());
		// Returns the body length only, or -1.
		return write(out, bytes);
	}

	public static byte[] requestNetService(InputStream in, 
		OutputStream out, byte[] bytes) {
		if(bytes == null) return null;
		// The request is framed the way readWithLength expects to parse replies.
		writeWithLength(out, bytes);
		return readWithLength(in);
	}


	public static byte[] readWithLength(InputStream in) {
		byte[] received = new byte[1024];
		try {
			// One read of up to 1024 bytes, which may hold the header and the start of the body.
			int len = in.read(received); //read from machine
			// Math.max keeps an end-of-stream result of -1 from reaching the String constructor.
			String msg = new String(received, 0, Math.max(len, 0));
			if(msg.startsWith("len=")) {
				int end = msg.indexOf("!");
				// The number between "len=" and "!" sets the full body size.
				byte[] bytes = new byte[Integer.parseInt(msg.substring(4,end))];
				// Bytes after "!" in the first read: with 1024 read and "!" at 8, 1015 body bytes
				// have already arrived.
				int got = len - end - 1; // data read with the length
				System.arraycopy(received, end + 1, bytes, 0, got);
				// readFully blocks until the rest of the body arrives.
				new DataInputStream(in).readFully(bytes, got, bytes.length - got); //read from machine
				return bytes;
			}
			// Without a header, a read that filled the buffer is returned whole; a shorter read is
			// trimmed, and -1 at end of stream fails the array allocation, ending in the catch
			// with null.
			if(received == null || received.length==len) return received;
			else {
				byte[] bytes = new byte[len];
				System.arraycopy(received, 0, bytes, 0, len);
				return bytes;
			}
		}
		catch(Exception e) {
			System.out.println("requestNetService:e="+e);
			return null;
		}
	}

	public static String clientSocketRequest(String host, String port, String message) {
		// A port that is not a number throws NumberFormatException here, outside any catch.
		int aPort = Integer.parseInt(port);
		return clientSocketRequest(host, aPort, message);
	}

	/**
	 * clientSocket starts a client socket TCP/IP connection
	 * @param iHost is the IP address
	 * @param iPort is the port
	 * @param iMessage is the message to send
	 * @return the response
	 */
	public static String clientSocketRequest(String iHost, int iPort, String iMessage) {
		if(debug) System.out.println("clientSocket:iMessage="+iMessage);
		try {
			Socket sock = new Socket(iHost, iPort);
			if(debug) System.out.println("clientSocket:sock="+sock);
			OutputStream outStrm = sock.getOutputStream();	// Send to socket
			InputStream inStrm = sock.getInputStream();		// Receive from socket
			DataInputStream dis = new DataInputStream(inStrm);      
			DataOutputStream dos = new DataOutputStream(outStrm);   
			// writeUTF framing matches startServerDeamon in its default, non-text mode.
			dos.writeUTF(iMessage);	//Send message to socket
			String response = new String(dis.readUTF()); // Receive response
			// Closing the socket streams also closes the socket.
			dos.close();   dis.close();
			return response;
		} catch(Exception e) { return "ERR! TCP/IP Connection failure: "+e; }
	}

	public static String getHostAndPort(Socket socket) {
		if(socket == null) return "dead socket";
		// Port details are added to every result that has a socket.
		String port = " port="+ socket.getPort()+" localPort="+ socket.getLocalPort();
		InetAddress inad = socket.getInetAddress();
		if(inad == null) 
			return "InetAddress is null; local address="+socket.getLocalAddress()+port;
		String host = inad.getHostAddress();
		return host+port;
	}

	public static String getHtmlPage(String url, String currentURL, String initialURL) {
		// A link starting with ".." is resolved against currentURL through Stringer.
		if(url.startsWith("..")) url = Stringer.getRelatedURL(url, currentURL);
		String html = readTextFile(url);
		if(html==null) {
			System.out.println("ERROR:IOM.getHtmlPage:Problem with URL: "+url);
			return null;
		}
		// Swaps the placeholder for initialURL so relative pages can carry an absolute base.
		html = Stringer.replaceAll(html, "REPLACE-WITH-ABS-URL", initialURL);
		html = html.trim();
		return html;
	}

	public static void replaceAbsoluteToRelativeLink(String pattern, String currentPath, String absPattern) {
		String[] exts = {"htm", "html"};
		// Text that ends a link in a page: an extension, or a space, bracket, line break or quote.
		String[] linkEnds = {".html", ".htm", ".vsd", ".pdf", ".doc", ".xls", ".ppt", ".png", ".jpg", ".gif", ".css", ".wmf",  ".js", ".mso", ".emz", ".xml", " ", ")", "\n", "\r", "\""};
		String[] list = IOMaster.getFileList(currentPath, exts);
		if(!currentPath.endsWith("/")) currentPath += "/";
		for(int i=0; list!=null && i<list.length; ++i) {
			String fileName = list[i];
			// Names starting with "~" are skipped.
			if(fileName.startsWith("~")) continue;
			fileName = currentPath+fileName;
			String text = IOMaster.readTextFile(fileName);
			text.toLowerCase();
			if(text == null) {
				System.out.println("ERROR:IOM.replaceAbsolute:Problem with URL: "
					+ fileName); continue; 
			}
			int indexOfPattern = text.indexOf(pattern);
			int nReplacements = 0;
			while(indexOfPattern >= 0) {
				String relativeLink = pattern;
				String[] urlAndEnding = Stringer.getStringAndEnding(text, pattern,
					0, linkEnds);
				String url = urlAndEnding[0];
				String linkEnd = urlAndEnding[1];
				// A multi-character ending is an extension and belongs to the link; a
				// one-character delimiter does not.
				if(linkEnd.length() > 1) url += linkEnd; //is not a single character ending
				// The found part follows the pattern, so the pattern is put back in front to
				// rebuild the full link.
				url = pattern+url; //add the pattern for replacement
				System.out.println("IOM.replaceAbsolute:url="+url);
				relativeLink = replaceAbsoluteToRelativeLink(url, pattern, currentPath, absPattern);
				if(!url.equals(relativeLink)) {
					// Replaces every copy of this link in the page, not just the one found.
					text = Stringer.replaceAll(text, url, relativeLink);
					++nReplacements;
					System.out.println("IOM.replaceAbsolute in "+fileName
					+": "+url+" -> "+relativeLink+"!"); 
				} else { 
					System.out.println("IOM.ERROR: cannot replaceAbsolute in "
					+fileName+": "+url); 
				}
				// The search resumes after the replaced text, so a link is not matched twice at
				// the same spot.
				indexOfPattern = text.indexOf(pattern, indexOfPattern+relativeLink.length());
			}
			// A page is rewritten only when at least one link changed.
			if(nReplacements > 0) IOMaster.writeTextFile(fileName, text);
		}
		// Repeats the whole process in each subfolder, with its own path.
		String[] dirList = IOMaster.getDirNames(currentPath);
		for(int n=0; dirList!=null && n<dirList.length; ++n) {
			String dir = dirList[n];
			String path = currentPath+dir+"/";
			replaceAbsoluteToRelativeLink(pattern, path, absPattern);
		}
	}

	public static String replaceAbsoluteToRelativeLink(String absoluteLink,
		String pattern,
		String currentPath, 
		String absPattern) {
		String relativeLink = absoluteLink;
		// A trailing "/" keeps the pattern from matching a longer folder name.
		if(!pattern.endsWith("/")) pattern += "/";
		if(!absoluteLink.startsWith(pattern)) return relativeLink;
		// Backslashes become "/" so folder paths compare with link paths.
		if(currentPath.indexOf("\\") > 0) {
			currentPath = currentPath.replace("\\", "/");
		}

		int lenOfAbsPattern = absPattern.length();
		// absPattern marks where the site root sits inside currentPath; without it the link is
		// left absolute.
		int indexOfAbsPattern = currentPath.indexOf(absPattern);
		if(indexOfAbsPattern < 0) return relativeLink;
		String relativeCurrentPath = currentPath.substring(indexOfAbsPattern+lenOfAbsPattern);
		relativeLink = absoluteLink.substring(pattern.length());
		System.out.println("rcp="+relativeCurrentPath+" rL="+relativeLink);
		// A link to the pattern root itself becomes "index.html".
		if(relativeLink.length() == 0) relativeLink = "index.html";
		// With current folder "docs/" and link P+"docs/a.html", the shared prefix is dropped,
		// giving "a.html".
		if(relativeCurrentPath.length() == 0 
			|| relativeLink.startsWith(relativeCurrentPath)) {
			return relativeLink.substring(relativeCurrentPath.length());
		}
		// Otherwise one "../" is added per slash in the current folder: "img/x/" has slashes at 3
		// and 5, so "docs/a.html" becomes "../../docs/a.html"; a slash at index 0 stops the count.
		int indexOfSlash = relativeCurrentPath.indexOf("/");
		while(indexOfSlash > 0) {
			relativeLink = "../"+relativeLink;
			indexOfSlash = relativeCurrentPath.indexOf("/", indexOfSlash+1);
		}
		return relativeLink;
	}

	public static String notify(String args) {
		String result = "Sending email with args:"+args;
		String url = "http://notify.example/go/private.ip";
		// Adds a fixed user field to the caller's form parameters.
		String params = "u=ipService&"+args;
		String response = sendWebAction(params, url);
		// A reply starting with "<!" is treated as an HTML page and reported as "Sent".
		if(response.startsWith("<!")) response = "Sent";
		result += " - "+response;
		return result;
	}
    
	public static String sendWebAction(String params, String url) {
		String response = "";
		try  {
			URL address = new URL(url);
			URLConnection connector = address.openConnection();
			// Enabling output turns an HTTP request into a POST carrying params as the body.
			connector.setDoOutput (true);
			DataOutputStream out = new DataOutputStream(connector.getOutputStream());
			// writeBytes keeps only the low byte of each character.
			out.writeBytes( params );
			out.close();
			InputStream in = connector.getInputStream();
			// readByteStream reads to the end of the reply and closes the stream.
			byte[] bytes = readByteStream(in, -1);
			response = new String(bytes);
			in.close();
		} catch (Exception e) { response += e.getMessage(); }
		return response;
	}

	public static FileOutputStream getFileOutStream(String filename) {
		FileOutputStream fileStream = null;
		try {
			// Creates or truncates the file; null on failure.
			fileStream = new FileOutputStream(filename);
		} catch(Exception e) {
			System.out.println("receiving email into temp.flie:e="+e);
		}
		return fileStream;
	}

	public static BufferedReader getBufferedReader(String filename) {
		BufferedReader dis = null;

		try {
			InputStream is = getInputStream(filename);
			// A missing file gives a null stream, so the reader cannot be built and the catch
			// records the error through Stats and returns null.
			dis = new BufferedReader(new InputStreamReader(is));
			System.out.println("!successful connection to file "+filename);
		}
		catch (Exception e) {
			Stats.addAppList("IO-ERROR",
				"ERROR reading "+filename,
				" e="+e);
		}
		return dis;
	}

	public static int insertIntoFile(String filename,
	String pattern, String addition) {
		BufferedReader dis = getBufferedReader(filename);
		if(dis == null) {
			System.out.println("ERROR: no file ["+filename+"] found.");
			return -1; 
		}
		String line = null;
		// Output goes to a ".copy" file that later replaces the original.
		String copyFile = filename+".copy";
		int counter = 0;
		try {
			PrintWriter out = new PrintWriter(
				new FileOutputStream(copyFile));
			boolean found = false;
			while ( (line = dis.readLine()) != null ) {
				// Counts characters written, not counting line separators.
				counter += line.length();
				out.println(line);
				// The addition goes after the first line holding the pattern only; with no match
				// the file is rewritten unchanged.
				if(!found && (line.indexOf(pattern) >= 0)) {
					out.println(addition); 
					found = true;
					counter += addition.length();
				}
			}
			dis.close();
			out.flush(); out.close();
			// rename falls back to copy and delete if the copy cannot be moved over the original.
			rename(copyFile, filename);
		} catch(Exception e) {
			System.out.println("IOMaster.insertIntoFile.e="+e);
		}
		// The count is returned even when an exception stopped the copy partway.
		return counter;
	}

	public static void startServiceThread(int port, String serviceName, String method) {
		ServiceThread service = new ServiceThread(port, serviceName, method);
		service.start();
	}
		public static void startServiceThread(int port, String serviceName, String method, boolean simpleText) {
		ServiceThread service = new ServiceThread(port, serviceName, method, simpleText);
		service.start();
	}

	public static void main(String[] args) throws Exception {
		// Prints the stream object itself, or null, not the page content.
		System.out.println(IOMaster.getInputStreamFromURL("https://www.google.com/#sclient=psy-ab&hl=en&site=&source=hp&q=bbb"));
	}

	public static void testDelete() {
		String fname = "c:/temp/its/mail/20060806-211006_mailhost.example_0.eml";
		File file = new File(fname);
		boolean success = file.delete();
		// The file was already deleted above, so this call finds nothing and returns false.
		success = delete(fname);
	}

	public static void testServiceThread() {
		// Starts the service, then prints a counter for about 20 seconds, 100 steps of 200 ms,
		// while it runs.
		startServiceThread(7983, "com.iss.util.Formatter", "reportStandAloneAppStatus");
		System.out.println("done");
		try {
			for(int i=0; i<100; ++i) {
				System.out.print(" "+i);
				Thread.sleep(200);
			}
		} catch(Exception e) {
			System.out.println("e="+e);
		}
	}

	public static void testUnzip() {
		byte[] bytes = IOMaster.readBinFile("c:/temp/System.zip");
		// The folder is passed as the destination for the extracted files.
		IOMaster.unzip("c:/temp", bytes);
	}

	public static void testZip() {
		Vector v = new Vector();
		v.addElement("contacts.txt");
		v.addElement("profile.txt");
		IOMaster.zip("d:/uop", "c:/temp/its/t.zip", v);
		// Round trip: the two files are zipped, then the archive is unzipped into another folder.
		Vector vUnzipped = IOMaster.unzip("c:/temp", "c:/temp/its/t.zip");
		System.out.println("vUnzipped = "+vUnzipped);
	}

	public static void testZipAndRemove() {
		String folder = "D:/webapps/go/Email";
		String[] files = IOMaster.getFileList(folder, (String) null);
		int nFiles = files.length;
		if(nFiles > 2) {
			// Sorted oldest first, so zipAndRemove archives and deletes all but the newest file.
			files = IOMaster.sortFilesByTime(folder, files);
			files = IOMaster.zipAndRemove(folder, files, nFiles-1);
		}
	}

}
