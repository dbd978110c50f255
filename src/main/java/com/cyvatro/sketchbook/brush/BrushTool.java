package com.cyvatro.sketchbook.brush;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.Tool;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.autosave.AutoSaveStepCounter;
import com.cyvatro.sketchbook.autosave.TombstoneManager;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.colorpalette.ColorSwatch;
import com.cyvatro.sketchbook.content.ContentView;
import com.cyvatro.sketchbook.guide.CircleGuideLine;
import com.cyvatro.sketchbook.guide.GuideLineManager;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpers.InputEvent;
import com.cyvatro.sketchbook.helpers.TouchAction;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.nativeinterface.BrushInterface;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;
import com.cyvatro.sketchbook.toolbar.ShapeModeBar;
import com.cyvatro.sketchbook.universal.canvas.RefreshMode;
import com.cyvatro.sketchbook.universal.canvas.interaction.CanvasInteraction;

import java.util.ArrayList;
import java.util.LinkedList;

/*
 * Handle tool interaction event
 * This class handle <Brush Selection & Brush Operation> event. 
 * Every time when user select different brush, tool will be re-actived.
 * */
public class BrushTool extends Tool {

	/*
	 * Tool Brush Mode status
	 * To avoid frequently call the shape mode function
	 */
	private int lineShape = 0; // unified default draw shape value
	private BrushOverlayView overlayView = null;
	private ActionEvent currentTool;

	// let the app know whether the user is currently drawing
	public static boolean drawing = false;

	private boolean active = false;

	/**
	 * Session-mode drawing offset, set only by updateOffsetForRotation; stroke points are shifted
	 * halfSize away from the finger.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	private boolean overlayAdded = false;
	/**
	 * 50 dp in pixels: the length of the session offset and the margin shift of the overlay view.
	 */
	private final int halfSize = DisplayUtils.toPixels(50);

	private float startX;
	private float startY;
	private float pressure;
	/**
	 * A touch must travel more than 8 dp from its down point before a stroke starts, unless a
	 * mouse button is down or the stroke has already moved.
	 */
	private int moveThreshold = DisplayUtils.toPixels(8);

	private ColorSwatch defaultSwatch = null;
	private static boolean strokeMoved = false;

	private long totalTimeMs = 0;
	private long maxTimeMs = 0;
	private long sampleCount = 0;
	
	// for mouse event processing
	private boolean strokePending = false;
	
	private String lastToolName = "pencils_hard"; // used to store current tool's name, when press right button, select erasers_hard, then press left buttom again, switch to lastTool
	private String eraserHardName = "erasers_hard";
	private String eraserSoftName = "erasers_soft";
	public static boolean restoreToolPending = false;
	
	public BrushTool() {
		super("BrushTool");
	}

	public static boolean isMoved() {
		return strokeMoved;
	}

	/*
	 * When current tool is switched to this tool, this callback will be invoked
	 */
	@Override
	public boolean activate(ActionEvent action) {
		super.activate(action);
		this.active = true;
		closeColorPicker();
		
		// The listener is registered only on the first activation, so reactivating never adds
		// duplicates. The brush color is seeded from the palette's original color only then.
		if(defaultSwatch == null) {
			BrushToolListener listener = new BrushToolListener(this);
			defaultSwatch  = ColorPalette.getInstance().getDefaultSwatch();
			defaultSwatch.addListener(listener);

			// set brush color from the palette's original color
			BrushInterface.setBrushColorArgb(ColorPalette.getInstance().getOriginalColor());
		}
		
		// reset color palette to default swatch
		ColorPalette.getInstance().resetToDefault();

		Log.d("Brush Tool", "Tool begin");

		currentTool = action;
		BrushToolInfo bta = (BrushToolInfo) action;
		
		if (bta.getEraser()) {
			ToolInterface.selectEraser();
		} else {
			ToolInterface.selectBrush();
		}

		setLineShape(lineShape);
		bta.getBrush().apply();

		notifyToolState();

		return true;
	}
	

	@Override
	public boolean deactivate() {
		super.deactivate();

		ContentView view = SketchBook.getInstance().getSketchView();

		if (overlayAdded) {
			view.removeOverlayRef(this);
		}

		this.active = false;
		notifyToolState();
		return true;
	}

	@Override
	public boolean reactivate(ActionEvent newTool) {
		super.reactivate(newTool);
		closeColorPicker();

		// reset color palette to default swatch
		ColorPalette.getInstance().resetToDefault();
		
		currentTool = newTool;
		BrushToolInfo bta = (BrushToolInfo) newTool;

		// tool interface switch to state toolBrush
		if (bta.getEraser()) {
			ToolInterface.selectEraser();
		} else {
			ToolInterface.selectBrush();
		}

		// when re-select brush, change the md brush
		setLineShape(lineShape);

		bta.getBrush().apply();
		notifyToolState();

		return false;
	}

	public RefreshMode getRefreshMode() {
		return RefreshMode.TILEUPDATECONTENT;
	}
	
	public boolean isDrawingTool() {
		return true;
	}

	public void setLineShape(int mode) {
		// this function will be called at tool begin
		// which is used to handle the brush shape switch
		ToolInterface.setLineShape(mode);
		this.lineShape = mode;

		// update the sketch brush setting
		BrushManager.getInstance().setBrushSize(lineShape);

		// control the drawing overlay switch
		ContentView view = SketchBook.getInstance().getSketchView();
		// With brush mode and a nonzero shape, the tool adds the canvas overlay only if none
		// exists and records that in overlayAdded, so it later removes only an overlay it added.
		if (ShapeModeBar.isBrushMode(this.lineShape)) {
			if (this.lineShape != 0) {
				if (view.getCanvasOverLay() == null) {// Add the local overlay
					overlayAdded = true;
					view.addOverlayRef(this);
				}
				(view.getCanvasOverLay()).setBrushShapeMode(this.lineShape);
			}
			GuideLineManager.getInstance().setActiveGuide(false, -1);
		} else {
			view.setCanvasOverlayVisible(false);
		}

		// Shape 0 needs no overlay.
		if (lineShape == 0 && overlayAdded) {
			view.removeOverlayRef(this);
		}
	}
	
	private void notifyToolState() {
		CommandManager cmdMan = CommandManager.getInstance();
		BrushInfo cmd = null;

		// Deactivation clears every BrushTool command; activation broadcasts only through
		// SelectBrushMode, carrying the current shape.
		if (active == false) {
			LinkedList list = cmdMan.getItems("BrushTool");
			for (int i = 0; i < list.size(); i++) {
				cmd = (BrushInfo) list.get(i);
				cmd.setActive(active);
			}
		} else {
			// We use SelectBrushMode command info to broadcast ModeShape Bar.
			cmd = (BrushInfo) cmdMan.getCommand("SelectBrushMode");
			cmd.setShapeMode(lineShape);
			cmd.setActive(active);
		}
	}
	
	@Override
	public boolean onTouch(InputEvent event) {

		// These early returns come before beginCanvasUpdate, so the canvas updating flag stays
		// paired.
		if (SketchBook.getInstance().isSessionActive() && CanvasInteraction.gestureActive)
			return true;

		if (CanvasInteraction.mouseMode && !CanvasInteraction.mouseButtonDown)
			return true;

		final TouchEvent ev = (TouchEvent) event;

		beginCanvasUpdate();

		long beginTime = System.currentTimeMillis();

		// Only single-pointer events draw; other events still pass through the timing below.
		if (ev != null && ev.pointerCount == 1) {
			if (ev.action == TouchAction.eDown) {
				
				// If user right click on screen and begin a stroke, we will change the current tool to eraser
				// then when user release right button, the tool will backto current tool
				ToolManager tm = ToolManager.getInstance();
				// Eraser detection relies on these exact brush names, the same names BrushToolInfo
				// checks.
				String currentBrushName = BrushManager.getInstance().getCurrentBrush().getName(); // get the current brush's name
				boolean isEraser = (currentBrushName.equals(eraserHardName) || currentBrushName.equals(eraserSoftName)) ? true : false;
				if(!CanvasInteraction.rightButtonDown && !isEraser) { // when right button pressed, don't bind it with pressure
					BrushInterface.setPressureEnabled(CanvasInteraction.mouseButtonDown); // make brush self process the left/right button down event(right button will pause, left button will resume if it is paused)
				}
				// A right-button press switches to the hard eraser and remembers the previous
				// brush; a later non-right press restores it while restoreToolPending is set.
				if (CanvasInteraction.rightButtonDown) {
					// ignore eraser events
					if (!isEraser) {
						lastToolName = currentBrushName;
						tm.invokeCommand("BrushTool", eraserHardName);
						restoreToolPending = true;
					}
				}
				else {
					if(restoreToolPending)
						tm.invokeCommand("BrushTool", lastToolName);
				}
				
				// Timing stats cover one stroke and are reset at each touch down.
				totalTimeMs = 0;
				sampleCount = 0;
				maxTimeMs = 0;

				if (SketchBook.getInstance().isSessionActive()) {
					// Draw cursor when any brush is selected
					if (this.lineShape != 0) {
						ContentView view = SketchBook.getInstance().getSketchView();
						if (view.getCanvasOverLay() == null) {// Add the local overlay
							overlayAdded = true;
							view.addOverlayRef(this);
						}
						(view.getCanvasOverLay()).reset();
						view.setCanvasOverlayVisible(true);
					}

					// offsetX and offsetY still hold the values from the last
					// updateOffsetForRotation call, made during an earlier stroke's moves.
					startX = ev.position.x + offsetX;
					startY = ev.position.y + offsetY;
				} else {
					startX = ev.position.x;
					startY = ev.position.y;
				}

				strokeMoved = false;
				// beginStroke is deferred to flushPendingStart, so the native stroke starts from
				// this point only once movement passes the threshold or the touch ends.
				strokePending = true;
				
				pressure = ev.pressure;

				// When in brush mode, start to draw local overlay
				if (this.lineShape != 0) {
					if (ShapeModeBar.isBrushMode(this.lineShape)) {
						ContentView view = SketchBook.getInstance().getSketchView();
						view.setCanvasOverlayVisible(true);// actually, trigger the overlay drawing

						// when session active, draw local overlays, offest x and y.
						if (SketchBook.getInstance().isSessionActive()) {
							PointF convertableP = new PointF();
							convertableP.set(ev.position.x + offsetX, ev.position.y + offsetY);
							(view.getCanvasOverLay()).setStartPoint(convertableP);
						} else {
							(view.getCanvasOverLay()).setStartPoint(ev.position);
						}
					}
				}

			} else if (ev.action == TouchAction.eMove) {

				// Filter the over cursor movement
				float curX = ev.position.x;
				float curY = ev.position.y;
				if (SketchBook.getInstance().isSessionActive()) {
					curX += offsetX;
					curY += offsetY;
				}
				double dist = Math
						.sqrt((curX - startX) * (curX - startX)
								+ (curY - startY) * (curY - startY));

				// In mouse mode, draw only when button down
				if (dist > moveThreshold || CanvasInteraction.mouseButtonDown || strokeMoved) {
					// ignore right button move event
					if (!CanvasInteraction.rightButtonDragging) {
					
						flushPendingStart();

						strokeMoved = true;

						// Shape 5 draws from the circle guide's interpolated points rather than
						// the touch position. Nothing is added if the guide is inactive or has no
						// points.
						if (this.lineShape != 5) {
							if (SketchBook.getInstance().isSessionActive()) {
								if (overlayView != null) {
									updateOverlayPosition(ev.position.x, ev.position.y);
								}

								// add session offset
								drawing = true;
								ToolInterface.addStrokePoint(ev.position.x + offsetX, ev.position.y + offsetY,
										ev.pressure);
							} else {

								// regular drawing operation
								drawing = true;
								ToolInterface.addStrokePoint(ev.position.x, ev.position.y, ev.pressure);
							}

						} else {
							/*
							 * perfect circle handling here
							 */
							if (GuideLineManager.getInstance().isActive()) {
								CircleGuideLine circle = (CircleGuideLine) GuideLineManager
										.getInstance()
										.getGuide(5);
								ArrayList list = circle.getInterpPoints();

								if (list != null && list.size() > 0) {
									for (int i = 0; i < list.size(); i++) {
										PointF eachPoint = (PointF) list.get(i);
										if (eachPoint != null) {
											SketchBook.getInstance()
													.getOrientationTracker()
													.mapPointFToCanvas(eachPoint);
											if (SketchBook
													.getInstance()
													.isSessionActive()) {
												if (overlayView != null) {
													updateOverlayPosition(
															eachPoint.x,
															eachPoint.y);
												}

												// application's drawing
												// offset made here, offset from
												// center to top left corner
												drawing = true;

												ToolInterface.addStrokePoint(eachPoint.x
														+ offsetX, eachPoint.y
														+ offsetY, ev.pressure);
											} else {
												drawing = true;
												ToolInterface.addStrokePoint(eachPoint.x,
														eachPoint.y, ev.pressure);
											}
										}
									}
								}
							}
						}

						// When in brush mode, start to draw local overlay
						if (this.lineShape != 0) {
							if (ShapeModeBar.isBrushMode(this.lineShape)) {
								ContentView view = SketchBook.getInstance()
										.getSketchView();
								if (SketchBook.getInstance().isSessionActive()) {
									PointF convertableP = new PointF();
									convertableP.set(ev.position.x + offsetX, ev.position.y
											+ offsetY);
									(view.getCanvasOverLay()).setEndPoint(convertableP);
								} else {
									(view.getCanvasOverLay()).setEndPoint(ev.position);
								}
							}
						}
					}
						
				} // if moved

			} else if (ev.action == TouchAction.eUp) {
				// During a gesture, only a stroke that already moved is ended. Otherwise a
				// right-button drag that never moved ends no stroke.
				if(CanvasInteraction.gestureActive) {
					if(strokeMoved) { 
						endStroke(SketchBook.getInstance().isSessionActive(), ev);
					}
				} else if (!CanvasInteraction.rightButtonDragging || strokeMoved) {
					endStroke(SketchBook.getInstance().isSessionActive(), ev);
				}
			}
		}

		long stopTime = System.currentTimeMillis();

		// Example: events taking 2, 4 and 6 ms give an average of 4 and a max of 6. sampleCount is
		// incremented first, so the division never sees zero.
		long elapsedTime = stopTime - beginTime;
		sampleCount++;
		totalTimeMs += elapsedTime;
		maxTimeMs = (elapsedTime > maxTimeMs) ? elapsedTime : maxTimeMs;
		float averageTime = ((float) totalTimeMs) / ((float) sampleCount);
		PerformanceMonitor.getInstance().record(elapsedTime, averageTime, maxTimeMs);
		PerformanceMonitor.getInstance().refresh();

		endCanvasUpdate();

		return true;
	}

	private void endStroke(boolean isSessionActive, TouchEvent ev) {
		// End the stroke
		flushPendingStart();
		strokeMoved = false;
		if (isSessionActive) {

			if (overlayView != null) {
				overlayView.setVisibility(View.INVISIBLE);
			}

			SketchBook.getInstance().getSketchView().setCanvasOverlayVisible(
					false);

			// Add session offset
			ToolInterface.endStroke(ev.position.x + offsetX, ev.position.y
					+ offsetY, ev.pressure);

			drawing = false;
		} else {
			// ///pass pressure value for pressure sensitive device
			ToolInterface.endStroke(ev.position.x, ev.position.y, ev.pressure);
			drawing = false;
		}
		SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);

		// we consider different draw status, like brush mode.
		// It's important to notify the native view to redraw again
		if (this.lineShape != 0) {
			SketchBook.getInstance().getSketchView().setCanvasOverlayVisible(false);
		}
	}

	private void flushPendingStart() {
		if (strokePending) {
			if (SketchBook.getInstance().isSessionActive()) {
				
				// The overlay view is created once, on the first session stroke, and reused
				// afterwards.
				if (overlayView == null) {
					ContentView contentView = SketchBook.getInstance().getSketchView();
					overlayView = new BrushOverlayView(this, contentView.getContext());
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Gravity 0 lets the margins set in updateOverlayPosition place the view from
					// the top-left corner.
					params.gravity = 0; // none
					contentView.addView(overlayView, params);
				}
				overlayView.setVisibility(View.VISIBLE);
		    }
		
			// Start the brush mouse drawing
			// add session offset here
			drawing = true;
			ToolInterface.beginStroke(startX, startY, pressure);
			strokePending = false;
			
			//save current step, if save success , call save layer
			if (AutoSaveStepCounter.getInstance().countStep()) {
				AutoSaveClient.getInstance().saveCurrentLayer();
			}
			
			if (!TombstoneManager.getInstance().areAllLayersSaved()) {
				AutoSaveClient.getInstance().checkMissingLayers();
			}
		}
	}
	
	private void updateOffsetForRotation() {
		int rotate = SketchBook.getInstance().getOrientationTracker().getRotation();
		// Rotations other than 0, 90, 180 and 270 keep the previous offset. Example at rotation 0
		// with halfSize 100: the offset is (0, -100), so points go 100 px above the finger.
		switch (rotate) {
		case 0:
			offsetX = 0;
			offsetY = -1 * halfSize;
			break;
		case 90:
			offsetX = halfSize;
			offsetY = 0;
			break;
		case 180:
			offsetX = 0;
			offsetY = halfSize;
			break;
		case 270:
			offsetX = -1 * halfSize;
			offsetY = 0;
			break;
		}
	}

	private void updateOverlayPosition(float x, float y) {

		updateOffsetForRotation();
		FrameLayout.LayoutParams layoutParams = 
				(FrameLayout.LayoutParams) overlayView.getLayoutParams();

		Point rotatedPoint = new Point();
		// Example: touch (300, 400) at rotation 0 with halfSize 100 gives point (300, 300). The
		// margins are the rotated point minus 100 on each axis.
		rotatedPoint.set((int)x + offsetX, (int)y + offsetY);

		SketchBook.getInstance().getOrientationTracker().mapPointToView(rotatedPoint);

		layoutParams.leftMargin = rotatedPoint.x - halfSize;
		layoutParams.topMargin = rotatedPoint.y - halfSize;
		overlayView.setLayoutParams(layoutParams);
	}

	public boolean isActive() {
		return this.active;
	}

	@Override
	public ActionEvent findAction(String name) {
		return new BrushToolInfo(name);
	}
	
	private void beginCanvasUpdate() {
		ContentView view = SketchBook.getInstance().getSketchView();
		view.getCanvas().setUpdating(true);
	}

	private void endCanvasUpdate() {
		ContentView view = SketchBook.getInstance().getSketchView();
		view.getCanvas().setUpdating(false);
	}

	final void closeColorPicker() {
		ToolManager tmgr = ToolManager.getInstance();
		// A color picker left active is deactivated before the brush tool takes over.
		if (tmgr.getCurrentTool() != null && tmgr.getCurrentTool().getName().contentEquals("ColorPicker")) {
			tmgr.getCurrentTool().deactivate();
		}
	}
}
