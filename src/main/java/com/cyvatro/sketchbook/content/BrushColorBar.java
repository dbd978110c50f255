/*
 * Lays out a brush editor and a color editor side by side, with a separator image between them and
 * a translucent white scrim over the color side. setEditors stores the editors, attachEditors and
 * detachEditors add or remove them as children, and onMeasure and onLayout split the width into
 * halves when both exist or give one editor the whole width. The scrim's visibility is decided at
 * each layout from hasBrush, which the constructor reads from the current brush and updateScrim
 * later refreshes before requesting a new layout.
 */
package com.cyvatro.sketchbook.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushChangeListener;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.brushui.BrushPanelContainer;
import com.cyvatro.sketchbook.coloreditor.ColorEditor;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class BrushColorBar extends ViewGroup {

    /**
     * Registered with the BrushManager singleton in the constructor.
     */
    private BrushChangeListener brushListener;
    private BrushPanelContainer brushEditor;
    private ColorEditor colorEditor;
    private boolean visible;
    /**
     * True when the current brush reports isReady; one of the three conditions for showing the
     * scrim.
     */
    private boolean hasBrush;
    private View scrim;
    /**
     * Preferred size from DisplayUtils.toPixels, later clamped by the parent's measure specs in
     * onMeasure.
     */
    private int maxWidth;
    private int maxHeight;
    private ImageView separator;
    /**
     * Gap reserved between the two editors; the separator image is laid out exactly this wide.
     */
    private final int separatorWidth;

    public BrushColorBar(Context context) {
        super(context);
        this.brushListener = new brushListener(this);
        this.brushEditor = null;
        this.colorEditor = null;
        this.visible = false;
        this.hasBrush = false;
        this.maxWidth = DisplayUtils.toPixels(632);
        this.maxHeight = DisplayUtils.toPixels(432);
        this.separator = null;
        this.separatorWidth = DisplayUtils.toPixels(8);
        this.scrim = new View(context);
        // Opaque white; at 0.8 alpha it dims whatever lies beneath.
        this.scrim.setAlpha(0.8F);
        this.scrim.setBackgroundColor(Color.WHITE);
        // The scrim is always the topmost child when laid out, so touches on it reach this
        // listener before the color editor.
        this.scrim.setOnTouchListener(new scrimListener(this));
        BrushManager brushManager = BrushManager.getInstance();
        brushManager.addListener(this.brushListener);
        Brush brush = brushManager.getCurrentBrush();
        // Seeds hasBrush so the first layout already knows whether a ready brush exists; later
        // changes arrive through updateScrim.
        if (brush != null && brush.isReady() == true) {
            this.hasBrush = true;
        }

    }

    /**
     * Either editor may be null. removeAllViews also drops any attached editor, the separator and
     * the scrim, so attachEditors must be called afterwards to show the editors again, and
     * onLayout re-adds the scrim.
     */
    public void setEditors(BrushPanelContainer brushEditor, ColorEditor colorEditor) {
        this.brushEditor = brushEditor;
        this.colorEditor = colorEditor;
        this.removeAllViews();
        // The separator is built once and reused across calls.
        if (this.separator == null) {
            this.separator = new ImageView(this.getContext());
            this.separator.setImageResource(R.drawable.editor_seperator);
        }

        // The separator is a child only when both editors exist, the same condition under which
        // onLayout positions it.
        if (this.colorEditor != null && this.brushEditor != null) {
            this.addView(this.separator);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Example: width 600 and separatorWidth 8 give brushRight (600 - 8) / 2 = 296 and
        // colorLeft 304; with no color editor the brush side takes all 600, and with no brush
        // editor the color side starts at 0.
        int brushRight = 0 + (width - this.separatorWidth) / 2;
        if (this.colorEditor == null) {
            brushRight = width;
        }

        int colorLeft = brushRight + this.separatorWidth;
        if (this.brushEditor == null) {
            colorLeft = 0;
        }

        Log.d("Sketchbook", "Brush pos : 0, Color pos : " + colorLeft);
        int horizontalInset = 0;
        int verticalInset = 0;
        if (this.brushEditor != null) {
            if (this.colorEditor != null) {
                // Centers the brush editor in its half. Example: width 600, measured width 250 and
                // separator 8 give (300 - 250 - 4) / 2 = 23, so the editor spans 23 to 273.
                horizontalInset = (width / 2 - this.brushEditor.getMeasuredWidth() - this.separatorWidth / 2) / 2;
            } else {
                horizontalInset = (width - this.brushEditor.getMeasuredWidth()) / 2;
            }

            verticalInset = (height - this.brushEditor.getMeasuredHeight()) / 2;
            this.brushEditor.layout(0 + horizontalInset, verticalInset, brushRight - horizontalInset, height - verticalInset);
        }

        if (this.colorEditor != null && this.brushEditor != null) {
            // Starts at the brush editor's right edge (273 in the example), spans separatorWidth
            // and shares the brush editor's vertical inset.
            this.separator.layout(brushRight - horizontalInset, verticalInset, brushRight - horizontalInset + this.separatorWidth, height - verticalInset);
        }

        if (this.colorEditor != null) {
            int colorInset;
            if (this.brushEditor != null) {
                // Same centering formula as the brush side, but the right edge is always the full
                // width, so only the left edge is inset (327 in the same example).
                colorInset = (width / 2 - this.colorEditor.getMeasuredWidth() - this.separatorWidth / 2) / 2;
            } else {
                colorInset = (width - this.colorEditor.getMeasuredWidth()) / 2;
            }

            // verticalInset is overwritten here, so the scrim below uses the color editor's inset
            // whenever a color editor exists and the brush editor's otherwise.
            verticalInset = (height - this.colorEditor.getMeasuredHeight()) / 2;
            this.colorEditor.layout(colorInset + colorLeft, verticalInset, width, height - verticalInset);
        }

        if (this.scrim != null) {
            this.removeView(this.scrim);
        }

        // The scrim is always re-added last so it covers the color editor.
        this.addView(this.scrim, this.getChildCount());
        // Starts half a separator left of the color side, so it also covers part of the separator,
        // and reaches the right edge.
        this.scrim.layout(colorLeft - this.separatorWidth / 2, verticalInset, width, height - verticalInset);
        // Shown only while a ready brush exists, the sketch view is not animating and BrushManager
        // reports not enabled; otherwise INVISIBLE, keeping its bounds.
        if (this.hasBrush == true && SketchBook.getInstance().getSketchView().isAnimating() == false && BrushManager.getInstance().isEnabled() == false) {
            this.scrim.setVisibility(View.VISIBLE);
        } else {
            this.scrim.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The bar's own size comes from maxWidth and maxHeight, never from the editors' measured
        // sizes.
        int width = this.maxWidth;
        int height = this.maxHeight;
        int editorWidth = widthSize / 2;
        // With a single editor, that editor may use the whole available width while the bar's
        // preferred width becomes half minus the separator, e.g. (632 - 8) / 2 = 312 if both were
        // already pixels. This branch also runs when both editors are null.
        if (this.brushEditor == null || this.colorEditor == null) {
            editorWidth *= 2;
            width = (width - this.separatorWidth) / 2;
        }

        if (this.brushEditor != null) {
            // AT_MOST lets each editor be at most editorWidth wide. The parent's height spec is
            // passed through unchanged.
            this.brushEditor.measure(MeasureSpec.makeMeasureSpec(editorWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
        }

        if (this.colorEditor != null) {
            this.colorEditor.measure(MeasureSpec.makeMeasureSpec(editorWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
        }

        // UNSPECIFIED keeps the desired size, AT_MOST clamps it to the spec and EXACTLY takes
        // the spec size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                if (width > widthSize) {
                    width = widthSize;
                }
            } else {
                width = widthSize;
            }
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                if (height > heightSize) {
                    height = heightSize;
                }
            } else {
                height = heightSize;
            }
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Must follow setEditors. The brush editor becomes a direct child; the color editor is
     * attached through ColorEditor's static attachTo and the shared instance then refreshes its
     * color, so the colorEditor field only decides whether this happens.
     */
    public void attachEditors() {
        if (this.brushEditor != null) {
            this.addView(this.brushEditor);
        }

        if (this.colorEditor != null) {
            ColorEditor.attachTo(this, null);
            ColorEditor.getInstance(this.getContext()).refreshColor();
        }

    }

    /**
     * Mirrors attachEditors; the fields keep their editors, so they can be attached again.
     */
    public void detachEditors() {
        if (this.brushEditor != null) {
            this.removeView(this.brushEditor);
        }

        if (this.colorEditor != null) {
            ColorEditor.detach(this);
        }

    }

    public void setBrushEditorEnabled(boolean enabled) {
        if (this.brushEditor != null) {
            this.brushEditor.setDocked(enabled);
        }

    }

    public BrushPanelContainer getBrushEditor() {
        return this.brushEditor;
    }

    public ColorEditor getColorEditor() {
        return this.colorEditor;
    }

    public void startBrushEditor() {
        if (this.brushEditor != null) {
            this.brushEditor.removeBrushPager();
        }

    }

    /**
     * brush must not be null. Requests layout because onLayout is where hasBrush is turned into
     * the scrim's visibility.
     */
    void updateScrim(Brush brush) {
        if (brush.isReady() == true) {
            this.hasBrush = true;
        } else {
            this.hasBrush = false;
        }

        this.requestLayout();
    }
}
