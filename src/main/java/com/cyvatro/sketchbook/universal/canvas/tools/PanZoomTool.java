/*
 * Pans and zooms the canvas with two fingers while an overlay shows the zoom level. activate
 * starts native pan-zoom and the optimizer's base mode, but only if the gesture-tool base accepts
 * activation. Two-finger downs and moves go to the optimizer, and a down also starts the native
 * two-touch gesture. Both refresh a zoom overlay that is created lazily. Any up ends the tool
 * through deactivate, which sends a final two-touch move and end to native, commits the optimizer,
 * hides the overlay and stops native pan-zoom.
 */
package com.cyvatro.sketchbook.universal.canvas.tools;

import android.graphics.Point;
import android.view.Gravity;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.GestureTool;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.InputEvent;
import com.cyvatro.sketchbook.helpers.TouchAction;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;
import com.cyvatro.sketchbook.widgets.InfoView;
import com.huahua.dd.c.R;

public class PanZoomTool extends GestureTool {

    /**
     * Created on the first two-finger down or move and added to the canvas drawables only then.
     * Later gestures just show and hide it.
     */
    private InfoView zoomInfo;

    public PanZoomTool() {
        super("PanZoomTool");
        zoomInfo = null;
    }

    @Override
    public boolean activate(ActionEvent e) {
        if (super.activate(e)) {
            ToolInterface.invokePanZoomCanvas();
            SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().activateBaseMode();
            return true;
        }
        return false;
    }

    @Override
    public boolean deactivate() {
        // The base result is saved and returned after the cleanup below, which runs whatever that
        // result was.
        boolean ended = super.deactivate();
        Point pt1 = new Point();
        Point pt2 = new Point();
        // When containsPoints reports true, native receives a final move and then an end, using
        // the two points' coordinates.
        if (SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().containsPoints(pt1,
                pt2)) {
            ToolInterface.touches2Moved(pt1.x, pt1.y, pt2.x, pt2.y, 1);
            ToolInterface.touches2Ended(pt1.x, pt1.y, pt2.x, pt2.y, 1);
        }
        // The commit always gets a two-point event built from pt1 and pt2, whether or not
        // containsPoints matched.
        TouchEvent event = new TouchEvent();
        event.pointerCount = 2;
        event.points = new Point[2];
        event.points[0] = pt1;
        event.points[1] = pt2;
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().onTouchCommit(event);

        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().deactivateBaseMode();

        if (zoomInfo != null)
            zoomInfo.setShown(false);
        ToolInterface.stopPanZoomCanvas();

        // onCanvasChanged marks the end of the gesture, after the onCanvasChanging calls made on
        // each move.
        SketchBook.getInstance().onCanvasChanged();

        return ended;
    }

    @Override
    public boolean onTouch(InputEvent event) {
        TouchEvent evt = (TouchEvent) event;
        // The event is cast without a null check. Downs and moves with any pointer count other
        // than 2 are ignored, any up ends the tool, and every event returns true.
        if (evt.action == TouchAction.eDown) {
            if (evt.pointerCount == 2) {
                ToolInterface.touches2Begin(evt.points[0].x, evt.points[0].y,
                        evt.points[1].x, evt.points[1].y, 1);
                SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                        .onTouchDown(evt);
                if (zoomInfo == null) {
                    zoomInfo = new InfoView(
                            R.drawable.info_background, Gravity.TOP,
                            1, 0, 72);
                    zoomInfo.setShown(true);
                    SketchBook.getInstance().getSketchView().getCanvas().addDrawable(zoomInfo);
                }
                zoomInfo.setShown(true);
                updateZoomText();
            }

        } else if (evt.action == TouchAction.eMove) {
            if (evt.pointerCount == 2) {
                // During moves only the optimizer receives the points; native gets its move only
                // when deactivate runs.
                SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                        .onTouchMove(evt);

                if (zoomInfo == null) {
                    zoomInfo = new InfoView(
                            R.drawable.info_background, Gravity.TOP,
                            1, 0, 72);
                    zoomInfo.setShown(true);
                    SketchBook.getInstance().getSketchView().getCanvas().addDrawable(zoomInfo);
                }
                zoomInfo.setShown(true);
                SketchBook.getInstance().onCanvasChanging();
                updateZoomText();
            }
        } else if (evt.action == TouchAction.eUp) {
            deactivate();
        }
        return true;
    }

    @Override
    public ActionEvent findAction(String key) {
        return null;
    }

    // Shows the current zoom level as a percentage.
    private void updateZoomText() {
        // Scales the optimizer's base zoom to a percent and truncates it: a zoom of 1.5 gives
        // "150%", and 0.999 gives "99%". The text is the label, a space, the number and a percent
        // sign. zoomInfo must already exist, which both callers ensure first.
        String text = ActivityHolder
                .getString(R.string.command_zoom_text)
                + " "
                + String.valueOf((int) (SketchBook.getInstance().getSketchView()
                        .getCanvas().getTransformationOptimizer().getBaseZoom() * 1 * 100))
                + "%";
        zoomInfo.setText(text);
    }

}
