/*
 * Runs an interactive transform of the current layer, driving both the native layer transform and
 * the canvas transformation optimizer. activate starts the native transform in free mode (4),
 * turns on gestures and pinch, and creates the pivot handle on first use. After that, touches go
 * to the optimizer, and the toolbar's mode, flip and rotate callbacks switch modes or act on the
 * optimizer. The transform ends through deactivate(), which stops it, autosaves the layer and
 * counts a step, or through cancelTransform(true), which resets and cancels it without saving.
 * Both endings check the transforming flag, so each teardown runs at most once per activation.
 */
package com.cyvatro.sketchbook.universal.canvas.tools;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.Tool;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.autosave.AutoSaveStepCounter;
import com.cyvatro.sketchbook.content.ContentView;
import com.cyvatro.sketchbook.guide.GuideLineManager;
import com.cyvatro.sketchbook.helpers.InputEvent;
import com.cyvatro.sketchbook.helpers.TouchAction;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;
import com.cyvatro.sketchbook.toolbar.TransformController;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.cyvatro.sketchbook.widgets.PivotChangingListener;
import com.cyvatro.sketchbook.widgets.PivotHandleView;
import com.huahua.dd.c.R;

import java.util.LinkedList;

/**
 * Transforms the current layer. It handles toolbar mode buttons and pivot-handle drags.
 * `transforming` is true from activate until deactivate() or a confirmed cancel.
 */
public class CanvasTransformTool extends Tool implements TransformController,
        PivotChangingListener {

    /**
     * Created on the first cancel(), with its yes, no and back-cancel listeners all bound to this
     * tool.
     */
    private MessageDialog abortDialog;

    /**
     * Added to the sketch view by the first activate. The mode callbacks use it without a null
     * check, so they rely on activate having run at least once.
     */
    private PivotHandleView pivotView;

    /**
     * Guards the teardown in deactivate() and cancelTransform, so a second call finds it false and
     * does nothing. isRunning returns it, and notifyListeners copies it onto toolbar items.
     */
    private boolean transforming;

    public CanvasTransformTool() {
        super("CanvasTransformTool");
        abortDialog = null;
        pivotView = null;
        transforming = false;
    }

    @Override
    public boolean activate(ActionEvent e) {
        super.activate(e);
        // Set before notifyListeners so that the toolbar items turn active in this same call.
        transforming = true;
        Log.d("Sketchbook", "CanvasTransformTool begin");
        notifyListeners();
        // Runs the BackToCanvas command, if one is registered, before the native transform starts.
        returnToCanvas();
        if (GuideLineManager.getInstance().isActive()) {
            GuideLineManager.getInstance().setActiveGuide(false, -1);
        }
        ToolInterface.invokeTransformLayer();
        // Every activation starts in free-transform mode (4), the same number onFreeTransformMode
        // sets, and that mode hides the pivot.
        ToolInterface.setLayerXFormMode(4);
        SketchBook.getInstance().getSketchView().setGestureActive(true);
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().activatePinch();
        // The pivot handle is created and added to the content view once, with wrap-content size
        // and no gravity, and reused on later activations.
        if (pivotView == null) {
            ContentView contentView = SketchBook.getInstance().getSketchView();
            pivotView = new PivotHandleView(contentView.getContext());
            pivotView.setImageResources(
                    R.drawable.pinnormal,
                    R.drawable.pinhighlight);
            pivotView
                    .setPivotChangingListen(this);
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.NO_GRAVITY;
            contentView.addView(pivotView, lp);
        }
        // The handle is placed at the optimizer's current pivot and then hidden, because free mode
        // shows no pivot. Only rotate (2) and scale (3) make it visible.
        pivotView.updatePivot(
                SketchBook.getInstance().getSketchView().getCanvas()
                        .getTransformationOptimizer().getPivotX(), SketchBook.getInstance()
                        .getSketchView().getCanvas().getTransformationOptimizer().getPivotY(),
                true);
        pivotView.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onTouch(InputEvent event) {
        // Down, move and up go to the optimizer's matching touch methods. Other actions and null
        // events are ignored, and every event returns false.
        TouchEvent evt = (TouchEvent) event;
        if (evt != null)
            if (evt.action == TouchAction.eDown) {
                SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                        .onTouchDown(evt);
            } else if (evt.action == TouchAction.eMove) {
                SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                        .onTouchMove(evt);
            } else if (evt.action == TouchAction.eUp) {
                SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                        .onTouchCommit(evt);
            }
        return false;
    }

    @Override
    public boolean deactivate(ActionEvent e) {
        // This does nothing and returns false. A transform ends only through deactivate() or
        // cancelTransform.
        return false;
    }

    @Override
    public boolean deactivate() {
        // Returns true only when a running transform was committed. With nothing running, it still
        // calls super.deactivate() and returns false.
        boolean comitted = false;
        super.deactivate();
        if (transforming) {
            Log.d("Sketchbook", "CanvasTransformTool done");
            transforming = false;
            notifyListeners();
            // Unlike cancelTransform, this stops the native transform rather than resetting and
            // cancelling it, deactivates pinch with true, autosaves the layer and counts a step.
            ToolInterface.stopTransformLayer();
            SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                    .deactivatePinch(true);
            // pivotView is non-null here, since transforming only becomes true in activate, after
            // the handle exists.
            pivotView.setVisibility(View.GONE);
            AutoSaveClient.getInstance().saveCurrentLayer();
            AutoSaveStepCounter.getInstance().countStep();
            comitted = true;
        }
        return comitted;
    }

    @Override
    public boolean cancel() {
        // The ending is left to the dialog: this returns false and does not change transforming.
        Log.d("Sketchbook", "CanvasTransformTool cancel");
        showAbortDialog();
        return false;
    }

    @Override
    public boolean isRunning() {
        return transforming;
    }

    @Override
    public ActionEvent findAction(String key) {
        return null;
    }

    /**
     * Copies transforming onto every BrushInfo registered under this tool's name. Callers must
     * therefore update the flag before calling this.
     */
    private void notifyListeners() {
        LinkedList<BrushInfo> list = CommandManager.getInstance()
                .getItems("CanvasTransformTool");
        for (int i = 0; i < list.size(); i++) {
            BrushInfo b = list.get(i);
            b.setActive(transforming);
        }
    }

    private void showAbortDialog() {
        // The dialog is built once and reused.
        if (abortDialog == null) {
            abortDialog = new MessageDialog(
                    SketchBook.getInstance());
            abortDialog.setTitle(R.string.abort);
            abortDialog.setMessage(R.string.msg_abort_transform_tool);
            abortDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    R.string.dialog_btn_yes,
                    new AbortConfirmListener(this));
            abortDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    R.string.dialog_btn_NO,
                    new AbortDialogListener(this));
            abortDialog.setOnCancelListener(new AbortCancelListener(this));
        }
        abortDialog.show();
    }

    /**
     * With reset false nothing happens, which is how the dialog's No button leaves the transform
     * running. With reset true it calls Tool.cancel rather than this class's cancel(), which would
     * only reopen the abort dialog.
     */
    void cancelTransform(boolean reset) {
        if (reset) {
            super.cancel();
            if (transforming) {
                transforming = false;
                // The native transform is reset and then cancelled, gestures and pinch are
                // switched off and the pivot is hidden. No autosave or step is recorded, and
                // notifyListeners runs last, after transforming is cleared.
                ToolInterface.resetLayerXform();
                ToolInterface.cancelTransformLayer();
                SketchBook.getInstance().getSketchView().setGestureActive(false);
                SketchBook.getInstance().getSketchView().getCanvas()
                        .getTransformationOptimizer().deactivatePinch(false);
                pivotView.setVisibility(View.GONE);
                // The canvas is refreshed here only when the redraw timer is in use.
                if (ViewCanvas.useRedrawTimer) {
                    CanvasManager.getInstance().refreshCanvas(true);
                }
                notifyListeners();
            }
        }
    }

    /**
     * Looks up the BackToCanvas command and invokes it through the tool manager by its tool and
     * command names. Does nothing when that command is not registered.
     */
    private void returnToCanvas() {
        BrushInfo b = CommandManager.getInstance().getCommand("BackToCanvas");
        if (b != null)
            ToolManager.getInstance().invokeCommand(b.getToolName(), b.getName());
    }

    @Override
    public void onCancel() {
        cancel();
    }

    @Override
    public void onDone() {
        // The content view leaves transforming mode even when deactivate committed nothing.
        deactivate();
        Log.d("Sketchbook", "finish transform");
        // deactivate() leaves gesture handling on, so onDone switches it off here and then runs
        // BackToCanvas.
        SketchBook.getInstance().getSketchView().setGestureActive(false);
        returnToCanvas();
    }

    @Override
    public int getTransformMode() {
        // Passes native modes 1 to 4 through unchanged (1 move, 2 rotate, 3 scale, 4 free, as the
        // mode callbacks set them). Any other value maps to -1; for example, a native 0 returns
        // -1. The native mode is read twice, once for the log.
        int mode = -1;
        Log.d("Sketchbook", "Transform Mode : "
                + ToolInterface.getLayerXFormMode());
        switch (ToolInterface.getLayerXFormMode()) {
        case 2:
            mode = 2;
            break;
        case 3:
            mode = 3;
            break;
        case 4:
            mode = 4;
            break;
        case 1:
            mode = 1;
            break;
        }
        return mode;
    }

    @Override
    public void onFreeTransformMode() {
        // Each mode callback sets the same number on the optimizer and on the native layer so that
        // the two agree. Free and move both hide the pivot.
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                .setMode(4);
        ToolInterface.setLayerXFormMode(4);
        pivotView.setVisibility(View.GONE);
    }

    @Override
    public void onMoveMode() {
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                .setMode(1);
        ToolInterface.setLayerXFormMode(1);
        pivotView.setVisibility(View.GONE);
    }

    @Override
    public void onRotateMode() {
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                .setMode(2);
        ToolInterface.setLayerXFormMode(2);
        // Rotate and scale show the pivot handle, and its drags arrive through onPivotChanged.
        pivotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScaleMode() {
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                .setMode(3);
        ToolInterface.setLayerXFormMode(3);
        pivotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFlipHorizontal() {
        // the flip axes swap when the screen is rotated by 90 or 270 degrees
        int orientation = SketchBook.getInstance().getOrientationTracker().getRotation();
        // At rotation 0 or 180 a horizontal flip is flip(true, false); at 90 or 270 it becomes
        // flip(false, true).
        if (orientation == 0 || orientation == 180) {
            SketchBook.getInstance().getSketchView().getCanvas()
                    .getTransformationOptimizer().flip(true, false);
        } else {
            SketchBook.getInstance().getSketchView().getCanvas()
                    .getTransformationOptimizer().flip(false, true);
        }
        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true);
        }
    }

    @Override
    public void onFlipVertical() {
        int orientation = SketchBook.getInstance().getOrientationTracker().getRotation();
        // Mirrors onFlipHorizontal: rotation 0 or 180 uses flip(false, true), and 90 or 270 uses
        // flip(true, false).
        if (orientation == 0 || orientation == 180) {
            SketchBook.getInstance().getSketchView().getCanvas()
                    .getTransformationOptimizer().flip(false, true);
        } else {
            SketchBook.getInstance().getSketchView().getCanvas()
                    .getTransformationOptimizer().flip(true, false);
        }
        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true);
        }
    }

    @Override
    public void onRotateLeft() {
        Log.d("Sketchbook", "Rotate left, To be done");
        // The quarter turn goes straight to the optimizer. The canvas is refreshed afterwards only
        // under the redraw timer.
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                .rotateLeft90();
        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true);
        }
    }

    @Override
    public void onRotateRight() {
        Log.d("Sketchbook", "Rotate right, To be done");
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer()
                .rotateRight90();
        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true);
        }
    }

    @Override
    public void onPivotChanged(int x, int y) {
        // Integer handle coordinates are widened to float and set as the optimizer's pivot.
        SketchBook
                .getInstance()
                .getSketchView()
                .getCanvas()
                .getTransformationOptimizer()
                .setPivot((float) x, (float) y);
    }

}
