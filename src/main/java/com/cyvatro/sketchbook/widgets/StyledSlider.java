/*
 * Styles the inherited slider in code. It decodes a track image and a fill image, wrapping each as
 * a nine-patch when its bitmap carries a nine-patch chunk. It stacks them over an invisible shape
 * in one LayerDrawable, which becomes the progress drawable. The fill sits inside a left-anchored
 * horizontal ClipDrawable, so only a left part of it shows, sized by the clip level. A separate
 * handle drawable becomes the thumb.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class StyledSlider extends AbstractSlider {

    private Drawable backgroundDrawable;
    private Drawable progressDrawable;
    private Drawable transparentDrawable;

    public StyledSlider(Context context) {
        super(context);
        setupSlider();
    }

    private void setupSlider() {
        // The three layer fields must be filled before the array below reads them. LayerDrawable
        // draws layers in array order, so the fill paints over the track and the transparent shape
        // sits under both.
        createTransparentLayer();
        loadBackground();
        loadProgress();
        setupThumb();
        // create layer drawable
        Drawable[] layers = {transparentDrawable, backgroundDrawable,
                progressDrawable};
        LayerDrawable layer = new LayerDrawable(layers);
        // The thumb offset is one dp converted to pixels plus 3 raw pixels.
        setThumbOffset(DisplayUtils.toPixels(1) + 3);
        setProgressDrawable(layer);
    }

    private void loadBackground() {
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.widget_slider_back);
        NinePatchDrawable nDrawable = null;
        // A plain bitmap has no chunk, so the check fails and the bitmap is used without stretch
        // regions.
        byte[] chunk = backgroundBitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
            // The empty Rect gives the nine-patch zero padding.
            nDrawable = new NinePatchDrawable(backgroundBitmap, chunk,
                    new Rect(), null);
            backgroundDrawable = nDrawable;
        } else {
            backgroundDrawable = new BitmapDrawable(getResources(),
                    backgroundBitmap);
        }
    }

    private void loadProgress() {
        Bitmap progressBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.widget_slider_hight);
        NinePatchDrawable nDrawable = null;
        ClipDrawable cDrawable = null;
        byte[] chunk = progressBitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
            nDrawable = new NinePatchDrawable(progressBitmap, chunk,
                    new Rect(), null);
            // ClipDrawable shows a left-anchored share of the width set by its level, from 0
            // (nothing) to 10000 (the whole image).
            cDrawable = new ClipDrawable(nDrawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            progressDrawable = cDrawable;
        } else {
            BitmapDrawable drawable = new BitmapDrawable(getResources(),
                    progressBitmap);
            cDrawable = new ClipDrawable(drawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            progressDrawable = cDrawable;
        }
    }

    private void createTransparentLayer() {
        // With all eight corner radii at zero the shape is a plain rectangle, and alpha 0 in
        // setARGB makes it paint nothing visible.
        float[] roundRectArray = {0, 0, 0, 0, 0, 0, 0, 0};
        ShapeDrawable aShape = createRoundRect(roundRectArray);
        aShape.getPaint().setARGB(0, 0, 0, 0);
        transparentDrawable = aShape;
    }

    private void setupThumb() {
        setThumb(getContext().getResources().getDrawable(
                R.drawable.widget_slider_handle));
    }

    /**
     * Builds a ShapeDrawable from the outer corner radii only, with no inner cut-out.
     */
    private ShapeDrawable createRoundRect(float[] outerArray) {
        ShapeDrawable shapeDrawable;
        RoundRectShape rr = new RoundRectShape(outerArray, null, null);
        shapeDrawable = new ShapeDrawable(rr);
        return shapeDrawable;
    }

}
