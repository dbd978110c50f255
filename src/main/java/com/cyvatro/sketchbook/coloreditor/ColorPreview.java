/*
 * Draws a two-part color swatch inside a thin frame, with the current color on the left half and
 * the new color on the right, and lets either half be dragged out as a color. A touch down first
 * notifies the optional DragListener. It then starts a system drag whose plain-text clip, labeled
 * SBColor, carries the touched half's color as a decimal integer string. The view accepts drags
 * with the same label and hands the final drop result to a DragResultRunnable posted to its own
 * message queue.
 */
package com.cyvatro.sketchbook.coloreditor;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class ColorPreview extends View {

    private Bitmap bitmap = null; // Custom bitmap for rendering.
    Paint paint; // Default paint for rendering.
    private int width = 0; // Widget width.
    private int height = 0; // Widget height.
    private int previewSize = 0;
    private Rect rect = new Rect();
    private Rect sourceRect = new Rect();
    private int checkerColor = Color.rgb(194, 194, 194);
    private int borderColor = 0xffffffff;
    /**
     * Shared by all instances and loaded once, by the first constructor, from the checker
     * drawable; that drawable must be a BitmapDrawable or the cast throws.
     */
    static Bitmap checkerBitmap = null;

    int color = Color.RED;
    int newColor = Color.GREEN;

    DragListener dragListener = null;

    public ColorPreview(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        if (checkerBitmap == null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.color_editor_checkers);
            checkerBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    public void setColor(int c) {
        color = c;
        invalidate();
    }

    public void setNewColor(int c) {
        newColor = c;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public int getNewColor() {
        return newColor;
    }

    public void setOnDragExtraListener(DragListener listener) {
        dragListener = listener;
    }

    public void reset() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int margin = 0;
        // Three nested rectangles share a vertical band of height previewSize centered in the
        // view, each inset one border width further on every side. Example: height 100 and a 2 px
        // border give previewSize 70, so the outer box spans 15..85, the white frame 17..83 and
        // the color halves 19..81.
        rect.set(margin, (height - previewSize) / 2, width - margin, (height + previewSize) / 2);
        paint.setColor(checkerColor);
        canvas.drawRect(rect, paint);

        int border = DisplayUtils.toPixels(1);
        margin += border;
        rect.set(margin, (height - previewSize + border *2) / 2, width - margin , (height + previewSize - border * 2) / 2);
        paint.setColor(borderColor);
        canvas.drawRect(rect, paint);

        margin += border;
        // Left half shows the current color, right half the new color
        rect.set(margin, (height - previewSize + border * 4) / 2, width / 2, (height + previewSize - border * 4) / 2);
        // A fully transparent color (alpha 0) is shown as the checker bitmap instead. The source
        // rectangle is cropped from the bitmap's top-left corner to the same size as the half, so
        // the checkers are drawn without scaling.
        if (Color.alpha(color) == 0) {
            sourceRect.set(0, 0, (width - 4*border) / 2, previewSize - 4*border);
            canvas.drawBitmap(checkerBitmap, sourceRect, rect, paint);
        } else {
            paint.setColor(color);
            canvas.drawRect(rect, paint);
        }

        rect.set(width/2, (height - previewSize + border * 4) / 2, width - margin, (height + previewSize - border * 4) / 2);
        if (Color.alpha(newColor) == 0) {
            sourceRect.set(0, 0, (width - 4*border) / 2, previewSize - 4*border);
            canvas.drawBitmap(checkerBitmap, sourceRect, rect, paint);
        } else {
            paint.setColor(newColor);
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.log("rs", "x:y   " + event.getX() + " / " + event.getY() + "@" + event.getRawX() + " : " + event.getRawY());

                startColorDrag(event);
                break;
        }

        // Only ACTION_DOWN is acted on; every event still goes through the default View handling,
        // whose return decides whether later events of the gesture arrive.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {

        switch (event.getAction()) {
            // Accepting SBColor drags here keeps this view receiving the later events of that
            // drag; every other action returns false.
            case DragEvent.ACTION_DRAG_STARTED:
                // Determines if this View can accept the dragged data.
                if (event.getClipDescription().hasMimeType(
                        ClipDescription.MIMETYPE_TEXT_PLAIN)
                        && "SBColor".equals(event.getClipDescription().getLabel())) {
                    // Returns true to indicate that the View can accept the dragged data.
                    return true;

                }

                // Returns false to indicate that, during the current drag and drop operation,
                // this View will not receive events again until ACTION_DRAG_ENDED is sent.
                return false;

            case DragEvent.ACTION_DRAG_ENDED:
                // getResult reports whether the drop target accepted the drop; posting runs the
                // follow-up after this drag callback has returned.
                boolean result = event.getResult();
                post(new DragResultRunnable(this, result));
                return false;

            default:
                break;
        }

        return false;
    }

    private void startColorDrag(MotionEvent event) {
        // The touched half decides the payload: an x left of the midpoint sends color, otherwise
        // newColor is sent, and the shadow is told which half was touched. Example: width 200 and
        // x 120 send newColor.
        boolean left = event.getX() < getWidth() / 2;
        String color = (left) ? Integer.toString(this.color) : Integer.toString(newColor);
        ClipData data = ClipData.newPlainText("SBColor", color);
        ColorDragShadow shadow = new ColorDragShadow(this, left);

        if (dragListener != null) {
            dragListener.onDragStart();
        }
        startDrag(data, shadow, null, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Size is recorded only while bitmap is null. previewSize is 70% of the height, truncated;
        // for example, a height of 82 gives 57.
        if (bitmap == null) {
            width = (r - l);
            height = (b - t);
            previewSize = (int)(height * 0.7);
        }
    }
}
