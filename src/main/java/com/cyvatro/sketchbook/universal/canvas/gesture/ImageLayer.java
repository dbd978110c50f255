/*
 * Touch mode that shows the original image, fitted to the display, under a pinch gesture and the
 * canvas view's forward transform. setSize or resizeTo allocate the working bitmap, plus a
 * width-height swapped copy for rotation at API level 14 or above, and record scaleX and scaleY as
 * the ratio of requested size to stored size. activate then fills the bitmap through loadImage, so
 * a size call must come first. Touches drive pinchState, and the scaled flag chooses between this
 * layer's own rotation matrices and the orientation tracker's.
 */
package com.cyvatro.sketchbook.universal.canvas.gesture;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;

import com.cyvatro.sketchbook.CanvasOrientation;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.nativeinterface.PaintCoreImage;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.utilities.ScreenUtils;

public class ImageLayer extends TouchMode
{
    Bitmap bitmap = null;
    Bitmap rotatedBitmap = null;
    /**
     * True when the stored bitmap size differs from what was requested. It selects which matrices
     * getMatrix and getInverseMatrix return and whether refreshIfNeeded does any work.
     */
    private boolean scaled;
    private Matrix matrix;
    private Matrix inverseMatrix;

    private float scaleX;
    private float scaleY;

    boolean rotatedReady = false;

    public ImageLayer(CanvasHost canvasView)
    {
        super(canvasView);
        scaled = false;
        matrix = new Matrix();
        inverseMatrix = new Matrix();
        scaleX = 1;
        scaleY = 1;
    }

    @Override
    public void activate()
    {
        super.activate();
        loadImage();
    }

    @Override
    public void deactivate()
    {
        super.deactivate();
    }

    @Override
    public void onTouchDown(TouchEvent event)
    {
        pinchState.begin(event.points[0], event.points[1]);
    }

    @Override
    public void onTouchMove(TouchEvent event)
    {
        pinchState.update(event.points[0], event.points[1]);
    }

    @Override
    public void onTouchCommit(TouchEvent event)
    {
        pinchState.end();
    }

    @Override
    public void fillTransform(Matrix out)
    {
        // Each postConcat applies after what is already in out, so the order is image scale first,
        // then the pinch matrix, then the canvas forward matrix.
        out.setScale(getScaleX(), getScaleY());
        out.postConcat(pinchState.getMatrix());
        out.postConcat(canvasView.getConfiguration().getForwardMatrix());
    }

    @Override
    public void fillDisplayTransform(Matrix out) {
        // Same chain as fillTransform, but it starts from the inverse rotation matrix: this
        // layer's own when scaled, the orientation tracker's otherwise.
        out.set(getInverseMatrix());
        out.postScale(getScaleX(), getScaleY());
        out.postConcat(pinchState.getMatrix());
        out.postConcat(canvasView.getConfiguration().getForwardMatrix());
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * create the scaled bitmap,
     * then try to create the bitmap for rotation
     * */
    public void setSize(int w, int h) {
        int displayWidth = CanvasManager.getDisplayWidth();
        int displayHeight = CanvasManager.getDisplayHeight();

        final int sw = displayWidth;
        final int sh = displayHeight;

        // compared with the requested width, before it is clamped
        scaled = sw != w;

        // Example with a 1280x800 display: a 2560x1600 request gives scaled true, scaleX = scaleY
        // = 2.0 and a 1280x800 bitmap. A 640x400 request keeps its size and a scale of 1, yet
        // scaled is still true because 640 != 1280. Only the width decides the clamp.
        if (w > displayWidth) {
            scaleX = (float) w / sw;
            scaleY = (float) h / sh;
            w = sw;
            h = sh;
        }

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (ScreenUtils.getApiLevel() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rotatedBitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * load the original image to blank bitmap
     * */
    public void loadImage()
    {
        PaintCoreImage.getOriginalImage(bitmap);
        // Cleared before any render thread starts, so isRotatedReady reports false for the pixels
        // just loaded; nothing in this class sets it back to true.
        rotatedReady = false;

        // render the rotated bitmap
        final int rotation = SketchBook.getInstance().getOrientationTracker().getRotation();
        // The rotated copy is rendered on a new background thread only when the device rotation is
        // 90 or 270 and the rotation bitmap exists.
        if (rotatedBitmap != null && (rotation == 90 || rotation == 270)) {
            new Thread(new RotatedBitmapRenderer(this)).start();
        }
    }

    public Bitmap getScaledBitmap() {
        return bitmap;
    }

    public Bitmap getRotatedBitmap() {
        return rotatedBitmap;
    }

    public boolean isRotatedReady() {
        return rotatedReady;
    }

    public boolean isEnabled()
    {
        return pinchState.isActive();
    }

    final Matrix getMatrix() {
        if (scaled) {
            return matrix;
        } else {
            return SketchBook.getInstance().getOrientationTracker().getForwardMatrix();
        }
    }

    private Matrix getInverseMatrix() {
        if (scaled) {
            return inverseMatrix;
        } else {
            return SketchBook.getInstance().getOrientationTracker().getInverseMatrix();
        }
    }

    public float getZoom()
    {
        return pinchState.getZoom();
    }

    private float getScaleX() {
        return scaleX;
    }

    private float getScaleY() {
        return scaleY;
    }

    public void updateMatrix(CanvasOrientation orientation)
    {
        orientation.computeRotationMatrix(bitmap.getWidth(), bitmap.getHeight(), matrix);
        matrix.invert(inverseMatrix);
    }

    public void refreshMatrix(Configuration configuration)
    {
        SketchBook.getInstance().getOrientationTracker().computeRotationMatrix(bitmap.getWidth(), bitmap.getHeight(), matrix);
        matrix.invert(inverseMatrix);
    }

    public void refreshIfNeeded()
    {
        if (scaled) {
            SketchBook.getInstance().getOrientationTracker().computeRotationMatrix(bitmap.getWidth(), bitmap.getHeight(), matrix);
            matrix.invert(inverseMatrix);
        }
    }

    public void resizeTo(int w, int h) {
        // These factors are taken against the current bitmap and are recomputed against the new
        // size only if a new bitmap is allocated.
        scaleX = (float) w / bitmap.getWidth();
        scaleY = (float) h / bitmap.getHeight();

        int cw = w;
        int ch = h;
        // fit the canvas size
        if (cw >= CanvasManager.getDisplayWidth()) {
            cw = CanvasManager.getDisplayWidth();
            ch = cw * h / w;
        }

        if (ch >= CanvasManager.getDisplayHeight()) {
            ch = CanvasManager.getDisplayHeight();
            cw = ch * w / h;
        }

        // create the new bitmap
        if (cw != bitmap.getWidth() || ch != bitmap.getHeight()) {
            scaled = true;

            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }

            if (rotatedBitmap != null) {
                rotatedBitmap.recycle();
                rotatedBitmap = null;
            }

            bitmap = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
            if (ScreenUtils.getApiLevel() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                rotatedBitmap = Bitmap.createBitmap(ch, cw, Bitmap.Config.ARGB_8888);
                // The layer's own matrices are recomputed only on this API branch; on lower levels
                // they keep their previous values.
                SketchBook.getInstance().getOrientationTracker().computeRotationMatrix(cw, ch, matrix);
                matrix.invert(inverseMatrix);
            }

            scaleX = (float) w / cw;
            scaleY = (float) h / ch;
        }
    }
}
