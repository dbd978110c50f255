package com.cyvatro.sketchbook.gallery;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import com.cyvatro.sketchbook.SketchSlideGallery;
import com.cyvatro.sketchbook.nativeinterface.GalleryInterface;
import com.cyvatro.sketchbook.nativeinterface.TiffImageInterface;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen view of the gallery's current sketch. A horizontal swipe moves to the previous or
 * next sketch (the GalleryManager's current index follows), a tap shows or hides the action bar.
 * Each sketch is read from its TIFF, turned by its stored rotation and fitted to the view; the
 * neighbours are kept ready for the swipe.
 */
public class SlideGalleryView extends View implements GalleryCallback {

    private SketchSlideGallery activity = null;
    private List items = new ArrayList();

    private Bitmap current = null;
    private Bitmap previous = null;
    private Bitmap next = null;
    private int loadedIndex = -1;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private float dragOffset = 0;
    private boolean dragging = false;

    public SlideGalleryView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void init(SketchSlideGallery gallery, List visibleItems) {
        activity = gallery;
        items = visibleItems != null ? visibleItems : new ArrayList();
    }

    /**
     * Reads the list and the current sketch again, e.g. after a rotation or a delete.
     */
    public void reload() {
        List visible = GalleryManager.getInstance().getVisibleItems();
        if (visible != null) {
            items = visible;
        }
        GalleryManager manager = GalleryManager.getInstance();
        int index = manager.getCurrentIndex();
        if (index >= items.size()) {
            manager.setCurrentIndex(items.size() - 1);
        } else if (index < 0 && items.size() > 0) {
            manager.setCurrentIndex(0);
        }
        current = previous = next = null;
        loadedIndex = -1;
        dragOffset = 0;
        loadImages();
        invalidate();
    }

    @Override
    public void onChanged() {
        reload();
        if (activity != null) {
            activity.refreshFavoriteState();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first images were fitted to the screen before the first layout.
        if (oldw > 0 && oldh > 0 && (w != oldw || h != oldh)) {
            current = previous = next = null;
            loadedIndex = -1;
            loadImages();
        }
    }

    private void loadImages() {
        int index = GalleryManager.getInstance().getCurrentIndex();
        if (index < 0 || index >= items.size()) {
            current = previous = next = null;
            loadedIndex = -1;
            return;
        }
        if (loadedIndex == index)
            return;
        if (loadedIndex >= 0 && index == loadedIndex + 1) {
            previous = current;
            current = next;
            next = loadImage(index + 1);
        } else if (loadedIndex >= 0 && index == loadedIndex - 1) {
            next = current;
            current = previous;
            previous = loadImage(index - 1);
        } else {
            current = loadImage(index);
            previous = loadImage(index - 1);
            next = loadImage(index + 1);
        }
        loadedIndex = index;
    }

    /**
     * The sketch at index, fitted into the view (or the screen before the first layout) and
     * turned by the rotation stored in its TIFF; its thumbnail when the TIFF cannot be read.
     */
    private Bitmap loadImage(int index) {
        if (index < 0 || index >= items.size())
            return null;
        GalleryItem item = (GalleryItem) items.get(index);
        String path = item.getTiffFile().getAbsolutePath();

        int maxW = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int maxH = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        int rotation = GalleryInterface.getRotate(path);

        Bitmap image = null;
        int[] width = new int[1];
        int[] height = new int[1];
        if (TiffImageInterface.getTiffDimensions(path, width, height) && width[0] > 0 && height[0] > 0) {
            ByteBuffer data = TiffImageInterface.openTiffImage(path);
            if (data != null) {
                Bitmap full = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.ARGB_8888);
                full.copyPixelsFromBuffer(data);
                TiffImageInterface.recycle(data);
                image = fit(full, rotation, maxW, maxH);
            }
        }
        if (image == null) {
            File thumb = item.getThumbFile();
            if (thumb.exists()) {
                Bitmap small = android.graphics.BitmapFactory.decodeFile(thumb.getAbsolutePath());
                if (small != null) {
                    image = fit(small, 0, maxW, maxH);
                }
            }
        }
        return image;
    }

    private static Bitmap fit(Bitmap source, int rotation, int maxW, int maxH) {
        boolean quarter = rotation == 90 || rotation == 270;
        int w = quarter ? source.getHeight() : source.getWidth();
        int h = quarter ? source.getWidth() : source.getHeight();
        float scale = Math.min(1.0f, Math.min((float) maxW / w, (float) maxH / h));
        if (scale == 1.0f && rotation == 0)
            return source;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawImage(canvas, current, dragOffset);
        if (dragOffset > 0) {
            drawImage(canvas, previous, dragOffset - getWidth());
        } else if (dragOffset < 0) {
            drawImage(canvas, next, dragOffset + getWidth());
        }
    }

    private void drawImage(Canvas canvas, Bitmap image, float offset) {
        if (image == null)
            return;
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        scale = Math.min(scale, 1.0f);
        float w = image.getWidth() * scale;
        float h = image.getHeight() * scale;
        float left = offset + (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        canvas.drawBitmap(image, null, new RectF(left, top, left + w, top + h), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;

            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                }
                if (dragging) {
                    int index = GalleryManager.getInstance().getCurrentIndex();
                    // No sketch before the first or after the last: the drag does not move.
                    if ((dx > 0 && index <= 0) || (dx < 0 && index >= items.size() - 1)) {
                        dx = 0;
                    }
                    dragOffset = dx;
                    invalidate();
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    int index = GalleryManager.getInstance().getCurrentIndex();
                    if (dragOffset > getWidth() / 4) {
                        showItem(index - 1);
                    } else if (dragOffset < -getWidth() / 4) {
                        showItem(index + 1);
                    }
                } else {
                    toggleActionBar();
                }
                dragging = false;
                dragOffset = 0;
                invalidate();
                return true;

            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragOffset = 0;
                invalidate();
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    private void showItem(int index) {
        if (index < 0 || index >= items.size())
            return;
        GalleryManager.getInstance().setCurrentIndex(index);
        loadImages();
        if (activity != null) {
            activity.refreshFavoriteState();
        }
    }

    private void toggleActionBar() {
        if (activity == null)
            return;
        ActionBar bar = activity.getActionBar();
        if (bar == null)
            return;
        if (bar.isShowing()) {
            bar.hide();
        } else {
            bar.show();
        }
    }
}
