package com.cyvatro.sketchbook.widgets;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.universal.canvas.DrawableObject;

/**
 * A text box drawn over the canvas surface: the text centred on a background drawable, placed at
 * the top or bottom edge of the surface and centred horizontally.
 */
public class InfoView implements DrawableObject {
    private final int backgroundResId;
    private final int gravity;
    private final int lines;
    private final int offsetY;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background = null;
    private String text = "";
    private boolean shown = false;
    private final Rect bounds = new Rect();
    private int surfaceWidth = DisplayUtils.getScreenWidth();
    private int surfaceHeight = DisplayUtils.getScreenHeight();

    /**
     * @param bgRes background drawable
     * @param gravity Gravity.TOP or Gravity.BOTTOM edge of the surface
     * @param lines how many text lines the box is sized for
     * @param offsetY distance from that edge, in dp
     * @param textSizeDp text size, in dp
     */
    public InfoView(int bgRes, int gravity, int lines, int offsetY, int textSizeDp) {
        this.backgroundResId = bgRes;
        this.gravity = gravity;
        this.lines = lines;
        this.offsetY = DisplayUtils.toPixels(offsetY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.toPixels(textSizeDp));
        textPaint.setTextAlign(Paint.Align.CENTER);
        updateBounds();
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        updateBounds();
    }

    @Override
    public boolean isVisible() {
        return shown;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas.getWidth() != surfaceWidth || canvas.getHeight() != surfaceHeight) {
            surfaceWidth = canvas.getWidth();
            surfaceHeight = canvas.getHeight();
            updateBounds();
        }
        if (background == null) {
            background = SketchBook.getInstance().getResources().getDrawable(backgroundResId);
        }
        background.setBounds(bounds);
        background.draw(canvas);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float top = bounds.centerY() - lineHeight * lines / 2f;
        canvas.drawText(text, bounds.centerX(), top - fm.ascent, textPaint);
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        surfaceWidth = DisplayUtils.getScreenWidth();
        surfaceHeight = DisplayUtils.getScreenHeight();
        updateBounds();
    }

    private void updateBounds() {
        int padding = DisplayUtils.toPixels(12);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int width = (int) Math.ceil(textPaint.measureText(text)) + padding * 2;
        int height = (int) Math.ceil((fm.descent - fm.ascent) * lines) + padding * 2;
        int left = (surfaceWidth - width) / 2;
        int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                ? surfaceHeight - offsetY - height : offsetY;
        bounds.set(left, top, left + width, top + height);
    }
}
