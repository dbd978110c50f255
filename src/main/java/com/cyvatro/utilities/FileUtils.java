package com.cyvatro.utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for content that arrives by Uri.
 */
public class FileUtils {

    /**
     * The display name of the Uri's content, or the last path segment when the provider has none.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /**
     * Copies the Uri's content to baseName.ext in the cache folder and returns its path, or null
     * when it cannot be read or written.
     */
    public static String copyToTempFile(Context context, Uri uri, String baseName, String ext) {
        File file = new File(context.getCacheDir(), baseName + "." + ext);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.warning(e.toString());
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Logger.warning(e.toString());
            }
        }
        return file.getAbsolutePath();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
