/*
 * Declares upload-related fields without initializers, so the static references start as null and
 * the two int size limits start at zero. Since the constructor always throws, no instance exists
 * and only the static fields can ever be read or assigned.
 */
package com.torvaren.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import javax.servlet.http.HttpServletRequest;

/*
 * Multipart upload receiver. Its servlet-dependent implementation is not
 * available in this build, so every member throws an Error when called.
 */
public class Receiver {

	    public static Logger log;

	    private InputStream in;
	    private String fileName;
	    private String dir;
	    private String header;
	    private HashMap map;

	    private static int defaultMaxFileSize;
	    private int maxFileSize;

	    public static String DEFAULT_STRING_NO_NAME;
	    public static String defaultTempFolder;
	    public String tempFolder;
	    public static String tempName;
	    public static String tempExtension;

	    public static String virusExtensionsFilename;
	    public static List virusExtensions;
	    public static String[] defaultVirusExtensions;
	    public static String UPLOAD_ERR_MSG;
	    public static String UPLOAD_PATH_ERR_MSG;

	    /**
	     * Both getUploadedArgsMap overloads, saveUpload and the other static members end in the
	     * thrown Error, so callers get no HashMap or String back; a catch of Exception, as the
	     * throws clause suggests, does not catch it.
	     */
	    public static HashMap getUploadedArgsMap(HttpServletRequest request,
	                                             String argName) throws Exception {
	        throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	    }

	    public static HashMap getUploadedArgsMap(HttpServletRequest request) {
	        throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	    }

	    /**
	     * new Receiver(...) never completes, so uploadFile, getMap and the private helpers cannot
	     * be invoked on any object.
	     */
	    public Receiver(InputStream stream,
	                    String fileName,
	                    String dir,
	                    String header,
	                    String tempFolder,
	                    int maxFileSize) {
	        throw new Error("Unresolved compilation problems: \n\tThe import javax.servlet cannot be resolved\n\tThe import com.torvaren.actions cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	    }

	    public String uploadFile() {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	    private String getFilename(String name) {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	    private void extractData(FileInfo file, byte[] bytes) {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	    public HashMap getMap() {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	    public static void setVirusExtensions(String extensions) {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	    public static int indexOfBytePattern(byte[] data, byte[] pattern, int start) {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	    private FileInfo[] extractFiles(byte[] source, String boundaryString) {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	    private String extractBoundary(String contentType) {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	    public static String saveUpload(HttpServletRequest request) throws Exception {
	        throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	    }

	    public static String convertImageDirs(String content, String addUrl,
	                                          String existentDirPath) {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	    public static void main(String[] args) {
	        throw new Error("Unresolved compilation problem: \n");
	    }

	}
