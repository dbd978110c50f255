/*
 * Gathers an image's orientation and a set of EXIF strings and carries them between components as
 * a Parcelable. For file URIs the public constructor reads EXIF directly. For other URIs it first
 * asks the content resolver for the MediaStore data path, then reads EXIF from that path. Values
 * that cannot be read leave the strings null and the orientation 0. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.cyvatro.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * This class reads and keeps image information and extract EXIF
 * data.
 * Some values may stay unset if the image information cannot be
 * retrieved.
 */
public class ImageMetadata implements Parcelable {

    /**
     * The orientation of the image in degrees.
     */
    private int orientation = 0;

    /**
     * Various EXIF strings. May be null.
     */
    private String flash;
    private String gpsLatitude;
    private String gpsLatitudeRef;
    private String gpsLongitude;
    private String gpsLongitudeRef;
    private String make;
    private String model;
    private String whiteBalance;

    public ImageMetadata(Context context, Uri uri) {
        final String scheme = uri.getScheme();
        // Only the exact scheme "file" reads the path directly; content URIs and any other scheme,
        // including a null one, go through the MediaStore query.
        if ("file".equals(scheme)) {
            // Using string path for file-backed Uri.
            String path = uri.getPath();
            readExif(path);
        } else {
            // Reading in metadata from the MediaStore.
            readFromMediaStore(context, uri);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, the eight strings and then
     * orientation, so reordering either side shifts every value.
     */
    ImageMetadata(Parcel parcel) {
        flash = parcel.readString();
        gpsLatitude = parcel.readString();
        gpsLatitudeRef = parcel.readString();
        gpsLongitude = parcel.readString();
        gpsLongitudeRef = parcel.readString();
        make = parcel.readString();
        model = parcel.readString();
        whiteBalance = parcel.readString();
        orientation = parcel.readInt();
    }

    private static int orientationToDegrees(ExifInterface exif) {
        // A missing tag yields the default 0, which matches no case and is treated as unsupported.
        int rawOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        switch (rawOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;

            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;

            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;

            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;

            // Flip and transpose orientations also land here; -1 tells readExif to keep the
            // current orientation.
            default: {
                Logger.warning("Unsupported Exif orientation " + rawOrientation);
                return -1;
            }
        }
    }

    private void readExif(String path) {
        try {
            // If the constructor throws IOException, every field keeps its previous value and only
            // a warning is logged.
            ExifInterface exif = new ExifInterface(path);

            int degrees = orientationToDegrees(exif);
            if (degrees != -1) {
                orientation = degrees;
            }

            flash = exif.getAttribute(ExifInterface.TAG_FLASH);
            gpsLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            gpsLatitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            gpsLongitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            gpsLongitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            make = exif.getAttribute(ExifInterface.TAG_MAKE);
            model = exif.getAttribute(ExifInterface.TAG_MODEL);
            whiteBalance = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
        } catch (IOException e) {
            Logger.warning(e.toString());
        }
    }

    /**
     * Reads in information using the media store to extract pertinent files.
     * @param context
     *      The context to use for the content resolver query.
     * @param uri
     *      The content URI to resolve.
     */
    private void readFromMediaStore(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                MediaStore.Images.Media.DATA
        };

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                // getColumnIndex returns -1 when the provider has no such column, and moveToFirst
                // is false for an empty result; both cases skip EXIF reading.
                int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (pathIndex > -1 && cursor.moveToFirst()) {
                    String path = cursor.getString(pathIndex);
                    if (path != null) {
                        readExif(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures from the query, such as a refused permission, are printed and
            // swallowed, so construction still succeeds with default values.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flash);
        dest.writeString(gpsLatitude);
        dest.writeString(gpsLatitudeRef);
        dest.writeString(gpsLongitude);
        dest.writeString(gpsLongitudeRef);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(whiteBalance);
        // Orientation is written last to match the order the Parcel constructor reads.
        dest.writeInt(orientation);
    }

    public static final Parcelable.Creator<ImageMetadata> CREATOR =
            new ImageMetadataCreator();
}
