/*
 * Brush editor page shown in place of the attribute panel. A header row holds the brush icon, an
 * edge-type selector and a palette button, and below it a scroll view holds the settings panel.
 * ensureCreated builds the child views on first call, and until then updateBrush does nothing.
 * Choosing an edge type goes through BrushTypeHandler to saveBrushType, which maps the selection
 * to the brush's numeric profile, then applies and saves the brush. Children are positioned by
 * hand in layoutChildren.
 */
package com.cyvatro.sketchbook.brushui;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.huahua.dd.c.R;

public class BrushEditor extends ViewGroup
{

    public BrushEditor(Context context, BrushPanelContainer brushpanelcontainer)
    {
        super(context);
        initialized = false;
        panelListener = brushpanelcontainer;
        setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
    }

    private void layoutChildren(int width, int height)
    {
        // The header starts 3 dp from the top and is one button plus 5 dp padding on each side
        // tall. At density 2 with width 500, iconWidth is 108 px: the icon spans 10..98, the
        // selector 108..400 and the palette button 410..490.
        int top = DisplayUtils.toPixels(3);
        int selectorRight = (4 * width) / 5;
        int spacing = DisplayUtils.toPixels(5);
        int padding = DisplayUtils.toPixels(5);
        int iconWidth = BrushAttributePanel.BUTTON_SIZE + padding * 2;
        int iconHeight = BrushAttributePanel.BUTTON_SIZE + padding * 2;
        brushIcon.layout(0 + padding, top + padding, iconWidth - padding, (top + iconHeight) - padding);
        brushTypeSelector.layout(iconWidth, top, selectorRight, top + iconHeight);
        paletteButton.layout(selectorRight + padding, top + padding, width - padding, (top + iconHeight) - padding);
        // The scroll view may take up to the full width and the height
        // minus the bottom padding.
        int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.AT_MOST);
        int heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(height - padding, android.view.View.MeasureSpec.AT_MOST);
        scrollView.measure(widthSpec, heightSpec);
        recomputeViewAttributes(scrollView);
        // The scroll view starts below the header plus 5 dp of spacing and ends 5 dp above the
        // bottom.
        scrollView.layout(0, top + (iconHeight + spacing), width, height - padding);
    }

    // Edge type codes: 0 soft, 2 solid, 4 hard
    private void showBrushType(Brush brush)
    {
        // Any other profile value leaves the selector as it was.
        if(brush.getParams().profile == 0)
            brushTypeSelector.setEdgeType(BrushType.eSoft);
        else
        if(brush.getParams().profile == 2)
            brushTypeSelector.setEdgeType(BrushType.eSolid);
        else
        if(brush.getParams().profile == 4)
            brushTypeSelector.setEdgeType(BrushType.eHard);
    }

    public void ensureCreated()
    {
        // Only the first call builds the views, so repeated calls do nothing. The order of addView
        // calls sets the drawing order.
        if(!initialized)
        {
            Log.d("Sketchbook", "Brush editor create new");
            brushTypeSelector = new BrushEdgeView(getContext());
            brushTypeSelector.setId(ViewIds.BRUSH_TYPE_SELECTOR);
            brushTypeSelector.setEdgeListener(new BrushTypeHandler(this));
            addView(brushTypeSelector);
            brushIcon = new ImageView(getContext());
            int padding = DisplayUtils.toPixels(5);
            brushIcon.setPadding(padding, padding, padding, padding);
            addView(brushIcon);
            paletteButton = new ImageButton(getContext());
            paletteButton.setId(ViewIds.BRUSH_PALETTE_BUTTON);
            paletteButton.setImageResource(R.drawable.brush_pane_palette);
            paletteButton.setBackgroundDrawable(null);
            paletteButton.setOnClickListener(new PaletteClickListener(this));
            addView(paletteButton);
            scrollView = new EditorScrollView(this, getContext());
            // The scroll view gets the same touch listener the container puts on the preset pager.
            BrushPanelContainer.installTouchListener(scrollView);
            sizeView = new BrushSettingsPanel(getContext());
            sizeView.setId(ViewIds.BRUSH_SETTINGS_PANEL);
            scrollView.addView(sizeView);
            addView(scrollView);
            initialized = true;
        }
    }

    final void requestSwitchPanel()
    {
        // Hands the switch back to the container that owns this editor.
        panelListener.switchPanel();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        layoutChildren(right - left, bottom - top);
    }

    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // The parent's specs are ignored. The editor takes the size of the scroll view measured
        // with at most 1000 px each way. The scroll view exists only after ensureCreated.
        int maxWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.AT_MOST);
        int maxHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.AT_MOST);
        scrollView.measure(maxWidthSpec, maxHeightSpec);
        setMeasuredDimension(scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // Touches that no child takes are declined.
        return false;
    }

    public void saveBrushType()
    {
        // The reverse of showBrushType. An edge type outside the three leaves the profile as it
        // was, but the brush is still applied and saved. currentBrush must have been set by
        // updateBrush.
        if(brushTypeSelector.getEdgeType() == BrushType.eSoft)
            currentBrush.getParams().profile = 0;
        else
        if(brushTypeSelector.getEdgeType() == BrushType.eSolid)
            currentBrush.getParams().profile = 2;
        else
        if(brushTypeSelector.getEdgeType() == BrushType.eHard)
            currentBrush.getParams().profile = 4;
        currentBrush.apply();
        currentBrush.saveToManager();
    }

    public void updateBrush(Brush brush)
    {
        // Before ensureCreated the call is ignored; the container calls ensureCreated first when
        // it enters edit mode.
        if(initialized)
        {
            Log.d("Sketchbook", "Update Current Brush in Edit Panel");
            currentBrush = brush;
            BrushInfo brushinfo = CommandManager.getInstance().getCommand(brush.getName());
            if(brushinfo.getIconDrawable() != null)
                brushIcon.setImageDrawable(brushinfo.getIconDrawable());
            else
                brushIcon.setImageResource(brushinfo.getIcon());
            showBrushType(brush);
            sizeView.setBrush(brush);
            // Repeats the showBrushType mapping on the same brush. invalidate then redraws the
            // selector with the new type.
            switch(currentBrush.getParams().profile)
            {
            case 0:
                brushTypeSelector.setEdgeType(BrushType.eSoft);
                break;

            case 2:
                brushTypeSelector.setEdgeType(BrushType.eSolid);
                break;

            case 4:
                brushTypeSelector.setEdgeType(BrushType.eHard);
                break;

            default:
                break;
            }
            brushTypeSelector.invalidate();
        }
    }

    private BrushEdgeView brushTypeSelector;
    private ImageView brushIcon;
    private Brush currentBrush;
    private boolean initialized;
    private ImageButton paletteButton;
    private BrushPanelContainer panelListener;
    private ScrollView scrollView;
    private BrushSettingsPanel sizeView;
}
