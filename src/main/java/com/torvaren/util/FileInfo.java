/*
 * Records a file name with a start index and a last index, all set by the constructor and left as
 * public fields.
 */
package com.torvaren.util;

class FileInfo {
	public String filename;
    public int start_index;
    public int last_index;
	
    public FileInfo(String filename, int start, int last) {
		this.filename = filename;
		this.start_index = start;
		this.last_index = last;
	}
    public String saveFile(byte filedata[], String file_path) {
            return "";
    }
}
