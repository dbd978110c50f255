package com.cyvatro.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utilities helpful for bitmap decoding and rotation. These methods will
 * throw an IOException if there was a failure due to a low memory situation
 * or if there is a security exception.
 */
public class BitmapUtils {
    /**
     * Rotates a supplied bitmap based on the degree.
     * @param source
     *      A source bitmap.
     * @param degree
     *      The rotation in degrees
     * @return
     *      The rotated bitmap.
     */
    public static Bitmap rotate(Bitmap source, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Common utility method for resizing/rotating the bitmap.
     *
     * @param source The bitmap needs to be processed.
     * @param scaleX The scale rate in x axis.
     * @param scaleY The scale rate in y axis.
     * @param dstWidth The target width.
     * @param dstHeight The target height.
     * @param rotateDegrees The rotation in degrees.
     * @return The result bitmap.
     */
    private static Bitmap transform(Bitmap source, float scaleX, float scaleY,
            int dstWidth, int dstHeight, int rotateDegrees) {
        if (source == null) {
            throw new IllegalArgumentException("Source image should not be null.");
        }
        // Scaling and then rotation are both about the destination centre. The source is drawn
        // centred there, so it stays centred after either step.
        float centerX = dstWidth * 0.5f;
        float centerY = dstHeight * 0.5f;
        
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY, centerX, centerY);
        matrix.postRotate(rotateDegrees, centerX, centerY);

        // The target takes the source's config. decodeStream replaces a null config with ARGB_8888
        // for this reason.
        Bitmap target = Bitmap.createBitmap(dstWidth, dstHeight, source.getConfig());
        Canvas canvas = new Canvas(target);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(source, centerX - source.getWidth() * 0.5f,
                centerY - source.getHeight() * 0.5f,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return target;
    }

    /**
     * Aspect-friendly resizing for target cropping, and orientation correction.
     *
     * @param source
     *      A source bitmap.
     * @param width
     *      Resize maximum target width.
     * @param height
     *      Resize maximum target height.
     * @param degree
     *      Rotation in degrees if necessary.
     * @return
     *      A bitmap resized uniformly along size.
     */
    private static Bitmap scaleToFit(Bitmap source, int width, int height, int degree) {
        // For 90 or 270 degrees the sides are swapped, so the fit is computed against the rotated
        // shape.
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();
        boolean shouldSwitchSides = degree == 270 || degree == 90;

        float scaledSourceWidth;
        if (shouldSwitchSides) {
            scaledSourceWidth = sourceHeight;
        } else {
            scaledSourceWidth = sourceWidth;
        }

        float scaledSourceHeight;
        if (shouldSwitchSides) {
            scaledSourceHeight = sourceWidth;
        } else {
            scaledSourceHeight = sourceHeight;
        }

        float sourceRatio = scaledSourceWidth / scaledSourceHeight;
        int newWidth = width;
        int newHeight = height;

        // Check whether the surface needs to be resized and/or rotated.
        if (scaledSourceWidth > newWidth || scaledSourceHeight > newHeight || degree != 0) {
            // Fit inside the target while keeping the aspect ratio. For example, source 1000x500
            // at 90 degrees is treated as 500x1000, ratio 0.5. With a target of 800x600, the width
            // becomes 0.5*600 = 300, giving 300x600 and a scale of 0.6 on both axes.
            if (scaledSourceWidth <= newWidth && scaledSourceHeight <= newHeight)
            {
                /* already fits, keep the native size and only rotate */
                newWidth = (int) scaledSourceWidth;
                newHeight = (int) scaledSourceHeight;
            }
            else if ((float) newWidth / newHeight >= sourceRatio)
            {
                /* target is relatively wider, adjust new width to the source ratio */
                newWidth = (int) (sourceRatio * newHeight);
            }
            else
            {
                /* else adjust new height to the source ratio */
                newHeight = (int) (newWidth / sourceRatio);
            }
            Logger.info("Scale from " + scaledSourceWidth + ", " + scaledSourceHeight
                    + " to " + newWidth + ", " + newHeight);
            
            // We're using the source's opposing sides here to account for
            // the degree correction prior to calculating the scale.
            Bitmap temporary = transform(source, newWidth / scaledSourceWidth,
                    newHeight / scaledSourceHeight, newWidth, newHeight, degree);
            // The passed bitmap is recycled when a new one is made. Callers must use only the
            // returned bitmap.
            source.recycle();
            source = temporary;
        }
        return source;
    }

    /**
     * Orientation-friendly rotation of the bitmap.
     * @param targetSizedBitmap
     *      The source bitmap sized for the target surface.
     * @param degree
     *      Rotation in degrees if necessary.
     * @return
     *      The position-corrected bitmap.
     */
    public static Bitmap rotateResized(Bitmap targetSizedBitmap, int degree) {
        // The output swaps width and height for quarter turns, so the rotated image fills it
        // exactly.
        boolean shouldSwitchSides = degree == 90 || degree == 270;

        final int newWidth;
        final int newHeight;
        if (shouldSwitchSides) {
            newWidth = targetSizedBitmap.getHeight();
            newHeight = targetSizedBitmap.getWidth();
        } else {
            newWidth = targetSizedBitmap.getWidth();
            newHeight = targetSizedBitmap.getHeight();
        }
        return transform(targetSizedBitmap, 1f, 1f, newWidth, newHeight, degree);
    }

    /**
     * Returns the bucket size for the appropriately defined texture sizes.
     * @param context
     *      A context to pull resources from.
     * @param sourceWidth
     *      The width of the source data prior to sample size.
     * @param sourceHeight
     *      The height of the source data prior to sample size.
     * @param shouldSwitchSides
     *      If the source data or preference says to not use landscape dimensions.
     * @return
     *      A 2-element array representing the width/height.
     */
    private static int[] chooseSizeBucket(Context context, int sourceWidth,
            int sourceHeight, boolean shouldSwitchSides, int[][] bucketSizes) {
        // bucketSizes must hold at least 3 entries, since a square source uses index 2. Landscape
        // picks index 1 only when the sides are switched, and portrait picks index 1 only when
        // they are not.
        int bucket = 0; // Use small textures
        if (sourceWidth > sourceHeight) {
            if (shouldSwitchSides) {
                bucket = 1; // Use large textures
            }
        } else if (sourceHeight > sourceWidth) {
            if (shouldSwitchSides) {
                bucket = 0; // Use small textures
            } else {
                bucket = 1; // Use large textures
            }
        } else {
            bucket = 2; // Use largest textures
        }
        return bucketSizes[bucket];
    }

    /**
     * Decodes and scales the bitmap representation of the image down so it does
     * not exceed the chosen texture size.
     *
     * @param context
     *      A context.
     * @param uri
     *      The uri of the image.
     * @param sourceDimensions
     *      A 2-element int array passed in which its elements will be
     *      populated with the source pixel width/height, respectively.
     * @param degree
     *      Rotation in degrees; 90 and 270 switch the sides.
     * @param bucketSizes
     *      An array of 2-element int arrays of target texture sizes.
     *      The elements of each representing will be defined as [width][height]
     *      and ordered from lowest to highest.
     * @return
     *      A properly sized bitmap.
     * @throws IOException
     */
    public static Bitmap decodeScaled(Context context, Uri uri, int[] sourceDimensions,
            int degree, int[][] bucketSizes) throws IOException {

        // The source size is reported to the caller before any decoding. This is the size before
        // sampling and rotation.
        int[] dimensions = BitmapUtils.readDimensions(context, uri);
        sourceDimensions[0] = dimensions[0];
        sourceDimensions[1] = dimensions[1];

        boolean shouldSwitchSides = degree == 90 || degree == 270;

        // Choose the size bucket based on the aspect of the source image
        int[] sizeBuckets = BitmapUtils.chooseSizeBucket(context,
                sourceDimensions[0], sourceDimensions[1], shouldSwitchSides, bucketSizes);
        int toScaleDown = BitmapUtils.calculateInSampleSize(dimensions,
                sizeBuckets[0], sizeBuckets[1], shouldSwitchSides);

        // Decode coarsely with a power-of-two sample first, then scale exactly to fit. This keeps
        // the full-size pixels out of memory.
        // Read in the bitmap in at the nearest power of two down sample size.
        Bitmap newBitmap = BitmapUtils.decodeWithSampleSize(context, uri, toScaleDown);

        // Rescale down in order to fit the texture.
        newBitmap = BitmapUtils.scaleToFit(newBitmap,
                sizeBuckets[0], sizeBuckets[1], degree);
        return newBitmap;
    }

    /**
     * Decodes a bitmap with the specified shift in which the dimensions will be shifted
     * in orders or powers of 2.
     */
    private static Bitmap decodeWithSampleSize(Context context, Uri uri, int sampleSize)
            throws IOException {

        BitmapFactory.Options opts = createDecodeOptions();
        opts.inSampleSize = sampleSize;

        return decodeStream(context, uri, opts);
    }
    
    /**
     * Decodes the bitmap from the uri's stream with the given options.
     */
    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options)
            throws IOException {
        InputStream stream = null;
        Bitmap source = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            source = BitmapFactory.decodeStream(stream, null, options);

            // BitmapFactory returns null for data it cannot decode. That is turned into an
            // IOException so callers have one failure path.
            if (source == null) {
                throw new IOException("Cannot decode the bitmap from the input stream.");
            }

            if (source.getConfig() == null) {
                // The supplied source bitmap has null configuration.
                // Making an ARGB_8888 copy bitmap to avoid null configuration.
                Logger.warning("Image has a null configuration");

                Bitmap replacementBitmap = source.copy(Bitmap.Config.ARGB_8888, true);

                // Recycle the bitmap in the hopes of avoiding increased memory
                // usage since we'll no longer need the original bitmap anyways.
                source.recycle();

                source = replacementBitmap;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            throw new IOException(e.getLocalizedMessage());
        } catch (OutOfMemoryError oom) {
            System.gc();
            throw new IOException(oom.getLocalizedMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // Silently close the stream.
                    e.printStackTrace();
                }
            }
        }

        return source;
    }

    private static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inScaled is false so the decoder applies no density scaling, and sizes match the
        // dimensions read from bounds.
        opts.inDither = false;
        opts.inScaled = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return opts;
    }

    /**
     * Calculates the in-sample size for the provided result in order to keep
     * the ratio size same as original but within the bucket size.
     * @param sourceDimensions
     *      The original width and height of the source data.
     * @param bucketWidth
     *      The maximum bucketed allowable width.
     * @param bucketHeight
     *      The maximum bucketed allowable height.
     * @param shouldSwitchSides
     *      If the known width/height needs to be flipped to account for
     *      the rotation of the final result.
     * @return
     *      The power-of-two sample size.
     */
    private static int calculateInSampleSize(int[] sourceDimensions, int bucketWidth,
            int bucketHeight, boolean shouldSwitchSides) {

        // Compensate by swapping the widths as necessary to match the final
        // orientation.
        int width, height;
        if (shouldSwitchSides) {
            width = sourceDimensions[1];
            height = sourceDimensions[0];
        } else {
            width = sourceDimensions[0];
            height = sourceDimensions[1];
        }

        int inSampleSize = 1;

        // Halve until both dimensions are below twice the bucket size.
        int orderedSampleWidth = width;
        int orderedSampleHeight = height;
        // The loop stops once each side is under twice its bucket, so scaleToFit never upsamples
        // by more than 2x. For example, 4000x3000 against 1024x768 halves once to 2000x1500 and
        // returns 2.
        while (orderedSampleWidth >= bucketWidth * 2 ||
            	orderedSampleHeight >= bucketHeight * 2) {
            orderedSampleWidth = orderedSampleWidth / 2;
            orderedSampleHeight = orderedSampleHeight / 2;

            inSampleSize = inSampleSize * 2;
        }

        if (inSampleSize > 1) {
            Logger.info("Down sample from " + sourceDimensions[0] + ", " +
                    sourceDimensions[1] + " to " + orderedSampleWidth + ", "
                    + orderedSampleHeight);
        }
        return inSampleSize;
    }

    public static int[] readDimensions(Context context, Uri uri) throws IOException {
        int[] sourceDimensions = new int[2];
        InputStream picInput = null;

        try {
            picInput = context.getContentResolver().openInputStream(uri);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated. If the stream cannot
            // be decoded, BitmapFactory leaves outWidth and outHeight at -1.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(picInput, null, opts);

            sourceDimensions[0] = opts.outWidth;
            sourceDimensions[1] = opts.outHeight;
        } catch (SecurityException e) {
            e.printStackTrace();
            throw new IOException(e.getLocalizedMessage());
        } finally {
            // Always close the stream quietly.
            if (picInput != null) {
                try {
                    picInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sourceDimensions;
    }
}
