/*
 * Root of the brush panel. It lays out a black preview strip on top and, below it, either the
 * attribute panel plus the shared preset pager in normal mode, or the brush editor in edit mode.
 * switchPanel toggles editMode, flips visibility and lays the children out again, and both measure
 * and layout use fixed pixel sizes from the static block. A BrushPanelUpdater is registered with
 * BrushManager. onBrushChanged either enters flood-fill mode or pushes the brush to the attribute
 * panel, the editor and the preview. Static helpers attach the scroll touch listener and stop
 * ScrollView ancestors from intercepting touches.
 */
package com.cyvatro.sketchbook.brushui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushChangeListener;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;

public class BrushPanelContainer extends ViewGroup
{

    public BrushPanelContainer(Context context)
    {
        super(context);
        brushListener = new BrushPanelUpdater(this);
        editMode = false;
        floodFillMode = false;
        initViews();
    }

    public static void disallowParentIntercept(View view, Boolean disallow)
    {
        // Walks up the parent chain until a parent is missing or is not a View. It passes the flag
        // to every ScrollView on the way, so nested scroll views all follow it. The Boolean is
        // unboxed, so a null flag throws.
        do
        {
            if(view.getParent() == null || !(view.getParent() instanceof View))
                return;
            if(view.getParent() instanceof ScrollView)
                view.getParent().requestDisallowInterceptTouchEvent(disallow);
            view = (View)view.getParent();
        } while(true);
    }

    public static void installTouchListener(View view)
    {
        view.setOnTouchListener(new ScrollTouchListener());
    }

    private void layoutChildren(int width, int height)
    {
        // Every child is inset 3 px. At density 2 the preview spans 3..155; the attribute panel
        // then spans 155..523 and the pager 523..947, or the editor takes panelHeight minus
        // PREVIEW_HEIGHT below the preview.
        int right = width - 3;
        int previewHeight = PREVIEW_HEIGHT;
        int top = 3 + previewHeight;
        titleBar.layout(3, 3, right, top);
        if(!editMode)
        {
            int attributeHeight = ATTRIBUTE_HEIGHT;
            int pagerTop = top + attributeHeight;
            attributePanel.layout(3, top, width - 3, pagerTop);
            int editorHeight = EDITOR_HEIGHT;
            int titleHeight = TITLE_HEIGHT;
            brushPager.layout(3, pagerTop, width - 3, editorHeight + (pagerTop + titleHeight));
            return;
        } else
        {
            int editorHeight = panelHeight - PREVIEW_HEIGHT;
            editorPanel.layout(3, top, width - 3, top + editorHeight);
            return;
        }
    }

    public void updateBrush(Brush brush)
    {
        Log.d("Brush Editor", "Update Brush in brush editor");
        // Null brushes are ignored. The editor call does nothing until the editor has been
        // created.
        if(brush != null)
        {
            attributePanel.setBrush(brush);
            editorPanel.updateBrush(brush);
            titleBar.refresh();
        }
    }

    public void initViews()
    {
        setId(ViewIds.BRUSH_PANEL);
        titleBar = new BrushPreview(getContext());
        titleBar.setBackgroundColor(0xff000000);
        titleBar.setId(ViewIds.BRUSH_PREVIEW);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, PREVIEW_HEIGHT);
        titleBar.setLayoutParams(layoutparams);
        addView(titleBar);
        attributePanel = new BrushAttributePanel(getContext(), this);
        attributePanel.setId(ViewIds.BRUSH_ATTRIBUTE_PANEL);
        // onMeasure reads this weight back to size the attribute panel.
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-1, ATTRIBUTE_HEIGHT);
        layoutparams1.weight = 1.0F;
        layoutparams1.topMargin = DisplayUtils.toPixels(8);
        layoutparams1.leftMargin = DisplayUtils.toPixels(16);
        attributePanel.setLayoutParams(layoutparams1);
        addView(attributePanel);
        // The preset panel is a shared instance; attachTo places it in this container with the
        // given params.
        brushPager = BrushPresetPanel.getInstance();
        brushPager.setId(ViewIds.BRUSH_PRESET_PANEL);
        installTouchListener(brushPager);
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(-1, EDITOR_HEIGHT + TITLE_HEIGHT);
        layoutparams2.leftMargin = DisplayUtils.toPixels(16);
        brushPager.attachTo(this, layoutparams2);
        editorPanel = new BrushEditor(getContext(), this);
        editorPanel.setId(ViewIds.BRUSH_EDITOR);
        android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(-1, -1);
        layoutparams3.weight = 0.8F;
        editorPanel.setLayoutParams(layoutparams3);
        addView(editorPanel);
        // Registration comes last, so every view a brush callback touches already exists.
        BrushManager.getInstance().addListener(brushListener);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        layoutChildren(right - left, bottom - top);
    }

    public void onBrushChanged(Brush brush)
    {
        BrushManager brushmanager = BrushManager.getInstance();
        Log.d("Brush Editor", "Brush Changed");
        // While BrushManager reports enabled, the panel shows the flood-fill state and only
        // refreshes the preview. Otherwise it leaves flood-fill mode and loads the brush.
        if(brushmanager.isEnabled())
        {
            Log.d("Brush Editor", "Current Fill");
            setCurrentFloodFill(true);
            titleBar.refresh();
            return;
        } else
        {
            Log.d("Brush Editor", "Current Brush");
            setCurrentFloodFill(false);
            updateBrush(brush);
            return;
        }
    }

    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // The parent's spec sizes only cap the result, and their modes are ignored. The panel asks
        // for panelWidth by panelHeight and takes the smaller of each with the spec size; for
        // example, a 500 px width spec against a 580 px panelWidth gives 500.
        int width = android.view.View.MeasureSpec.getSize(widthSpec);
        int height = android.view.View.MeasureSpec.getSize(heightSpec);
        int targetWidth = panelWidth;
        int targetHeight = panelHeight;
        int margin = DisplayUtils.toPixels(4);
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)brushPager.getLayoutParams();
        // The pager and the attribute panel get the panel width minus 4 dp on each side.
        brushPager.measure(android.view.View.MeasureSpec.makeMeasureSpec(targetWidth - margin * 2, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(EDITOR_HEIGHT + TITLE_HEIGHT, android.view.View.MeasureSpec.EXACTLY));
        // Height is panelHeight times the attribute panel's weight; with weight 1.0 that is the
        // whole panelHeight.
        int attributeHeight = (int)((float)targetHeight * ((android.widget.LinearLayout.LayoutParams)attributePanel.getLayoutParams()).weight);
        attributePanel.measure(android.view.View.MeasureSpec.makeMeasureSpec(targetWidth - margin * 2, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(attributeHeight, android.view.View.MeasureSpec.EXACTLY));
        if(targetWidth <= width)
            width = targetWidth;
        if(targetHeight <= height)
            height = targetHeight;
        setMeasuredDimension(width, height);
    }

    public void removeBrushPager()
    {
        removeView(brushPager);
    }

    public void setBackgroundColor(int color)
    {
        super.setBackgroundColor(color);
    }

    public void setCurrentFloodFill(boolean flag)
    {
        // Forwards only real changes of state, so repeated calls with the same flag do nothing.
        // Nothing happens while attributePanel is null.
        if(attributePanel != null)
            if(flag)
            {
                if(!floodFillMode)
                {
                    attributePanel.setCurrentFloodFill(true);
                    floodFillMode = true;
                }
            } else
            if(floodFillMode)
            {
                attributePanel.setCurrentFloodFill(false);
                floodFillMode = false;
            }
    }

    public void setDocked(boolean flag)
    {
        // The pager is re-attached with weight 0.5 params. When docked it is paused, otherwise
        // resumed, and in edit mode it stays invisible.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, EDITOR_HEIGHT + TITLE_HEIGHT);
        layoutparams.weight = 0.5F;
        brushPager.attachTo(this, layoutparams);
        if(flag)
            brushPager.pause();
        else
            brushPager.resume();
        if(editMode)
            brushPager.setVisibility(View.INVISIBLE);
    }

    public void setStatus(BrushEditorState state)
    {
        // Mode 0 means the normal panels and mode 1 the editor. switchPanel runs only when the
        // current mode differs, and other mode values are ignored.
        if(state.mode == 0 && editMode)
            switchPanel();
        else
        if(state.mode == 1 && !editMode)
            switchPanel();
    }

    public void switchPanel()
    {
        Log.d("Brush Editor", String.format("Switch Panel", new Object[0]));
        // Entering edit mode creates the editor on first use and loads the manager's current brush
        // before showing it. Children are laid out at once only if the container already has a
        // size; otherwise the next layout pass places them.
        if(editMode)
        {
            editMode = false;
            // Hidden panels keep their layout slot.
            attributePanel.setVisibility(View.VISIBLE);
            brushPager.setVisibility(View.VISIBLE);
            editorPanel.setVisibility(View.INVISIBLE);
            if(getWidth() > 0 && getHeight() > 0)
                layoutChildren(getWidth(), getHeight());
        } else
        {
            editMode = true;
            attributePanel.setVisibility(View.INVISIBLE);
            brushPager.setVisibility(View.INVISIBLE);
            editorPanel.ensureCreated();
            editorPanel.updateBrush(BrushManager.getInstance().getCurrentBrush());
            editorPanel.setVisibility(View.VISIBLE);
            if(getWidth() > 0 && getHeight() > 0)
            {
                layoutChildren(getWidth(), getHeight());
                return;
            }
        }
    }

    public void refreshPreview()
    {
        titleBar.refresh();
    }

    /**
     * Pixel sizes set once in the static block.
     */
    public static final int ATTRIBUTE_HEIGHT;
    public static final int EDITOR_HEIGHT;
    public static final int PREVIEW_HEIGHT;
    public static final int TITLE_HEIGHT;
    /**
     * panelHeight is the sum of the four heights, 944 px at density 2 (152+368+360+64). Both
     * values are static, so every instance measures with them.
     */
    public static int panelHeight;
    public static int panelWidth = 0;
    private BrushPresetPanel brushPager;
    private BrushChangeListener brushListener;
    private BrushAttributePanel attributePanel;
    private BrushEditor editorPanel;
    /**
     * True while the editor is shown in place of the attribute panel and pager.
     */
    boolean editMode;
    private BrushPreview titleBar;
    /**
     * Records what the attribute panel currently shows, so setCurrentFloodFill can skip repeats.
     */
    boolean floodFillMode;

    static 
    {
        PREVIEW_HEIGHT = DisplayUtils.toPixels(76);
        TITLE_HEIGHT = DisplayUtils.toPixels(32);
        ATTRIBUTE_HEIGHT = DisplayUtils.toPixels(184);
        EDITOR_HEIGHT = DisplayUtils.toPixels(180);
        panelWidth = DisplayUtils.toPixels(290);
        panelHeight = PREVIEW_HEIGHT + ATTRIBUTE_HEIGHT + EDITOR_HEIGHT + TITLE_HEIGHT;
    }
}
