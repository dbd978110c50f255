/*
 * Upper section of the brush panel: a row with the current brush icon, a preview button and an
 * edit button, then radius and opacity sliders and a separator. setBrush loads a brush's ranges
 * and values into the sliders. saveBrushSettings writes the slider values back to that same brush,
 * applies it and saves it to the manager. In flood-fill mode the icon switches to the fill
 * command's icon and the sliders and edit button are disabled. The edit button's listener asks the
 * container to switch panels.
 */
package com.cyvatro.sketchbook.brushui;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.widgets.CommandImageButton;
import com.cyvatro.sketchbook.widgets.LabeledSlider;
import com.huahua.dd.c.R;

public class BrushAttributePanel extends LinearLayout
{

    public BrushAttributePanel(Context context, BrushPanelContainer brushpanelcontainer)
    {
        super(context);
        // The margin is fixed at 10 px; listener is the container that performs panel switches.
        touchMargin = 10;
        listener = brushpanelcontainer;
        buildLayout();
    }

    private boolean isTouchInside(Point point)
    {
        // The hit box runs from 10 px above the radius slider's top to 10 px below the opacity
        // slider's bottom, and horizontally spans the opacity slider's edges widened by 10 px. For
        // example, radius top 60, opacity bottom 200, left 0 and right 280 give
        // (-10,50)-(290,210), so a touch at y=45 falls outside. The box uses laid-out positions,
        // so it is only meaningful after layout.
        android.graphics.Rect rect = new android.graphics.Rect();
        rect.top = radiusSlider.getTop() - touchMargin;
        rect.bottom = opacitySlider.getBottom() + touchMargin;
        rect.left = opacitySlider.getLeft() - touchMargin;
        rect.right = opacitySlider.getRight() + touchMargin;
        return rect.contains(point.x, point.y);
    }

    public void buildLayout()
    {
        setOrientation(VERTICAL);
        // Each button in the top row is a BUTTON_SIZE square (44 dp).
        int size = BUTTON_SIZE;
        RelativeLayout relativelayout = new RelativeLayout(getContext());
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(size, size);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
        int padding = DisplayUtils.toPixels(5);
        layoutparams.leftMargin = DisplayUtils.toPixels(5);
        brushIcon = new ImageView(getContext());
        brushIcon.setPadding(padding, padding, padding, padding);
        relativelayout.addView(brushIcon, layoutparams);
        // The preview button is built from the "PreviewBrush" command's info.
        BrushInfo brushinfo = CommandManager.getInstance().getCommand("PreviewBrush");
        previewView = new CommandImageButton(getContext(), brushinfo);
        previewView.setPadding(padding, padding, padding, padding);
        android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(size, size);
        layoutparams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativelayout.addView(previewView, layoutparams1);
        editButton = new ImageView(getContext());
        editButton.setImageResource(R.drawable.brush_pane_editor);
        editButton.setId(ViewIds.BRUSH_EDIT_BUTTON);
        editButton.setOnClickListener(new EditClickListener(this));
        android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(size, size);
        layoutparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutparams2.rightMargin = DisplayUtils.toPixels(4);
        relativelayout.addView(editButton, layoutparams2);
        // -1 is MATCH_PARENT: the row spans the panel width and is BUTTON_SIZE tall.
        android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(-1, BUTTON_SIZE);
        layoutparams3.topMargin = DisplayUtils.toPixels(8);
        addView(relativelayout, layoutparams3);
        radiusSlider = LabeledSlider.create(getContext());
        // Radius moves in 0.1 steps and is shown with one decimal.
        radiusSlider.setStepAndDecimals(0.1F, 1);
        radiusSlider.setTitle(ActivityHolder.getString(R.string.brush_attribute_radius));
        radiusSlider.setOnSlideValueChanged(new RadiusChangeListener(this));
        android.widget.LinearLayout.LayoutParams layoutparams4 = new android.widget.LinearLayout.LayoutParams(-1, LARGE_ICON_SIZE);
        layoutparams4.topMargin = DisplayUtils.toPixels(8);
        addView(radiusSlider, layoutparams4);
        opacitySlider = LabeledSlider.create(getContext());
        // Opacity moves in 0.01 steps and is shown with two decimals.
        opacitySlider.setStepAndDecimals(0.01F, 2);
        opacitySlider.setTitle(ActivityHolder.getString(R.string.brush_attribute_opacity));
        opacitySlider.setOnSlideValueChanged(new OpacityChangeListener(this));
        android.widget.LinearLayout.LayoutParams layoutparams5 = new android.widget.LinearLayout.LayoutParams(-1, LARGE_ICON_SIZE);
        layoutparams5.topMargin = DisplayUtils.toPixels(8);
        addView(opacitySlider, layoutparams5);
        addView(createSeparator());
    }

    protected ImageView createSeparator()
    {
        ImageView imageview = new ImageView(getContext());
        imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        imageview.setImageResource(R.drawable.dialogue_seperator_horizontal);
        // Full width with wrap-content height; FIT_XY stretches the separator image across it.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams.topMargin = DisplayUtils.toPixels(16);
        layoutparams.bottomMargin = DisplayUtils.toPixels(8);
        imageview.setLayoutParams(layoutparams);
        return imageview;
    }

    public void requestSwitchPanel()
    {
        // The container flips between this panel and the brush editor.
        listener.switchPanel();
    }

    public void saveBrushSettings()
    {
        // Requires currentBrush to have been set by setBrush or setCurrentFloodFill(false). Values
        // are stored first, then applied, then saved to the manager, in that order.
        currentBrush.setSize(radiusSlider.getValue());
        currentBrush.setOpacity(opacitySlider.getValue());
        currentBrush.apply();
        currentBrush.saveToManager();
    }

    public void setBrush(Brush brush)
    {
        // The brush is kept by reference, so later saves change this same object.
        currentBrush = brush;
        BrushInfo brushinfo = CommandManager.getInstance().getCommand(brush.getName());
        // The icon prefers a drawable over a resource id, and it is left unchanged when no command
        // matches the brush name.
        if(brushinfo != null)
            if(brushinfo.getIconDrawable() != null)
                brushIcon.setImageDrawable(brushinfo.getIconDrawable());
            else
                brushIcon.setImageResource(brushinfo.getIcon());
        // Slider bounds come from the brush's parameter ranges and are set before the current
        // value.
        radiusSlider.setMax(brush.getParams().radiusRangeMax);
        radiusSlider.setMin(brush.getParams().radiusRangeMin);
        radiusSlider.setValue(brush.getSize());
        opacitySlider.setMax(brush.getParams().opacityRangeMax);
        opacitySlider.setMin(brush.getParams().opacityRangeMin);
        opacitySlider.setValue(brush.getOpacity());
    }

    public void setCurrentFloodFill(boolean flag)
    {
        // currentBrush is left untouched here, so a later call with false can restore it.
        if(flag)
        {
            BrushInfo fillinfo = CommandManager.getInstance().getCommand("FloodFill");
            brushIcon.setImageResource(fillinfo.getIcon());
            radiusSlider.setEnabled(false);
            opacitySlider.setEnabled(false);
            editButton.setEnabled(false);
            return;
        }
        // If no brush has been set yet, the manager's current brush is used. In this branch the
        // command info must exist for that brush's name.
        if(currentBrush == null)
            currentBrush = BrushManager.getInstance().getCurrentBrush();
        BrushInfo brushinfo = CommandManager.getInstance().getCommand(currentBrush.getName());
        if(brushinfo.getIconDrawable() != null)
            brushIcon.setImageDrawable(brushinfo.getIconDrawable());
        else
            brushIcon.setImageResource(brushinfo.getIcon());
        radiusSlider.setEnabled(true);
        opacitySlider.setEnabled(true);
        editButton.setEnabled(true);
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        Point point = new Point();
        point.x = (int)motionevent.getX();
        point.y = (int)motionevent.getY();
        // Returns true only inside the slider area, so only those touches are consumed here; the
        // rest are left to other handlers.
        return isTouchInside(point);
    }

    /**
     * Pixel sizes computed once at class load from 44, 48, 16 and 16 dp.
     */
    public static final int BUTTON_SIZE;
    public static final int LARGE_ICON_SIZE;
    public static final int PADDING;
    public static final int SMALL_PADDING;
    private Brush currentBrush;
    private ImageView editButton;
    private BrushPanelContainer listener;
    private ImageView brushIcon;
    private CommandImageButton previewView;
    private LabeledSlider radiusSlider;
    private final int touchMargin;
    private LabeledSlider opacitySlider;

    /**
     * Runs when the class is first used, so DisplayUtils must already be able to convert dp to
     * pixels by then.
     */
    static 
    {
        LARGE_ICON_SIZE = DisplayUtils.toPixels(48);
        SMALL_PADDING = DisplayUtils.toPixels(16);
        BUTTON_SIZE = DisplayUtils.toPixels(44);
        PADDING = DisplayUtils.toPixels(16);
    }

}
