/*
 * Runs the side effects of the orientation change animation. At start it turns the placeholder
 * white and creates a new default sketch at the target size, then refreshes the layer editor if it
 * exists. At end or cancel it pauses the canvas, undoing the onResumed call made before the
 * animation, and removes the placeholder.
 */
package com.cyvatro.sketchbook.content;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.cyvatro.sketchbook.universal.history.CanvasManager;

class RotateScaleAnimatorListener extends AnimatorListenerAdapter {
	final ContentView owner;
	final ImageView previewView;
	final int newWidth;
	final int newHeight;
	
    RotateScaleAnimatorListener(ContentView contentView, ImageView imageView, int width, int height) {
        owner = contentView;
        previewView = imageView;
        newWidth = width;
        newHeight = height;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        // End and cancel do the same cleanup, so an interrupted animation still removes the
        // placeholder.
        owner.canvas.onPaused();
        owner.removeFromCanvas(previewView);
    }

    @Override
    public void onAnimationCancel(Animator a) {
        owner.canvas.onPaused();
        owner.removeFromCanvas(previewView);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        previewView.setBackgroundColor(0xFFFFFFFF);
        // Runs after the 50ms start delay, while the placeholder covers the canvas being replaced.
        CanvasManager.getInstance().newSketchDefault(newWidth, newHeight);
        if (owner.getLayerEditor() != null) {
            owner.getLayerEditor().refreshLayers();
            owner.getLayerEditor().refreshPanel();
            owner.getLayerEditor().updateLayerPreview();
        }
	}
}
