/*
 * Runs a fill from a tapped canvas point on a background thread while a non-cancelable progress
 * dialog is shown. activate resets the color palette to its default swatch and attaches a swatch
 * listener the first time it runs. It also starts native smooth fill, marks the tool active, posts
 * a "FloodFill" notification and copies that flag to every "FloodFill" BrushInfo; deactivate
 * clears the flag the same way. With double-tap handling off, a one-finger lift with no gesture
 * starts the fill at once. With it on, the fill waits DELAY_MS on a Timer, and a second tap
 * cancels it. sendMessage hands results to a Handler.
 */
package com.cyvatro.sketchbook.brush;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.colorpalette.ColorSwatch;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.Tool;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;
import com.cyvatro.sketchbook.universal.canvas.interaction.CanvasInteraction;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.InputEvent;
import com.cyvatro.sketchbook.helpers.TouchAction;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.utilities.NotificationCenter;
import com.huahua.dd.c.R;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class FloodFillTool extends Tool {

	public FloodFillTool() {
		super("FloodFill");
	}
	
	/**
	 * Wait in milliseconds before a scheduled fill runs in double-tap mode, which leaves room for
	 * a second tap to cancel it.
	 */
	private static int DELAY_MS = 500;
	/**
	 * Fetched once in activate; the null check there ensures the swatch listener is attached only
	 * once per tool instance.
	 */
	private ColorSwatch defaultSwatch = null;
	
	@Override
	public boolean cancel() {
		// Cancelling restores the palette's default swatch and reports false.
		ColorPalette palette = ColorPalette.getInstance();
		palette.resetToDefault();
		return false;
	}

	@Override
	public boolean activate(ActionEvent ae) {

		super.activate(ae);

		if (defaultSwatch == null)
		{
			defaultSwatch = ColorPalette.getInstance().getDefaultSwatch();
			defaultSwatch.addListener(new FloodFillSwatchListener(this));
		}
		
		ColorPalette palette = ColorPalette.getInstance();
		palette.resetToDefault();
		// Native call that starts the smooth fill mode.
		ToolInterface.invokeSmoothFill();
		toolActive = true;
		NotificationCenter.getInstance().post("FloodFill", true);
		// Must follow the toolActive assignment, because updateListeners copies that flag onto
		// each item.
		updateListeners();
		BrushManager.getInstance().setEnabled(true);

		return true;
	}

	@Override
	public boolean deactivate() {
		super.deactivate();
		
		toolActive = false;
		NotificationCenter.getInstance().post("FloodFill", false);
		updateListeners();
		BrushManager.getInstance().setEnabled(false);

		return true;
	}
	
	@Override
	public boolean onTouch(InputEvent motionEvent) {
		TouchEvent e = (TouchEvent)motionEvent;
		if (e == null)
			return true;
		
		// Immediate path, used when double-tap handling is off and no multi-finger gesture is in
		// progress.
		if (e.action == TouchAction.eUp && !CanvasInteraction.gestureActive && !CanvasInteraction.doubleTapEnabled)
		{
			// Lifts that end with more than one pointer down are ignored.
			if (e.pointerCount == 1) {
				startFill(e.position.x, e.position.y);
			}
		}
		else if (e != null && !CanvasInteraction.gestureActive && CanvasInteraction.doubleTapEnabled && e.pointerCount == 1)
		{
			// a second tap shortly after the previous one cancels the pending fill
			if (e.action == TouchAction.eDown)
			{
				// Any new touch first drops a fill still waiting from the previous tap.
				cancelPending();
				// The window is twice the system double-tap timeout: with a 300 ms timeout, a
				// touch within 600 ms of the last lift counts as a second tap.
				if (System.currentTimeMillis() - lastTapTime <= 
					ViewConfiguration.getDoubleTapTimeout()*2)
				{
					isSingleTap = false;
				}
				else
					isSingleTap = true;
			}
			if (e.action == TouchAction.eUp)
			{
				// The interval is measured from this lift to the next touch down.
				lastTapTime = System.currentTimeMillis();
				// Only a lone tap schedules a fill; the lift of a second tap clears whatever is
				// still pending.
				if (isSingleTap)
					scheduleFill(e.position.x, e.position.y);
				else
					cancelPending();
			}
		}
		
		return true;
	}
	
	public boolean isBusy() {
		return busy;
	}
	
	float startX, startY;
	/**
	 * Static, so it is shared by all instances; startFill rejects new fills while it is set.
	 */
	static boolean busy = false;
	/**
	 * Messages posted through sendMessage are delivered to this handler.
	 */
	Handler handler = new FloodFillHandler(this);
	
	private Timer delayTimer = null;
	private TimerTask delayTask = null;
	private long lastTapTime = 0;
	private boolean isSingleTap = true;
	long lastEventTime;
	private boolean toolActive = false;
	
	@Override
	public ActionEvent findAction(String id) {
		return null;
	}
	
	/**
	 * Every item registered under "FloodFill" is cast to BrushInfo and given the current active
	 * flag.
	 */
	private void updateListeners() {
		LinkedList listeners = CommandManager.getInstance()
				.getItems("FloodFill");

		for (int i = 0; i < listeners.size(); i++)
			((BrushInfo) listeners.get(i)).setActive(toolActive);
	}
	
	/**
	 * Does nothing while the color picker is the current tool or a fill is running. The dialog and
	 * runnable are created lazily and reused, and the start point is stored before the thread
	 * starts so the runnable can read it.
	 */
	final void startFill(float sx, float sy) {
		if (ToolManager.getInstance().getCurrentTool().getName().equals("ColorPicker"))
			return;

		if (busy)
			return;

		if (progressDialog == null)
		{
			String titleString = ActivityHolder.getString(R.string.command_floodfill_dialogtitle);
			progressDialog = SketchBook.getInstance().getSketchView().showProgressDialog(
					titleString);
			// Not cancelable, so the dialog cannot be dismissed while the fill thread is still
			// working.
			progressDialog.setCancelable(false);
		}
		
		if (fillRunnable == null)
			fillRunnable = new FloodFillRunnable(this);

		startX = sx;
		startY = sy;
		// Set before the thread starts so that a tap arriving during the fill is rejected.
		busy = true;

		progressDialog.show();
		new Thread(fillRunnable).start();		
	}
	
	/**
	 * Stores the point for the delayed task and replaces any pending fill. A new Timer is made
	 * each time because a cancelled Timer cannot schedule again.
	 */
	private void scheduleFill(float sx, float sy) {
		startX = sx;
		startY = sy;
	
		cancelPending();
		
		delayTimer = new Timer();
		delayTask = new DelayedFillTask(this);
		
		if (delayTimer != null && delayTask != null)
			delayTimer.schedule(delayTask, DELAY_MS);
	}
	
	/**
	 * Stops and clears both the timer and its task; when nothing is pending it does nothing.
	 */
	private void cancelPending() {
		if (delayTimer != null) {
			delayTimer.cancel();
			delayTimer = null;
		}
		if (delayTask != null) {
			delayTask.cancel();
			delayTask = null;
		}
	}
	
	Dialog progressDialog = null;
	private Runnable fillRunnable = null;
	
	/**
	 * Takes a pooled Message aimed at the handler; without a handler the message is dropped.
	 */
	public void sendMessage(int what) {
        if (handler != null) {
            Message msg = Message.obtain(handler, what);
            handler.sendMessage(msg);
        }
    }
}
