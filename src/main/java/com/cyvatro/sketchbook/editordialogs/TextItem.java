/*
 * Holds one piece of text with its size, color, typeface and alpha, and renders it into a bitmap
 * through the shared TextBitmapRenderer. Until render() runs, getWidth(), getHeight() and
 * isFitted() return 0, 0 and false. Each render frees the previous bitmap first, and
 * releaseBitmap() frees the current one while the measured size is kept.
 */
package com.cyvatro.sketchbook.editordialogs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.colorpalette.ColorSwatch;

public class TextItem extends ActionEvent {

    String text = "";
    private float fontSize = 32.0f;
    Typeface typeface = null;
    int textAlpha = Color.WHITE;
    int textColor = Color.BLACK;
    private Bitmap bitmap = null;
    TextTool owner = null;
    private boolean fitted = false;
    private int width = 0;
    private int height = 0;

    /**
     * One callback per item, created with a reference to this item and handed out by
     * getTextChangeListener().
     */
    private TextChangeListener optimizerCallback = new TextItemCallback(this);

    public TextItem(String text, TextTool tool) {
        this.text = text;
        this.owner = tool;
        // Starts from the color of the "TextTool" palette swatch when that swatch exists;
        // otherwise textColor stays black.
        ColorSwatch swatch = ColorPalette.getInstance().getSwatch("TextTool");
        if (swatch != null) {
            textColor = swatch.getColor();
        }
    }

    /**
     * Only the stored values change; an existing bitmap keeps the old style until render() is
     * called again.
     */
    public void setStyle(float size, int color) {
        Log.d("Sketchbook", "Update size : " + size);
        fontSize = size;
        textColor = color;
    }

    public TextChangeListener getTextChangeListener() {
        return optimizerCallback;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    public String getText() {
        return text;
    }

    public Bitmap render() {
        // A bitmap that is already recycled is left as is; a live one is recycled before the new
        // render replaces the reference.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        // Empty text still goes through the renderer, as a single space in transparent color,
        // instead of skipping the render.
        if (this.text.length() == 0) {
            bitmap = TextBitmapRenderer.getInstance().renderText(" ", Color.TRANSPARENT, fontSize, typeface, textAlpha);
        } else {
            bitmap = TextBitmapRenderer.getInstance().renderText(text, textColor, fontSize, typeface, textAlpha);
        }
        // Read from the shared renderer directly after this item's renderText call.
        fitted = TextBitmapRenderer.getInstance().isShrunk();
        // A null bitmap gives 0 x 0. These values survive releaseBitmap(), so the size of the last
        // render is still reported after the pixels are freed.
        width = bitmap != null ? bitmap.getWidth() : 0;
        height = bitmap != null ? bitmap.getHeight() : 0;
        return bitmap;
    }

    public boolean isFitted() {
        return fitted;
    }

    public void releaseBitmap() {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
