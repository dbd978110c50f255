/*
 * Browses the local file system as a FileSource, keeping the current directory as a single mutable
 * path string. changeDirectory and goUp move that path. listCurrent scans it into DirectoryItem
 * and FileItem entries, passing files through the optional extension filter. findRoot first walks
 * the path up until it reaches a location that exists. copyInto copies a file into the current
 * directory and reports the outcome through notifyPathChanged, which open also uses for a chosen
 * entry.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.res.Resources;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.SketchGallery;
import com.huahua.dd.c.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A file source which is backed by a locally mounted file system location.
 * The list of directory contents is populated by scanning the receiver's
 * current path, initially the one specified in the constructor.
 *
 */
public class LocalDiskSource extends FileSource {

    private FileExtensionFilter filter;
    /**
     * childPath assumes this ends with a separator only when it is exactly "/", the root.
     */
    private String currentPath;
    private String displayName;
    private final String separator = "/";

    public LocalDiskSource(String rootPath) {
        displayName = "LocalDisk";
        this.currentPath = rootPath;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void open(FileEntry entry) {
        // Notify that the entry's full path on the file system was opened.
        notifyPathChanged(this, childPath(entry));
    }

    /*
     * Copies the file into the current directory and reports the result.
     */
    @Override
    public void copyInto(File file) {
        boolean ok = true;
        File directory = new File(currentPath);
        // For an unwritable directory, no copy is attempted, and the localized denial message is
        // sent as the first argument.
        if(!directory.canWrite()){
            DebugLog.log("Can't Write Folder");
            Resources res = SketchGallery.getInstance().getResources();
            String msg = res.getString(R.string.gallery_export_write_denied);
            notifyPathChanged(msg, currentPath);
        } else  {
            File destFile = new File(currentPath, file.getName());
            // The comparison ignores case; when source and destination match, the copy is skipped
            // but still reported as a success with the destination path.
            if(!destFile.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
                try{
                    byte[] buffer = new byte[4096]; 
                    FileInputStream input = null;
                    FileOutputStream output = null;
                    try {
                    input = new FileInputStream(file);
                    output = new FileOutputStream (destFile);
                    int intValue = 0;                    
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 4096 bytes is written with its actual length.
                    while ((intValue=input.read(buffer)) > 0) {
                        output.write(buffer, 0, intValue);
                    }
                    output.flush();
                    } finally {
                        // The nested finally blocks close the output even if closing the input
                        // throws.
                        try {
                            if (input != null) input.close();
                        } finally {
                            if (output != null) output.close();
                        }
                    }
                } catch(Exception e) {
                    // Any exception from opening, reading, writing or closing becomes a failure
                    // report instead of propagating.
                    ok = false;
                }
            }
            if (ok) {
                notifyPathChanged(this, destFile.getAbsolutePath());
            } else {
                DebugLog.log("Rename Failed");
                // The cast selects the String overload of notifyPathChanged, and null there marks
                // the failure.
                notifyPathChanged((String) null, destFile.getAbsolutePath());
            }
        }
    }
    
    @Override
    public List listCurrent() {
        return listDirectory(currentPath);
    }

    @Override
    public String findRoot() {
        // Walk up until an existing location is found.
        File theFile = new File(currentPath);

        // Each pass changes the stored currentPath itself; for example, "/a/b/missing" becomes
        // "/a/b" if that exists.
        while (!theFile.exists()) {
            currentPath = theFile.getParent();
            theFile = new File(currentPath);
        }

        // Returns "/" at the root and otherwise the last path segment, for example "b".
        return displayNameOf(new File(currentPath));
    }

    public String childPath(FileEntry entry) {
        // Avoids a doubled separator at the root: "/" plus "sdcard" gives "/sdcard", while
        // "/sdcard" plus "DCIM" gives "/sdcard/DCIM".
        if (atRootDirectory())
            return String.format("%s%s", currentPath, entry.getName());
        else
            return String.format("%s/%s", currentPath, entry.getName());
    }

    @Override
    public void setFilter(FileExtensionFilter ext) {
        this.filter = ext;
    }

    /*
     * Helper method that specifically tests the current path is root directory
     */
    public boolean atRootDirectory() {
        return isRootPath(currentPath);
    }

    @Override
    public void changeDirectory(FileEntry entry) {
        // A null entry leaves the current path unchanged.
        if (entry != null) {
            currentPath = childPath(entry);
        }
    }

    @Override
    public void goUp() {
        // The path stays "/" at the root, and a path that does not exist also stays unchanged;
        // findRoot is what moves off a missing location.
        if (atRootDirectory())
            return;
        File file = new File(currentPath);
        if (file.exists()) {
            currentPath = file.getParent();
        }
    }

    @Override
    public boolean isSelectable(int position) {
        // No action items for this impl.
        return false;
    }

    @Override
    public void onSelectionChanged(int position) {
        // No action items for this impl.
    }

    // ***** Listing Contents *****

    private boolean isRootPath(String fullPath)
    {
        // Only the exact string "/" counts as root; other spellings of the same location do not.
        return separator.equals(fullPath);
    }
    
    private String displayNameOf(File f) 
    {
        return isRootPath(f.getAbsolutePath()) ? separator : f.getName();
    }

    private List listDirectory(String path) {
        List result = new ArrayList();

        File parentDir = new File(path);
        if (!parentDir.exists())
            return result;
        
        // listFiles returns null when the path is not a readable directory, and that gives an
        // empty list.
        File[] contents = parentDir.listFiles();
        if (contents == null)
            return result;

        for (File file : contents) {
            String name = file.getName();
            // Directories bypass the filter, so they stay reachable; files are listed when there
            // is no filter or when it accepts their extension.
            if (file.isDirectory()) {
                result.add(new DirectoryItem(name));
            } else {
                if (filter == null || filter.accepts(name)) {
                    result.add(new FileItem(name, file.length()));
                }
            }
        }

        return result;
    }

}
