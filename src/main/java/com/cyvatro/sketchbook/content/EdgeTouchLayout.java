/*
 * Watches every touch passing through the layout for presses in its four corner squares. Each
 * event first goes to the registered TouchAreaListeners, which are told to show or hide their
 * overlays. Then, on ACTION_DOWN, detectEdgeZone decides whether a corner was hit and records
 * which one. That result is published to CanvasInteraction.edgeTouchActive, and while it holds,
 * events feed a GestureDetector whose double-tap path calls notifyDoubleClick with the stored
 * zone. The event always continues to the normal FrameLayout dispatch afterwards, so child views
 * still receive it.
 */
package com.cyvatro.sketchbook.content;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.universal.canvas.TouchAreaListener;
import com.cyvatro.sketchbook.universal.canvas.interaction.CanvasInteraction;

import java.util.ArrayList;

/**
 * Layout that detects touches in its corner zones.
 */

public class EdgeTouchLayout extends FrameLayout {

    /**
     * Static, so every instance and every reader shares one size: 80 converted by
     * DisplayUtils.toPixels, computed once when the class loads.
     */
    public static int edgeSize = DisplayUtils.toPixels(80);
    private GestureDetector gestureDetector;
    private ArrayList<TouchAreaListener> touchListeners = null;
    private MarkingMenuTouchCallback doubleClickListener = null;
    /**
     * Written only by detectEdgeZone and read by notifyDoubleClick; it stays 0 when the last press
     * missed every corner.
     */
    private int touchZone = 0; // 1 top-left; 2 top-right ; 3 bottom-right; 4 bottom-left
    /**
     * Latched on ACTION_DOWN and kept for the whole gesture, so later move and up events still
     * reach the detector after the finger leaves the corner.
     */
    boolean touchActive = false;

    public EdgeTouchLayout(Context context) {
        super(context);
        // Double-tap detection needs the full event stream, which routeTouch supplies only for
        // gestures that started in a corner.
        gestureDetector = new GestureDetector(context, new EdgeGestureListener(this));
        gestureDetector.setOnDoubleTapListener(new EdgeDoubleTapListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // configuration changes are ignored
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The result of handleTouch is ignored; the event is passed on regardless, so the corner
        // logic only observes and never consumes.
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The flags are changed only when they are exactly VISIBLE (0), so any other flag
            // combination already in place is left alone.
            int systemUiVisibility = getSystemUiVisibility();
            // switch the system bars to low profile
            if (systemUiVisibility == View.SYSTEM_UI_FLAG_VISIBLE)
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Sets the callback invoked on a double tap in an edge zone.
     *
     * @param l The callback that will run
     */
    public void setOnDoubleClickListener(MarkingMenuTouchCallback l) {
        doubleClickListener = l;
    }

    /**
     * Add a listener to canvas touch sensitive area
     */
    public void setOnCanvasTouchSensitiveAreaListener(TouchAreaListener l) {
        // The list is created lazily on the first registration, so dispatchToListeners must handle
        // a null list.
        if (touchListeners == null) {
            touchListeners = new ArrayList<TouchAreaListener>();
        }

        // Null listeners and ones already present (by equals) are skipped, so each listener is
        // called once per event.
        if (l != null && !touchListeners.contains(l)) {
            touchListeners.add(l);
        }
    }

    private boolean routeTouch(MotionEvent ev) {
        // Only the press decides corner membership; MOVE and UP events reuse the stored
        // touchActive value.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchActive = detectEdgeZone(ev);
            // This static flag lets canvas interaction code see that the current gesture belongs
            // to a corner.
            CanvasInteraction.edgeTouchActive = touchActive;
        }

        if (touchActive) {
            gestureDetector.onTouchEvent(ev);
        }
        return touchActive;
    }

    /**
     * For each listener, a true from handleTouch hides its overlay during the gesture and shows it
     * on ACTION_UP. A false shows the overlay immediately.
     */
    private void dispatchToListeners(MotionEvent ev) {
        if (touchListeners != null) {
            int index = 0;
            // The size is read once before the loop, so the loop runs over the listeners present
            // when the event arrived.
            int size = touchListeners.size();

            for (index = 0; index < size; index++) {
                if (touchListeners.get(index).handleTouch(ev)) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        touchListeners.get(index).showOverlay(ev);
                    } else {
                        touchListeners.get(index).hideOverlay(ev);
                    }
                } else {
                    touchListeners.get(index).showOverlay(ev);
                }
            }
        }
    }

    /**
     * Example with w=1000, h=800, edgeSize=80 and toolbarHeight=60. A press at (50,120) is left
     * and inside the top strip (y<140): it gives zone 1 if the toolbar is shown, otherwise false,
     * because 120 is not below 80. A press at (950,770) is right and bottom (y>720), so it gives
     * zone 3. The comparisons are strict, so x or y exactly 0, w or h never match.
     */
    private boolean detectEdgeZone(MotionEvent ev) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        boolean toolbarShown = SketchBook.getInstance().getSketchView().getToolBar().isShown();
        //get the toolbar button height
        int toolbarHeight = SketchBook.getInstance().getSketchView().getToolBar().getToolbarItemHeight();
        // Resetting first means every false return leaves the zone at 0.
        touchZone = 0;
        if (ev.getX() < edgeSize && ev.getX() > 0) { //left
            if (ev.getY() < edgeSize + toolbarHeight && ev.getY() > 0) { // top
                // The extra toolbar-height band below a top corner counts only while the toolbar
                // is shown.
                if (toolbarShown || ev.getY() < edgeSize)
                    touchZone = 1;
                else
                    return false;
            } else if (ev.getY() > h - edgeSize && ev.getY() < h) { // bottom
                touchZone = 4;
            } else return false;
        } else if (ev.getX() > w - edgeSize && ev.getX() < w) { //right
            if (ev.getY() < edgeSize + toolbarHeight && ev.getY() > 0) { // top
                if (toolbarShown || ev.getY() < edgeSize)
                    touchZone = 2;
                else
                    return false;
            } else if (ev.getY() > h - edgeSize && ev.getY() < h) { // bottom
                touchZone = 3;
            } else return false;
        } else return false;
        return true;
    }

    /**
     * Reports not handled when no callback is set; otherwise the callback receives the zone from
     * the press that started the gesture.
     */
    final boolean notifyDoubleClick(MotionEvent e) {
        if (doubleClickListener != null)
            return doubleClickListener.onCornerDoubleTap(e, touchZone);
        return false;
    }

    /**
     * Listeners run before routing, so they see the event before touchActive is updated for a new
     * press.
     */
    private boolean handleTouch(MotionEvent ev) {
        dispatchToListeners(ev);
        routeTouch(ev);
        return false;
    }

}
