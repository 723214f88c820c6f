/*
 * Makes scaled "_s" thumbnail copies of GIF, JPEG and PNG images with javax.imageio, and
 * separately inserts a script tag into index.html pages under a root folder. A Converter is built
 * from a source path. A directory is scanned for gif/jpg files and converted through run(), on a
 * new thread unless show is set; any other path is read as a comma-separated file list and
 * converted at once through convert(). Both paths skip images that are already thumbnails or
 * already have one, then call scaleDown for a 1/_scale copy or scale for a fixed box. convertDirs
 * walks folders recursively and convertOneDir turns command-line style arguments into a
 * constructor call.
 */
package com.torvaren.util;

import java.awt.Button;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.List;
import java.awt.TextField;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * Creates "_s" thumbnails for images in files and directories.
 */
public class Converter implements Runnable {
    public static boolean debug = true;
    /**
     * Fixed thumbnail box, used when _scale is 0; scale turns the box to match each image's
     * orientation, so 160x120 becomes 120x160 for a portrait image.
     */
    private int _sizeX = 160;
    private int _sizeY = 120;
    /**
     * A positive _scale divides each side by it; 0 selects the fixed _sizeX by _sizeY box instead.
     */
    private int _scale = 4;
    private int quality = 75;
    /**
     * Extensions used to pick files when a directory is scanned; both letter cases are listed, and
     * every entry is three letters long, which run relies on when it cuts four characters off a
     * name.
     */
    public static String[] imageExtensions = { "gif", "jpg", "GIF", "JPG" };
    public static String gotoDir = "d:/tomcat/webapps/goto";
    public static String toDir = "d:/tomcat/webapps/go/web/to";

    /**
     * Image file names relative to _sourceDir; run prefixes each with the directory.
     */
    private String[] _entries;

    private String _sourceDir;
    private String _destDir;
    private Thread _thread;
    /**
     * Running byte totals of sources and thumbnails, raised only after a successful scale and
     * printed in kilobytes by run.
     */
    private long _bytes = 0;
    private long _scaleBytes = 0;
    private boolean _done = false;
    private boolean _exit = false;
    /**
     * When true, the constructor starts no thread and run writes its progress to _text.
     */
    private boolean _show = false;
    private Button _start;
    private List _list;
    private TextField _text;

    private static final int CC_MAX_TIME = 90;
    // Default photo or thumbnail size
    private static final int CC_DEFAULT_SIZE = 50;

    /**
     * The image being handled, written by the constructor's file loop and by run.
     */
    private String fname = null;
    private String fileName = null;
    private Image image = null;
    private Image scaledImage = null;

    private OutputStream out = null;
    private int width;
    private int height;
    private int sizeX;
    private int sizeY;
    private int scaleX;
    private int scaleY;
    private File file;

    // Single or multiple
    private boolean _singleFile = false;


    // Main method
    public static void main(String[] args) {
        // Work bottom dirs in GOTO
        workDirs(gotoDir);

    }

    /**
     * Inserts the support script after the title of each subdirectory's index.html
     * that has no script yet.
     * @param dir
     */
    public static void workDirs(String dir){
        //d:/tomcat/webapps/goto
        if (dir == null || dir.length() == 0) {
            dir = gotoDir;
        }
        // Each returned name is joined to dir and treated as a subdirectory that may hold an
        // index.html.
        String[] dirs = IOMaster.getFileList(dir, (String) null);
        if( dirs == null || dirs.length == 0) {
            System.out.println("No directories found in " + dir);
            return;
        }
        String insert = "<script language=\"javascript\" src=\"/support/js/ipservejs.js\"></script>";
        for(int i = 0; i < dirs.length; i++ ) {
            String item = dirs[i];
            String w = dir + "/" + item + "/";
            if( IOMaster.isExistingFile(w + "index.html") ){
            String html  = IOMaster.readTextFile(w + "index.html");
            // Pages already containing "<script language", in any letter case, are left alone, so
            // running this again adds no second tag.
            if(html.toLowerCase().indexOf("<script language") >= 0 ) continue;
            // The tag goes on a new CRLF line after each "</title>"; replaceAll matches it
            // case-sensitively.
            html = html.replaceAll("</title>","</title>\r\n" + insert );
            IOMaster.writeTextFile(w + "index.html", html);
            }
        }
    }

    /**
     *   For each album dir works dir+"/Images | /System/Illustrations" (images and thumbnails)
     * @param dir
     */
    public static void workGalleryDirs(String dir){
        if (dir == null || dir.length() == 0) {
            dir = toDir;
        }
        String[] dirs = IOMaster.getFileList(dir, (String) null);
        // Each album folder is visited under these two relative paths; convertDirs returns at once
        // for a path that lists nothing.
        String[] suffix = {"Images","System/Illustrations"};
        for(int i = 0; dirs != null && i < dirs.length; i++ ) {
        for(int j = 0; j < suffix.length; j++ ) {
            // directory
            String w = dir + "/" + dirs[i] + "/" + suffix[j];
            // work it
            convertDirs(w);
        }
        }
    }

    // Constructor converting in place
    public Converter(String sourceDir) {
        // Passes scale 0 down to the five-argument constructor, which stores it as _scale 0, so
        // images get the default 160x120 box.
        this(sourceDir, sourceDir, 0, false);
    }

    // Constructor for conversion by a scale (1/scale of the image size) for dialog
    public Converter(String sourceDir, String destDir, int scale, boolean showFlag) {
        // sizeY 0 marks sizeX as a scale factor; for example, scale 4 turns an 800x600 image into
        // 200x150.
        this(sourceDir, destDir, scale, 0, showFlag);
    }

    // Constructor for conversion by scale with dialog
    public Converter(String sourceDir, String destDir, int sizeX, int sizeY, boolean showFlag) {
        super();
        _show = showFlag;
        _sourceDir = sourceDir;
        _destDir = destDir;
        // sizeY 0 is the flag for scale mode; any other value selects a fixed box of sizeX by
        // sizeY.
        if (sizeY == 0) {
            _scale = sizeX;
        } else {
            _scale = 0;
            _sizeX = sizeX;
            _sizeY = sizeY;
        }
        // Single or multiple
        File f = new File(sourceDir);
        String sep = ",";
        // A path that is not a directory is read as file names separated by commas, and each is
        // converted here on the calling thread.
        if (!f.isDirectory()) {
            _singleFile = true;
            String[] names = Stringer.split(sep, sourceDir);
            String[] names2 = Stringer.split(sep, destDir);
            for(int i=0; names != null && i < names.length; i++ ){
                fname = names[i];
                if( names2 == null || i >= names2.length || names2[i] == null ) fileName = fname;
                else fileName = names2[i];
                // Convert
                convert(fname);
            }
            return;
        }

        if (debug) System.out.println("Converter:src=" + sourceDir + " dest=" + destDir
                + " scale=" + _scale + " show=" + showFlag);
        // Only files with the listed extensions are kept; a null result leaves the object idle.
        _entries = IOMaster.getFileList(sourceDir, imageExtensions);
        if (_entries == null) {
            System.out.println("no images in " + sourceDir);
            return;
        }

        // The work runs on a new thread, so the constructor returns before conversion ends;
        // callers such as convertOneDir do not wait for it.
        if (!_show) {
            _thread = new Thread(this);
            _thread.start();
            return;
        }


    }

    /**
     * Scale one image to a "_s" thumbnail unless a thumbnail already exists
     * @param fname
     * @return true if converted
     */
    public boolean convert(String fname) {
        // ext keeps a leading dot here, which the substring(1) below removes; for example, ".JPG"
        // becomes ".jpg" and then "jpg".
        String ext = Stringer.getExtension(fname).toLowerCase();
        String name = Stringer.getFullName(fname);
        System.out.print(" "+fname+"/"+ext+"|");
        // A file is skipped when it is itself a thumbnail (its name ends in _s or _s4) or when a
        // thumbnail for it exists, so repeated runs neither scale twice nor make thumbnails of
        // thumbnails.
        if (name.endsWith("_s4") || name.endsWith("_s") || IOMaster.isExistingFile(name + "_s4" + ext)
                || IOMaster.isExistingFile(name + "_s" + ext)) {
            return false;
        }
        ext = ext.substring(1);
        // Built from the source path, so the thumbnail lands next to its source; for example,
        // photo.jpg gives photo_s.jpg.
        String destFile = Stringer.getFullName(fname) + "_s." + ext;
        // Only these four formats are scaled; any other extension falls through to return true.
        if (ext.equals("gif") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
            try {
                if (_scale > 0) scaleDown(fname, _scale, destFile);
                else scale(fname, _sizeX, _sizeY, destFile);
            } catch (Exception ex) {
                System.out.println("ERROR: scaling " + fname + " to " + _sizeX + "/" + _sizeY);
                return false;
            }
        }
        return true;
    }

    /**
     * Scale one image to new size, swapping width and height to match its orientation
     *
     * @param src
     * @param destWidth
     * @param destHeight
     * @param dest          its extension gives the written format
     * @throws IOException
     */
    public static void scale(String src, int destWidth, int destHeight, String dest) throws IOException {
        // src image
        BufferedImage bsrc = ImageIO.read(new File(src));
        // ImageIO.read returns null when no reader handles the file, so this line then throws a
        // NullPointerException, which the callers catch as an Exception.
        int srcWidth = bsrc.getWidth();
        int srcHeight = bsrc.getHeight();
        // dest size to scale
        int scaleWidth = destWidth;
        int scaleHeight = destHeight;
        // rotate  w<h drop down
        if( srcWidth > srcHeight && scaleWidth < scaleHeight ||  srcWidth < srcHeight && scaleWidth > scaleHeight ){
            // The box is turned when image and box differ in orientation; for example, a 600x800
            // portrait asked for 160x120 gets 120x160, while square images or boxes never swap.
            scaleWidth = destHeight;
            scaleHeight = destWidth;
        }
        // Get destination container
        BufferedImage bdest = new BufferedImage(scaleWidth, scaleHeight, BufferedImage.TYPE_INT_RGB);
        // TYPE_INT_RGB has no alpha channel.
        Graphics2D g = bdest.createGraphics();
        // Each axis gets its own factor, so the image fills the whole box. For example, 600x800
        // into 120x160 uses 0.2 on both axes, while 500x300 into 160x120 uses 0.32 and 0.4 and
        // changes the proportions.
        AffineTransform at = AffineTransform.getScaleInstance(
                (double)scaleWidth / srcWidth,
                (double)scaleHeight / srcHeight);
        // scale
        g.drawRenderedImage(bsrc, at);
        // write
        String ext = Stringer.getExtension(dest).toLowerCase();
        // The output format is the destination's extension without its dot, so photo_s.jpg is
        // written as jpg.
        ImageIO.write(bdest, ext.substring(1), new File(dest));
    }

    /**
     * Scale one image to 1/scale of its size
     */
    private static void scaleDown(String src, int scale, String dest) throws IOException {
        // Read here only for its size; scale reads the file again.
        BufferedImage bsrc = ImageIO.read(new File(src));
        // Each side is divided with integer division and kept at least 1, since a BufferedImage
        // cannot have a zero side: 800x600 at scale 4 gives 200x150, and 3x2 gives 1x1. The
        // proportions follow the source, so scale never swaps them.
        scale(src, Math.max(bsrc.getWidth() / scale, 1), Math.max(bsrc.getHeight() / scale, 1), dest);
    }

    /**
     *
     * From:  an image url ending in avatar.png
     * To:    d:/temp -> d:/temp/avatar.png
     *
     * @param url
     * @param destFolder
     * @return  OK or error
     */
    public static String copyImage(String url, String destFolder) {
        try {
            // Get source
            BufferedImage bsrc = ImageIO.read(new URL(url));
            // Get destination png avatar.png
            String destFile = Stringer.getFilename(url);
            // Name and format come from the URL's file name; for example, a URL ending in
            // avatar.png is written as png to destFolder/avatar.png.
            String ext = Stringer.getExtension(destFile).toLowerCase();
            ImageIO.write(bsrc, ext.substring(1), new File(destFolder + "/" + destFile));
        } catch (Exception ex) {
            // Any failure, from reading the URL to writing the file, is recorded through
            // Stats.addAppList and returned as an ERROR string, not thrown.
            Stats.addAppList("Converter", "copyImage", "url=" + url + " dir=" + destFolder + " e=" + ex);
            return "ERROR: url=" + url + " dir=" + destFolder + " e=" + ex;
        }
        return "OK";
    }

    /**
     * Converts all entries of the source directory
     */
    public void run() {
        Date date = new Date();
        long from = date.getTime();
        int file = 0;
        for (file = 0; file < _entries.length; file++) {
            fname = _sourceDir + "/" + _entries[file];
            if (debug) System.out.println("Converter.run:Start loading " + fname);
            String ext = Stringer.getExtension(fname).toLowerCase().substring(1);
            // Cuts a dot and a three-letter extension, which holds because every entry matched the
            // three-letter imageExtensions: photo.jpg gives photo.
            String name = fname.substring(0, fname.length() - 4);
            // Same skip rule as convert, with the dot written out because ext has lost it here.
            if (name.endsWith("_s4") || name.endsWith("_s") || IOMaster.isExistingFile(name + "_s4." + ext)
                    || IOMaster.isExistingFile(name + "_s." + ext)) {
                System.out.println("Existing " + fname);
                continue;
            }
            String destFile = Stringer.getFullName(fname) + "_s." + ext;
            // The count includes the current file, so with 10 entries the first message shows 10
            // files left.
            if (_show) _text.setText("Converting " + fname + " " + (_entries.length - file) + " files left");
            if (ext.equals("gif") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
                try {
                    if (_scale > 0) scaleDown(fname, _scale, destFile);
                    else scale(fname, _sizeX, _sizeY, destFile);
                    // Sizes are added only after a successful scale, so skipped and failed files
                    // add nothing to the kilobyte totals.
                    _bytes += new File(fname).length();
                    _scaleBytes += new File(destFile).length();
                } catch (Exception ex) {
                    System.out.println("ERROR: scaling " + fname + " to [" + _sizeX + "/" + _sizeY + "] e=" + ex);
                }
            }
		}

        long to = new Date().getTime();
        // Whole minutes, truncated: 150000 ms gives 2.
        int min = (int)((to - from) / (1000*60));
        // _entries.length counts every listed file, including those skipped or failed.
        String summary =  new String("Done! Total " +
            _entries.length +
            " files, " +
            _bytes / 1024 +
            " kb, scaled to:" +
            _scaleBytes / 1024 +
            " kb, " +
            min +
            " minutes... " );
        System.out.println("Converter:" + summary);

        if( !_show) return;
        summary += "Press \"Exit\" button...";
        _text.setText(summary);
        _exit = true;
    }

    /**
     * Scale all images in subdirectories
     * @param args
     */
    public static void convertDirs(String[] args) {
        String sourceDir = ".";
        if (args.length > 0) sourceDir = args[0];
        convertDirs(sourceDir, args);
    }
    public static void convertDirs(String sourceDir) {
        // Wraps the path in a one-element array that the three-argument form reuses and
        // overwrites.
        String[] args = new String[1];
        args[0] = sourceDir;
        convertDirs(sourceDir, args);
    }
    /**
     * Walks sourceDir depth first: each subdirectory is recursed into and then handed to
     * convertOneDir, and each .gif or .jpg file directly inside is converted in place.
     */
    public static void convertDirs(String sourceDir, String[] args) {

        // Check dirs
        String[] dirs = IOMaster.getFileList(sourceDir, (String) null);
        System.out.println("sourceDir="+sourceDir+" dirs="+dirs);
        if (dirs == null) return;
        int nDirs = dirs.length;
        for (int one = 0; one < nDirs; one++) {
            String source = sourceDir + "/" + dirs[one];
            File dir = new File(source);
            if (dir.isDirectory()) {
                args[0] = source;
                convertDirs(args); // converts the images in place, then convertOneDir finds them done
                // The recursive call overwrites args[0] with deeper paths, so it is set back to
                // this subdirectory before convertOneDir reads it.
                args[0] = source;
                convertOneDir(args);
            } else if( source.toLowerCase().endsWith(".gif") || source.toLowerCase().endsWith(".jpg")) {
                // The constructor sees a file, not a directory, so the image is converted on this
                // thread with _scale 0 into the 160x120 box.
                new Converter(source);
            }
        }
    }

    /**
     * Convert one directory
     *
     * @param args
     *         source [destination] [scale | sizeX sizeY [show]]
     */
    public static void convertOneDir(String[] args) {
        // Arguments are a source, an optional destination, then either one scale or sizeX and
        // sizeY with an optional "show"; the defaults are the current directory, the source as
        // destination, and scale 4.
        String sourceDir = ".";
        int sizeX = CC_DEFAULT_SIZE;
        int sizeY = CC_DEFAULT_SIZE;
        byte scale = 4;
        if (args.length > 0) sourceDir = args[0];
        String destinationDir = new String(sourceDir);
        if (args.length > 1) destinationDir = args[1];

        // With at most two arguments, scale 4 gives quarter-size thumbnails; for example, 1024x768
        // becomes 256x192.
        if (args.length < 3) {
            new Converter(sourceDir, destinationDir, scale, false);
        } else if (args.length == 3) {
            try {
                // A lone third argument is the scale, and 0 selects the 160x120 box; a non-number
                // prints a message and nothing is converted.
                int script = Integer.parseInt(args[2]);
                new Converter(sourceDir, destinationDir, script, false);
            } catch (Exception ex) {
                System.out.println(" Expect integer: " + args[2]);
                return;
            }
        } else if (args.length > 3) {
            try {
                // sizeY 0 here would switch the constructor to scale mode, with sizeX as the
                // factor.
                sizeX = Integer.parseInt(args[2]);
                sizeY = Integer.parseInt(args[3]);
            } catch (Exception ex) {
                System.out.println(" Expect integer: " + args[2] + "/" + args[3]);
                return;
            }
            // Exactly four arguments convert without a dialog; a fifth of "show" builds a
            // dialog-mode Converter, which starts no thread, and any other fifth value creates
            // none.
            if (args.length == 4) {
                new Converter(sourceDir, destinationDir, sizeX, sizeY, false);

            } else if (args[4].equals("show")) {
                new Converter(sourceDir, destinationDir, sizeX, sizeY, true);

            }

        }
    }
}
