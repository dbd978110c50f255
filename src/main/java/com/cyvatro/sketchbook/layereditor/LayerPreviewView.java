package com.cyvatro.sketchbook.layereditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

/**
 * Thumbnail of one layer on a white ground, framed while the layer is current.
 */
public class LayerPreviewView extends View {
    private final Layer layer;
    private final int previewWidth;
    private final int previewHeight;
    private Bitmap preview = null;
    private boolean current = false;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint();
    private final Rect dst = new Rect();

    public LayerPreviewView(Context context, Layer layer, int width, int height) {
        super(context);
        this.layer = layer;
        this.previewWidth = width;
        this.previewHeight = height;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DisplayUtils.toPixels(2));
        framePaint.setColor(0xFF2A7FD4);
    }

    /**
     * Reads the layer's thumbnail again from the engine.
     */
    public void refreshPreview() {
        preview = layer.getPreview(previewWidth, previewHeight);
        invalidate();
    }

    public void setCurrent(boolean current) {
        this.current = current;
        invalidate();
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(previewWidth, previewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawColor(Color.WHITE);
        if (preview != null && !preview.isRecycled())
            canvas.drawBitmap(preview, null, dst, paint);
        if (current)
            canvas.drawRect(dst, framePaint);
    }
}
