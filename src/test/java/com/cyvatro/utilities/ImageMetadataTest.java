package com.cyvatro.utilities;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rotation read from a photo's EXIF survives being handed on in a parcel. */
@RunWith(RobolectricTestRunner.class)
public class ImageMetadataTest {

    @Test
    public void theExifRotationOfAPhotoSurvivesAParcelRoundTrip() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.saveAttributes();

        ImageMetadata read = new ImageMetadata(RuntimeEnvironment.getApplication(), Uri.fromFile(photo));
        assertEquals(90, read.getOrientation());

        Parcel parcel = Parcel.obtain();
        read.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ImageMetadata copy = ImageMetadata.CREATOR.createFromParcel(parcel);
        assertEquals(90, copy.getOrientation());
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
