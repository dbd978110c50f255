package com.cyvatro.sketchbook.actions;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;
import com.cyvatro.sketchbook.universal.canvas.DrawableObject;

/**
 * Shows a square grid over the canvas view, or hides it when it is shown. The grid is drawn with
 * the canvas' overlays and is not part of the sketch.
 */
public class ShowGridAction extends ToggleAction implements DrawableObject {
    private final int spacing = DisplayUtils.toPixels(32);
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private boolean shown = false;
    private boolean added = false;

    public ShowGridAction() {
        super("ShowGrid");
        paint.setColor(Color.argb(64, 0, 0, 0));
        paint.setStrokeWidth(1);
    }

    @Override
    public boolean execute2(ActionEvent event) {
        CanvasHost canvas = SketchBook.getInstance().getSketchView().getCanvas();
        if (!added) {
            canvas.addDrawable(this);
            added = true;
        }
        shown = !shown;
        canvas.requestFullUpdate();
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }

    @Override
    public boolean isVisible() {
        return shown;
    }

    @Override
    public void draw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        bounds.set(0, 0, width, height);
        for (int x = spacing; x < width; x += spacing) {
            canvas.drawLine(x, 0, x, height, paint);
        }
        for (int y = spacing; y < height; y += spacing) {
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }
}
