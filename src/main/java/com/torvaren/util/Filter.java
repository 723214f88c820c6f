/*
 * Accepts file names ending with the given extension, case-sensitively, or every name when the
 * extension is null.
 */
package com.torvaren.util;

import java.io.File;
import java.io.FilenameFilter;

class Filter implements FilenameFilter {
    private String _extension;

    public Filter(String extension) {
      _extension = extension;
    }

    public boolean accept(File dir, String name) {
      return (_extension == null || name.endsWith(_extension));
    }
}
