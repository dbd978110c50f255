/*
 * Decodes an image from a Uri into a Bitmap bounded by the current canvas size. decodeBitmap reads
 * the image orientation and asks BitmapUtils.decodeScaled to decode with that rotation and the
 * bounds from computeCanvasSizes, then reports the image size to Analytics. An IOException becomes
 * IllegalArgumentException, which loadBitmap turns into a null result.
 */
package com.cyvatro.sketchbook.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.utilities.BitmapUtils;
import com.cyvatro.utilities.ImageMetadata;

import java.io.IOException;

public class BitmapLoader
{
    private boolean 		scaleToCanvas = true;
    /**
     * Three width-height pairs rewritten on each decode: the canvas size twice, then a square of
     * the shorter side. The same arrays are shared by every call.
     */
    private int[][]			canvasSizes = {new int[2], new int[2], new int[2]};
    
    public Bitmap loadBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = decodeBitmap(context, uri);
        } catch (IllegalArgumentException e) {
            // decoding failed, return null
        } 
        return bitmap;
    }
    
    public void setScaleToCanvas(boolean scale) {
        scaleToCanvas = scale;
    }
    
    private Bitmap decodeBitmap(Context context, Uri uri) {    

        ImageMetadata metadata = new ImageMetadata(context, uri);
        // imageSize is passed to decodeScaled and read back after it returns, for the size event.
        int[] imageSize = new int[2];
        
        try {
            int degreesRotateTo = metadata.getOrientation();
            Bitmap bmp = BitmapUtils.decodeScaled(context, uri, imageSize, degreesRotateTo, 
                    computeCanvasSizes(context));
            Analytics.logImageSize(imageSize[0], imageSize[1]);
            return bmp;
        } catch (IOException e) {
            throw new IllegalArgumentException();
        } 
    }

    private int[][] computeCanvasSizes(Context context) {
        int w = LayerNativeInterface.getCanvasWidth();
        int h = LayerNativeInterface.getCanvasHeight();
        
        // The rotation swap happens only in scale-to-canvas mode. For example, an 800x1200 canvas
        // at rotation 90 gives bounds of 1200x800 and a square of 800.
        if (scaleToCanvas) {
            SketchBook skb = SketchBook.getInstance();
            int rotation = skb.getOrientationTracker().getRotation();
            if (rotation == 90 || rotation == 270) {
                // rotated canvas: swap width and height
                int tmp = w;
                w = h;
                h = tmp;
            }
        } 
        canvasSizes[0][0] = w;
        canvasSizes[0][1] = h;
        
        canvasSizes[1][0] = w;
        canvasSizes[1][1] = h;
        
        // square bounded by the shorter side
        if (w > h) w = h;
        
        canvasSizes[2][0] = w;
        canvasSizes[2][1] = w;
        
        return canvasSizes;
    }
}
