/*
 * Shows one LayerItemView per layer held by a LayerManager, stacked from the bottom in layer-index
 * order, and reorders layers by drag and drop. rebuildItems matches the item views to the
 * manager's layers and sorts them by index; onLayout and layoutItems place each item at a height
 * taken from its layer index. During a drag, onDragEvent records the dragged index and the index
 * under the pointer, and layout shifts the items in between to open a gap. When the drag ends, it
 * asks the native layer code and autosave to move the layer, then resyncs the manager and rebuilds
 * the items.
 */
package com.cyvatro.sketchbook.layereditor;

import android.content.Context;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

import java.util.ArrayList;
import java.util.Iterator;

public class LayerListView extends ViewGroup {
    /**
     * Raw list of LayerItemView; after rebuildItems it is ordered from highest layer index to
     * lowest.
     */
    private ArrayList itemViews;
    private LayerManager layerManager;
    /**
     * Used only by getListHeight and getListWidth, not by layout.
     */
    private static int PADDING = 5;
    /**
     * -1 means no drag is under way, so layout places items at their plain index positions.
     */
    private int draggedIndex = -1;
    private int targetIndex = -1;
    /**
     * Last pointer position seen during the drag; ACTION_DRAG_ENDED reads these because that event
     * carries no usable position.
     */
    private int dragX = 0;
    private int dragY = 0;
    boolean handState = false;
    /**
     * A reorder at drag end runs only while this is false.
     */
    private boolean dragInProgress = false;

    public LayerListView(Context context, LayerManager lm) {
        super(context);
        layerManager = lm;
        refreshItems();
    }

    public void refreshItems() {
        // A new empty list means rebuildItems creates a fresh item for every layer; the old
        // children are detached by its removeAllViews.
        itemViews = new ArrayList();
        rebuildItems();
    }

    public boolean onDragEvent(DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                // Returning false for a drag that is not a layer drag stops this view from
                // receiving the rest of that drag's events.
                if (!isLayerDrag(event)) {
                    return false;
                }
                SketchBook.getInstance().getSketchView().getLayerEditor().onLayerDragStarted();
                SketchBook.getInstance().getSketchView().getLayerEditor().setLayerOperationPending(false);

                // store the dragged element
                try {
                    // The local state must be a Layer; a wrong type or null is caught and the drag
                    // is refused.
                    draggedIndex = ((Layer) event.getLocalState()).getIndex();
                    // Starting target equal to source means the first layout pass shifts nothing.
                    targetIndex = draggedIndex;
                    dragX = (int) event.getX();
                    dragY = (int) event.getY();
                    dragInProgress = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                break;
            case DragEvent.ACTION_DRAG_ENDED:
                Log.i("reorder", "ended");
                try {
                    Layer dragLayer = (Layer) event.getLocalState();
                    if (dragLayer == null) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // Source is the dragged layer's own index; destination comes from the last
                // recorded pointer position, using the same +1 offset as ACTION_DRAG_LOCATION.
                int src = ((Layer) event.getLocalState()).getIndex();
                int dst = indexAt(dragX, dragY) + 1;

                // The pending flag is read and then cleared, so it can block at most this one
                // reorder.
                boolean operationPending = SketchBook.getInstance().getSketchView().getLayerEditor().isLayerOperationPending();
                SketchBook.getInstance().getSketchView().getLayerEditor().setLayerOperationPending(false);
                if (src != dst && !dragInProgress && !operationPending) {
                    long dropTime = System.currentTimeMillis();
                    // Holding saveLock while pending autosave tasks are invalidated, the native
                    // layers are reordered and autosave records the move keeps autosave from
                    // running between those steps.
                    synchronized (AutoSaveClient.saveLock) {
                        AutoSaveClient.invalidatePendingTasks();
                        long t1 = System.currentTimeMillis();
                        LayerNativeInterface.reorderLayer(src, dst);
                        DebugLog.log("moveLayer nativeCost : " + (System.currentTimeMillis() - t1));
                        AutoSaveClient.getInstance().moveLayer(src, dst);
                    }
                    DebugLog.log("moveLayer cost : " + (System.currentTimeMillis() - dropTime));
                }

                // draggedIndex is reset before the resync so the rebuilt items are laid out
                // without any drag shift.
                draggedIndex = -1;
                layerManager.syncLayers();
                rebuildItems();
                SketchBook.getInstance().getSketchView().getLayerEditor().onLayerDragFinished();
                boolean delayedRedraw = ViewCanvas.useRedrawTimer;
                if (delayedRedraw) {
                    CanvasManager.getInstance().refreshCanvas(true);
                }
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_EXITED:

                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                // Relayout happens here at the current size, so the gap follows the pointer
                // without waiting for a layout pass.
                targetIndex = indexAt((int) event.getX(), (int) event.getY()) + 1;
                dragX = (int) event.getX();
                dragY = (int) event.getY();
                layoutItems(getWidth(), getHeight());
                break;

            case DragEvent.ACTION_DROP:
                dragX = (int) event.getX();
                dragY = (int) event.getY();
                break;

            default:
                break;
        }
        return true;
    }

    private boolean isLayerDrag(DragEvent event) {
        // Only drags whose clip description label equals this string count as layer drags; a
        // missing description gives false.
        if (event.getClipDescription() != null && "drag_layer_lable".equals(event.getClipDescription().getLabel())) {
            return true;
        }
        return false;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h;
        int i = 0;

        int childCount = itemViews.size();
        h = b - t;
        // Every item is given the first item's measured size.
        int itemHeight = ((LayerItemView) itemViews.get(0)).getMeasuredHeight();
        int itemWidth = ((LayerItemView) itemViews.get(0)).getMeasuredWidth();
        if (draggedIndex == -1) {
            for (i = 0; i < childCount; i++) {
                // Items stack upward from the bottom: with h 300 and item height 100, index 1 gets
                // top 200 and index 3 gets top 0.
                int top = h - ((((LayerItemView) itemViews.get(i)).getLayer().getIndex()) * itemHeight);
                ((LayerItemView) itemViews.get(i)).layout(0, top, 0 + itemWidth, top + itemHeight);
            }
        } else {
            for (i = 0; i < childCount; i++) {
                int delta = 0;
                int index = ((LayerItemView) itemViews.get(i)).getLayer().getIndex();
                // Moving down (target below dragged) raises indices in [target, dragged) by one
                // slot; moving up lowers those in (dragged, target] by one. For example, dragged 1
                // and target 3 move items 2 and 3 down one slot, while the dragged item keeps its
                // own slot.
                if (targetIndex < draggedIndex) {
                    if (index >= targetIndex && index < draggedIndex) {
                        delta = 1;
                    }
                } else if (targetIndex > draggedIndex) {
                    if (index > draggedIndex && index <= targetIndex) {
                        delta = -1;
                    }
                }
                int top = h - ((index + delta) * itemHeight);
                ((LayerItemView) itemViews.get(i)).layout(0, top, 0 + itemWidth, top + itemHeight);
            }
        }
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = itemViews.size();
        int totalHeight = 0;
        int maxWidth = 0;
        // Each child gets this view's own measure specs; the list is as wide as its widest item
        // and as tall as all items together.
        for (int i = 0; i < count; i++) {
            ((LayerItemView) itemViews.get(i)).measure(widthMeasureSpec, heightMeasureSpec);
            if (((LayerItemView) itemViews.get(i)).getMeasuredWidth() > maxWidth) {
                maxWidth = ((LayerItemView) itemViews.get(i)).getMeasuredWidth();
            }
            totalHeight += ((LayerItemView) itemViews.get(i)).getMeasuredHeight();
        }
        setMeasuredDimension(maxWidth, totalHeight);
    }

    public void rebuildItems() {
        int count = layerManager.getLayerCount();
        // With no layers, nothing is added, removed or reordered.
        if (count > 0) {
            Log.d("Layer Editor", String.format("Layer Count : %d", count));
            for (int i = 0; i < count; i++) {
                Layer layer = layerManager.getLayerAt(i);
                if (layer == null) {
                    Log.d("Layer Editor", "NULL Layer!");
                }
                if (!hasLayerItem(layer)) {
                    addLayerItem(layer);
                }
            }

            // Walks backward so that removing an item does not skip the next one.
            for (int i = itemViews.size() - 1; i >= 0; i--) {
                LayerItemView itemView = (LayerItemView) itemViews.get(i);
                if (!containsLayerItem(itemView)) {
                    itemViews.remove(itemView);
                    removeView(itemView);
                }
            }
            int listCount = itemViews.size();
            ArrayList newViews = new ArrayList();
            for (int i = 0; i < listCount; i++) {
                // Each pass takes the lowest remaining index and inserts it at the front; indices
                // 1, 2, 3 give [1], then [2, 1], then [3, 2, 1].
                LayerItemView lowestViewInList = findLowestItem(itemViews);
                newViews.add(0, lowestViewInList);
                itemViews.remove(lowestViewInList);
            }
            // Children are re-added in the sorted order, each after an updateState, so drawing
            // order follows the new list.
            removeAllViews();
            for (int i = 0; i < listCount; i++) {
                ((LayerItemView) newViews.get(i)).updateState();
                addView((View) newViews.get(i));
            }
            itemViews = newViews;
            // Marks the view for a new layout pass so positions match the rebuilt list.
            forceLayout();
        }
    }

    public void refreshItemPreviews() {
        int layerItemViewsCount = itemViews.size();
        for (int i = 0; i < layerItemViewsCount; i++) {
            ((LayerItemView) itemViews.get(i)).refreshPreview();
        }
    }

    public int getListHeight() {
        // n items plus n + 1 gaps; with 3 items of height 100 and PADDING 5 this gives 300 + 20 =
        // 320.
        return itemViews.size() * LayerSizes.getItemHeight() + (itemViews.size() + 1) * PADDING;
    }

    public int getListWidth() {
        return (2 * PADDING + LayerSizes.getListItemWidth());
    }

    private LayerItemView findLowestItem(ArrayList views) {
        LayerItemView lowest = null;
        if (views != null && views.size() > 0) {
            lowest = (LayerItemView) views.get(0);
            for (int i = 0; i < views.size(); i++) {
                // Strict less-than keeps the earliest item among equal indices; an empty or null
                // list gives null.
                if (((LayerItemView) views.get(i)).getLayer().getIndex() < lowest.getLayer().getIndex()) {
                    lowest = (LayerItemView) views.get(i);
                }
            }
        }
        return lowest;
    }

    /**
     * Same placement rules as onLayout, but with a caller-given height so the list can be relaid
     * out directly during a drag.
     */
    private void layoutItems(int w, int h) {
        int count = itemViews.size();
        int itemHeight = ((LayerItemView) itemViews.get(0))
                .getMeasuredHeight();
        int itemWidth = ((LayerItemView) itemViews.get(0))
                .getMeasuredWidth();

        if (draggedIndex == -1) {
            for (int i = 0; i < count; i++) {
                int top = h - ((((LayerItemView) itemViews.get(i)).getLayer().getIndex()) * itemHeight);
                ((LayerItemView) itemViews.get(i)).layout(0, top, 0
                        + itemWidth, top + itemHeight);
            }
        } else {
            for (int i = 0; i < count; i++) {
                int delta = 0;
                int index = ((LayerItemView) itemViews.get(i))
                        .getLayer().getIndex();
                if (targetIndex < draggedIndex) {
                    if (index >= targetIndex && index < draggedIndex) {
                        delta = 1;
                    }
                } else if (targetIndex > draggedIndex) {
                    if (index > draggedIndex && index <= targetIndex) {
                        delta = -1;
                    }
                }
                int top = h - ((index + delta) * itemHeight);
                ((LayerItemView) itemViews.get(i)).layout(0, top, 0
                        + itemWidth, top + itemHeight);
            }
        }
    }

    private int indexAt(int x, int y) {
        int height = 0;
        int count = itemViews.size();
        if (count > 0) {
            height = ((LayerItemView) itemViews.get(0)).getMeasuredHeight();
        }
        // Falls back to the configured item height when the items have not been measured yet.
        if (height <= 0) {
            height = LayerSizes.getItemHeight();
        }
        // Rows are counted from the top: with 3 items of height 100, y = 50 gives row 0 and index
        // 2, which callers turn into target 3, the top slot.
        int relativeIndex = y / height;
        return count - relativeIndex - 1;
    }

    private boolean hasLayerItem(Layer layer) {
        int count = itemViews.size();
        for (int i = 0; i < count; i++) {
            // Items are matched to layers by reference, not by handle or index.
            if (((LayerItemView) itemViews.get(i)).getLayer() == layer) {
                return true;
            }
        }
        return false;
    }

    private boolean containsLayerItem(LayerItemView layerItemView) {
        boolean contains = false;
        int size = layerManager.getLayerCount();
        for (int i = 0; i < size; i++) {
            // A view is kept only if the manager still holds the very same Layer object.
            if (layerManager.getLayerAt(i) == layerItemView.getLayer()) {
                contains = true;
                break;
            }
        }
        return contains;
    }


    private void addLayerItem(Layer layer) {
        LayerItemView item = new LayerItemView(getContext(), layer);
        // All three handlers are given this list, so item events come back here.
        item.setOnSelectedListener(new ItemSelectedHandler(this));
        item.setOnLayerModifiedListener(new ItemModifiedHandler(this));
        item.setOnHandleDownListener(new ItemHandleDownHandler(this));
        itemViews.add(item);
        addView(item);
    }

    public LayerItemView getCurrentSelectedLayerElement() {
        LayerItemView layerItemView = null;
        Layer currentLayer = layerManager.getCurrentLayer();
        for (Iterator iterator = itemViews.iterator(); iterator.hasNext(); ) {
            LayerItemView layerItem = (LayerItemView) iterator.next();
            if (layerItem.getLayer() == currentLayer) {
                layerItemView = layerItem;
                break;
            }
        }
        // If no item holds the current layer, the first item in the list is returned.
        if (null == layerItemView) {
            layerItemView = (LayerItemView) itemViews.get(0);
        }
        return layerItemView;
    }

    public boolean getHandState() {
        return handState;
    }

    /**
     * Selects the layer, updates the state of all managed layer items, then sets the backing layer
     * 把图层设置为被选中的状态。
     *
     * @param layer The layer to select
     */
    final void selectLayer(Layer layer) {
        // select() must run before the updates, because updateState reads layer.isCurrent().
        layer.select();
        for (int i = 0; i < itemViews.size(); i++) {
            ((LayerItemView) itemViews.get(i)).updateState();
        }
        // setCurrentLayer also notifies the manager's select listeners.
        layerManager.setCurrentLayer(layer);
    }

    /**
     * Calls updateState on all managed layer items, then redraws the canvas and refreshes the layer editor
     * 刷新图层项视图的状态，并更新画布显示。
     *
     * @param layer The layer that was modified
     */
    final void refreshAfterModify(Layer layer) {
        for (int i = 0; i < itemViews.size(); i++) {
            ((LayerItemView) itemViews.get(i)).updateState();
        }
        // The full canvas update comes after the item updates, and the editor's layer properties
        // are refreshed last.
        SketchBook.getInstance().getSketchView().getCanvas().requestFullUpdate();
        SketchBook.getInstance().getSketchView().getLayerEditor().refreshLayerProperties();
    }

}
