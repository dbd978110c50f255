/*
 * Runs a text-placement session on the canvas. findAction() builds a TextItem from a string and
 * sizes the shared renderer to the canvas; activate() takes that item, renders it once, hands it
 * to the canvas transformation optimizer as an overlay, prepares a hidden pivot pin and suspends
 * canvas gestures. While active, touches and the mode, flip and rotate commands are forwarded to
 * the optimizer, and reactivate() swaps in an updated item. onDone() ends the session through
 * deactivate(), which commits the overlay and autosaves, onCancel() asks for confirmation in a
 * dialog, and cancel() discards the overlay.
 */
package com.cyvatro.sketchbook.editordialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.Tool;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.autosave.AutoSaveStepCounter;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.colorpalette.ColorSwatch;
import com.cyvatro.sketchbook.content.ContentView;
import com.cyvatro.sketchbook.guide.GuideLineManager;
import com.cyvatro.sketchbook.helpers.InputEvent;
import com.cyvatro.sketchbook.helpers.TouchAction;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.nativeinterface.TextInterface;
import com.cyvatro.sketchbook.toolbar.TransformController;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.cyvatro.sketchbook.widgets.PivotChangingListener;
import com.cyvatro.sketchbook.widgets.PivotHandleView;
import com.huahua.dd.c.R;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * Tool that places a TextItem on the canvas and lets it be moved, rotated, scaled and flipped
 * through the canvas transformation optimizer. It is active from activate() until deactivate() or cancel().
 */
public class TextTool extends Tool implements TransformController, PivotChangingListener {
    /**
     * Set true by activate() and false by deactivate() and cancel(); reactivate() checks it, and
     * notifyToolListeners() copies it to the tool's command items.
     */
    private boolean active = false;
    TextItem textItem = null;
    /**
     * Values set by the mode setters are 1 move, 2 rotate, 3 scale and 4 free, and each is passed
     * unchanged to the optimizer's setMode().
     */
    private int mode = 0;
    private ColorSwatch textSwatch = null;
    /**
     * Created and added to the sketch view once by showPinView(), then reused and only shown or
     * hidden.
     */
    private PivotHandleView pinView = null;

    public TextTool() {
        super("TextTool");
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    public TextItem getTextItem() {
        return this.textItem;
    }

    @Override
    public boolean activate(ActionEvent param) {
        super.activate(param);
        this.active = true;
        // The swatch and its listener are created once per tool instance. Later activate() calls only
        // reselect the swatch, so a second listener is never attached.
        if (textSwatch == null) {
            textSwatch = ColorPalette.getInstance().addSwatch("TextTool", Color.BLACK);
            textSwatch.addListener(new TextColorListener(this));
        }
        ColorPalette.getInstance().selectSwatch("TextTool");
        Log.d("Sketchbook", "Text begin");
        // The event must be a TextItem, which findAction() always returns. Any other ActionEvent
        // throws ClassCastException here.
        textItem = (TextItem) param;
        // Runs the "BackToCanvas" command, when one is registered, before the overlay is set up.
        returnToCanvas();
        if (textItem.getText().length() != 0) {
            Bitmap localBitmap = textItem.render();
            // The buffer holds 4 bytes per pixel; a 200 x 50 bitmap gives 4 * 200 * 50 = 40,000
            // bytes.
            int size = 4 * localBitmap.getWidth() * localBitmap.getHeight();
            Log.d("Sketchbook", "Text image size : " + localBitmap.getWidth() + "," + localBitmap.getHeight());
            // Releases the rendered bitmap if a buffer for its pixels cannot be allocated
            try {
                ByteBuffer buff = ByteBuffer.allocateDirect(size);
                localBitmap.copyPixelsToBuffer(buff);
            } catch (Exception e) {
                textItem.releaseBitmap();
            }
        }
        // The bitmap is freed in every case before the overlay starts; the optimizer receives the
        // TextItem, not the bitmap. For empty text render() is not called here, so the item's
        // width and height stay as they were.
        textItem.releaseBitmap();
        // Every session starts in free mode, the same as onFreeTransformMode().
        mode = 4;
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().activateOverlay(this.textItem);
        showPinView();
        // Canvas gestures stay suspended for the session. onDone() lifts the suspension.
        SketchBook.getInstance().getSketchView().setGestureSuspended(true);
        if (GuideLineManager.getInstance().isActive()) {
            // An active guide is switched off with index -1 while text is placed.
            GuideLineManager.getInstance().setActiveGuide(false, -1);
        }
        // Marks the tool's command items active so they reflect the new session.
        notifyToolListeners();
        return true;
    }

    @Override
    public ActionEvent findAction(String param) {
        Log.d("Sketchbook", param);
        TextItem item = new TextItem(param, this);
        TextBitmapRenderer.getInstance().setSize(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight());
        return item;
    }

    @Override
    public boolean reactivate(ActionEvent param) {
        // Updates outside a activate()/deactivate() session are rejected with false.
        if (!active) {
            return false;
        } else {
            // The param must be a TextItem, like in activate(). The new item replaces the old one
            // both here and in the optimizer's overlay.
            this.textItem = (TextItem) param;
            SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().updateOverlay(this.textItem);
            // The canvas is refreshed here only when the redraw timer is in use.
            if (ViewCanvas.useRedrawTimer) {
                CanvasManager.getInstance().refreshCanvas(true);
            }
            return true;
        }
    }

    @Override
    public boolean onTouch(InputEvent param) {
        // Any InputEvent that is not a TouchEvent throws ClassCastException here. Actions other
        // than down, move and up are ignored, and false is returned in every case.
        TouchEvent event = (TouchEvent) param;
        if (event != null) {
            if (event.action == TouchAction.eDown) {
                // The keyboard is hidden on touch down, before the optimizer sees the gesture.
                this.hideKeyboard();
                SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().onTouchDown(event);
            } else if (event.action == TouchAction.eMove) {
                SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().onTouchMove(event);
            } else if (event.action == TouchAction.eUp) {
                SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().onTouchCommit(event);
            }
            return false;

        }
        return false;
    }

    private void showAbortDialog() {
        MessageDialog msgDialog = new MessageDialog(SketchBook.getInstance());
        msgDialog.setTitle(R.string.abort);
        msgDialog.setMessage(R.string.msg_abort_text_tool);
        // One listener handles both buttons and tells them apart by the button it receives.
        AbortDialogListener listener = new AbortDialogListener(this);
        msgDialog.setButton(DialogInterface.BUTTON_POSITIVE, SketchBook.getInstance().getString(R.string.dialog_btn_yes), listener);
        msgDialog.setButton(DialogInterface.BUTTON_NEGATIVE, SketchBook.getInstance().getString(R.string.dialog_btn_NO), listener);
        msgDialog.show();
    }

    @Override
    public boolean deactivate() {
        // Finishing path: deactivateOverlay(true) commits the transform, then the layer is autosaved and its
        // step count reset. cancel() skips the autosave.
        super.deactivate();
        Log.d("Sketchbook", "TextTool : Done");
        if (this.textItem != null) {
            // TextInterface.c() runs only when the item's text is empty; TextInterface.a() below
            // runs in every case.
            if (this.textItem.getText().length() == 0) {
                TextInterface.c();
            }
        }
        TextInterface.a();
        this.active = false;
        // Listeners are notified after active is cleared, so command items show the tool as
        // inactive.
        notifyToolListeners();
        ColorPalette.getInstance().onSwatchRemoved("TextTool");
        // pinView exists only after activate() has called showPinView(). Calling deactivate(), cancel() or
        // a mode setter before that throws NullPointerException.
        this.pinView.setVisibility(View.GONE);
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().deactivateOverlay(true);
        AutoSaveClient.getInstance().saveCurrentLayer();
        AutoSaveStepCounter.getInstance().resetCurrentLayerSteps();
        return true;
    }

    @Override
    public boolean cancel() {
        super.cancel();
        Log.d("Sketchbook", "TextTool : Cancel");
        // Cancel calls TextInterface.b() instead of a() or c(). Unlike onDone(), nothing here
        // clears the gesture suspension or returns to the canvas tool.
        TextInterface.b();
        this.active = false;
        notifyToolListeners();
        ColorPalette.getInstance().onSwatchRemoved("TextTool");
        this.pinView.setVisibility(View.GONE);
        // deactivateOverlay(false) discards the transform, unlike deactivateOverlay(true) in deactivate().
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().deactivateOverlay(false);
        return true;
    }

    final void returnToCanvas() {
        // When no "BackToCanvas" command is registered, nothing happens.
        BrushInfo info = CommandManager.getInstance().getCommand("BackToCanvas");
        if (info != null) {
            ToolManager.getInstance().invokeCommand(info.getToolName(), info.getName());
        }
    }

    private void notifyToolListeners() {
        // The list is raw, so every item is cast to BrushInfo; any other element type would throw
        // ClassCastException.
        LinkedList items = CommandManager.getInstance().getItems("TextTool");
        for (int i = 0; i < items.size(); i++) {
            ((BrushInfo) items.get(i)).setActive(isActive());
        }
    }

    @Override
    public void onCancel() {
        hideKeyboard();
        showAbortDialog();
    }

    @Override
    public void onDone() {
        // deactivate() runs first, then gestures are restored, the keyboard is hidden and the canvas
        // tool is reactivated.
        deactivate();
        // Gestures are restored only after deactivate() has committed the overlay.
        SketchBook.getInstance().getSketchView().setGestureSuspended(false);
        hideKeyboard();
        returnToCanvas();
    }

    @Override
    public int getTransformMode() {
        Log.d("Sketchbook", "Current Mode : " + mode);
        return mode;
    }

    @Override
    public void onFreeTransformMode() {
        Log.d("Sketchbook", "TextTool : Mode Free");
        this.mode = 4;
        hideKeyboard();
        this.pinView.setVisibility(View.GONE);
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().setMode(4);
    }

    @Override
    public void onMoveMode() {
        Log.d("Sketchbook", "TextTool : Mode Move");
        this.mode = 1;
        hideKeyboard();
        this.pinView.setVisibility(View.GONE);
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().setMode(1);
    }

    @Override
    public void onRotateMode() {
        Log.d("Sketchbook", "TextTool : Mode Rotate");
        this.mode = 2;
        hideKeyboard();
        this.pinView.setVisibility(View.VISIBLE);
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().setMode(2);
    }

    @Override
    public void onScaleMode() {
        Log.d("Sketchbook", "TextTool : Mode Scale");
        this.mode = 3;
        hideKeyboard();
        pinView.setVisibility(View.VISIBLE);
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().setMode(3);
    }

    @Override
    public void onFlipHorizontal() {
        hideKeyboard();
        // The flip axis depends on device rotation. At 0 or 180 a horizontal flip is flip(true,
        // false); at any other rotation, such as 90, it becomes flip(false, true).
        int i = SketchBook.getInstance().getOrientationTracker().getRotation();
        if ((i == 0 || i == 180)) {
            SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().flip(true, false);
        } else {
            SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().flip(false, true);
        }
        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true);
        }
    }

    @Override
    public void onFlipVertical() {
        hideKeyboard();
        // The axes are swapped here too, mirroring onFlipHorizontal().
        int i = SketchBook.getInstance().getOrientationTracker().getRotation();
        if ((i == 0 || i == 180)) {
            SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().flip(false, true);
        } else {
            SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().flip(true, false);
        }
        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true);
        }
    }

    @Override
    public void onRotateLeft() {
        hideKeyboard();
        // The optimizer turns the overlay by a fixed 90 degrees; the canvas is refreshed only when
        // the redraw timer is in use.
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().rotateLeft90();
        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true);
        }
    }

    @Override
    public void onRotateRight() {
        hideKeyboard();
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().rotateRight90();
        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true);
        }
    }

    private void hideKeyboard() {
        // The soft keyboard is hidden for the sketch view's window token, with no flags and no
        // result receiver.
        InputMethodManager inputMgr = (InputMethodManager) SketchBook.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(SketchBook.getInstance().getSketchView().getApplicationWindowToken(), 0, null);
    }

    private void showPinView() {
        // Created on the first activate() only: the pin gets normal and highlighted images,
        // reports drags to this tool and is added to the sketch view with wrap-content size and
        // gravity 0.
        if (pinView == null) {
            ContentView parent = SketchBook.getInstance().getSketchView();
            pinView = new PivotHandleView(parent.getContext());
            pinView.setImageResources(R.drawable.pinnormal, R.drawable.pinhighlight);
            this.pinView.setPivotChangingListen(this);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layout.gravity = 0;
            parent.addView(pinView, layout);
        }
        // Every activate() moves the pin to the optimizer's current pivot.
        pinView.updatePivot(SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().getPivotX(), SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().getPivotY(), true);
        // The pin is positioned but hidden, because activate() starts in free mode where it is not
        // shown.
        this.pinView.setVisibility(View.GONE);
    }

    @Override
    public void onPivotChanged(int x, int y) {
        // The pin reports whole-pixel coordinates, which the optimizer takes as floats.
        SketchBook.getInstance().getSketchView().getCanvas().getTransformationOptimizer().setPivot((float) x, (float) y);
    }
}
