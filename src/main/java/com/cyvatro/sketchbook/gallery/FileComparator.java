package com.cyvatro.sketchbook.gallery;

import java.io.File;
import java.util.Comparator;

/**
 * Grid order: the most recently modified sketch first.
 */
class FileComparator implements Comparator<File> {

    final GalleryManager manager;

    FileComparator(GalleryManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(File a, File b) {
        long ta = a.lastModified();
        long tb = b.lastModified();
        if (ta == tb)
            return a.getName().compareTo(b.getName());
        return ta > tb ? -1 : 1;
    }
}
