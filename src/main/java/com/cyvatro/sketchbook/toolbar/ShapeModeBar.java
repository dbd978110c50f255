/*
 * Horizontal bar with one ToolbarButton per row of the shape resource table. Each button is joined
 * to a ButtonGroup, wired to a ShapeButtonClickListener with its index, and tracked by an
 * ActivityTracker titled with the row's string. Construction also adds a GuideLineManager listener
 * and registers a "SelectBrushMode" command. selectMode sends ids 0 to 3 to the current BrushTool
 * as a line shape, restoring the last brush first if needed. Any other id goes to GuideLineManager
 * as the active guide. Size and layout follow the sketch view's action bar height.
 */
package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.guide.GuideLineManager;
import com.huahua.dd.c.R;

public class ShapeModeBar extends LinearLayout
{
    /**
     * Used only by clampShapeIndex; the button array and getShapeResource are bounded by the
     * resource table's length instead.
     */
    private static int getShapeCount()
    {
        return 5;
    }
    
    // Each row: normal icon, selected icon, title string
    private static int[][] getShapeResources()
    {
        return new int[][] {
            { R.drawable.tb_style_free, R.drawable.tb_style_free, R.string.shape_free },
            { R.drawable.tb_style_line, R.drawable.tb_style_line, R.string.shape_line },
            { R.drawable.tb_style_rectangle, R.drawable.tb_style_rectangle, R.string.shape_rectangle },
            { R.drawable.tb_style_circle, R.drawable.tb_style_circle, R.string.shape_oval },
            { R.drawable.tb_guides_ruler, R.drawable.tb_guides_ruler, R.string.shape_ruler },
            { R.drawable.tb_guides_ellipse, R.drawable.tb_guides_ellipse, R.string.shape_ellipse } };
    }
    
    ToolbarButton[] shapeButtons;
    
    com.cyvatro.sketchbook.widgets.ButtonGroup buttonGroup;
    
    public ShapeModeBar(Context context)
    {
        super(context);
        this.buttonGroup = new com.cyvatro.sketchbook.widgets.ButtonGroup();
        this.shapeButtons = new ToolbarButton[getShapeResources().length];
        this.setOrientation(HORIZONTAL);
        this.init();
    }
    
    public void setTrianglePos(int index)
    {}
    
    /**
     * Type 0 is the normal icon, 1 the selected icon and 2 the title string. The asserts check
     * only upper bounds and run only with assertions enabled; otherwise a bad index throws
     * ArrayIndexOutOfBoundsException at the array access.
     */
    public static int getShapeResource(int index, int type)
    {
        assert index < getShapeResources().length;
        assert type < getShapeResources()[0].length;
        return getShapeResources()[index][type];
    }
    
    /**
     * Resets only negatives and values above getShapeCount to 0: -1 gives 0, 3 stays 3, and 5
     * stays 5 because the test is strictly greater than.
     */
    public static int clampShapeIndex(int defaultIndex)
    {
        assert defaultIndex > 0 && defaultIndex < getShapeCount();
        if (defaultIndex < 0 || getShapeCount() < defaultIndex)
        {
            defaultIndex = 0;
        }
        return defaultIndex;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int w = right - left;
        int h = bottom - top;
        this.layoutButtons(w, h);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int actionBarH = SketchBook.getInstance().getSketchView().getActionBarHeight();
        // The incoming specs are ignored: width is 1.1 action-bar heights per button, so a 100 px
        // action bar with six buttons gives 660 x 100.
        this.setMeasuredDimension((int)(this.shapeButtons.length * actionBarH * 1.1), actionBarH);
    }
    
    private void init()
    {
        this.createButtons();
        this.registerBrushCommand();
    }
    
    private void createButtons()
    {
        for (int i = 0; i < this.shapeButtons.length; i++)
        {
            this.shapeButtons[i] = new ToolbarButton(this.getContext());
            this.shapeButtons[i].setIcons(getShapeResources()[i][0], getShapeResources()[i][1]);
            String seleTitle = this.getResources().getString(getShapeResources()[i][2]);
            com.cyvatro.sketchbook.helpers.ActivityTracker at = new com.cyvatro.sketchbook.helpers.ActivityTracker(
                SketchBook.getInstance(), seleTitle);
            com.cyvatro.sketchbook.helpers.ActivityTracker.attach(this.shapeButtons[i], at);
            this.shapeButtons[i].setOnClickListener(new ShapeButtonClickListener(this, i));
            this.buttonGroup.add(this.shapeButtons[i]);
            this.addView(this.shapeButtons[i]);
        }
        GuideLineManager.getInstance().addListener(new GuideChangeListener(this));
    }
    
    private void registerBrushCommand()
    {
        com.cyvatro.sketchbook.brush.BrushCommand command = new com.cyvatro.sketchbook.brush.BrushCommand("BrushTool",
            "SelectBrushMode");
        command.setDescription("SelectBrushMode");
        command.setHandler(new SelectBrushModeHandler(this));
        com.cyvatro.sketchbook.action.CommandManager.getInstance().register(command.getName(), command);
    }
    
    // Buttons are square and centered in equal-width cells
    private void layoutButtons(int width, int height)
    {
        int left = 0;
        // Example: 660 x 100 with six buttons gives 110 px cells and a 5 px inset, so buttons sit
        // at 5-105, 115-215 and so on. When cells are not wider than the height, the inset is 0
        // and each height-wide square starts at its cell's left edge.
        int cellsize = width / this.shapeButtons.length;
        int extra = 0;
        if (cellsize > height)
        {
            extra = (cellsize - height) / 2;
        }
        for (int i = 0; i < this.shapeButtons.length; i++)
        {
            this.shapeButtons[i].layout(left + extra, 0, left + extra + height, height);
            left += cellsize;
        }
    }
    
    public static boolean isBrushMode(int modeId)
    {
        // Ids 0 to 3 match the first four table rows; any other id, negative ones included, takes
        // the guide path in selectMode.
        return modeId == 0 || modeId == 1 || modeId == 2 || modeId == 3;
    }
    
    public void selectMode(int modeId)
    {
        if (ShapeModeBar.isBrushMode(modeId))
        {
            // A brush tool must be current before its line shape can be set, so the last brush is
            // restored first.
            if (!(ToolManager.getInstance().getCurrentTool() instanceof com.cyvatro.sketchbook.brush.BrushTool))
            {
                BrushManager.getInstance().restoreLastBrush();
            }
            // The tool is read again after the restore; if it still is not a BrushTool, the id has
            // no effect.
            Tool2 tool = ToolManager.getInstance().getCurrentTool();
            if (tool instanceof com.cyvatro.sketchbook.brush.BrushTool)
            {
                ((com.cyvatro.sketchbook.brush.BrushTool)tool).setLineShape(modeId);
            }
        }
        else
        {
            this.applyCanvasMode(modeId);
        }
    }
    
    private void applyCanvasMode(final int modeId)
    {
        // The overlay is optional. When it is present, its brush shape mode goes back to 0 and it
        // is redrawn before the guide switches.
        if (SketchBook.getInstance().getSketchView().getCanvasOverLay() != null)
        {
            SketchBook.getInstance().getSketchView().getCanvasOverLay().setBrushShapeMode(0);
            SketchBook.getInstance().getSketchView().getCanvasOverLay().refreshOverlay();
        }
        // The mode id is passed on unchanged as the guide id, e.g. 4 for the ruler row.
        GuideLineManager.getInstance().setActiveGuide(true, modeId);
    }
}
