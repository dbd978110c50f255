/*
 * A single tool popup that lists buttons in four titled groups (symmetry, drawing styles, guides
 * and tools), with image separators between them. Buttons register by command name through
 * registerButton, where the first registration wins, and addToGroup collects them into ordered
 * lists by group key. setButtonPressed, selectDefaultBrushMode and clearBrushModeSelection all
 * work through these two maps. Before the popup appears, show2 reads the brush mode and the
 * NotificationCenter flags to press the matching buttons. It also refreshes the symmetry icons and
 * orders the two symmetry buttons for the screen rotation.
 */
package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.universal.canvas.tools.XSymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.YSymmetryTool;
import com.cyvatro.sketchbook.widgets.ToolPanelPopup;
import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolPanel extends ToolPanelPopup {
    /**
     * Maps each group key to the list of its buttons in insertion order. Index 0 is the button
     * that selectDefaultBrushMode and ToolPanelButton.selectFirstInGroup treat as the default.
     */
    private HashMap commandGroups = new HashMap();
    /**
     * Maps each command name to its button. Later buttons with the same name are ignored.
     */
    private HashMap commandButtons = new HashMap();

    /**
     * Replaced by getInstance whenever the activity context changes.
     */
    private static ToolPanel instance = null;

    public ToolPanel(Context context) {
        super(context);
        // Set before any group is built, so that getInstance called from a button during
        // construction returns this panel rather than creating another.
        instance = this;

        setTitle(R.string.panel_title_tools);
        addListener(new ToolPanelPopupListener(this));

        // symmetry
        Object[][] itemData = {
                {XSymmetryTool.toolName, ViewIds.vertSymmetryButton, "Symmetry", R.string.command_vert_symmetry, R.drawable.tb_symmetry_x, Boolean.valueOf(true)},
                {YSymmetryTool.toolName, ViewIds.horiSymmetryButton, "Symmetry", R.string.command_hori_symmetry, R.drawable.tb_symmetry_y, Boolean.valueOf(true)}
        };
        // A separator follows each of the first three groups but not the last one.
        listLayout.addView(new ToolPanelGroup(this, context, itemData, R.string.group_title_symmetry));
        buildLayout(context);

        // drawing styles
        Object[][] itemData1 = {
                {"Free", ViewIds.freeStyleButton, "BrushMode", R.string.shape_free, R.drawable.tb_style_free, Boolean.valueOf(true)},
                {"Line", ViewIds.lineStyleButton, "BrushMode", R.string.shape_line, R.drawable.tb_style_line, Boolean.valueOf(true)},
                {"Rectangle", ViewIds.rectangleStyleButton, "BrushMode", R.string.shape_rectangle, R.drawable.tb_style_rectangle, Boolean.valueOf(true)},
                {"Oval", ViewIds.ovalStyleButton, "BrushMode", R.string.shape_oval, R.drawable.tb_style_circle, Boolean.valueOf(true)}
        };
        listLayout.addView(new ToolPanelGroup(this, context, itemData1, R.string.group_title_drawingstyles));
        buildLayout(context);

        // guides
        Object[][] itemData2 = {
                {"Ruler", ViewIds.rulerGuideButton, "BrushMode", R.string.shape_ruler, R.drawable.tb_guides_ruler, Boolean.valueOf(true)},
                {"Circle", ViewIds.ellipseGuideButton, "BrushMode", R.string.shape_ellipse, R.drawable.tb_guides_ellipse, Boolean.valueOf(true)}
        };
        listLayout.addView(new ToolPanelGroup(this, context, itemData2, R.string.group_title_guides));
        buildLayout(context);

        // tools
        Object[][] itemData3 = {
                {"FloodFill", ViewIds.floodFillButton, "", R.string.command_floodfill, R.drawable.tb_floodfill, Boolean.valueOf(true)},
                {"CanvasTransformTool", ViewIds.transformButton, "", R.string.command_transform, R.drawable.tb_transform, Boolean.valueOf(false)},
                {"TextTool", ViewIds.textButton, "", R.string.command_text, R.drawable.tb_text, Boolean.valueOf(false)},
        };
        listLayout.addView(new ToolPanelGroup(this, context, itemData3, R.string.group_title_tools));

        listLayout.setId(ViewIds.toolPanelList);
    }

    public static ToolPanel getInstance() {
        // A restarted activity gets a new panel; the old one belongs to the finished window.
        if (instance == null || instance.rootLayout.getContext() != SketchBook.getInstance())
            instance = new ToolPanel(SketchBook.getInstance());
        return instance;
    }

    /**
     * Presses the buttons that match the current settings. The brush manager's size value is read
     * as a mode index, so 3 presses "Oval" and any value outside 0 to 5 falls back to "Free". A
     * missing symmetry or flood-fill flag leaves that button untouched.
     */
    private void syncStateFromSettings() {
        int brushMode = BrushManager.getInstance().getBrushSize();
        String initModeName = "Free";
        switch (brushMode) {
            case 0:
            default:
                initModeName = "Free";
                break;
            case 1:
                initModeName = "Line";
                break;
            case 2:
                initModeName = "Rectangle";
                break;
            case 3:
                initModeName = "Oval";
                break;
            case 4:
                initModeName = "Ruler";
                break;
            case 5:
                initModeName = "Circle";
                break;
        }
        // Pressing also releases the other buttons in the same group.
        setButtonPressed(initModeName, true);

        // Sync state of Y and X symmetry
        Boolean isYSymmetryOn = (Boolean)com.cyvatro.utilities.NotificationCenter.getInstance().get(YSymmetryTool.toolName);
        if (isYSymmetryOn != null) {
            setButtonPressed(YSymmetryTool.toolName, isYSymmetryOn.booleanValue());
        }
        Boolean isXSymmetryOn = (Boolean)com.cyvatro.utilities.NotificationCenter.getInstance().get(XSymmetryTool.toolName);
        if (isXSymmetryOn != null) {
            setButtonPressed(XSymmetryTool.toolName, isXSymmetryOn.booleanValue());
        }
        // Sync state of flood fill
        Boolean isFloodFillOn = (Boolean)com.cyvatro.utilities.NotificationCenter.getInstance().get("FloodFill");
        if (isFloodFillOn != null) {
            setButtonPressed("FloodFill", isFloodFillOn.booleanValue());
            if (isFloodFillOn.booleanValue()) {
                // Flood fill and the brush modes are treated as exclusive, so every brush mode
                // button is released, including the one pressed just above.
                clearBrushModeSelection();
            }
        }
    }

    @Override
    public boolean show2(View anchor) {
        // Runs before super.show2 so the popup opens showing the current state.
        syncStateFromSettings();
        // Update the labels and icons of symmetry buttons.
        ToolPanelButton xb = (ToolPanelButton) commandButtons.get(XSymmetryTool.toolName);
        xb.updateIconAndLabel();
        ToolPanelButton yb = (ToolPanelButton) commandButtons.get(YSymmetryTool.toolName);
        yb.updateIconAndLabel();
        // Reverse the order of the two buttons if needed:
        updateSymmetryLayout();

        return super.show2(anchor);
    }

    public void registerButton(String cmd, ToolPanelButton btn) {
        if (!commandButtons.containsKey(cmd))
            commandButtons.put(cmd, btn);
    }

    /**
     * Unknown commands are ignored. Pressing a button releases the rest of its group, but
     * releasing one changes no other button.
     */
    void setButtonPressed(String cmd, boolean pressed) {
        if (commandButtons.containsKey(cmd)) {
            ToolPanelButton button = (ToolPanelButton)commandButtons.get(cmd);
            button.setPressedDownStatus(pressed);
            if (pressed)
                button.deselectOthers();
        }
    }

    /**
     * Returns the live list, so callers see later additions. Returns null for an unknown group.
     */
    public List getGroup(String name) {
        if (commandGroups.containsKey(name)) {
            return (List) commandGroups.get(name);
        } else {
            return null;
        }
    }

    /**
     * Null or empty group keys are ignored, and a button already in the list is not added twice.
     */
    public void addToGroup(String group, ToolPanelButton button) {
        if (group == null || group.length() <= 0)
            return;
        List buttonList;
        if (commandGroups.containsKey(group)) {
            List g = (List) commandGroups.get(group);
            if (!g.contains(button)) {
                g.add(button);
            }
        } else {
            buttonList = new ArrayList();
            buttonList.add(button);
            commandGroups.put(group, buttonList);
        }
    }

    private void buildLayout(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.new_separator);
        // The separator fills the width, minus a 4dp margin on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DisplayUtils.toPixels(4);
        layoutParams.leftMargin = layoutParams.rightMargin = margin;
        listLayout.addView(imageView, layoutParams);
    }

    /**
     * Presses the first registered BrushMode button, sets the mode bar to mode 0, and releases the
     * rest of the group. Does nothing if the group is missing or empty.
     */
    public void selectDefaultBrushMode() {
        List brushModeGroup = getInstance().getGroup("BrushMode");
        if (brushModeGroup != null && brushModeGroup.size() > 0) {
            ToolPanelButton btn = (ToolPanelButton) brushModeGroup.get(0);
            btn.setPressedDownStatus(true);
            ShapeModeBar toolBarState = SketchBook.getInstance().getSketchView().getBrushModeBar();
            // 0: free, 1: line, 2: rectangle, 3: ellipse
            toolBarState.selectMode(0);
            btn.deselectOthers();
        }
    }

    /**
     * Releases every brush mode button without changing the mode bar, so the bar can stay on a
     * mode while no button shows as pressed.
     */
    public void clearBrushModeSelection() {
        List brushModeGroup = getInstance().getGroup("BrushMode");
        if (brushModeGroup != null) {
            int c = brushModeGroup.size();
            for (int i = 0; i < c; i++) {
                ToolPanelButton btn = (ToolPanelButton) brushModeGroup.get(i);
                btn.setPressedDownStatus(false);
            }
        }
    }

    final void updateSymmetryLayout() {
        ToolPanelButton xb = (ToolPanelButton) commandButtons.get(XSymmetryTool.toolName);
        ToolPanelButton yb = (ToolPanelButton) commandButtons.get(YSymmetryTool.toolName);
        LinearLayout p = (LinearLayout) yb.getParent();
        // This removes every child of the container and adds back only the two symmetry buttons,
        // so the container is expected to hold just these two.
        p.removeAllViews();
        int rot = SketchBook.getInstance().getOrientationTracker().getRotation();
        // At rotation 90 or 270 the X button comes first; otherwise the Y button leads.
        if (rot == 90 || rot == 270) {
            p.addView(xb);
            p.addView(yb);
        } else {
            p.addView(yb);
            p.addView(xb);
        }
    }
}
