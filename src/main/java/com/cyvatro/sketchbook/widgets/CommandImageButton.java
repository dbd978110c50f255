/*
 * Shows a command's icon as an image button and keeps its enabled, selected and icon state in step
 * with that command. setCmdView moves an update listener from the old BrushInfo to the new one. It
 * then refreshes the image, the enabled state and the orientation-dependent symmetry icons.
 * isCmdEnabled asks the ToolManager for the tool of the same name, and selection changes go to an
 * optional OnCommandStateChangedListener.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.action.ToggleState;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.universal.canvas.tools.XSymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.YSymmetryTool;

public class CommandImageButton extends ImageView {

    private OnCommandStateChangedListener stateListener = null;
    
    private CommandItemListener updateListener = null;
    
    BrushInfo cmdView = null;

    private boolean selected = false;

    public CommandImageButton(Context context, BrushInfo cmd) {
        super(context);
        // Must run before setCmdView so updateListener exists when it is registered on the first
        // command.
        initListeners();
        setCmdView(cmd);
    }

    private void initListeners() {
        if (updateListener == null)
            updateListener = new CommandButtonUpdateListener(this);

        setOnClickListener(new CommandButtonClickListener(this));
    }

    /**
     * With no command the button counts as disabled. A tool of type 3 is cast to ToggleAction and
     * its ToggleState decides; any other tool, a missing tool or a null state counts as enabled.
     */
    public boolean isCmdEnabled() {
        if (cmdView == null)
            return false;
        Tool2 action = ToolManager.getInstance().getTool(cmdView.getName());
        // type 3 marks a toggle action
        if (action != null && (action.getType() == 3)) {
            ToggleState ti = ((ToggleAction) action).getToggleState();
            if (null != ti) {
                return ti.computeState();
            }
        }

        return true;
    }
    
    public void setActive(boolean active) {
        setState(active);
    }

    public BrushInfo getCmdView() {
        return cmdView;
    }
    
    public void setCmdView(BrushInfo cmdView) {
        // Listener registration moves only when a different instance is set, so setting the same
        // command again does not register it twice.
        if (this.cmdView != cmdView) {
            if (this.cmdView != null && updateListener != null) {
                this.cmdView.removeListener(updateListener);
            }

            if (cmdView != null && updateListener != null) {
                cmdView.addListener(updateListener);
            }
        }

        this.cmdView = cmdView;
        updateImage();

        refreshEnabled();
        // Runs after updateImage so the rotation-based icon of the X and Y symmetry tools replaces
        // the command's own icon.
        updateIcon();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled buttons are drawn at 30% opacity.
        setAlpha(enabled ? 1.0f : 0.3f);
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateIcon();
    }

    private void updateIcon() {

        if (cmdView != null) {
            int orientation = SketchBook.getInstance().getOrientationTracker().getRotation();

            if (cmdView.getName().equals(XSymmetryTool.toolName)) {
                setImageResource(XSymmetryTool.getInstance().getIconRes(orientation));
            } else if (cmdView.getName().equals(YSymmetryTool.toolName)) {
                setImageResource(YSymmetryTool.getInstance().getIconRes(orientation));
            }
        }
    }

    public void setOnStateChangedListener(OnCommandStateChangedListener l) {
        stateListener = l;
    }

    protected void updateImage() {
        if (cmdView != null) {
            if (cmdView.getIconDrawable() != null)
                setImageDrawable(cmdView.getIconDrawable());
            else
                setImageResource(cmdView.getIcon());
        }
    }

    protected void setState(boolean select) {

        // The listener hears only real changes, and it is called before selected is updated.
        if ((selected != select) && (stateListener != null)) {
            stateListener.onStateChanged(this, select);
        }

        selected = select;
        if (select)
            setSelected(true);
        else
            setSelected(false);
    }

    /**
     * Passing the current selected value to setState never fires the listener; it only reapplies
     * setSelected around the enabled change.
     */
    protected void refreshEnabled() {
        if (isCmdEnabled()) {
            this.setEnabled(true);
            setState(this.selected);
        } else {
            setState(this.selected);
            this.setEnabled(false);
        }
    }

}
