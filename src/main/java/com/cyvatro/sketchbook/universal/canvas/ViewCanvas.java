/*
 * Hosts the drawing surface: a SurfaceView whose surface callbacks create, replace and join a
 * RenderThread. It routes touch events to a CanvasInteraction and keeps a CanvasModeController for
 * transform previews. requestUpdate is the gate for redraws: it drops requests while setUpdating
 * brackets are open or updates are suspended, refreshes clipRect for modes that don't use a dirty
 * rect, and posts to the render thread if one exists. The render thread reads the drawable overlay
 * list through drawAll and getDrawableObjectRectBoundary. Undo and redo availability arriving in
 * onTransactionChanged goes out as one handler message per registered transaction listener.
 */
package com.cyvatro.sketchbook.universal.canvas;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvatro.sketchbook.CanvasOrientation;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.nativeinterface.PaintCoreImage;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.universal.canvas.gesture.CanvasModeController;
import com.cyvatro.sketchbook.universal.canvas.interaction.CanvasInteraction;
import com.cyvatro.utilities.ScreenUtils;

import java.util.ArrayList;

/**
 * Holds drawing elements and renders them for user viewing.
 */
public class ViewCanvas extends SurfaceView implements SurfaceHolder.Callback, CanvasHost {
    
    /**
     * initCanvas creates a RedrawTimer only when this is false.
     */
    public static boolean useRedrawTimer = true;
    
    private CanvasManager canvasManager;
    private CanvasInteraction interaction;
    private RedrawTimer redrawTimer;
	
    /**
     * Null until the first addTransactionListener; a listener's list index is sent as the
     * message's what.
     */
    ArrayList transactionListeners;
    private ArrayList touchAreaListeners;
	
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Refreshed from the canvas manager's display rect at init and on every update request whose
     * mode doesn't use a dirty rect.
     */
    private Rect clipRect;

    private final String undoKey = "undoAvailable";
    private final String redoKey = "redoAvailable";
    
    private Handler notifyHandler;
    
    private boolean dirty;
    private boolean touchDisabled;
    private RenderThread renderThread;
    
    /**
     * Depth of the open setUpdating brackets; requestUpdate drops requests while this is above
     * zero.
     */
    private int suspendCount;
    /**
     * Set only by setUpdatesSuspended, independently of suspendCount; while true, requestUpdate
     * drops every request.
     */
    private boolean updatesSuspended;

    private CanvasDirtyListener dirtyListener;

    private CanvasModeController transformOptimizer;

    /**
     * Initial delay in milliseconds passed to RedrawTimer.start.
     */
    private int timerDelay = 10;
    private ArrayList drawables = new ArrayList();
    
    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public int getCanvasScreenWidth() {
        Display display = SketchBook.getInstance().getWindowManager()
                .getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    public int getCanvasScreenHeight() {
        Display display = SketchBook.getInstance().getWindowManager()
                .getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    public void onTransactionChanged(boolean undoAvailable, boolean redoAvailable) {
        notifyTransactionChanged(undoAvailable, redoAvailable);
    }
    
	private void notifyTransactionChanged(boolean undoAvailable, boolean redoAvailable){
		if (transactionListeners==null) return;
		Log.i("SketchBook", "Canvas:notifyTransactionChanged");
		// Sends one message per listener, with the index as what and both flags in the bundle
		// under undoKey and redoKey; notifyHandler handles them later on its own thread.
		for( int i=0; i < transactionListeners.size(); i++)
		{
	        Message msg = new Message();
	        msg.what = i;
	        Bundle data = new Bundle();
	        data.putBoolean(undoKey, undoAvailable);
	        data.putBoolean(redoKey, redoAvailable);
	        msg.setData(data);
	        notifyHandler.sendMessage(msg);
		}
	}

	public ViewCanvas(Context context) {
		super(context);
		dirty = false;
		updatesSuspended = false;
		suspendCount = 0;
		touchDisabled = false;
		clipRect = new Rect();
		initCanvas();
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initCanvas() {
		transactionListeners = null;
		touchAreaListeners = null;
		canvasManager = null;
		interaction = null;
		redrawTimer = null;
		dirtyListener = null;
		drawables = new ArrayList();
		renderThread = null;
		// The optimizer and the canvas manager are created before setCanvasSize, which reads the
		// manager, and before the optimizer's preview size is set.
		transformOptimizer = new CanvasModeController(this);
		notifyHandler =  new CanvasHandler(this);
		setId(ViewIds.canvasView);
		canvasManager = new CanvasManager();
		// These locals shadow the fields; setCanvasSize copies them into the fields only if the
		// manager's bitmap isn't initialized yet.
		int canvasWidth = ScreenUtils.getScreenWidth(SketchBook.getInstance());
		int canvasHeight = ScreenUtils.getScreenHeight(SketchBook.getInstance());
		setCanvasSize(canvasWidth,canvasHeight);		
		canvasManager.readDisplayRect(clipRect);
		if(!useRedrawTimer){
		    redrawTimer = new RedrawTimer(this);
		    redrawTimer.start(timerDelay);
		}
		interaction = new CanvasInteraction(this);
		// Touch bounds use the screen size read here, not the canvasWidth and canvasHeight fields.
		interaction.setTouchBounds(0, canvasWidth, 0, canvasHeight);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);
		transformOptimizer.setPreviewSize(canvasWidth, canvasHeight);
        PaintCoreImage.initTransactionCallback(this);
	}
	
	@Override
	public void setZoomLocked(boolean enabled){
		if(interaction != null)
			interaction.setZoomLocked(enabled);
	}	
	
	@Override
	public void setRotationLocked(boolean enabled){
		if(interaction != null)
			interaction.setRotationLocked(enabled);
	}
	
	/**
	 * The first size wins: once the manager's bitmap is initialized, later calls and onSizeChanged
	 * leave both the bitmap and the fields unchanged.
	 */
	public void setCanvasSize(int width, int height){
		if(canvasManager.isInitialized() == false)
		{
			canvasManager.initBitmap(width, height);
			canvasWidth = width;
			canvasHeight = height;
		}
	}

	@Override
	public void onSizeChanged(int w,int h,int oldw,int oldh) {
		if (canvasManager.isInitialized() == false)
		{
			canvasManager.initBitmap(w, h);
			canvasWidth = w;
			canvasHeight = h;
		}
	}
	
	public void setOnCanvasTouchSensitiveAreaListener(TouchAreaListener listener){
		if (touchAreaListeners==null) touchAreaListeners = new ArrayList();
		// Null and duplicate listeners are ignored.
		if (listener!=null && !touchAreaListeners.contains(listener)){
			touchAreaListeners.add(listener);
		}
	}
	
	public void addTransactionListener(CanvasListener listener){
		if (transactionListeners==null) transactionListeners = new ArrayList();
		if (listener!=null && !transactionListeners.contains(listener)){
			transactionListeners.add(listener);
		}
	}

	public void disableTouch(){
	    touchDisabled = true;
	}

	public void enableTouch(){
	    touchDisabled = false;
	}

	public void setUpdatesSuspended(boolean enable){
	    updatesSuspended = enable;
	}

	/**
	 * Nested brackets count; closing the last one posts one update of the content's dirty rect.
	 */
	public void setUpdating(boolean updating){
	    // Example: true, true, false, false posts one TILEUPDATECONTENT, on the last false; a
	    // false at depth zero does nothing. The update still goes through requestUpdate, so
	    // updatesSuspended can drop it.
	    if(updating){
	        suspendCount++;
	    }else if(suspendCount > 0){
	        suspendCount--;
	        if(suspendCount == 0)
	            requestUpdate(RefreshMode.TILEUPDATECONTENT);
	    }
	}

	public boolean onTouchEvent(MotionEvent  event) {
        // While touch is disabled, events are reported as not handled.
        if(!touchDisabled)
            return interaction.handleTouchEvent(event);
        return false;
	}

	public void requestFullUpdate(){
	    requestUpdate( RefreshMode.UPDATECANVASALL);
	}
	
	public void requestUpdate(RefreshMode updateMode){
        if(suspendCount > 0) return;
        if(updatesSuspended) return;
        // Modes without a dirty rect refresh clipRect before posting.
        if(!updateMode.usesDirtyRect()){
            canvasManager.readDisplayRect(clipRect);
        }
		// With no render thread, before surfaceCreated or after surfaceDestroyed, the request is
		// lost.
		if(renderThread != null)
		    renderThread.postUpdate(updateMode);
	}

	public void onResumed(){
	   // Disables touch and switches the renderer to gray paused frames.
	   disableTouch();
	   if(renderThread != null)
	       renderThread.pause();
	}
	
	public void onPaused(){
	   // Enables touch and makes the renderer repaint at once.
	   enableTouch();
	   if(renderThread!=null)
		   renderThread.unpause();
	}
	
	public void markDirty(boolean dirty){
	    // Only true has an effect, and the listener is called on every true call, even when
	    // already dirty; clearDirty is the only reset.
	    if(dirty){
	        if(dirtyListener != null){
	            Log.d("Canvas", "Dirty");
	            dirtyListener.onCanvasDirty();
	        }
	        this.dirty = dirty;
	    }
	}

	public boolean isDirty(){
	    return this.dirty;
	}
	
	public void clearDirty(){
	    this.dirty = false;
	}
	
	public void setDirtyListener(CanvasDirtyListener l){
	    this.dirtyListener = l;
	}

	
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Any format or size change of the surface queues a full redraw.
        if(renderThread != null)
            renderThread.postUpdate(RefreshMode.UPDATECANVASALL);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A thread that is still alive is told to stop but is not joined; the new thread replaces
        // it.
        if(renderThread!=null && renderThread.isAlive()){
            renderThread.stopRendering();
        }
        // startRendering comes before start, or run exits at once; while touch is disabled the new
        // thread starts paused, so its frames are gray.
        renderThread = new RenderThread(getHolder(), canvasManager, this);
        renderThread.startRendering();
        if(touchDisabled)
            renderThread.pause();
        renderThread.start();
        if(redrawTimer != null)
            redrawTimer.start(timerDelay);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if(redrawTimer != null)
            redrawTimer.stop();
        // Blocks until the render loop exits, retrying join on interrupt, so that no frame is
        // drawn after the surface is gone.
        boolean retry = true;
        renderThread.stopRendering();
        while (retry) {
            try {
                renderThread.join();
                retry = false;
                renderThread = null;
            } catch (InterruptedException e) {
            }
        }
    }

    public void onPrepared() {
    }

    public void onRefresh() {
        // Enables touch and queues a full redraw if the render thread is running.
        enableTouch();
        if(renderThread != null && renderThread.isAlive())
            renderThread.postUpdate(RefreshMode.UPDATECANVASALL);
    }

    @Override
    public void setOnCanvasResizedListener(OnCanvasResizedListener l) {
    }

    @Override
    public void drawAll(Canvas canvas) {
        DrawableObject obj = null;
        // Skips null and invisible entries and draws in insertion order, so later additions paint
        // over earlier ones.
        for(int i = 0, n = drawables.size(); i < n; i++){
            obj = (DrawableObject) drawables.get(i);
            if(obj == null || !obj.isVisible()) continue;
            obj.draw(canvas);
        }
    }
    
    @Override
    public Rect getDrawableObjectRectBoundary(){
        // Starts empty, and a union into an empty rect just copies the bounds; with no visible
        // drawables the result stays empty.
        Rect area = new Rect();
        DrawableObject obj = null;
        for(int i = 0, n = drawables.size(); i < n; i++){
            obj = (DrawableObject) drawables.get(i);
            if(obj == null || !obj.isVisible()) continue;
            area.union(obj.getBounds());
        }
        return area;
    }
   
    @Override
    public void addDrawable(DrawableObject d){
        // Not checked for null or duplicates; drawAll skips null entries.
        drawables.add(d);
    }
    
    /**
     * Requests a full redraw and updates drawables, optimizer and touch bounds
     * when the configuration is changed
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(renderThread != null)
            renderThread.postUpdate(RefreshMode.UPDATECANVASALL);
        DrawableObject obj = null;
        // Every non-null drawable is notified, including invisible ones.
        for(int i = 0, n = drawables.size(); i < n; i++){
            obj = (DrawableObject) drawables.get(i);
            if(obj == null) continue;
            obj.onConfigurationChanged(newConfig);
        }
        transformOptimizer.onConfigurationChanged(newConfig);
        // Touch bounds follow the display size after the change.
        int screenWidth = getCanvasScreenWidth();
        int screenHeight = getCanvasScreenHeight();
        interaction.setTouchBounds(0, screenWidth, 0, screenHeight);
        interaction.refresh();
    }

    @Override
    public CanvasOrientation getConfiguration(){
        return SketchBook.getInstance().getOrientationTracker();
    }

    @Override
    public void setOptimizerSize(int w, int h){
        transformOptimizer.setViewSize(w, h);
    }

    @Override
    public void resetOptimizer(){
        transformOptimizer.flushBuffers();
    }

    @Override
    public CanvasModeController getTransformationOptimizer(){
        return transformOptimizer;
    }
}
