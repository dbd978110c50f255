/*
 * Turns on one native symmetry mode, which excludes YSymmetryTool. Each constructor stores its
 * object in the static instance, and the two classes reach each other through getInstance, so both
 * must exist before either one activates. activate first deactivates the Y tool and then applies
 * its own setting, so the Y tool's clear cannot undo it. deactivate clears native symmetry. Both
 * update this tool's toolbar items, post the new state under toolName, refresh any brush editor
 * preview and return false.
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

public class XSymmetryTool extends Action {

    public static String toolName = "XSymmetry";

    /**
     * Overwritten by each constructor, so the YSymmetryTool calls reach the XSymmetryTool built
     * most recently.
     */
    public static XSymmetryTool instance = null;

    /**
     * Only ever set to true, so the setSymmetry calls here pass false as the first argument
     * instead of reading YSymmetryTool.
     */
    private boolean centered;

    private boolean active;

    public static XSymmetryTool getInstance() {
        return instance;
    }

    public XSymmetryTool() {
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

        // Clears both flags even when this tool was not active, and it also runs on every
        // YSymmetryTool activation.
        if (centered) {
            ToolInterface.setSymmetry(false, false);
        } else {
            ToolInterface.setSymmetry(
                    YSymmetryTool.getInstance().isActive(),
                    false);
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
        YSymmetryTool.getInstance().deactivate(e);
        notifyListeners();

        // The stop-at-center preference is pushed before applySymmetry on every activation.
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

    private void notifyListeners() {
        LinkedList<BrushInfo> list = CommandManager
                .getInstance().getItems(toolName);
        for (int i = 0; i < list.size(); i++) {
            BrushInfo b = list.get(i);
            b.setActive(active);
        }
    }

    private void applySymmetry() {
        // This tool sets the second setSymmetry argument; YSymmetryTool sets the first.
        if (centered) {

            ToolInterface.setSymmetry(false, true);

        } else {
            ToolInterface.setSymmetry(YSymmetryTool
                    .getInstance().isActive(), true);
        }
    }

    public int getIconRes(int orientation) {
        // Icons and labels swap with screen rotation. At 0 or 180 this returns the y icon and the
        // horizontal label; at 90 or 270 it returns the x icon and the vertical label.
        if (orientation == 90 || orientation == 270) {
            return R.drawable.tb_symmetry_x;
        }
        return R.drawable.tb_symmetry_y;
    }

    public int getLabelRes(int orientation) {
        if (orientation == 90 || orientation == 270) {
            return R.string.command_vert_symmetry;
        }
        return R.string.command_hori_symmetry;
    }

}
