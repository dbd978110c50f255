/*
 * Draws one row of the layer list: a layer preview centred in the row, a visibility icon top-left,
 * a lock icon bottom-left that shows only while transparency is locked, an opacity label top-right
 * that hides at 100 percent, and a blend-mode label bottom-right. updateState reads the Layer and
 * refreshes the background, labels and icons. Clicks, touches and drags go to handler objects that
 * are given this view. Selection plays a short shrink-and-return animation by scaling the canvas
 * in draw, and changes are reported through listeners that the owning list sets.
 */
package com.cyvatro.sketchbook.layereditor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.widgets.SBImageView;
import com.huahua.dd.c.R;

public class LayerItemView extends ViewGroup {
    private SBImageView lockIcon;
    private TextView nameLabel;
    private TextView opacityLabel;
    private SBImageView visibleIcon;
    private LayerPreviewView previewView;
    /**
     * Package-visible so the handler classes can reach the layer behind this row.
     */
    Layer layer;
    private OnLayerSelectedListener selectedListener = null;
    OnHandleDownListener handleDownListener = null;
    private OnLayerModifiedListener layerModifiedListener = null;
    private ValueAnimator fadeAnimator;
    private final int smallPadding = DisplayUtils.toPixels(8);
    private final int iconSize = DisplayUtils.toPixels(32);
    /**
     * Read and cleared by LayerItemDragListener; while true, that listener hides this item at drag
     * start.
     */
    boolean dragging = false;
    /**
     * Cached size of the blend-mode label, filled by updateNameLabel and read in onLayout to place
     * the label without measuring it again.
     */
    private int labelHeight = 0;
    private int labelWidth = 0;
    /**
     * Passes this view to the shadow builder twice, so the shadow is built from this item.
     */
    View.DragShadowBuilder dragShadowBuilder = new ItemDragShadowBuilder(this, this);

    public LayerItemView(Context context, Layer targetLayer) {
        super(context);
        this.layer = targetLayer;
        // The animator is created before the child views so that fadeAnimator is never null when
        // draw runs.
        initAnimator();
        initViews();
    }

    private void initAnimator() {

        // Scale goes from 1 to 0.9 over 100 ms, and REVERSE with one repeat brings it back to 1,
        // so each start shrinks the row and restores it over about 200 ms.
        fadeAnimator = ValueAnimator.ofFloat(1, 0.9f);
        fadeAnimator.setDuration(100);
        fadeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        fadeAnimator.setRepeatCount(1);

        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame invalidates the view, so draw runs again and reads the new
                // scale.
                LayerItemView.this.invalidate();

            }

        });
    }

    public void refreshPreview() {
        previewView.refreshPreview();
    }

    public Layer getLayer() {
        return layer;
    }

    public void setOnSelectedListener(OnLayerSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnLayerModifiedListener(OnLayerModifiedListener listener) {
        layerModifiedListener = listener;
    }

    public void setOnHandleDownListener(OnHandleDownListener listener) {
        handleDownListener = listener;
    }

    public void draw(Canvas canvas) {

        // The canvas is scaled only while the animator is running; at other times the row is drawn
        // at full size.
        if (fadeAnimator.isStarted()) {

            float scale = (Float) fadeAnimator.getAnimatedValue();
            // Scaling about the centre makes the row shrink in place rather than toward its
            // top-left corner.
            canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        }
        super.draw(canvas);

    }

    /**
     * Applies the current look from the argument rather than from the layer; updateState does the
     * same work but reads layer.isCurrent().
     */
    public void setCurrent(boolean current) {
        previewView.setCurrent(current);
        if (current) {
            setBackgroundResource(R.drawable.new_layer_preview_active);
        } else {
            setBackgroundResource(R.drawable.new_layer_preview);
        }
    }

    /**
     * Rebuilds every visible state of the row from the layer: background, preview highlight,
     * blend-mode name, opacity text, visibility icon and lock icon.
     */
    public void updateState() {
        previewView.setCurrent(layer.isCurrent());
        if (layer.isCurrent()) {
            setBackgroundResource(R.drawable.new_layer_preview_active);
        } else {
            setBackgroundResource(R.drawable.new_layer_preview);
        }
        updateNameLabel();
        updateOpacityText();
        setVisibleIcon(layer.isVisible());
        setLockedStatus(layer.isTransparencyLocked());
    }

    /**
     * If the layer is already current, the row animates and is bound to the layer popup, which is
     * shown if hidden. If not, nothing happens unless pop.bindListeners() returns true; only then
     * are listeners notified and the same animate-bind-show steps run.
     */
    private void updateSelection() {
        LayerPopup pop = SketchBook.getInstance().getSketchView().getLayerEditor().getLayerPreview();
        if (layer.isCurrent()) {
            startAnimation();
            pop.bindLayer(this);
            if (!pop.isShowing()) {
                pop.show2(this);
            }
        } else {
            if (pop.bindListeners()) {
                notifySelected();
                startAnimation();
                pop.bindLayer(this);
                if (!pop.isShowing()) {
                    pop.show2(this);
                }
            }
        }
    }

    private int measureTextWidth(String text, Paint paint) {
        float w = paint.measureText(text);
        return (int) w;
    }

    /**
     * Height comes from the paint's font metrics alone, descent minus top rounded up, so an empty
     * string gets the same height as any text; for example top -12.3 and descent 3.1 give 16.
     */
    private int measureTextHeight(String text, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.top);
    }

    private void initViews() {
        // The row listens for clicks, touches and drags through separate handler objects, each
        // given this view.
        this.setOnClickListener(new ItemClickHandler(this));
        previewView = new LayerPreviewView(this.getContext(), layer, LayerSizes.getPreviewWidth(), LayerSizes.getPreviewHeight());
        previewView.setId(ViewIds.layerPreview);
        Log.d("Sketchbook", "Layer Preview Size : " + LayerSizes.getPreviewWidth() + ":" + LayerSizes.getPreviewHeight());
        LayoutParams previewLayout = new LayoutParams(LayerSizes.getPreviewWidth(), LayerSizes.getPreviewHeight());
        previewView.setLayoutParams(previewLayout);
        previewView.refreshPreview();
        addView(previewView);
        visibleIcon = new SBImageView(getContext());
        visibleIcon.setId(ViewIds.layerVisibleToggle);
        visibleIcon.setScaleType(ImageView.ScaleType.CENTER);
        visibleIcon.setImageResource(R.drawable.layer_overlay_visible);
        // visibleIcon must be assigned before setVisibleIcon, which sets its image.
        setVisibleIcon(layer.isVisible());
        visibleIcon.setOnClickListener(new VisibleIconClickHandler(this));
        addView(visibleIcon);
        setOnTouchListener(new ItemTouchHandler(this));
        lockIcon = new SBImageView(getContext());
        lockIcon.setId(ViewIds.layerLockToggle);
        lockIcon.setScaleType(ImageView.ScaleType.CENTER);
        lockIcon.setImageResource(R.drawable.layer_overlay_lock);
        setLockedStatus(layer.isTransparencyLocked());
        lockIcon.setOnClickListener(new LockIconClickHandler(this));
        addView(lockIcon);
        nameLabel = new TextView(getContext());
        nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        nameLabel.setTextColor(Color.BLACK);
        nameLabel.setGravity(Gravity.CENTER);
        // updateNameLabel runs after nameLabel exists because it sets the text and caches the
        // label size used by onLayout.
        updateNameLabel();
        addView(nameLabel);
        opacityLabel = new TextView(getContext());
        opacityLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        opacityLabel.setTextColor(Color.BLACK);
        opacityLabel.setGravity(Gravity.CENTER);
        updateOpacityText();
        addView(opacityLabel);
        setOnDragListener(new LayerItemDragListener(this));
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        // The preview is not refreshed while CanvasManager reports an image is loading.
        if (!CanvasManager.getInstance().isLoadingImage())
            previewView.refreshPreview();
        super.onConfigurationChanged(newConfig);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The visibility icon sits in the top-left corner, inset by smallPadding on both sides.
        visibleIcon.layout(smallPadding, smallPadding,
                smallPadding + iconSize, smallPadding + iconSize);
        // Right-aligned with a gap of twice smallPadding from the right edge.
        int left = width - smallPadding * 2 - this.labelWidth;
        // Centres the blend-mode label on a line iconSize / 2 above the bottom edge; for example,
        // height 120, iconSize 32 and labelHeight 14 give top 120 - 16 - 7 = 97.
        int top = height - iconSize / 2 - this.labelHeight / 2;
        nameLabel.layout(left, top, left + labelWidth, top + labelHeight);
        // Unlike the name label, the opacity label is measured on every layout pass.
        int opacityLabelHeight = measureTextHeight(opacityLabel.getText().toString(), opacityLabel.getPaint());
        int opacityLabelWidth = measureTextWidth(opacityLabel.getText().toString(), opacityLabel.getPaint());
        // Centres the opacity label on the visibility icon's middle line, smallPadding + iconSize
        // / 2 from the top.
        int opacityLabelTop = smallPadding + iconSize / 2 - opacityLabelHeight / 2;
        int opacityLabelleft = width - smallPadding * 2 - opacityLabelWidth;
        opacityLabel.layout(opacityLabelleft, opacityLabelTop, opacityLabelleft + opacityLabelWidth,
                opacityLabelTop + opacityLabelHeight);
        // The lock icon sits in the bottom-left corner, smallPadding from the left and bottom
        // edges.
        int lockTop = height - smallPadding - iconSize;
        lockIcon.layout(smallPadding, lockTop, smallPadding + iconSize, lockTop
                + iconSize);
        int previewWidth = previewView.getPreviewWidth();
        int previewHeight = previewView.getPreviewHeight();
        // The preview is centred and then moved 1 px up and left. For example, height 100 and
        // preview 80 give a top of 9.
        int previewTop = (height - previewHeight) / 2 - 1;
        int previewLeft = (width - previewWidth) / 2 - 1;
        previewView.layout(previewLeft, previewTop, previewLeft
                + previewWidth, previewTop + previewHeight);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Under UNSPECIFIED the preferred size is used, under AT_MOST the preferred size is used
        // only if it fits, and under EXACTLY the given size is kept; for example AT_MOST 150 with
        // preferred width 200 gives 150.
        int preferredWidth = LayerSizes.getItemWidth();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = preferredWidth;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            if (preferredWidth <= width) {
                width = preferredWidth;
            }
        }
        int preferredHeight = LayerSizes.getItemHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = preferredHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (preferredHeight <= height) {
                height = preferredHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Does nothing when no selected listener is set.
     */
    final void notifySelected() {
        if (selectedListener != null) {
            selectedListener.onLayerSelected(layer, this);
        }
    }

    private void notifyModified() {
        if (layerModifiedListener != null) {
            layerModifiedListener.onLayerModified(layer, this);
        }
    }

    final void toggleVisibility() {
        // Only the layer is flipped here; the icon image is not changed by this method and follows
        // on a later updateState.
        layer.setVisible(!layer.isVisible());
        notifyModified();
    }

    /**
     * notifySelected runs unconditionally after updateSelection, which may already have called it
     * once when the layer was not current.
     */
    public void performSelect() {
        updateSelection();
        notifySelected();
    }

    private void startAnimation() {
        fadeAnimator.start();
    }

    private void updateOpacityText() {
        int percent = layer.getOpacityPercent();
        opacityLabel.setText(String.format("%d%%", percent));
        // At exactly 100 percent the label is hidden with INVISIBLE, which keeps it in layout;
        // otherwise it shows text such as "75%".
        if (100 == percent) {
            opacityLabel.setVisibility(View.INVISIBLE);
        } else {
            opacityLabel.setVisibility(View.VISIBLE);
        }
    }

    private void updateNameLabel() {
        String name = "";
        // Mode 0 and any value other than 1, 2 or 3 leave the label empty.
        int blendMode = layer.getBlendMode();
        if (blendMode == 0) {
            name = "";
        } else if (blendMode == 1) {
            name = Layer.BLEND_MULTIPLY;
        } else if (blendMode == 2) {
            name = Layer.BLEND_ADD;
        } else if (blendMode == 3) {
            name = Layer.BLEND_SCREEN;
        }
        nameLabel.setText(name);
        // These cached sizes are what onLayout uses to place nameLabel, so the label must be
        // rebuilt here whenever the text changes.
        labelWidth = measureTextWidth(name, nameLabel.getPaint());
        labelHeight = measureTextHeight(name, nameLabel.getPaint());
    }

    /**
     * Locks or unlocks the transparency value of this item's layer
     */
    final void toggleLock() {
        // The lock icon is shown only while transparency is locked, matching setLockedStatus.
        if (layer.isTransparencyLocked()) {
            layer.setTransparencyLocked(false);
            lockIcon.setVisibility(View.INVISIBLE);
        } else {
            layer.setTransparencyLocked(true);
            lockIcon.setVisibility(View.VISIBLE);
        }
        notifyModified();
    }

    /**
     * Helper function to set the visible toggle view state.
     *
     * @param visible true means setting to a visible image and false means
     *                opposite
     */
    private void setVisibleIcon(boolean visible) {
        if (visible) {
            visibleIcon.setImageResource(R.drawable.layer_overlay_visible);
        } else {
            visibleIcon.setImageResource(R.drawable.layer_overlay_invisible);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's place in the layout.
     */
    private void setLockedStatus(boolean locked) {
        if (locked) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.INVISIBLE);
        }
    }
}
