/*
 * Runs the drawing loop for a SurfaceView. Each pass waits in takePendingUpdate until postUpdate
 * has been called since the last frame. It then locks one area of the surface: the dirty rect, the
 * drawables' bounds or the whole surface. drawFrame composes one frame into it. Requests are
 * coalesced, so many postUpdate calls between frames produce one frame that uses only the last
 * RefreshMode. pause and stopRendering post an update so that a waiting loop wakes up.
 * startRendering must be called before start, because run exits at once while running is false.
 */
package com.cyvatro.sketchbook.universal.canvas;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.universal.canvas.gesture.CanvasModeController;

class RenderThread extends Thread {

    private boolean running;
    private boolean paused;

    private SurfaceHolder surfaceHolder = null;
    private CanvasManager canvasManager = null;
    private CanvasHost host = null;
    private Rect dirtyRect = new Rect();
    private Rect viewRect = new Rect();
    private Rect lockRect = new Rect();
    private RefreshMode pendingUpdate;
    /**
     * True when the last lock covered the whole surface; drawFrame then repaints the full layer
     * even for a dirty-rect mode.
     */
    private boolean useFallbackLock = false;
    private Paint paint = new Paint();
    private Matrix matrix = new Matrix();

    // number of update requests since the last frame
    private int pendingRequests;

    public RenderThread(SurfaceHolder surfaceHolder, CanvasManager canvasManager, CanvasHost host) {
        // Starts at one so the first pass draws a full frame without waiting for a request.
        pendingRequests = 1;
        pendingUpdate = RefreshMode.UPDATECANVASALL;
        this.paused = false;
        this.running = false;
        this.matrix = new Matrix();
        this.surfaceHolder = surfaceHolder;
        this.canvasManager = canvasManager;
        this.host = host;
    }

    public void run() {
        while(running){
            RefreshMode updateMode = takePendingUpdate();
            // Checks running again because stopRendering may have been called while this thread
            // was waiting for a request.
            if(surfaceHolder.getSurface().isValid() && running){
                Canvas canvas = null;
                if(!paused && updateMode.usesDirtyRect()){
                    canvasManager.readDisplayRect(dirtyRect);
                    // skip empty dirty regions
                    if(dirtyRect.isEmpty()) continue;
                    viewRect.set(dirtyRect);
                    // convert clip rectangle from canvas to view space
                    host.getConfiguration().mapRectToView(viewRect);
                    lockRect.set(viewRect);
                    // lock a new drawing canvas
                    canvas = surfaceHolder.lockCanvas(lockRect);
                    // check if view space rect ok
                    if(!lockRect.equals(viewRect)){
                        // lockCanvas may widen the requested rect; the widened area is mapped back
                        // to canvas space so that drawFrame repaints all of it.
                        host.getConfiguration().mapRectToCanvas(lockRect);
                        dirtyRect.set(lockRect);
                    }
                    useFallbackLock = false;
                }else if(!paused && updateMode.usesObjectBounds()){
                    // The union of visible drawable bounds is locked unmapped, as view space;
                    // drawFrame maps its own fresh copy to canvas space.
                    Rect r = host.getDrawableObjectRectBoundary();
                    canvas = surfaceHolder.lockCanvas(r);
                    useFallbackLock = false;
                }else{
                    // Paused frames, and modes that use neither a dirty rect nor object bounds,
                    // lock the whole surface.
                    canvas = surfaceHolder.lockCanvas();
                    useFallbackLock = true;
                }

                if(canvas != null){
                    drawFrame(canvas, updateMode);
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Replaces any earlier pending mode, so only the latest survives; notifyAll wakes a thread
     * blocked in takePendingUpdate.
     */
    public synchronized void postUpdate(RefreshMode updateMode) {
        pendingRequests++;
        pendingUpdate = updateMode;
        notifyAll();
    }

    public void pause() {
        paused = true;
        postUpdate(RefreshMode.UPDATECANVASALL);
    }

    public void unpause() {
        paused = false;
        redrawCurrent();
    }

    public void stopRendering() {
        running = false;
        postUpdate(RefreshMode.UPDATECANVASALL);
    }

    public void startRendering() {
        running = true;
    }

    public synchronized RefreshMode takePendingUpdate() {
        // An interrupt is ignored and the wait simply resumes.
        while(pendingRequests == 0){
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        pendingRequests = 0;
        return pendingUpdate;
    }

    /**
     * Draws a full frame on the calling thread, outside the request queue; unpause uses this to
     * repaint immediately.
     */
    public void redrawCurrent() {
        if(surfaceHolder.getSurface().isValid()) {
            // lock a new drawing canvas
            Canvas canvas = surfaceHolder.lockCanvas();
            useFallbackLock = true;
            if(canvas != null){
                drawFrame(canvas, RefreshMode.UPDATECANVASALL);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void drawFrame(Canvas canvas, RefreshMode updateMode) {
        // A paused renderer only fills the locked area with opaque gray.
        if(paused) {
            canvas.drawColor(0xFF808080);
            return;
        }
        CanvasModeController optimizer = host.getTransformationOptimizer();
        if(optimizer.isAnyActive()){
            if(optimizer.isBaseReady()){
                // Any rotation other than 0 or 180 counts as rotated. When it is rotated and
                // changes are pending, the layer bitmap is drawn under the display transform;
                // otherwise the surface bitmap is drawn under the plain transform.
                boolean hasRotation = true;
                int rotation = SketchBook.getInstance().getOrientationTracker().getRotation();
                if( rotation == 0 || rotation == 180 ){
                    hasRotation = false;
                }
                if(hasRotation && optimizer.hasChanges()){
                    optimizer.fillDisplayTransform(matrix);
                    canvas.setMatrix(matrix);
                    canvas.drawColor(0xFF808080);
                    canvas.drawBitmap(optimizer.getLayerBitmap(), 0.0f, 0.0f, paint);
                }else{
                    optimizer.fillTransform(matrix);
                    canvas.setMatrix(matrix);
                    canvas.drawColor(0xFF808080);
                    canvas.drawBitmap(optimizer.getSurfaceBitmap(), 0.0f, 0.0f, paint);
                }
            }else{
                // Before the base is ready, a pinch or overlay draws the display layer with the
                // forward matrix, then the optimizer bitmap at the optimizer's opacity; the
                // paint's old alpha is restored for later draws. In other states nothing is drawn
                // here.
                if(optimizer.isPinchActive() || optimizer.isOverlayActive()){
                    canvas.setMatrix(host.getConfiguration().getForwardMatrix());
                    CanvasManager.drawDisplayAt(canvas, 0, 0, paint);
                    optimizer.fillDisplayTransform(matrix);
                    canvas.setMatrix(matrix);
                    int toAlpha = optimizer.getOpacity();
                    int oAlpha = paint.getAlpha();
                    paint.setAlpha(toAlpha);
                    canvas.drawBitmap(optimizer.getBitmap(), 0.0f, 0.0f, paint);
                    paint.setAlpha(oAlpha);
                }
            }
        }else{
            canvas.setMatrix(host.getConfiguration().getForwardMatrix());
            // A dirty-rect mode repaints only dirtyRect unless the whole surface was locked; a
            // mode that is neither dirty-rect nor full repaints no layer content.
            if(!useFallbackLock && updateMode.usesDirtyRect()){
                // render the dirty rectangle
                CanvasManager.drawDisplayRect(canvas, dirtyRect, dirtyRect, paint);
            }else if(useFallbackLock || updateMode.isFullUpdate()) {
                // render entire layer
                CanvasManager.drawDisplayAt(canvas, 0, 0, paint);
            }
        }
        // Object modes that use bounds first restore the layer pixels under the objects; then the
        // matrix is reset to identity, so drawables paint in view coordinates.
        if(updateMode.drawsObjects()){
            if(updateMode.usesObjectBounds()){
                // read back: map the drawable bounds to canvas coordinates
                Rect r = host.getDrawableObjectRectBoundary();
                host.getConfiguration().mapRectToCanvas(r);
                CanvasManager.drawDisplayRect(canvas, r, r, paint);
            }
            canvas.setMatrix(null);
            host.drawAll(canvas);
        }
        afterDraw(canvas);
    }

    private void afterDraw(Canvas canvas) {
    }

}
