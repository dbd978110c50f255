/*
 * Builds the app's fixed folder layout under the external storage root and hands out each folder,
 * creating it on demand. The static fields initialize in textual order: externalRoot first, then
 * appRoot, then the subfolders, and last cameraUri. Because cameraUri's initializer calls
 * getTempDir, tempPath must stay declared above it. As a result the temp folder is created when
 * the class loads, and the camera Uri points at camera.jpg inside it.
 */
package com.cyvatro.sketchbook.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StorageUtility {
    private static String externalRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    static {
    	Log.d("StorageUtility", String.format("External %s", StorageUtility.externalRoot));
    }
    private static String appFolderName = "SketchBookPro";
    private static String appRoot = StorageUtility.externalRoot + "/Autodesk/" + StorageUtility.appFolderName;

    private static String thumbnailPath = StorageUtility.appRoot + "/.thumbnail";
    private static String historyPath = StorageUtility.appRoot + "/history";
    private static String capturePath = StorageUtility.appRoot + "/capture";
    private static String exportPath = StorageUtility.appRoot + "/export";
    private static String tempPath = StorageUtility.appRoot + "/temp";
    private static String previewPath = StorageUtility.appRoot + "/SketchBookPreview";
    private static String internalPath = StorageUtility.appRoot + "/.internal";
    private static String cachePath = StorageUtility.appRoot + "/.cache";

    private static String tombstonePath;
    private static Uri cameraUri = Uri.fromFile(new File(StorageUtility.getTempDir(),
            "/camera.jpg"));

    /**
     * Only checks for a marker file directly under appRoot and creates no folder; any exception
     * counts as absent.
     */
    public static boolean hasInternalMarker() {
        try {
            final File internalMarker = new File(StorageUtility.appRoot
                    + "/._____internal_____");
            if (internalMarker.exists()) {
                return true;
            }
        } catch (final Exception e) {

        }
        return false;
    }

    public static String getPreviewPath() {
        return StorageUtility.ensureDir(StorageUtility.previewPath).getAbsolutePath();
    }

    public static String getTombstonePath(Context context) {
        // The path is rebuilt on each call under the app-specific external files dir, and the
        // field keeps the latest value.
        StorageUtility.tombstonePath = context.getExternalFilesDir(null) + "/tombstone";

        return StorageUtility.ensureDir(StorageUtility.tombstonePath).getAbsolutePath();
    }

    public static String getInternalPath() {
        return StorageUtility.ensureDir(StorageUtility.internalPath).getAbsolutePath();
    }

    public static File getExternalRoot() {
        return StorageUtility.ensureDir(StorageUtility.externalRoot);
    }

    public static File getAppRoot() {
        return StorageUtility.ensureDir(StorageUtility.appRoot);
    }

    public static File getThumbnailDir() {
        return StorageUtility.ensureDir(StorageUtility.thumbnailPath);
    }

    public static File getHistoryDir() {
        return StorageUtility.ensureDir(StorageUtility.historyPath);
    }

    public static File getExportDir() {
        return StorageUtility.ensureDir(StorageUtility.exportPath);
    }

    public static File getTempDir() {
        return StorageUtility.ensureDir(StorageUtility.tempPath);
    }

    public static File getCacheDir() {
        return StorageUtility.ensureDir(StorageUtility.cachePath);
    }

    public static Uri getCameraUri() {
        return StorageUtility.cameraUri;
    }

    /**
     * mkdirs runs when the path is missing or is not a directory; its result is ignored and the
     * File is returned either way.
     */
    private static File ensureDir(String path) {
        final File innerFolder = new File(path);
        if (!innerFolder.exists() || !innerFolder.isDirectory()) {
            innerFolder.mkdirs();
        }

        return innerFolder;
    }
}
