package com.cyvatro.sketchbook.dvart.gridview.util;

import android.content.Context;

import java.io.File;

/**
 * Where and how much an ImageManager caches: a directory of the app's cache dir for the
 * downloaded files and a share of the heap for the decoded images.
 */
public class ImageCacheConfig
{
    // the disk cache directory's name, which also names the memory cache
    final String name;

    final File diskCacheDir;

    // bytes the disk cache may hold after a flush
    final long diskCacheSize = 10 * 1024 * 1024;

    // kilobytes the memory cache may hold
    int memCacheSize = 4 * 1024;

    public ImageCacheConfig(Context context, String diskDirName) {
        name = diskDirName;
        diskCacheDir = new File(context.getCacheDir(), diskDirName);
    }

    /**
     * Gives the memory cache a share of the heap, 0.25 for a quarter.
     */
    public void setMemCachePercent(float percent) {
        memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
