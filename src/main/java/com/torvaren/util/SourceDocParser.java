/*
 * Reads a Java source file line by line and builds a quoted description. The package line becomes
 * an "input" entry and each import an "output" entry, each ending in a literal backslash-n, and
 * the result is printed. The file name, qualified by the package, is then logged. Import names are
 * rewritten using appName, which register sets: a wildcard is replaced by appName, and imports
 * containing it are quoted. The constructor calls register once for each map entry.
 */
package com.torvaren.util;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * SourceDocParser
 * 		Scans a source file's package and import statements and builds
 * 		a description of its dependencies
 */
public class SourceDocParser {
	private String initPath = null;
	private String extension = null;
	private String splitPattern = null;
	private String firstDownPattern = null;
	private String secondDownPattern = null;
	private String firstUpPattern = null;
	private String secondUpPattern = null;
	private String noUpPattern;
	private HashMap registrationMap = null;
	private String appName = null;
	
	public static Logger logger = Logger.getLogger("SourceDocParser");
	
	public SourceDocParser(String path, String startingPatter, HashMap pathKeywordMap) {
		logger.info("SourceDocParser: path=" + path + " startingPatter=" + startingPatter + " pathKeywordMap=" + pathKeywordMap);
		this.initPath=path;
		this.splitPattern=startingPatter;
		if ((pathKeywordMap!=null)&&!pathKeywordMap.isEmpty()){
			// HashMap key order is unspecified, so with several entries it is not fixed which one
			// ends up as appName and initPath.
			String[] savePaths=(String[]) pathKeywordMap.keySet().toArray(new String[pathKeywordMap.size()]);
			for (int i=0;i<savePaths.length;i++){
				String appName=(String) pathKeywordMap.get(savePaths[i]);
				register(appName,savePaths[i],null);
			}
		}
	}
	
	public SourceDocParser() {
		
	}
	
	public void search(String path, String pattern) {
		HashMap resultMap=null;
		logger.info("search:path=" + path + " pattern=" + pattern + " resultMap=" +resultMap);
	}
	
	/**
	 * Main method which parse the file based on pattern provided. 
	 * Currently we are looking for import statements.
	 * 
	 * @param path - Source file path to be parsed for source document
	 */
	
	public void parse(String path) {
		if(path == null){
			logger.info("Error! Path is null not proceeding to parser");
			return;
		} 
			
		String content=Stringer.getContent(path);
		if(content == null){
			logger.info("Error! Unable to proceed since content is null");
			return;
		}
		content=content.trim();
		String parserDoc="\"";
		
		String importString = "import";
		String packageString = "package";
		String packageName = "";
		// Get all the package information from the file
		if (content != null && content.length() > 0) {
			// Add imports to the import string list
			String[] allStrings = content.split("\n|\r");
			for (int i = 0; i < allStrings.length; i++) {
				allStrings[i] = allStrings[i].trim();
				// The keyword must be followed by a space, so a line such as "importer x" is not
				// taken as an import; indented lines count after trim.
				int imports = allStrings[i].startsWith(importString + " ") ? 0 : -1; // statements only
				int pack = allStrings[i].startsWith(packageString + " ") ? 0 : -1;

				if (pack >= 0) {
					// "package com.a;" splits into "" and " com.a;", so packageName keeps the
					// semicolon until the file name is built.
					String[] splitString = allStrings[i].split(packageString, 2);
					if (splitString.length >= 2) {
						packageName = splitString[1].trim();
						parserDoc += "input " + packageName + "\\n";
					} else {
						String str = "Problem with parsing package name in " + path;
						logger.info(str);
					}
				}

				if (imports >= 0) {
					String[] importStatement = allStrings[i].split(importString, 2);
					if (importStatement.length >= 2) {
						String className = importStatement[1].trim();
						// If className has "*", convert it to appName
						int index=className.indexOf("*");
						// A wildcard after the first character is replaced, dropping the rest of
						// the line: "com.a.*;" becomes "com.a." + appName.
						if (index>0){
							if (appName!=null)
								className=className.substring(0,index) + appName;
							else if (noUpPattern!=null)
								className=className.substring(0,index) + noUpPattern;
						}
						// If className contains appName, surround it with
						// double quotes
						else if ((appName!=null)&&className.contains(appName))
							className = "\"" + className + "\"";
						else if ((noUpPattern!=null)&&className.contains(noUpPattern)){
							index = className.indexOf(noUpPattern);
							if (index>0)
								className=className.substring(0,index+noUpPattern.length());
						}
							
						parserDoc += "output " + className + "\\n";
					}
				}
			}
			parserDoc=parserDoc+"\"";
			System.out.println("parserDoc:"+parserDoc);
		} else
			System.out.println("Content string received is null");
		
		// Backslash is tried first, then slash; if neither is present, lastS is -1 and the whole
		// path is the file name.
		int lastS=path.lastIndexOf("\\");
		if (lastS<0)
			lastS=path.lastIndexOf("/");
		String fName=path.substring(lastS+1);
		if (packageName!=null && packageName.length()>0)
			fName=packageName.replace(";", "")+"."+fName;
		logger.info("** parse: adding search for fName="+fName+" path="+path+" extension="+extension+" pattern="+parserDoc+"*");
		
	}
	
	public void register(String appName, String path, String pattern) {
		this.firstDownPattern=pattern;
		this.appName=appName;
		int i=path.indexOf("//");
		if (i<0){
			i=path.indexOf("/");
			if (i>0)
				this.initPath=path.substring(0,i);
		}
		else if (i>=0){
			int m=path.indexOf("/",i+2);
			if (m>0)
				this.initPath=path.substring(0,m);
		}
		logger.info("SourceDocParser.register: appName="+appName+" path="+path+" initPath="+initPath);
	}
	
	/**
	 * Arguments are path, pattern and extension; the path also serves as appName in register, and
	 * the extension as its pattern.
	 */
	public static void main(String args[]){
    	String path= (args.length>0)? args[0] : null;
    	String pattern= (args.length>1)? args[1] : null;
    	String ext= (args.length>2)? args[2] : null;
    	SourceDocParser sdp = new SourceDocParser();
    	//Test Register
    	String savePath=ext;
    	logger.info("SourceDocParser.main: savePath="+savePath);
		if (path != null)
			sdp.register(args[0],path,savePath);
		//Test Register  
    	sdp.extension=ext;
    	sdp.search(path,pattern);
    	sdp.parse(path);
    }
}
