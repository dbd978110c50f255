package com.cyvatro.sketchbook.universal.canvas.interaction;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.cyvatro.sketchbook.action.Tool;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.guide.GuideLineManager;
import com.cyvatro.sketchbook.helpers.TouchAction;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;
import com.cyvatro.sketchbook.universal.canvas.RefreshMode;

/**
 * Turns the canvas view's touches into TouchEvents. One finger goes to the current tool; a second
 * finger ends the tool's touch and starts the two-finger pan/zoom gesture, which lasts until every
 * finger is lifted.
 */
public class CanvasInteraction {
    /** A two-finger gesture runs; set from the second finger down until the last finger up. */
    public static boolean gestureActive = false;
    /** The canvas view is turned away from its upright position. */
    public static boolean canvasRotated = false;
    /** A tap waits for a possible second tap (flood fill). */
    public static boolean doubleTapEnabled = false;
    /** The touch started in an edge zone of the content view; it is left to that zone. */
    public static boolean edgeTouchActive = false;
    /** The touches come from a mouse. */
    public static boolean mouseMode = false;
    /** A mouse button is held. */
    public static boolean mouseButtonDown = false;
    /** The secondary mouse button is held. */
    public static boolean rightButtonDown = false;
    /** The mouse moves with the secondary button held. */
    public static boolean rightButtonDragging = false;
    /** A finger, pen or mouse button is down on the canvas. */
    public static boolean active = false;

    private static final String GESTURE_TOOL = "PanZoomTool";

    private final CanvasHost canvas;
    private int xMin = 0;
    private int xMax = Integer.MAX_VALUE;
    private int yMin = 0;
    private int yMax = Integer.MAX_VALUE;
    private boolean zoomLocked = false;
    private boolean rotationLocked = false;
    /** The current touch is ignored (it started in an edge zone). */
    private boolean ignoring = false;
    /** The pan/zoom tool was started for the running gesture and has not ended yet. */
    private boolean gestureStarted = false;

    public CanvasInteraction(CanvasHost canvas) {
        this.canvas = canvas;
    }

    /** Touch positions are kept inside these bounds. */
    public void setTouchBounds(int xMin, int xMax, int yMin, int yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    /** While locked, two fingers neither pan nor zoom the view. */
    public void setZoomLocked(boolean locked) {
        zoomLocked = locked;
    }

    public void setRotationLocked(boolean locked) {
        rotationLocked = locked;
    }

    /** Reads the view rotation again, after the configuration changed. */
    public void refresh() {
        canvasRotated = canvas.getConfiguration() != null
                && canvas.getConfiguration().getRotation() != 0;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        readMouseState(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = true;
                ignoring = edgeTouchActive;
                if (!ignoring) {
                    sendToTool(TouchAction.eDown, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!ignoring && !gestureActive && event.getPointerCount() == 2) {
                    startGesture(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoring) {
                    break;
                }
                if (gestureActive) {
                    if (gestureStarted && event.getPointerCount() >= 2) {
                        sendToGesture(TouchAction.eMove, event);
                    }
                } else {
                    sendToTool(TouchAction.eMove, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (gestureStarted) {
                    sendToGesture(TouchAction.eUp, event);
                    gestureStarted = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!ignoring) {
                    if (gestureStarted) {
                        sendToGesture(TouchAction.eUp, event);
                        gestureStarted = false;
                    } else if (!gestureActive) {
                        sendToTool(TouchAction.eUp, event);
                    }
                }
                gestureActive = false;
                ignoring = false;
                active = false;
                rightButtonDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The tool's one-finger touch ends where the first finger is (a tool sees gestureActive set
     * and drops an unmoved stroke), then the gesture starts.
     */
    private void startGesture(MotionEvent event) {
        gestureActive = true;
        sendToTool(TouchAction.eUp, event);
        if (zoomLocked) {
            return;
        }
        Tool2 gesture = ToolManager.getInstance().getTool(GESTURE_TOOL);
        if (gesture != null && gesture.activate(null)) {
            gestureStarted = true;
            sendToGesture(TouchAction.eDown, event);
        }
    }

    private void sendToTool(TouchAction action, MotionEvent event) {
        Tool2 tool = ToolManager.getInstance().getCurrentTool();
        if (tool == null) {
            return;
        }
        TouchEvent touch = new TouchEvent();
        touch.action = action;
        touch.pointerCount = 1;
        touch.position = new PointF(clampX(event.getX(0)), clampY(event.getY(0)));
        if (GuideLineManager.getInstance().isActive())
            touch.position = GuideLineManager.getInstance().handleTouch(touch.position, event.getActionMasked());
        touch.pressure = mouseMode ? 1.0f : event.getPressure(0);
        tool.onTouch(touch);
        if (tool instanceof Tool) {
            canvas.requestUpdate(((Tool) tool).getRefreshMode());
        } else {
            canvas.requestUpdate(RefreshMode.UPDATECANVASALL);
        }
    }

    private void sendToGesture(TouchAction action, MotionEvent event) {
        Tool2 gesture = ToolManager.getInstance().getTool(GESTURE_TOOL);
        if (gesture == null) {
            return;
        }
        TouchEvent touch = new TouchEvent();
        touch.action = action;
        touch.pointerCount = 2;
        touch.position = new PointF(clampX(event.getX(0)), clampY(event.getY(0)));
        touch.pressure = event.getPressure(0);
        touch.points = new Point[2];
        for (int i = 0; i < 2; i++) {
            touch.points[i] = new Point((int) clampX(event.getX(i)), (int) clampY(event.getY(i)));
        }
        gesture.onTouch(touch);
        canvas.requestUpdate(RefreshMode.UPDATECANVASALL);
    }

    private void readMouseState(MotionEvent event) {
        mouseMode = event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;
        int buttons = mouseMode ? event.getButtonState() : 0;
        mouseButtonDown = buttons != 0;
        rightButtonDown = (buttons & MotionEvent.BUTTON_SECONDARY) != 0;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            rightButtonDragging = rightButtonDown;
        }
    }

    private float clampX(float x) {
        return Math.max(xMin, Math.min(x, xMax));
    }

    private float clampY(float y) {
        return Math.max(yMin, Math.min(y, yMax));
    }
}
