/*
 * Turns on the native symmetry mode set through the first setSymmetry argument, which excludes
 * XSymmetryTool. The constructor records this object as the static instance that XSymmetryTool
 * reads, and activate needs XSymmetryTool.getInstance() to be non-null. activate switches the X
 * tool off before applying its own flag, because that deactivate clears both flags. deactivate
 * clears them itself. Either way the toolbar items, the toolName notification and any brush editor
 * preview follow the new state, and both methods return false.
 */
package com.cyvatro.sketchbook.universal.canvas.tools;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.Action;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;
import com.huahua.dd.c.R;

import java.util.LinkedList;

public class YSymmetryTool extends Action {

    public static String toolName = "YSymmetry";

    /**
     * Overwritten by each constructor, so the latest YSymmetryTool built is the one that
     * XSymmetryTool switches off.
     */
    public static YSymmetryTool instance = null;

    /**
     * Never set to false, so the setSymmetry calls here pass false as the second argument instead
     * of reading XSymmetryTool.
     */
    private boolean centered;

    private boolean active;

    public static YSymmetryTool getInstance() {
        return instance;
    }

    public YSymmetryTool() {
        super(toolName);
        centered = true;
        active = false;
        instance = this;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean deactivate(ActionEvent e) {
        active = false;
        notifyListeners();

        // Runs on every XSymmetryTool activation too, whether or not this tool was active, and
        // always posts false.
        if (centered) {
            ToolInterface.setSymmetry(false, false);
        } else {
            ToolInterface.setSymmetry(false,
                    XSymmetryTool.getInstance().isActive());
        }
        com.cyvatro.utilities.NotificationCenter.getInstance().post(toolName, false);

        if (SketchBook.getInstance().getSketchView()
                .getBrushEditor() != null)
            SketchBook.getInstance().getSketchView()
                    .getBrushEditor().refreshPreview();

        return false;

    }

    @Override
    public boolean activate(ActionEvent e) {
        active = true;
        // Order matters: the X tool's deactivate resets both flags, so it must run before
        // applySymmetry.
        XSymmetryTool.getInstance().deactivate(e);
        notifyListeners();

        ToolInterface.setSymmetryStopAtCenter(
                SketchBook.getInstance().isSymmetryStopAtCenter());
        applySymmetry();
        com.cyvatro.utilities.NotificationCenter.getInstance().post(toolName, true);

        if (SketchBook.getInstance().getSketchView()
                .getBrushEditor() != null)
            SketchBook.getInstance().getSketchView()
                    .getBrushEditor().refreshPreview();

        return false;
    }

    @Override
    public ActionEvent findAction(String key) {
        return null;
    }

    /**
     * Sets the active flag of every BrushInfo registered under toolName to match this tool.
     */
    private void notifyListeners() {
        LinkedList<BrushInfo> list = CommandManager
                .getInstance().getItems(toolName);
        for (int i = 0; i < list.size(); i++) {
            BrushInfo b = list.get(i);
            b.setActive(active);
        }
    }

    private void applySymmetry() {
        if (centered) {

            ToolInterface.setSymmetry(true, false);

        } else {
            ToolInterface.setSymmetry(true,
                    XSymmetryTool.getInstance().isActive());
        }
    }

    public int getIconRes(int orientation) {
        // At 0 or 180 this returns the x icon and vertical label; at 90 or 270 it returns the y
        // icon and horizontal label, the reverse of XSymmetryTool.
        if (orientation == 90 || orientation == 270) {
            return R.drawable.tb_symmetry_y;
        }
        return R.drawable.tb_symmetry_x;
    }

    public int getLabelRes(int orientation) {
        if (orientation == 90 || orientation == 270) {
            return R.string.command_hori_symmetry;
        }
        return R.string.command_vert_symmetry;
    }

}
