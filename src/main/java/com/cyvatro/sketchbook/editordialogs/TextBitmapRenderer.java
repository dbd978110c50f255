/*
 * Renders one line of text into a new ARGB_8888 bitmap sized to the text. The bitmap is capped by
 * a maximum size that starts at the screen dimensions. The text size is cut in 1% steps until the
 * text fits, and isShrunk reports whether the last render had to shrink it. One shared instance is
 * reachable through getInstance, and its limits and shrunk flag are shared by all callers of that
 * instance.
 */
package com.cyvatro.sketchbook.editordialogs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

public class TextBitmapRenderer {
    private static TextBitmapRenderer instance = null;
    
    /**
     * The constructor replaces these 200 defaults with the screen size.
     */
    private int width = 200;
    private int height = 200;
    private boolean shrunk = false;
    
    public TextBitmapRenderer(){
        width = DisplayUtils.getScreenWidth();
        height = DisplayUtils.getScreenHeight();
    }
    
    
    public static TextBitmapRenderer getInstance() {
        if (instance == null) {
            instance = new TextBitmapRenderer();
        }
        return instance;
    }
    
    public boolean isShrunk() {
        return shrunk;
    }
    
    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }
    
    public Bitmap renderText(String text, int color, float textSize, Typeface typeface, int alpha) {
        // Reset on every call, so isShrunk describes only the most recent render.
        shrunk = false;
        
        Paint pn = new Paint();
        pn.setTextSize(textSize);
        pn.setColor(color);
        pn.setAntiAlias(true);
        float nh;
        
        int w = 0;
        int h = 0;
        int ty = 0;
        int tx = 0;
        
        if (typeface != null) {
            pn.setTypeface(typeface);
        }
        
        if (alpha >= 0) {
            pn.setAlpha(alpha);
        }
        // Line height is the negated ascent, which Paint reports as negative, plus the descent,
        // each rounded up.
        h = (int) Math.ceil(-pn.ascent());
        h += (int) Math.ceil(pn.descent());
        
        //scale height
        while (h <= 0 && textSize > 0) {
            // Each pass lowers the size by 1% of its current value, for example 40 to 39.6 to
            // 39.204.
            nh = -textSize * 0.01f;
            textSize = textSize + nh;
            pn.setTextSize(textSize);
            h = (int) Math.ceil(-pn.ascent());
            h += (int) Math.ceil(pn.descent());
        }
        
        w = (int) Math.ceil(pn.measureText(text));
        
        //scale both width and height
        while (w > width || h > height) {
            // Shrinks and remeasures both sides until the text fits. Text roughly twice the
            // allowed width needs about 69 passes, since 0.99^69 is about 0.5.
            nh = -textSize * 0.01f;
            textSize = textSize + nh;
            pn.setTextSize(textSize);
            h = (int) Math.ceil(-pn.ascent());
            h += (int) Math.ceil(pn.descent());
            w = (int) Math.ceil(pn.measureText(text));
            shrunk = true;
        }
        
        w = w < width ? w : width;
        h = h < height ? h : height;
        Bitmap out = null;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        
        // Empty text measures 0 wide, and createBitmap rejects a zero size. Both that case and a
        // failed allocation are caught, so the caller gets null.
        try {
            
            out = Bitmap.createBitmap(w, h, config);
        } catch (Exception e) {
            Log.d("Sketchbook", "Low memory");
        }
        
        if (out != null) {
            // Centres the text horizontally inside the bitmap width.
            tx = (w - (int) Math.ceil(pn.measureText(text))) / 2;
            // Places the baseline so the ascent-plus-descent box is centred vertically. For
            // example, h 50, ascent 37 and descent 10 give (50-47)/2+37 = 38.
            ty = (h - ((int) Math.ceil(-pn.ascent()) + ((int) Math.ceil(pn.descent())))) / 2 + (int) Math.ceil(-pn.ascent());

            Canvas cs = new Canvas(out);
            cs.drawText(text, tx, ty, pn);
        }
        return out;
    }
}
