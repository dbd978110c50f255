/*
 * Stand-in for the maker's native paint engine (libraries com-base, com-paintcore, com-psd,
 * com-tiff34, com-tiffutility, com-interfaceImpl), which can't be had. Under Robolectric the
 * Shadow* classes of this package replace the JNI bridges and call into this class.
 *
 * A plain software renderer: a document of width x height with layers as ARGB int arrays
 * (straight alpha), round-dab strokes, shapes, symmetry, flood fill, undo/redo snapshots, and the
 * composite written into the display Bitmap through a canvas-to-display view transform.
 */
package com.cyvatro.sketchbook.engine;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PaintEngine {

    /** One layer; handles are never reused and start far from the 1-based indices. */
    public static final class Layer {
        public int handle;
        public int[] px;
        public boolean visible = true;
        public boolean locked;
        public float opacity = 1f;
        public int blend;
        ByteBuffer preview;
        int previewW, previewH;

        public Layer(int[] px) {
            this.px = px;
        }
    }

    /** Pixels of one layer rectangle before (undo) or after (redo) a change. */
    private static final class Step {
        int handle, x, y, w, h;
        int[] px;
    }

    static final int GREY = 0xFF808080;
    static final int WHITE = 0xFFFFFFFF;
    private static final int BRUSH = 0, ERASER = 1, FILL = 2;

    static int width, height;
    static final List<Layer> layers = new ArrayList<Layer>(); // index 0 = bottom
    static Layer current;
    private static int nextHandle = 1001;
    private static int[] comp = new int[0]; // visible layers over white paper
    static int rotation; // degrees stored in the last loaded file

    private static Bitmap display;
    private static int dispW, dispH;
    private static float scale = 1f, tx, ty;
    private static float angle; // view rotation in radians; display = rotate(canvas * scale) + (tx, ty)
    private static int dl, dt, dr, db; // dirty display rect, empty when dr <= dl
    static int thumbMax = 256;

    private static float radiusMin = 1f, radiusMax = 4f, opacityMin = 1f, opacityMax = 1f, space = 0.1f;
    private static int color = 0xFF000000;
    private static int tool = BRUSH;
    private static int lineShape;
    private static boolean mirrorY, mirrorX, stopAtCenter;
    private static int previewW = 1, previewH = 1;

    private static boolean stroking;
    private static int[] strokeBase;
    private static float[] mask;
    private static int bx0, by0, bx1, by1; // changed canvas rect of the stroke
    private static float firstX, firstY, lastX, lastY, lastP, nextDab;
    private static int sideX, sideY; // half the stroke began in, for stop-at-centre

    private static final ArrayDeque<Step> undo = new ArrayDeque<Step>();
    private static final ArrayDeque<Step> redo = new ArrayDeque<Step>();
    private static int undoSteps = 10;
    private static boolean undoDisabled;
    private static Object callback;

    private static int xformMode = 1;
    private static int[] xformBase;
    private static float pzScale, pzTx, pzTy, pzMidX, pzMidY, pzDist, pzAngle, pzTurn;
    private static boolean textEmpty;

    private PaintEngine() {
    }

    /** Back to the state of a fresh process (between tests). */
    public static synchronized void reset() {
        width = height = 0;
        layers.clear();
        current = null;
        comp = new int[0];
        rotation = 0;
        display = null;
        dispW = dispH = 0;
        scale = 1f;
        tx = ty = 0;
        angle = 0f;
        dl = dt = dr = db = 0;
        thumbMax = 256;
        radiusMin = 1f;
        radiusMax = 4f;
        opacityMin = opacityMax = 1f;
        space = 0.1f;
        color = 0xFF000000;
        tool = BRUSH;
        lineShape = 0;
        mirrorY = mirrorX = stopAtCenter = false;
        stroking = false;
        strokeBase = null;
        mask = null;
        undo.clear();
        redo.clear();
        undoSteps = 10;
        undoDisabled = false;
        callback = null;
        xformMode = 1;
        xformBase = null;
        textEmpty = false;
    }

    // ---------------------------------------------------------------- document and layers

    static synchronized Layer newLayer(int[] px) {
        Layer l = new Layer(px);
        l.handle = nextHandle++;
        return l;
    }

    public static synchronized void newDocument(int w, int h) {
        List<Layer> one = new ArrayList<Layer>();
        one.add(newLayer(new int[w * h]));
        replaceDocument(w, h, one, 0);
    }

    /** Takes over the layers (bottom first); the top one becomes current. */
    static synchronized void replaceDocument(int w, int h, List<Layer> ls, int rot) {
        width = w;
        height = h;
        layers.clear();
        layers.addAll(ls);
        current = layers.isEmpty() ? null : layers.get(layers.size() - 1);
        comp = new int[w * h];
        rotation = rot;
        stroking = false;
        strokeBase = null;
        mask = null;
        xformBase = null;
        undo.clear();
        redo.clear();
        notifyTransaction();
        fitToView();
        canvasChanged(0, 0, w, h);
    }

    /** The document as it would be written to a file (the layers themselves, not copies). */
    static synchronized LayeredFiles.Doc document() {
        LayeredFiles.Doc d = new LayeredFiles.Doc();
        d.width = width;
        d.height = height;
        d.rotation = rotation;
        d.layers.addAll(layers);
        return d;
    }

    public static synchronized int layerCount() {
        return layers.size();
    }

    public static synchronized Layer byHandle(int handle) {
        for (Layer l : layers) {
            if (l.handle == handle) return l;
        }
        return null;
    }

    public static synchronized Layer byIndex(int index) {
        return index >= 1 && index <= layers.size() ? layers.get(index - 1) : null;
    }

    public static synchronized int indexOf(int handle) {
        Layer l = byHandle(handle);
        return l == null ? 0 : layers.indexOf(l) + 1;
    }

    public static synchronized int currentHandle() {
        return current == null ? 0 : current.handle;
    }

    public static synchronized void select(int handle) {
        Layer l = byHandle(handle);
        if (l != null) current = l;
    }

    /** Inserts above the current layer and makes it current. */
    static void addAboveCurrent(Layer l) {
        layers.add(current == null ? layers.size() : layers.indexOf(current) + 1, l);
        current = l;
    }

    public static synchronized void addEmptyLayer() {
        addAboveCurrent(newLayer(new int[width * height]));
    }

    public static synchronized void addImageLayer(Bitmap bmp, float opacity, boolean center) {
        int bw = bmp.getWidth(), bh = bmp.getHeight();
        float s = Math.min(1f, Math.min((float) width / bw, (float) height / bh));
        int w = Math.max(1, Math.round(bw * s)), h = Math.max(1, Math.round(bh * s));
        Layer l = newLayer(new int[width * height]);
        l.opacity = opacity;
        drawOver(l.px, pixelsOf(bmp), bw, bh, center ? (width - w) / 2 : 0, center ? (height - h) / 2 : 0, w, h);
        addAboveCurrent(l);
        canvasChanged(0, 0, width, height);
    }

    /** Draws the bitmap at w x h, centred, over the current layer; one undo step. */
    public static synchronized void addImageToCurrentLayer(Bitmap bmp, int w, int h) {
        if (current == null) return;
        if (textEmpty) {
            // an empty text operation commits nothing
            textEmpty = false;
            return;
        }
        int[] before = current.px.clone();
        drawOver(current.px, pixelsOf(bmp), bmp.getWidth(), bmp.getHeight(), (width - w) / 2, (height - h) / 2, w, h);
        record(current, before, 0, 0, width, height);
        canvasChanged(0, 0, width, height);
    }

    /** Replaces the current layer with the (canvas-sized) bitmap; one undo step. */
    public static synchronized void copyToCurrentLayer(Bitmap bmp) {
        if (current == null) return;
        int[] before = current.px.clone();
        current.px = scaled(pixelsOf(bmp), bmp.getWidth(), bmp.getHeight(), width, height);
        record(current, before, 0, 0, width, height);
        canvasChanged(0, 0, width, height);
    }

    public static synchronized void duplicate(int handle) {
        Layer src = byHandle(handle);
        if (src == null) return;
        Layer l = newLayer(src.px.clone());
        l.visible = src.visible;
        l.locked = src.locked;
        l.opacity = src.opacity;
        l.blend = src.blend;
        layers.add(layers.indexOf(src) + 1, l);
        current = l;
        canvasChanged(0, 0, width, height);
    }

    public static synchronized void delete(int handle) {
        Layer l = byHandle(handle);
        if (l == null) return;
        int i = layers.indexOf(l);
        layers.remove(i);
        if (current == l) current = layers.isEmpty() ? null : layers.get(Math.max(0, i - 1));
        canvasChanged(0, 0, width, height);
    }

    public static synchronized void mergeWithBelow() {
        int i = current == null ? -1 : layers.indexOf(current);
        if (i < 1) return;
        Layer below = layers.get(i - 1);
        if (current.visible) {
            for (int p = 0; p < below.px.length; p++) {
                below.px[p] = blend(below.px[p], current.px[p], current.opacity, current.blend);
            }
        }
        layers.remove(i);
        current = below;
        canvasChanged(0, 0, width, height);
    }

    public static synchronized void reorder(int src, int dst) {
        if (byIndex(src) == null || byIndex(dst) == null) return;
        layers.add(dst - 1, layers.remove(src - 1));
        canvasChanged(0, 0, width, height);
    }

    public static synchronized void layerPropertyChanged() {
        canvasChanged(0, 0, width, height);
    }

    public static synchronized void copyLayerTo(Bitmap out, int index) {
        Layer l = byIndex(index);
        if (l != null) toBitmap(l.px, width, height, out);
    }

    /** Straight ARGB ints, big-endian, at absolute positions: the format of the tombstones. */
    public static synchronized void readLayerPixels(int index, ByteBuffer out) {
        Layer l = byIndex(index);
        if (l == null) return;
        for (int i = 0; i < l.px.length && i * 4 + 3 < out.capacity(); i++) {
            out.putInt(i * 4, l.px[i]);
        }
    }

    /** Restores a tombstone into the layer at the index; past the top a layer is added. */
    public static synchronized void restoreLayer(int index, int[] px, int w, int h) {
        Layer l = byIndex(index);
        if (l == null) {
            l = newLayer(new int[width * height]);
            layers.add(l);
        }
        int[] fit = new int[width * height];
        for (int y = 0; y < Math.min(h, height); y++) {
            System.arraycopy(px, y * w, fit, y * width, Math.min(w, width));
        }
        l.px = fit;
        current = l;
        canvasChanged(0, 0, width, height);
    }

    public static synchronized ByteBuffer layerPreview(int handle, int w, int h) {
        Layer l = byHandle(handle);
        if (l == null) return ByteBuffer.allocateDirect(w * h * 4);
        l.preview = ByteBuffer.allocateDirect(w * h * 4);
        l.previewW = w;
        l.previewH = h;
        updateLayerPreview(handle);
        return l.preview;
    }

    public static synchronized void updateLayerPreview(int handle) {
        Layer l = byHandle(handle);
        if (l == null || l.preview == null) return;
        BitmapBuffers.write(scaled(l.px, width, height, l.previewW, l.previewH), l.preview);
    }

    // ---------------------------------------------------------------- blending and display

    /** d under s, s with extra opacity; modes 0 normal, 1 multiply, 2 add, 3 screen. */
    static int blend(int d, int s, float opacity, int mode) {
        float as = (s >>> 24) / 255f * opacity;
        if (as <= 0f) return d;
        float ab = (d >>> 24) / 255f;
        float ao = as + ab * (1f - as);
        int r = channel(d >> 16 & 255, s >> 16 & 255, as, ab, ao, mode);
        int g = channel(d >> 8 & 255, s >> 8 & 255, as, ab, ao, mode);
        int b = channel(d & 255, s & 255, as, ab, ao, mode);
        return Math.round(ao * 255f) << 24 | r << 16 | g << 8 | b;
    }

    private static int channel(int cb, int cs, float as, float ab, float ao, int mode) {
        float b = cb / 255f, c = cs / 255f, m;
        switch (mode) {
            case 1: m = b * c; break;
            case 2: m = Math.min(1f, b + c); break;
            case 3: m = b + c - b * c; break;
            default: m = c;
        }
        float mixed = (1f - ab) * c + ab * m;
        float o = (as * mixed + (1f - as) * ab * b) / ao;
        return Math.max(0, Math.min(255, Math.round(o * 255f)));
    }

    static int composite(int i) {
        int c = WHITE;
        for (Layer l : layers) {
            if (l.visible) c = blend(c, l.px[i], l.opacity, l.blend);
        }
        return c;
    }

    /** The flattened document over white paper. */
    public static synchronized int[] flattened() {
        return comp.clone();
    }

    /** Recomposes the canvas rect and renders it into the display. */
    static void canvasChanged(int x0, int y0, int x1, int y1) {
        x0 = Math.max(0, x0);
        y0 = Math.max(0, y0);
        x1 = Math.min(width, x1);
        y1 = Math.min(height, y1);
        if (x1 <= x0 || y1 <= y0) return;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) comp[y * width + x] = composite(y * width + x);
        }
        float[] xs = {x0, x1, x1, x0}, ys = {y0, y0, y1, y1};
        canvasToScreen(xs, ys);
        renderDisplay((int) Math.floor(Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]))) - 1,
                (int) Math.floor(Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]))) - 1,
                (int) Math.ceil(Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]))) + 1,
                (int) Math.ceil(Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]))) + 1);
    }

    private static void renderDisplay(int l, int t, int r, int b) {
        if (display == null || display.isRecycled()) return;
        l = Math.max(0, l);
        t = Math.max(0, t);
        r = Math.min(dispW, r);
        b = Math.min(dispH, b);
        if (r <= l || b <= t) return;
        int w = r - l;
        int[] out = new int[w * (b - t)];
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                int cx = (int) Math.floor(toCanvasX(x + 0.5f, y + 0.5f));
                int cy = (int) Math.floor(toCanvasY(x + 0.5f, y + 0.5f));
                out[(y - t) * w + x - l] = cx >= 0 && cy >= 0 && cx < width && cy < height ? comp[cy * width + cx] : GREY;
            }
        }
        display.setPixels(out, 0, w, l, t, w, b - t);
        if (dr <= dl || db <= dt) {
            dl = l;
            dt = t;
            dr = r;
            db = b;
        } else {
            dl = Math.min(dl, l);
            dt = Math.min(dt, t);
            dr = Math.max(dr, r);
            db = Math.max(db, b);
        }
    }

    private static void renderWholeDisplay() {
        renderDisplay(0, 0, dispW, dispH);
    }

    public static synchronized void setDisplay(int canvasW, int canvasH, Bitmap bmp) {
        display = bmp;
        dispW = bmp.getWidth();
        dispH = bmp.getHeight();
        if (layers.isEmpty() || canvasW != width || canvasH != height) {
            newDocument(canvasW, canvasH);
        } else {
            fitToView();
        }
    }

    public static synchronized void updateDisplay(Bitmap bmp) {
        display = bmp;
        dispW = bmp.getWidth();
        dispH = bmp.getHeight();
        renderWholeDisplay();
    }

    /** Display size without a bitmap (gallery mode); it also bounds the thumbnails. */
    public static synchronized void setDisplaySize(int w, int h) {
        display = null;
        dispW = w;
        dispH = h;
        thumbMax = Math.max(w, h);
        fitToView();
    }

    public static synchronized void readDisplayRect(int[] ltrb) {
        boolean empty = dr <= dl || db <= dt;
        ltrb[0] = empty ? 0 : dl;
        ltrb[1] = empty ? 0 : dt;
        ltrb[2] = empty ? 0 : dr;
        ltrb[3] = empty ? 0 : db;
        dl = dt = dr = db = 0;
    }

    public static synchronized void originalImage(Bitmap out) {
        toBitmap(comp, width, height, out);
    }

    public static synchronized void fitToView() {
        if (width <= 0 || height <= 0 || dispW <= 0 || dispH <= 0) return;
        scale = Math.min((float) dispW / width, (float) dispH / height);
        angle = 0f;
        tx = (dispW - width * scale) / 2f;
        ty = (dispH - height * scale) / 2f;
        renderWholeDisplay();
    }

    public static synchronized float zoom() {
        return scale;
    }

    static float toCanvasX(float x, float y) {
        return (float) (Math.cos(angle) * (x - tx) + Math.sin(angle) * (y - ty)) / scale;
    }

    static float toCanvasY(float x, float y) {
        return (float) (-Math.sin(angle) * (x - tx) + Math.cos(angle) * (y - ty)) / scale;
    }

    public static synchronized void screenToCanvas(int[] x, int[] y) {
        for (int i = 0; i < x.length; i++) {
            int sx = x[i], sy = y[i];
            x[i] = Math.round(toCanvasX(sx, sy));
            y[i] = Math.round(toCanvasY(sx, sy));
        }
    }

    public static synchronized void canvasToScreen(float[] x, float[] y) {
        for (int i = 0; i < x.length; i++) {
            float cx = x[i] * scale, cy = y[i] * scale;
            x[i] = (float) (Math.cos(angle) * cx - Math.sin(angle) * cy) + tx;
            y[i] = (float) (Math.sin(angle) * cx + Math.cos(angle) * cy) + ty;
        }
    }

    public static synchronized void touchesBegin(int x1, int y1, int x2, int y2) {
        pzScale = scale;
        pzTx = tx;
        pzTy = ty;
        pzMidX = (x1 + x2) / 2f;
        pzMidY = (y1 + y2) / 2f;
        pzDist = (float) Math.hypot(x1 - x2, y1 - y2);
        pzAngle = angle;
        pzTurn = (float) Math.atan2(y2 - y1, x2 - x1);
    }

    /**
     * The canvas point under the first midpoint follows the midpoint; the spread scales and the
     * turn of the line between the fingers turns the view.
     */
    public static synchronized void touchesMoved(int x1, int y1, int x2, int y2) {
        float dist = (float) Math.hypot(x1 - x2, y1 - y2);
        float s = pzDist > 0f && dist > 0f ? pzScale * dist / pzDist : pzScale;
        scale = pzScale;
        tx = pzTx;
        ty = pzTy;
        angle = pzAngle;
        float cx = toCanvasX(pzMidX, pzMidY), cy = toCanvasY(pzMidX, pzMidY);
        scale = s;
        angle = pzAngle + (float) Math.atan2(y2 - y1, x2 - x1) - pzTurn;
        float[] mx = {cx}, my = {cy};
        tx = ty = 0f;
        canvasToScreen(mx, my);
        tx = (x1 + x2) / 2f - mx[0];
        ty = (y1 + y2) / 2f - my[0];
        renderWholeDisplay();
    }

    /** Colour of the document at the display point; 0 off the canvas. */
    public static synchronized int colorAt(float x, float y) {
        int cx = (int) Math.floor(toCanvasX(x, y)), cy = (int) Math.floor(toCanvasY(x, y));
        return cx >= 0 && cy >= 0 && cx < width && cy < height ? comp[cy * width + cx] : 0;
    }

    // ---------------------------------------------------------------- brush and strokes

    public static synchronized void setBrush(float rMin, float rMax, float oMin, float oMax, float spacing) {
        radiusMin = rMin;
        radiusMax = rMax;
        opacityMin = oMin;
        opacityMax = oMax;
        space = spacing;
    }

    public static synchronized void setColor(float r, float g, float b, float a) {
        color = Math.round(a * 255f) << 24 | Math.round(r * 255f) << 16 | Math.round(g * 255f) << 8 | Math.round(b * 255f);
    }

    public static synchronized void selectBrush() {
        tool = BRUSH;
    }

    public static synchronized void selectEraser() {
        tool = ERASER;
    }

    public static synchronized void selectFill() {
        tool = FILL;
    }

    public static synchronized void setLineShape(int shape) {
        lineShape = shape;
    }

    public static synchronized void setSymmetry(boolean aboutHorizontalAxis, boolean aboutVerticalAxis) {
        mirrorY = aboutHorizontalAxis;
        mirrorX = aboutVerticalAxis;
    }

    public static synchronized void setStopAtCenter(boolean stop) {
        stopAtCenter = stop;
    }

    private static float radius(float p) {
        return Math.max(0.5f, radiusMin + (radiusMax - radiusMin) * p);
    }

    private static float dabOpacity(float p) {
        return Math.max(0f, Math.min(1f, opacityMin + (opacityMax - opacityMin) * p)) * (color >>> 24) / 255f;
    }

    private static float step(float p) {
        return Math.max(1f, space * 2f * radius(p));
    }

    public static synchronized void beginStroke(float x, float y, float p) {
        if (current == null) return;
        stroking = true;
        if (strokeBase == null || strokeBase.length != current.px.length) {
            strokeBase = new int[current.px.length];
            mask = new float[current.px.length];
        }
        System.arraycopy(current.px, 0, strokeBase, 0, strokeBase.length);
        Arrays.fill(mask, 0f);
        bx0 = by0 = Integer.MAX_VALUE;
        bx1 = by1 = Integer.MIN_VALUE;
        firstX = lastX = toCanvasX(x, y);
        firstY = lastY = toCanvasY(x, y);
        lastP = p;
        sideX = firstX < width / 2f ? 0 : 1;
        sideY = firstY < height / 2f ? 0 : 1;
        if (tool == FILL) {
            fill((int) Math.floor(firstX), (int) Math.floor(firstY));
        } else if (lineShape == 0 || lineShape == 5) {
            dab(firstX, firstY, p);
            nextDab = step(p);
        } else {
            shape(firstX, firstY, p);
        }
    }

    public static synchronized void addStrokePoint(float x, float y, float p) {
        if (!stroking || tool == FILL) return;
        float cx = toCanvasX(x, y), cy = toCanvasY(x, y);
        if (lineShape == 0 || lineShape == 5) { // the ellipse guide's arc comes as points
            float len = (float) Math.hypot(cx - lastX, cy - lastY);
            float d = nextDab;
            while (d <= len) {
                float t = d / len;
                float pp = lastP + (p - lastP) * t;
                dab(lastX + (cx - lastX) * t, lastY + (cy - lastY) * t, pp);
                d += step(pp);
            }
            nextDab = d - len;
        } else {
            shape(cx, cy, p);
        }
        lastX = cx;
        lastY = cy;
        lastP = p;
    }

    public static synchronized void endStroke(float x, float y, float p) {
        if (!stroking) return;
        addStrokePoint(x, y, p);
        stroking = false;
        if (bx1 > bx0 && by1 > by0) record(current, strokeBase, bx0, by0, bx1, by1);
    }

    /** The dab and its mirror images. */
    private static void dab(float x, float y, float p) {
        float r = radius(p), op = dabOpacity(p);
        stamp(x, y, r, op, sideX, sideY);
        if (mirrorX) stamp(width - x, y, r, op, 1 - sideX, sideY);
        if (mirrorY) stamp(x, height - y, r, op, sideX, 1 - sideY);
        if (mirrorX && mirrorY) stamp(width - x, height - y, r, op, 1 - sideX, 1 - sideY);
    }

    private static void stamp(float x, float y, float r, float op, int sx, int sy) {
        int x0 = (int) Math.floor(x - r - 1), x1 = (int) Math.ceil(x + r + 1);
        int y0 = (int) Math.floor(y - r - 1), y1 = (int) Math.ceil(y + r + 1);
        x0 = Math.max(x0, 0);
        y0 = Math.max(y0, 0);
        x1 = Math.min(x1, width);
        y1 = Math.min(y1, height);
        if (stopAtCenter && mirrorX) {
            x0 = Math.max(x0, sx == 0 ? 0 : width / 2);
            x1 = Math.min(x1, sx == 0 ? width / 2 : width);
        }
        if (stopAtCenter && mirrorY) {
            y0 = Math.max(y0, sy == 0 ? 0 : height / 2);
            y1 = Math.min(y1, sy == 0 ? height / 2 : height);
        }
        if (x1 <= x0 || y1 <= y0) return;
        for (int py = y0; py < y1; py++) {
            for (int px = x0; px < x1; px++) {
                float dist = (float) Math.hypot(px + 0.5f - x, py + 0.5f - y);
                float a = Math.max(0f, Math.min(1f, r + 0.5f - dist)) * op;
                int i = py * width + px;
                if (a > mask[i]) {
                    mask[i] = a;
                    current.px[i] = apply(strokeBase[i], a);
                }
            }
        }
        bx0 = Math.min(bx0, x0);
        by0 = Math.min(by0, y0);
        bx1 = Math.max(bx1, x1);
        by1 = Math.max(by1, y1);
        canvasChanged(x0, y0, x1, y1);
    }

    /** The brush colour (or the eraser) at coverage a over the base pixel. */
    private static int apply(int base, float a) {
        int ab = base >>> 24;
        if (tool == ERASER) {
            int na = Math.round(ab * (1f - a));
            return current.locked ? base : na == 0 ? 0 : na << 24 | (base & 0xFFFFFF);
        }
        if (current.locked) {
            if (ab == 0) return base;
            int rgb = blend(base | 0xFF000000, color | 0xFF000000, a, 0);
            return ab << 24 | (rgb & 0xFFFFFF);
        }
        return blend(base, color | 0xFF000000, a, 0);
    }

    /** Line, rectangle or oval from the first point to (x, y), redrawn over the stroke base. */
    private static void shape(float x, float y, float p) {
        if (bx1 > bx0) {
            for (int py = by0; py < by1; py++) {
                int o = py * width;
                System.arraycopy(strokeBase, o + bx0, current.px, o + bx0, bx1 - bx0);
                Arrays.fill(mask, o + bx0, o + bx1, 0f);
            }
            canvasChanged(bx0, by0, bx1, by1);
        }
        List<float[]> pts = new ArrayList<float[]>();
        if (lineShape == 2) {
            pts.add(new float[]{firstX, firstY});
            pts.add(new float[]{x, firstY});
            pts.add(new float[]{x, y});
            pts.add(new float[]{firstX, y});
            pts.add(new float[]{firstX, firstY});
        } else if (lineShape == 3) {
            float cx = (firstX + x) / 2f, cy = (firstY + y) / 2f, rx = Math.abs(x - firstX) / 2f, ry = Math.abs(y - firstY) / 2f;
            int n = Math.max(16, (int) (Math.PI * (rx + ry)));
            for (int i = 0; i <= n; i++) {
                double t = 2 * Math.PI * i / n;
                pts.add(new float[]{cx + rx * (float) Math.cos(t), cy + ry * (float) Math.sin(t)});
            }
        } else {
            pts.add(new float[]{firstX, firstY});
            pts.add(new float[]{x, y});
        }
        dab(pts.get(0)[0], pts.get(0)[1], p);
        float d = step(p);
        for (int i = 1; i < pts.size(); i++) {
            float[] a = pts.get(i - 1), b = pts.get(i);
            float len = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
            while (d <= len) {
                dab(a[0] + (b[0] - a[0]) * d / len, a[1] + (b[1] - a[1]) * d / len, p);
                d += step(p);
            }
            d -= len;
        }
    }

    /** Fills the area of like colour around (x, y) on the current layer with the brush colour. */
    private static void fill(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) return;
        int target = strokeBase[y * width + x];
        float a = (color >>> 24) / 255f;
        int[] stack = new int[Math.max(16, width * height / 4)];
        int sp = 0;
        stack[sp++] = y * width + x;
        mask[y * width + x] = 1f;
        while (sp > 0) {
            int i = stack[--sp];
            int px = i % width, py = i / width;
            current.px[i] = apply(strokeBase[i], a);
            bx0 = Math.min(bx0, px);
            by0 = Math.min(by0, py);
            bx1 = Math.max(bx1, px + 1);
            by1 = Math.max(by1, py + 1);
            int[] next = {px > 0 ? i - 1 : -1, px < width - 1 ? i + 1 : -1, py > 0 ? i - width : -1, py < height - 1 ? i + width : -1};
            for (int n : next) {
                if (n >= 0 && mask[n] == 0f && similar(strokeBase[n], target)) {
                    mask[n] = 1f;
                    if (sp == stack.length) stack = Arrays.copyOf(stack, sp * 2);
                    stack[sp++] = n;
                }
            }
        }
        canvasChanged(bx0, by0, bx1, by1);
    }

    private static boolean similar(int c, int t) {
        return Math.abs((c >>> 24) - (t >>> 24)) <= 16 && Math.abs((c >> 16 & 255) - (t >> 16 & 255)) <= 16
                && Math.abs((c >> 8 & 255) - (t >> 8 & 255)) <= 16 && Math.abs((c & 255) - (t & 255)) <= 16;
    }

    /** A wave stroke of the current brush on a transparent preview buffer. */
    public static synchronized void setPreviewSize(int w, int h) {
        previewW = Math.max(1, w);
        previewH = Math.max(1, h);
    }

    public static synchronized ByteBuffer brushPreview(int colorMode) {
        int w = previewW, h = previewH;
        int[] px = new int[w * h];
        int c = colorMode == 1 ? 0xFF404040 : color | 0xFF000000;
        if (colorMode == 2) {
            Arrays.fill(px, c);
        } else {
            float[] cov = new float[w * h];
            float r = Math.min(radiusMax, h / 4f);
            float op = Math.max(0f, Math.min(1f, opacityMax)) * (colorMode == 0 ? (color >>> 24) / 255f : 1f);
            for (float x = r; x <= w - r; x += Math.max(1f, r * 0.25f)) {
                float t = x / w, cy = h / 2f + (float) Math.sin(t * 2 * Math.PI) * (h / 2f - r - 1), rr = Math.max(0.5f, r * (0.3f + 0.7f * (float) Math.sin(t * Math.PI)));
                for (int py = Math.max(0, (int) (cy - rr - 1)); py < Math.min(h, (int) (cy + rr + 2)); py++) {
                    for (int qx = Math.max(0, (int) (x - rr - 1)); qx < Math.min(w, (int) (x + rr + 2)); qx++) {
                        float a = Math.max(0f, Math.min(1f, rr + 0.5f - (float) Math.hypot(qx + 0.5f - x, py + 0.5f - cy)));
                        cov[py * w + qx] = Math.max(cov[py * w + qx], a * op);
                    }
                }
            }
            for (int i = 0; i < px.length; i++) px[i] = Math.round(Math.min(1f, cov[i]) * 255f) << 24 | (c & 0xFFFFFF);
        }
        ByteBuffer out = ByteBuffer.allocateDirect(w * h * 4);
        BitmapBuffers.write(px, out);
        return out;
    }

    // ---------------------------------------------------------------- undo / redo

    public static synchronized void setCallback(Object cb) {
        callback = cb;
    }

    public static synchronized void setUndoSteps(int n) {
        undoSteps = n;
        while (undo.size() > undoSteps) undo.removeLast();
        notifyTransaction();
    }

    public static synchronized void setUndoDisabled(boolean disabled) {
        undoDisabled = disabled;
    }

    public static synchronized void clearUndo() {
        undo.clear();
        redo.clear();
        notifyTransaction();
    }

    /** Keeps the rect of the layer's pixels before a change (taken from before). */
    private static void record(Layer l, int[] before, int x0, int y0, int x1, int y1) {
        if (undoDisabled || undoSteps <= 0) return;
        Step s = new Step();
        s.handle = l.handle;
        s.x = x0;
        s.y = y0;
        s.w = x1 - x0;
        s.h = y1 - y0;
        s.px = new int[s.w * s.h];
        for (int y = 0; y < s.h; y++) System.arraycopy(before, (y0 + y) * width + x0, s.px, y * s.w, s.w);
        undo.push(s);
        while (undo.size() > undoSteps) undo.removeLast();
        redo.clear();
        notifyTransaction();
    }

    public static synchronized boolean undo() {
        return swapStep(undo, redo);
    }

    public static synchronized boolean redo() {
        return swapStep(redo, undo);
    }

    private static boolean swapStep(ArrayDeque<Step> from, ArrayDeque<Step> to) {
        while (!from.isEmpty()) {
            Step s = from.pop();
            Layer l = byHandle(s.handle);
            if (l == null) continue;
            for (int y = 0; y < s.h; y++) {
                int o = (s.y + y) * width + s.x;
                for (int x = 0; x < s.w; x++) {
                    int t = l.px[o + x];
                    l.px[o + x] = s.px[y * s.w + x];
                    s.px[y * s.w + x] = t;
                }
            }
            to.push(s);
            canvasChanged(s.x, s.y, s.x + s.w, s.y + s.h);
            notifyTransaction();
            return true;
        }
        notifyTransaction();
        return false;
    }

    /** Calls onTransactionChanged(undoAvailable, redoAvailable) on the registered object, as JNI would. */
    private static void notifyTransaction() {
        if (callback == null) return;
        try {
            Method m = callback.getClass().getMethod("onTransactionChanged", boolean.class, boolean.class);
            m.invoke(callback, !undo.isEmpty(), !redo.isEmpty());
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- layer transform, text

    public static synchronized void beginTransform() {
        xformBase = current == null ? null : current.px.clone();
    }

    public static synchronized void endTransform() {
        xformBase = null;
    }

    public static synchronized void resetTransform() {
        if (xformBase != null && current != null && xformBase.length == current.px.length) {
            System.arraycopy(xformBase, 0, current.px, 0, xformBase.length);
            canvasChanged(0, 0, width, height);
        }
    }

    public static synchronized void setTransformMode(int mode) {
        xformMode = mode;
    }

    public static synchronized int transformMode() {
        return xformMode;
    }

    public static synchronized void setTextEmpty(boolean empty) {
        textEmpty = empty;
    }

    // ---------------------------------------------------------------- pixel helpers

    static int[] pixelsOf(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    /** Nearest-neighbour scaling. */
    static int[] scaled(int[] src, int sw, int sh, int w, int h) {
        if (sw == w && sh == h) return src.clone();
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = Math.min(sh - 1, (int) ((y + 0.5f) * sh / h));
            for (int x = 0; x < w; x++) out[y * w + x] = src[sy * sw + Math.min(sw - 1, (int) ((x + 0.5f) * sw / w))];
        }
        return out;
    }

    static void toBitmap(int[] src, int sw, int sh, Bitmap out) {
        int w = out.getWidth(), h = out.getHeight();
        if (sw <= 0 || sh <= 0) return;
        out.setPixels(scaled(src, sw, sh, w, h), 0, w, 0, 0, w, h);
    }

    /** Draws src (sw x sh), scaled to w x h at (ox, oy), over dst (canvas-sized). */
    static void drawOver(int[] dst, int[] src, int sw, int sh, int ox, int oy, int w, int h) {
        int[] s = scaled(src, sw, sh, w, h);
        for (int y = Math.max(0, -oy); y < h && y + oy < height; y++) {
            for (int x = Math.max(0, -ox); x < w && x + ox < width; x++) {
                int i = (y + oy) * width + x + ox;
                dst[i] = blend(dst[i], s[y * w + x], 1f, 0);
            }
        }
    }
}
