/*
 * One icon-over-label cell in the tool panel, whose pressed state is shown as the icon's
 * background. The constructor stores the command name, group key and toggle flag, builds the
 * views, then registers itself with the parent group's panel. execute routes a tap in one of three
 * ways: to a toolbar item with the same command name, to a brush mode selection for grouped
 * buttons, or to a direct CommandManager invocation. Along the way it keeps flood fill, brush
 * modes and symmetry from being on together. Within a group, only one button stays pressed, which
 * deselectOthers enforces through ToolPanel's group lists.
 */
package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.universal.canvas.tools.XSymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.YSymmetryTool;
import com.huahua.dd.c.R;

import java.util.List;

public class ToolPanelButton extends LinearLayout {
    private ImageView iconView = null;
    private TextView labelView = null;
    private String cmdName = "";
    /**
     * An empty key means no group. "BrushMode" drives the shape selection, and "Symmetry" is
     * exempt from the automatic reselection in selectFirstInGroup.
     */
    private String groupKey = "";
    /**
     * Used as the view id of the icon.
     */
    private int iconId = -1;
    private int iconResId = -1;
    private int activeBackground = R.drawable.tb_active_tool;
    private int labelRes = -1;
    /**
     * When false, onClickToggle does nothing, and execute dismisses the panel after running a
     * toolbar command.
     */
    private boolean toggleable = true;
    private boolean pressed = false;
    final ToolPanelGroup group;

    public ToolPanelButton(ToolPanelGroup parentGroup, Context context, String command, int iconid, String group, int labelid, int iconRes, boolean toggle) {
        super(context);
        // This must be set before buildViews, which reads group.panel for the label color.
        this.group = parentGroup;
        iconId = iconid;
        cmdName = command;
        groupKey = group;
        iconResId = iconRes;
        labelRes = labelid;
        toggleable = toggle;
        buildViews(context);
        setupClickListener();
        // "Free" starts out pressed, so the brush mode group shows a default selection before any
        // sync.
        if (cmdName.compareTo("Free") == 0) {
            this.setPressedDownStatus(true);
        }
        parentGroup.panel.registerButton(cmdName, this);
    }

    private void buildViews(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setImageResource(iconResId);
        iconView.setId(iconId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The icon is a 48dp square centered above the label.
        layoutParams.width = layoutParams.height = DisplayUtils.toPixels(48);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(iconView, layoutParams);

        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        labelView.setTextColor(group.panel.titleColor);
        labelView.setText(labelRes);
        labelView.setGravity(Gravity.CENTER);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setSingleLine(true);
        this.addView(labelView);

        // Only the two symmetry buttons are changed by this call.
        updateIconAndLabel();
    }

    private void setupClickListener() {
        // click event
        iconView.setOnClickListener(new ToolPanelButtonClickListener(this));
    }

    public boolean hasGroup() {
        return groupKey != null && groupKey.length() > 0;
    }

    /**
     * Flips the pressed state. Becoming pressed releases the group's other buttons. Becoming
     * released triggers selectFirstInGroup, which presses and runs the group's first button. For
     * example, tapping a pressed "Line" falls back to the first BrushMode button. The background
     * is set before the flip because it branches on the old value.
     */
    final void onClickToggle() {
        if (toggleable) {
            if (pressed) {
                iconView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                iconView.setBackgroundResource(activeBackground);
                deselectOthers();
            }

            pressed = !pressed;
            if (!pressed) {
                // Handle case where one button in group is selected and tapped.
                selectFirstInGroup();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateIconAndLabel();
    }

    /**
     * Symmetry buttons take their icon and label from their tool according to the current
     * rotation; all other buttons are left as built.
     */
    public void updateIconAndLabel() {
        int rot = SketchBook.getInstance().getOrientationTracker().getRotation();
        if (cmdName.equals(YSymmetryTool.toolName)) {
            iconView.setImageResource(YSymmetryTool.getInstance().getIconRes(rot));
            labelView.setText(YSymmetryTool.getInstance().getLabelRes(rot));
        } else if (cmdName.equals(XSymmetryTool.toolName)) {
            iconView.setImageResource(XSymmetryTool.getInstance().getIconRes(rot));
            labelView.setText(XSymmetryTool.getInstance().getLabelRes(rot));
        }
    }

    /**
     * equals falls back to identity for views, so only this exact button keeps its state.
     */
    public void deselectOthers() {
        if (hasGroup()) {
            List group = ToolPanel.getInstance().getGroup(groupKey);
            int c = group.size();
            for (int i = 0; i < c; i++) {
                ToolPanelButton btn = (ToolPanelButton) group.get(i);
                if (!btn.equals(this)) {
                    btn.setPressedDownStatus(false);
                }
            }
        }
    }

    /**
     * Only updates this button's field and background. It neither releases the other buttons nor
     * runs the command.
     */
    public void setPressedDownStatus(boolean pressed) {
        this.pressed = pressed;

        if (this.pressed) {
            iconView.setBackgroundResource(activeBackground);
        } else {
            iconView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public String getCmdName() {
        return cmdName;
    }

    final void execute() {
        ToolBarItem relatedCommand = SketchBook.getInstance().getSketchView().getToolBar().findItem(cmdName);
        if (relatedCommand != null) {
            // Mutex with flood fill.
            if (this.clearFloodFillMode() || cmdName.equals("TextTool") || cmdName.equals("CanvasTransformTool")) {
                group.panel.selectDefaultBrushMode();
            }
            relatedCommand.executeCommand();
            if (toggleable == false)
                ToolPanel.getInstance().dismiss();
        } else if (hasGroup()) {
            // Grouped buttons apply their mode only when the tap left them pressed, so releasing a
            // button doesn't reapply its mode.
            if (pressed) {
                applyBrushMode();
            }
        } else {
            // Mutex with flood fill.
            boolean isFloodfill = clearFloodFillMode();
            // When flood fill was not on, the default mode is selected, all brush mode buttons are
            // released, active symmetry is turned off, and the command runs. When flood fill was
            // on, this tap only clears it and restores the default brush mode, without invoking
            // the command.
            if (!isFloodfill) {
                group.panel.selectDefaultBrushMode();
                // Mutex with symmetry
                group.panel.clearBrushModeSelection();
                syncSymmetryState();
                BrushInfo command = CommandManager.getInstance().getCommand(cmdName);
                if (command != null) {
                    ToolManager.getInstance().invokeCommand(command.getToolName(), command.getName());
                }
            } else {
                group.panel.selectDefaultBrushMode();
            }
        }
    }

    /**
     * Maps the mode names to indices 0 to 5, using the same numbering that
     * ToolPanel.syncStateFromSettings reads back. Buttons outside the "BrushMode" group are
     * ignored.
     */
    private void applyBrushMode() {
        if (groupKey.compareTo("BrushMode") == 0) {
            // Mutex with flood fill.
            clearFloodFillMode();

            ShapeModeBar toolBarState = SketchBook.getInstance().getSketchView().getBrushModeBar();
            // 0: free, 1: line, 2: rectangle, 3: ellipse
            if (cmdName.compareTo("Free") == 0) {
                toolBarState.selectMode(0);
            } else if (cmdName.compareTo("Line") == 0) {
                toolBarState.selectMode(1);
            } else if (cmdName.compareTo("Rectangle") == 0) {
                toolBarState.selectMode(2);
            } else if (cmdName.compareTo("Oval") == 0) {
                toolBarState.selectMode(3);
            } else if (cmdName.compareTo("Ruler") == 0) {
                toolBarState.selectMode(4);
            } else if (cmdName.compareTo("Circle") == 0) {
                toolBarState.selectMode(5);
            }
        }
    }

    /**
     * A missing or empty group list is ignored. The first button is both pressed and executed, so
     * the matching mode is applied as well.
     */
    public void selectFirstInGroup() {
        // The symmetry group is left without a selection.
        if (hasGroup() && !groupKey.equals("Symmetry")) {
                List group = ToolPanel.getInstance().getGroup(groupKey);
                if (group != null && group.size() > 0) {
                    ToolPanelButton btn = (ToolPanelButton) group.get(0);
                    btn.setPressedDownStatus(true);
                    btn.execute();
                }
        }
    }

    /**
     * For each axis whose NotificationCenter flag is true, this runs that symmetry command through
     * its toolbar item, if one exists, and releases its panel button. A missing flag counts as
     * off.
     */
    public void syncSymmetryState() {
        Boolean isYSymmetryOn = (Boolean)com.cyvatro.utilities.NotificationCenter.getInstance().get(YSymmetryTool.toolName);
        boolean ySyncRequired = (isYSymmetryOn != null && isYSymmetryOn);
        if (ySyncRequired) {
            ToolBarItem xc = SketchBook.getInstance().getSketchView().getToolBar().findItem(YSymmetryTool.toolName);
            if (xc != null) {
                xc.executeCommand();
            }
            // Release the symmetry button.
            group.panel.setButtonPressed(YSymmetryTool.toolName, false);
        }
        Boolean isXSymmetryOn = (Boolean)com.cyvatro.utilities.NotificationCenter.getInstance().get(XSymmetryTool.toolName);
        boolean xSyncRequired = (isXSymmetryOn != null && isXSymmetryOn);
        if (xSyncRequired) {
            ToolBarItem xc = SketchBook.getInstance().getSketchView().getToolBar().findItem(XSymmetryTool.toolName);
            if (xc != null) {
                xc.executeCommand();
            }
            // Release the symmetry button.
            group.panel.setButtonPressed(XSymmetryTool.toolName, false);
        }
    }

    /**
     * Returns whether flood fill was on. When it was, this also releases the FloodFill button and
     * restores the last brush, so callers can use the result to choose a fallback such as
     * selecting the default brush mode.
     */
    public boolean clearFloodFillMode() {
        boolean retVal = false;
        Boolean isFloodFillOn = (Boolean)com.cyvatro.utilities.NotificationCenter.getInstance().get("FloodFill");
        if (isFloodFillOn != null && isFloodFillOn) {
            group.panel.setButtonPressed("FloodFill", false);
            BrushManager.getInstance().restoreLastBrush();
            retVal = true;
        }
        return retVal;
    }
}
