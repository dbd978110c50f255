/*
 * Assembles the popup that edits one layer and adds every part to the inherited listLayout: action
 * buttons, a separator, an opacity slider, a blending caption and a blend-mode spinner. bindLayer
 * attaches a LayerItemView and refreshes each part from the layer editor. PopupTouchListener
 * stamps the show time that bindListeners later compares against. Child views read the size fields
 * and layerItem, which are package-visible for that purpose.
 */
package com.cyvatro.sketchbook.layereditor;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.widgets.ToolPanelPopup;
import com.huahua.dd.c.R;

import java.util.Locale;

public class LayerPopup extends ToolPanelPopup {

    private LayerActionsView actionsView;
    private OpacityView opacityView;
    private BlendModeSpinner blendModeView;
    /**
     * Pixel values computed once per popup through DisplayUtils.toPixels.
     */
    final int buttonWidth;
    final int margin;
    private final int popupWidth;
    private RefreshCallback refreshListener;
    LayerItemView layerItem;
    /**
     * Static, so one show timestamp is shared by every LayerPopup. PopupTouchListener.onShow
     * writes it and bindListeners clears it.
     */
    static long lastTouchTime = 0;
    private final String languageCode = "hi";


    public LayerPopup(Context context) {
        super(context);
        margin = DisplayUtils.toPixels(5);
        popupWidth = DisplayUtils.toPixels(484);
        buttonWidth = DisplayUtils.toPixels(66);
        layerItem = null;

        // buildLayout must come after the size assignments, because LayerActionsView reads
        // buttonWidth and margin in its own constructor.
        buildLayout(context);
        this.addListener(new PopupTouchListener(this));
        // The maximum height is taken from popupWidth, the pixel value computed from 484.
        setMaxHeight(popupWidth);
    }

    @Override
    public boolean show2(View anchorView) {
        return super.show2(anchorView);
    }

    /**
     * Returns true when called less than 150 ms after the popup was last shown, and then resets
     * the timestamp to 0 so a repeat call returns false. For example, if the popup is shown at
     * t=1000, a call at t=1100 gives true and a call at t=1200 gives false.
     */
    public boolean bindListeners() {
        boolean handled = false;
        long clickTime = System.currentTimeMillis();
        if (clickTime - LayerPopup.lastTouchTime < 150) {
            LayerPopup.lastTouchTime = 0;
            handled = true;
        }

        return handled;
    }

    /**
     * layerItem is stored first because setOpacity and the action toggles read it. The visibility
     * and lock icons come from the bound item's layer. Opacity, lock state, merge and delete
     * availability come from the editor's current layer.
     */
    public void bindLayer(LayerItemView layerItem) {
        this.layerItem = layerItem;
        this.actionsView.updateVisibilityIcon(this.layerItem.getLayer().isVisible());
        this.actionsView.updateLockIcon(this.layerItem.getLayer().isTransparencyLocked());
        this.opacityView.refreshOpacity();

        if (this.blendModeView != null) {
            this.blendModeView.refresh();
        }

        this.refreshLockedState();
        this.actionsView.updateMergeEnabled();
        this.actionsView.updateDeleteEnabled();
        this.updateTitle();

        // Scrolls the inherited scrollView to the top of the action buttons each time a layer is
        // bound.
        this.scrollView.scrollTo(0, this.actionsView.getTop());

        // Any registered refresh callback runs only after every part has been updated.
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }

    }

    /**
     * The title is built from the bound layer's index and the editor's layer count. For layer 2 of
     * 5, the default form is layerStr, " 2 ", ofStr, " 5 ", ending with a trailing space. When the
     * default locale's language is "hi", the count comes first, as "5 <title> 2".
     */
    private void updateTitle() {
        int currentLayerNumber = this.layerItem.getLayer().getIndex();
        int layerCount = SketchBook.getInstance().getSketchView().getLayerEditor().getLayerCount();
        String layerStr = SketchBook.getInstance().getResources().getString(R.string.layer_control_popup_layer);
        String ofStr = SketchBook.getInstance().getResources().getString(R.string.layer_control_popup_of);
        String hindiLayerStr = "hi";
        if (hindiLayerStr.compareTo(Locale.getDefault().getLanguage()) == 0 ){
            //显示第几图层

            this.setTitle(layerCount + " " + SketchBook.getInstance().getResources().getString(R.string.layer_control_popup_title_hindi)+ " " + currentLayerNumber);
        }else{
            //显示 * of *
            this.setTitle(layerStr + " " + currentLayerNumber + " " + ofStr + " " + layerCount + " ");
        }
    }

    /**
     * A locked layer disables import and duplicate.
     */
    private void refreshLockedState() {
        // The flag comes from the editor's current layer rather than from layerItem's layer.
        boolean locked = SketchBook.getInstance().getSketchView().getLayerEditor().getCurrentLayer().isTransparencyLocked();
        this.actionsView.setImportEnabled(locked);
    }

    private void buildLayout(Context context) {
        //main actoin panel
        LinearLayout.LayoutParams actionsParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The action panel gets margin on its top, left and right; the opacity panel below it gets
        // twice that on top.
        actionsParam.topMargin = margin;
        actionsParam.leftMargin = margin;
        actionsParam.rightMargin = margin;
        actionsView = new LayerActionsView(this, context);
        listLayout.addView(actionsView, actionsParam);

        this.addSeparator(context);

        //opacity panel
        LinearLayout.LayoutParams opacityParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        opacityParam.topMargin = margin * 2;
        opacityParam.bottomMargin = margin;
        opacityView = new OpacityView(this, context);
        listLayout.addView(opacityView, opacityParam);

        LinearLayout.LayoutParams blendingParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        blendingParam.gravity = Gravity.LEFT;
        blendingParam.leftMargin = DisplayUtils.toPixels(16);
        blendingParam.bottomMargin = DisplayUtils.toPixels(8);
        TextView blendingStr = new TextView(context);
        blendingStr.setText(context.getResources().getString(R.string.layer_control_popup_blending) + ":");
        blendingStr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        blendingStr.setTextColor(Color.BLACK);
        blendingStr.setGravity(Gravity.LEFT);
        listLayout.addView(blendingStr, blendingParam);

        LinearLayout.LayoutParams modeParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        blendModeView = new BlendModeSpinner(context);
        blendModeView.setId(ViewIds.layerBlendMode);
        modeParam.leftMargin = DisplayUtils.toPixels(16);
        modeParam.rightMargin = DisplayUtils.toPixels(16);
        modeParam.bottomMargin = DisplayUtils.toPixels(16);
        listLayout.addView(blendModeView, modeParam);
    }

    private void addSeparator(Context context) {
        ImageView separator = new ImageView(context);
        separator.setScaleType(ScaleType.FIT_XY);
        separator.setImageResource(R.drawable.new_separator);
        LinearLayout.LayoutParams separatorParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The chained assignment gives the separator equal left and right margins.
        separatorParam.leftMargin = separatorParam.rightMargin = DisplayUtils.toPixels(4);
        listLayout.addView(separator, separatorParam);
    }

}
