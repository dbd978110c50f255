package com.cyvatro.sketchbook.radialmenu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Preview of a brush stroke: one S-shaped line across the middle of a bitmap, as wide as the
 * brush size, in the brush colour at the brush opacity.
 */
class BrushStroke {
    private int width = 1;
    private int height = 1;
    private Bitmap bitmap = null;

    BrushStroke() {
    }

    public void setSize(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        reset();
    }

    /**
     * opacity runs from 0 (clear) to 1 (opaque).
     */
    public void drawStroke(int size, int color, float opacity) {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Math.max(1, size));
        paint.setColor(color);
        paint.setAlpha(Math.max(0, Math.min(255, (int) (Color.alpha(color) * opacity))));

        float margin = Math.max(size, width / 8f);
        float midY = height / 2f;
        float swing = height / 6f;
        Path path = new Path();
        path.moveTo(margin, midY);
        path.cubicTo(width / 3f, midY - swing, width * 2 / 3f, midY + swing, width - margin, midY);
        canvas.drawPath(path, paint);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Drops the bitmap; the next drawStroke starts a new one at the current size. It is not
     * recycled: the ring view may still be showing it.
     */
    public void reset() {
        bitmap = null;
    }
}
