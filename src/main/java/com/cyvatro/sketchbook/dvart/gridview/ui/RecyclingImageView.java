/*
 * An ImageView that tells RecyclingDrawable instances when they start and stop being shown. Each
 * setImageDrawable marks the new drawable displayed and the previous one not displayed, looking
 * recursively into LayerDrawable layers. Detaching from the window sets a null drawable, so the
 * current one is marked not displayed.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvatro.sketchbook.dvart.gridview.util.RecyclingDrawable;

public class RecyclingImageView extends ImageView
{
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();
        // The previous drawable is read before it is replaced, or it could not be marked
        // afterwards.
        super.setImageDrawable(drawable);
        setRecyclingRecursive(drawable, true);
        setRecyclingRecursive(previousDrawable, false);
    }

    private static void setRecyclingRecursive(Drawable drawable, boolean displayed) {
        // Other drawable types, and null, are ignored.
        if (drawable instanceof RecyclingDrawable) {
            ((RecyclingDrawable) drawable).setDisplayed(displayed);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int N = layerDrawable.getNumberOfLayers();
            // Layers may themselves be LayerDrawables, so each one is searched with the same
            // method.
            for (int i = 0; i < N; ++i) {
                setRecyclingRecursive(layerDrawable.getDrawable(i), displayed);
            }
        }
    }
}
