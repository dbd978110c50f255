/*
 * Lets the user drag on a ring to change the current brush's size or opacity. ACTION_DOWN reads
 * the brush, loads the on-canvas TextSliderBar and hides the active tool widget. The first
 * ACTION_MOVE that passes 15 px on one axis locks the mode, horizontal for size and vertical for
 * opacity, and notifies the ResizeCallback. Each later move recomputes the value from the locked
 * start point, draws a BrushStroke preview into this view's image and updates the slider.
 * ACTION_UP or ACTION_CANCEL writes the slider's values into the brush, lays the view out again as
 * a centred ring and restores the tool widget.
 */
package com.cyvatro.sketchbook.radialmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.universal.canvas.RefreshMode;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.huahua.dd.c.R;

public class BrushResizeView extends ImageView
{
    /**
     * Brush values captured when a drag direction locks. Every move computes the new value from
     * these rather than from the previous move, and endDrag overwrites them with the final values.
     */
    private float startSize;
    private float startOpacity;
    private BrushStroke brushStroke;
    private TextSliderBar brushPreview;
    /**
     * Null until the first drag locks a direction, and it keeps the last direction afterwards, so
     * the slider loaded on a later ACTION_DOWN shows the previous mode.
     */
    private TextBarMode currentAction;

    /**
     * Raw screen coordinates of the touch-down point. They are moved to the point where the
     * direction locked, so the 15 px needed to pick a direction does not count toward the change.
     */
    private float touchStartX;
    private float touchStartY;
    private float touchX;
    private float touchY;

    /**
     * Visibility of the active tool widget before the gesture hid it, restored on ACTION_UP or
     * ACTION_CANCEL.
     */
    private int savedVisibility = View.INVISIBLE;

    private float halfWidth         = 0;
    private float halfHeight        = 0;
    private float widthPx           = 0;
    private float heightPx          = 0;
    /**
     * Side of the resting ring, passed through DisplayUtils.toPixels when the view is laid out
     * again after a gesture.
     */
    private int ringSize            = 140;

    /**
     * pendingDrag is set on touch down and stays set until a direction is chosen; dragging then
     * stays true until the gesture ends.
     */
    private boolean pendingDrag     = false;
    private boolean dragging        = false;

    private ResizeCallback callback = null;

    public BrushResizeView(Context context)
    {
        super(context);

        init();
    }

    public void init()
    {
        this.setImageResource(R.drawable.brush_resize_168);
        this.setPadding(0, 0, 0, 0);

        brushPreview = new TextSliderBar(R.drawable.info_background, 48, 1, 0, 72);
        brushPreview.setShown(false);
        SketchBook.getInstance().getSketchView().getCanvas().addDrawable(brushPreview);

        brushStroke = new BrushStroke();
    }

    /**
     * Stores the area the drag is measured against: moving across half the width (or height) spans
     * a full limits range. Integer division truncates, so a width of 801 gives halfWidth 400. This
     * must be called before a drag, and the same size goes to the preview stroke.
     */
    public void setSize(int width, int height)
    {
        halfWidth   = width/2;
        halfHeight  = height/2;

        widthPx     = width;
        heightPx    = height;

        brushStroke.setSize(width, height);
    }

    public void setCallback(ResizeCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            touchStartX = event.getRawX();
            touchStartY = event.getRawY();

            Brush brush = BrushManager.getInstance().getCurrentBrush();
            // Returning false leaves the gesture unconsumed, so the following MOVE and UP events
            // do not come back here.
            // While flood fill is on (the manager is "enabled") there is no brush to resize.
            if (BrushManager.getInstance().isEnabled() || brush == null)
                return false;

            float size    = brush.getSize();
            float opacity = brush.getOpacity();

            // Loads the slider with the brush's current values; if the gesture ends without a
            // drag, endDrag reads these same values back into the brush.
            brushPreview.setValues(size, opacity, getCurrentAction());

            pendingDrag = true;

            // Hides the tool widget for the whole gesture and remembers its visibility for
            // ACTION_UP.
            View toolWidget = SketchBook.getInstance().getSketchView().getActiveToolWidget();
            savedVisibility = toolWidget.getVisibility();
            toolWidget.setVisibility(View.INVISIBLE);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // endDrag runs even when no direction was locked, and it then writes back the
            // unchanged values loaded at ACTION_DOWN.
            endDrag();

            dragging = false;

            // Restores the resting layout, a ringSize square centred in the setSize area. For
            // example, if toPixels(140) gives 420 and widthPx is 1080, left = (1080 - 420) / 2 =
            // 330.
            int widthUse    = DisplayUtils.toPixels(ringSize);
            int heightUse   = DisplayUtils.toPixels(ringSize);

            int top = (int)((heightPx - heightUse)/2);
            int left = (int)((widthPx - widthUse)/2);

            this.layout(left, top, left + widthUse, top + heightUse);

            // Puts the ring image back in place of the stroke preview bitmap and clears the
            // stroke.
            this.setImageResource(R.drawable.brush_resize_168);

            brushStroke.reset();

            SketchBook.getInstance().getSketchView().getActiveToolWidget().setVisibility(savedVisibility);
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            touchX = event.getRawX();
            touchY = event.getRawY();

            //Determine if this is a pending drag
            if (pendingDrag == true)
            {
                float dx = Math.abs(touchX - touchStartX);
                float dy = Math.abs(touchY - touchStartY);

                // The larger axis wins once it passes 15 px. dx 20, dy 8 picks size; dx 5, dy 16
                // picks opacity; dx 10, dy 10 goes to the vertical branch but keeps waiting, since
                // 10 does not pass 15.
                if (dx >  dy)
                {
                    //Horizontal
                    if (dx > 15)
                    {
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();

                        setCurrentAction(TextBarMode.eSize);

                        dragging = true;

                        beginDrag();

                        pendingDrag = false;
                        Analytics.logBrushSizeMM();
                    }
                }
                else
                {
                    //Vertical
                    if (dy > 15)
                    {
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();

                        setCurrentAction(TextBarMode.eOpacity);

                        dragging = true;

                        beginDrag();

                        pendingDrag = false;
                        Analytics.logBrushOpacityMM();
                    }
                }
            }

            // This also runs on the same move that locks the direction, so the preview appears at
            // once with zero change.
            if (dragging == true)
            {
                updateDrag();
                this.setImageBitmap(brushStroke.getBitmap());
            }
        }
        return true;
    }

    /**
     * Captures the brush's values as the base for updateDrag and shows the on-canvas slider. It
     * relies on ACTION_DOWN having returned early when there was no current brush.
     */
    private void beginDrag()
    {
        if (callback != null)
            callback.onResizeStart();

        Brush brush = BrushManager.getInstance().getCurrentBrush();

        startSize = brush.getSize();
        startOpacity = brush.getOpacity();

        brushPreview.setValues(startSize, startOpacity, getCurrentAction());
        brushPreview.setShown(true);

        // With ViewCanvas.useRedrawTimer set, the canvas is refreshed here so the newly shown
        // slider gets drawn.
        if (ViewCanvas.useRedrawTimer == true)
            CanvasManager.getInstance().refreshCanvas(true);
    }

    /**
     * Commits the slider's final values to the current brush, pushes them, announces the change,
     * then hides the slider. onResizeEnd fires before the values are committed.
     */
    private void endDrag()
    {
        if (callback != null)
            callback.onResizeEnd();

        startSize   = brushPreview.getSizeValue();
        startOpacity = brushPreview.getOpacityValue();

        BrushManager brushman = BrushManager.getInstance();
        Brush brush = brushman.getCurrentBrush();

        brush.setSize(startSize);
        brush.setOpacity(startOpacity);

        // apply() pushes the brush to the native engine.
        brush.apply();
        brushman.notifyBrushChanged();

        brushPreview.setShown(false);

        if (ViewCanvas.useRedrawTimer == true)
            CanvasManager.getInstance().refreshCanvas(true);
    }

    /**
     * Maps the distance from the locked start point onto the brush's limits and clamps it.
     * Example: halfWidth 400, sizeMin 1, sizeMax 100, startSize 20; a drag 100 px right gives 20 +
     * 0.25 × 99 = 44.75, drawn as a 44 px stroke. Only the locked property changes, and the other
     * stays at its start value.
     */
    private void updateDrag()
    {
        Brush brush = BrushManager.getInstance().getCurrentBrush();

        int     color;
        float   size;
        float   opacity;

        float diffX = touchX - touchStartX;
        float diffY = touchStartY - touchY;   //This is reversed so positive is up

        if (getCurrentAction() == TextBarMode.eSize)
        {
            size = startSize + (diffX/halfWidth)*(brush.getLimits().sizeMax - brush.getLimits().sizeMin);

            if (size > brush.getLimits().sizeMax)
                size = brush.getLimits().sizeMax;

            if (size < brush.getLimits().sizeMin)
                size = brush.getLimits().sizeMin;
        }
        else
            size = startSize;

        if (getCurrentAction() == TextBarMode.eOpacity)
        {
            // Opacity example: halfHeight 600, limits 0 to 1, startOpacity 0.5; a drag 300 px up
            // gives 0.5 + 0.5 = 1.0, and any further upward drag is clamped to opacityMax.
            opacity = startOpacity + (diffY/halfHeight)*(brush.getLimits().opacityMax - brush.getLimits().opacityMin);

            if (opacity > brush.getLimits().opacityMax)
                opacity = brush.getLimits().opacityMax;

            if (opacity < brush.getLimits().opacityMin)
                opacity = brush.getLimits().opacityMin;
        }
        else
            opacity = startOpacity;

        color   = ColorPalette.getInstance().getCurrentColor();
        // White is used when the brush ignores color or the palette color is fully transparent, so
        // the preview stroke still shows.
        if (brush.ignoresColor() == true || Color.alpha(color) == 0)
            brushStroke.drawStroke((int)size, Color.WHITE, opacity);
        else
            brushStroke.drawStroke((int)size, ColorPalette.getInstance().getCurrentColor(), opacity);

        brushPreview.setValues(size, opacity, getCurrentAction());

        if (ViewCanvas.useRedrawTimer == true)
            CanvasManager.getInstance().refreshCanvasMode(true, RefreshMode.UPDATECANVASUI);
    }

    private void setCurrentAction(TextBarMode action)
    {
        currentAction = action;
    }

    public TextBarMode getCurrentAction()
    {
        return currentAction;
    }

    public int getRingSize()
    {
        return ringSize;
    }
}
