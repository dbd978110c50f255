/*
 * Owns the canvas size and the display bitmap the native paint core draws into, and keeps them in
 * step with the native sketch, the autosave and tombstone buffers and the screen orientation. The
 * constructor stores itself as the static instance, so getInstance returns the last one built.
 * initBitmap must run first: it creates displayBitmap and hands it to PaintCoreImage. newSketch
 * and syncCanvasSize drive updateDisplaySize and resizeCanvas, then finish with refreshCanvas.
 * displayBitmap is swapped and drawn under bitmapLock.
 */
package com.cyvatro.sketchbook.universal.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import com.cyvatro.sketchbook.AppFlags;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.autosave.TombstoneManager;
import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.layereditor.LayerEditor;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.nativeinterface.GalleryInterface;
import com.cyvatro.sketchbook.nativeinterface.PaintCoreImage;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;
import com.cyvatro.sketchbook.universal.canvas.RefreshMode;
import com.cyvatro.utilities.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;

public class CanvasManager {
    
    private static CanvasManager instance = null;
    /**
     * This is passed to the native core as its undo depth in initBitmap.
     */
    private final int maxUndoSteps = 10;
    
    /**
     * Set while requestUpdate runs, so a second refresh in that window is skipped unless it asks
     * for all layers.
     */
    private boolean refreshing = false;
    
    private CanvasHost canvas = null;
    
    private boolean loadingImage = false;
    private boolean initialized = false;
    
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * Rotation of the last loaded image; a value of 90 or 180 flips the content by a further 180
     * degrees in updateDisplaySize.
     */
    private int imageRotation = 0;
  
    /**
     * Static and shared across instances; updateDisplaySize replaces and recycles it, and the size
     * getters and draw methods read it under bitmapLock.
     */
    private static Bitmap displayBitmap = null;
    private static Object bitmapLock = new Object();
    
    /**
     * The native core fills these four ints in the left, top, right, bottom order that Rect.set
     * takes.
     */
    private int[] displayPixels = new int[4];

    public CanvasManager() {
        CanvasManager.setInstance(this);
    }
    
    private static void setInstance(CanvasManager manager) {
        CanvasManager.instance = manager;
    }
    
    public static CanvasManager getInstance() {
        return CanvasManager.instance;
    }
    
    public void refreshCanvas(boolean allLayer) {
        this.refreshCanvasMode(allLayer, RefreshMode.UPDATECANVASALL);
    }
    
    public void refreshCanvasMode(boolean allLayer, RefreshMode modle) {
        // The flag is cleared on every exit, whether the request ran or was skipped.
        if (allLayer || !refreshing) {
            refreshing = true;

            // The canvas is looked up lazily and cached once non-null, so a refresh made before
            // the sketch view has a canvas does nothing.
            if (canvas == null) {
                canvas = SketchBook.getInstance().getSketchView().getCanvas();
            }
                   
            if (canvas != null) {
                canvas.requestUpdate(modle);
            }
        }           
        
        refreshing = false;
    }
    
    public void readDisplayRect(Rect rect) {
        if (initialized) {
            PaintCoreImage.readDisplayRect(displayPixels);
            rect.set(displayPixels[0], displayPixels[1], 
                    displayPixels[2], displayPixels[3]);
        }
    }
    
    public boolean isInitialized() {
        return initialized;
    }
   
    public boolean isLoadingImage() {
        return loadingImage;
    }
    
    public void initBitmap(int nativeWidth, int nativeHeight) {
                
        canvasWidth = nativeWidth;
        canvasHeight = nativeHeight;
        
        // Make the first displayBitmap the size of the screen
        final int max = ScreenUtils.getScreenLongSide(SketchBook.getInstance());
        // The first bitmap is landscape-shaped, long side by short side of the screen;
        // updateDisplaySize may later replace it with a portrait one.
        final Bitmap displayBmp = Bitmap.createBitmap(max, 
                ScreenUtils.getScreenShortSide(SketchBook.getInstance()), 
                Bitmap.Config.ARGB_8888);
        
        CanvasManager.displayBitmap = displayBmp;
        
        PaintCoreImage.setDisplayImageEx(canvasWidth, canvasHeight, displayBmp);
        PaintCoreImage.setUndoSteps(maxUndoSteps);
        TombstoneManager.getInstance().setSize(canvasWidth, canvasHeight);
        // The buffer takes four bytes per pixel, e.g. 1280 x 720 needs 3,686,400 bytes.
        AutoSaveClient.getInstance().allocateBuffer(
                canvasWidth * canvasHeight * 4);
        
        initialized = true;
    }
    
    public boolean loadImage(Uri importUri, boolean reset) {

        loadingImage = true;
        boolean result = GalleryManager.getInstance().loadFromUri(
                SketchBook.getInstance(), importUri, reset);
        
        // The rotation is read after loading and kept for the next updateDisplaySize; importUri
        // must not be null, because getPath is called on it.
        imageRotation = GalleryInterface.getRotate(importUri.getPath());
        loadingImage = false;
        
        return result;
    }
    
    public boolean syncCanvasSize(boolean redrawLayer) {
        // With redrawLayer false nothing happens and false is returned; otherwise true is returned
        // after syncing.
        if (redrawLayer) {
            
            // The image size changed (loaded or cleared)
            int newWidth = LayerNativeInterface.getCanvasWidth();
            int newHeight = LayerNativeInterface.getCanvasHeight();
            
            // Maybe the canvas size (Set Image Size) has changed
            if (newWidth != canvasWidth || newHeight != canvasHeight) {
                resizeCanvas(newWidth, newHeight);
            }
            
            updateDisplaySize(newWidth, newHeight);
            this.refreshCanvas(true);
        }
        return redrawLayer;   
    }
    
    public boolean refreshCurrent() {
        return refreshFromSketch(true);
    }
    
    public boolean refreshFromSketch(boolean allLayer) {
               
        // Starts a new sketch at the largest canvas for the current screen and orientation;
        // allLayer also decides whether autosave data is cleared.
        return newSketch(getMaxCanvasWidth(SketchBook.getInstance()), 
                getMaxCanvasHeight(SketchBook.getInstance()), allLayer);
    }
    
    public boolean newSketchDefault(int width, int height) {
        return newSketch(width, height, true);
    }
    
    public boolean newSketch(int width, int height, boolean allLayer) {
        
        if (allLayer) {
            AutoSaveClient.getInstance().clearAll();
        }
        
        ToolInterface.invokeNewSketchEx(width, height);
        
        // This is reset before updateDisplaySize so a previous image's rotation does not add its
        // 180-degree flip to the new sketch.
        imageRotation = 0;
        updateDisplaySize(width, height);
        // The old size is compared before resizeCanvas overwrites canvasWidth and canvasHeight.
        if (width != canvasWidth || height != canvasHeight) {
            resizeCanvas(width, height);
        }
        
        this.refreshCanvas(true);
        
        return true;        
    }
    private void resizeCanvas(int newWidth, int newHeight) {
        canvasWidth = newWidth;
        canvasHeight = newHeight;
        
        // The new size goes to the canvas optimizer, the tombstone and the autosave buffer, and
        // the layer limit is then recomputed from the new width and height.
        SketchBook.getInstance().getSketchView().getCanvas()
        .setOptimizerSize(newWidth, newHeight);
        
        // Reset the canvas size in the tombstone
        TombstoneManager.getInstance().setSize(canvasWidth, canvasHeight);
        
        // Update the buffer size for AutoSaveClient
        AutoSaveClient.getInstance().allocateBuffer(
                canvasWidth * canvasHeight * 4);
        
        // redefine layer max count.
        LayerEditor.setMaxLayerCount(LayerEditor.computeMaxLayerCount(canvasWidth, canvasHeight));   
    }

    public void clearTransform() {
        SketchBook.getInstance().getSketchView()
                .getCanvas().getTransformationOptimizer().resetSurface();
    }
    
    public Bitmap getTransformBitmap() {
    	return SketchBook.getInstance().getSketchView()
                .getCanvas().getTransformationOptimizer().getSurfaceBitmap();
    }
    
    public int getCanvasWidth() {
        return canvasWidth;
    }
    
    public int getCanvasHeight() {
        return canvasHeight;
    }
    
    public void saveAsPng(String imagePath) {
        try {
            // The suffix is added here, so callers pass a path without it; an existing file is
            // deleted first.
            File imageFile = new File(imagePath + ".png");
            if (imageFile.exists() && imageFile.isFile()) {
                imageFile.delete();
            }
            
            FileOutputStream fosPhoto = new FileOutputStream(imageFile);
            try {
                // This writes the screen-sized display bitmap rather than a canvas-sized image;
                // PNG is lossless, so the quality argument has no effect.
                displayBitmap.compress(Bitmap.CompressFormat.PNG, 100, fosPhoto);
                fosPhoto.flush();
            } finally {
                fosPhoto.close();
            }

        } catch (Exception e) {
           
        }
    }
    
    // Long canvas side is 1280, the short side follows the screen ratio;
    // ORIENTATION_LANDSCAPE gives a landscape canvas, anything else a portrait one.
    public static int getMaxCanvasWidth(Context context) {
        final int longSide = ScreenUtils.getScreenLongSide(context);
        // E.g. on a 1920 x 1080 screen, 1080 * 1280 / 1920 = 720, so a landscape screen yields
        // 1280 x 720 and any other orientation 720 x 1280. The long side is capped by
        // getMaxDimension and the short side by getMaxTextureDimension, and the integer division
        // truncates.
        int scaledSide = ScreenUtils.getScreenShortSide(context) * 1280 / longSide;
        int nativeLongSide = 1280 > AppFlags.getMaxDimension() ?
                AppFlags.getMaxDimension() : 1280;
                
        int nativeShortSide = (scaledSide > AppFlags.getMaxTextureDimension())?
                AppFlags.getMaxTextureDimension() : scaledSide;
                
        return ScreenUtils.getScreenOrientation(context) != ScreenUtils.ORIENTATION_LANDSCAPE ? nativeShortSide : nativeLongSide;
    }
    
    public static int getMaxCanvasHeight(Context context) {
        final int longSide = ScreenUtils.getScreenLongSide(context);
        int scaledSide = ScreenUtils.getScreenShortSide(context) * 1280 / longSide;
        int nativeLongSide = 1280 > AppFlags.getMaxDimension() ?
                AppFlags.getMaxDimension() : 1280;
                
        int nativeShortSide = (scaledSide > AppFlags.getMaxTextureDimension())?
                AppFlags.getMaxTextureDimension() : scaledSide;
        
        return ScreenUtils.getScreenOrientation(context) != ScreenUtils.ORIENTATION_LANDSCAPE ? nativeLongSide : nativeShortSide;
    }

    // Resizes the display bitmap to the sketch's orientation and works out the content rotation.
    private void updateDisplaySize(int srcWidth, int srcHeight) {
        // The tracker learns the device rotation only in its init below, so it is read from the display.
        final int deviceRotation = (DisplayUtils.getRotationAngle(SketchBook.getInstance()) + 360) % 360;
        int displayMaxSide = ScreenUtils.getScreenLongSide(SketchBook.getInstance());
        int displayMinSide = ScreenUtils.getScreenShortSide(SketchBook.getInstance());
        // E.g. a 720 x 1280 sketch on a portrait screen at ROTATION_0: the angle -90 becomes 270,
        // which is neither 0 nor 180, so contentRotation stays 0 and the bitmap becomes short side
        // by long side.
        int contentRotation = 0;

        if (srcWidth < srcHeight) {
            // srcHeight is long side:
            displayMaxSide = ScreenUtils.getScreenShortSide(SketchBook.getInstance());
            displayMinSide = ScreenUtils.getScreenLongSide(SketchBook.getInstance());
            if (deviceRotation == 0 || deviceRotation == 180) {
                // With a portrait source and the device at 0 or 180, this gives 90 or 270.
                contentRotation = deviceRotation + 90;
            }
        } else if (srcWidth > srcHeight) {
            // srcWidth is long side:
            displayMaxSide = ScreenUtils.getScreenLongSide(SketchBook.getInstance());
            displayMinSide = ScreenUtils.getScreenShortSide(SketchBook.getInstance());
            if (deviceRotation == 90 || deviceRotation == 270) {
                // With a landscape source, the content follows a device angle of 90 or 270; any
                // other angle leaves it at 0.
                contentRotation = deviceRotation;
            }
        } else {
            // Square pixels
            if ((deviceRotation == 90 || deviceRotation == 270)) {
                displayMaxSide = ScreenUtils.getScreenShortSide(SketchBook.getInstance());
                displayMinSide = ScreenUtils.getScreenLongSide(SketchBook.getInstance());
            }
        }

        synchronized (bitmapLock) {
            // A new bitmap is made only when the size differs. Recycling the old one, creating the
            // new one and pointing the native core at it all happen inside the lock, so the draw
            // methods cannot use the bitmap mid-swap.
            if (displayMaxSide != displayBitmap.getWidth()
                    || displayMinSide != displayBitmap.getHeight()) {
                CanvasManager.displayBitmap.recycle();
                CanvasManager.displayBitmap = Bitmap.createBitmap(displayMaxSide,
                        displayMinSide, Bitmap.Config.ARGB_8888);
                PaintCoreImage.updateDisplayImageEx(displayBitmap);
                ToolInterface.fitToView();
            }
        }
        // E.g. a contentRotation of 270 with an image rotation of 90 becomes (270 + 180) % 360 =
        // 90; an image rotation of 270 adds nothing.
        if (imageRotation == 180 || imageRotation == 90) {
            contentRotation += 180;
            contentRotation %= 360;
        }
        // The tracker and optimizer are reset on every call, even when the bitmap kept its size.
        SketchBook.getInstance().getOrientationTracker()
                .init(displayMaxSide, displayMinSide, contentRotation);
        SketchBook.getInstance().getSketchView().getCanvas().resetOptimizer();

    }
    
    public static int getDisplayWidth() {
        synchronized (bitmapLock) {
            // initBitmap must have run first, since displayBitmap is null until then.
            return CanvasManager.displayBitmap.getWidth();
        }
    }
    
    public static int getDisplayHeight() {
        synchronized (bitmapLock) {
            return CanvasManager.displayBitmap.getHeight();
        }
    }
    
    public static void drawDisplayRect(Canvas canvas, Rect src, Rect dst, Paint paint) {
        synchronized (bitmapLock) {
            // Nothing is drawn when the bitmap is missing or recycled, so callers need no checks
            // of their own.
            if (null != CanvasManager.displayBitmap
                    && !CanvasManager.displayBitmap.isRecycled()) {
                canvas.drawBitmap(CanvasManager.displayBitmap, src, dst, paint);
            }
        }
    }
    
    public static void drawDisplayAt(Canvas canvas, float left, float top, Paint paint) {
        synchronized (bitmapLock) {
            if (null != CanvasManager.displayBitmap
                    && !CanvasManager.displayBitmap.isRecycled()) {
                canvas.drawBitmap(CanvasManager.displayBitmap, left, top, paint);
            }
        }
    }
    
}
