/*
 * Builds the vertical layer panel: an add-layer button on top, then a scroll view holding the
 * LayerListView for the LayerManager model. The same button turns into a drop target for deleting
 * layers during a layer drag: setDeleteLayerMode swaps its image and enabled state, and
 * updateDeleteHighlight switches its background between a strong and a light highlight according
 * to draggingToDelete. resizeHeight rebuilds the list items and fits the panel height between a
 * minimum and the space below the toolbar, and scheduleHeightUpdate queues that work through a
 * Handler message.
 */
package com.cyvatro.sketchbook.layereditor;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.huahua.dd.c.R;

public class LayerPanel extends LinearLayout {

    private LayerScrollView listView = null;
    LayerListView layerList = null;
    private LayerManager layerModel = null;
    private AddLayerButton addButton = null;

    private final int itemHeight = DisplayUtils.toPixels(40);
    private final int topMargin = DisplayUtils.toPixels(5);
    private final int extraPadding = DisplayUtils.toPixels(10);
    private final int minHeight = DisplayUtils.toPixels(472);

    /**
     * These two flags record which delete background is showing, so updateDeleteHighlight calls
     * setBackgroundResource only when the state actually changes.
     */
    private boolean deleteHighlightLight = false;
    private boolean deleteHighlighted = false;

    /**
     * Package-private so other classes in the package can set it; updateDeleteHighlight reads it
     * to pick the strong or the light highlight.
     */
    boolean draggingToDelete = false;

    public LayerPanel(Context context, LayerManager model) {
        super(context);

        this.layerModel = model;

        this.setupView();

        // the button is added before the list view
        this.addButton = new AddLayerButton(this, context);
        this.addButton.setId(ViewIds.addLayerButton);
        this.addButton.setImageResource(R.drawable.new_layer_add);
        this.addButton.setOnClickListener(new AddClickListener(this));

        this.addView(this.addButton);

        this.listView = new LayerScrollView(this, this.getContext());
        this.listView.setVerticalFadingEdgeEnabled(true);
        // Asks the scroll view's parents not to intercept its touch events, so vertical scrolls
        // stay with the list.
        this.listView.requestDisallowInterceptTouchEvent(true);

        this.layerList = new LayerListView(this.getContext(), this.layerModel);
        this.layerList.setId(ViewIds.layerList);
        this.listView.addView(this.layerList);

        LinearLayout.LayoutParams listparams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        listparams.topMargin = this.topMargin;
        this.addView(this.listView, listparams);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Returning true only for layer drags tells the framework that the panel wants the rest of
        // that drag's events; any other drag is declined.
        if (!this.isLayerDrag(event)) {
            return false;
        }

        return true;
    }

    /**
     * A drag counts as a layer drag only when its clip description label equals the literal
     * "drag_layer_lable"; a null description is rejected.
     */
    final boolean isLayerDrag(final DragEvent event) {
        ClipDescription clip = event.getClipDescription();
        return (clip != null)
                && "drag_layer_lable".equals(clip.getLabel());
    }

    final void updateDeleteHighlight() {
        // when dragging to delete, the "add layer" button shows the
        // delete highlight
        if (this.draggingToDelete) {
            if (!this.deleteHighlighted) {
                this.addButton
                        .setBackgroundResource(R.drawable.layer_drag_delete_highlight);
                this.deleteHighlighted = true;
                this.deleteHighlightLight = false;
            }
        } else if (!this.deleteHighlightLight) {
            this.addButton
                    .setBackgroundResource(R.drawable.layer_drag_delete_highlight_light);
            this.deleteHighlighted = false;
            this.deleteHighlightLight = true;
        }
    }

    /**
     * In delete mode the button is disabled when at most one layer remains, so the last layer
     * cannot be dropped on it; leaving delete mode restores the add image and checks the layer
     * limit again.
     */
    public void setDeleteLayerMode(boolean deleteMode) {
        if (deleteMode) {
            // becoming a delete layer button:

            this.addButton.setImageResource(R.drawable.layer_drag_delete);
            this.addButton
                    .setBackgroundResource(R.drawable.layer_drag_delete_highlight_light);
            this.deleteHighlighted = false;
            this.deleteHighlightLight = true;

            // enable and disable the delete button based on whether or not
            // there
            // is only one layer
            if (SketchBook.getInstance().getSketchView().getLayerEditor().getLayerCount() <= 1) {
                this.addButton.setEnabled(false);
            } else {
                this.addButton.setEnabled(true);
            }
        } else {
            this.addButton.setImageResource(R.drawable.new_layer_add);
            this.addButton.setBackgroundResource(R.drawable.sbimage_view_bkg);

            this.updateAddButtonEnabled();
        }
    }

    final void onDeleteLayer() {
        SketchBook.getInstance().getSketchView().getLayerEditor().showDeleteLayerDialog();
        // The add button state is refreshed right after the delete dialog is shown.
        this.updateAddButtonEnabled();
    }

    private void updateAddButtonEnabled() {
        boolean limitReached = SketchBook.getInstance().getSketchView().getLayerEditor().isLayerLimitReached();
        this.addButton.setEnabled(!limitReached);
    }

    public void refreshList() {
        this.layerList.refreshItemPreviews();
    }

    /**
     * The Handler binds to the calling thread's Looper, so ResizeCallback receives the message
     * after the current work on that thread finishes; the calling thread must have a Looper.
     */
    public void scheduleHeightUpdate() {
        Handler.Callback cb = new ResizeCallback(this);
        Message msg = new Message();
        Handler h = new Handler(cb);
        h.sendMessage(msg);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Resizing is skipped while the canvas is loading an image; the superclass is notified in
        // either case.
        if (!CanvasManager.getInstance().isLoadingImage()) {
            this.resizeHeight();
        }
        super.onConfigurationChanged(newConfig);
    }

    // consume touches so that they don't reach the canvas underneath
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * The list is rebuilt first because its height feeds the calculation; getLayoutParams must be
     * non-null, so the panel has to be attached to a parent before this runs.
     */
    public void resizeHeight() {
        this.layerList.rebuildItems();

        this.updateAddButtonEnabled();
        // to fit on screen we also need to resize our height
        final int screenSize = DisplayUtils.getScreenHeight();
        final int topBarHeight = SketchBook.getInstance().getSketchView()
                .getToolBar().getMeasuredHeight();
        final int bottomBarHeight = DisplayUtils.toPixels(40);
        int height = minHeight;
        // The wanted height is the list height plus one item slot plus padding, and it never drops
        // below minHeight.
        int expectedHeight = this.layerList.getListHeight() + this.itemHeight
                + this.extraPadding;
        if (height <= expectedHeight) {
            height = expectedHeight;
        }

        // The cap leaves room for the toolbar and two bottom-bar heights and wins over the
        // minimum. With toPixels returning its input, a screen of 800 and a toolbar of 60 give a
        // cap of 800-60-80 = 660; a list of 500 wants 500+40+10 = 550, which fits, while a list of
        // 700 is cut to 660.
        int heightMax = screenSize - topBarHeight - 2 * bottomBarHeight;
        if (height >= heightMax) {
            height = heightMax;
        }
        this.getLayoutParams().height = height;
    }

    public void setBlendMode(String blendmode) {

    }

    private void setupView() {
        this.setBackgroundResource(R.drawable.new_layer_bg);
        this.setOrientation(LinearLayout.VERTICAL);

    }
}
