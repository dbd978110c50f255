/*
 * An image button bound to one BrushInfo command item in a marking menu. A single tap invokes the
 * item's command through ToolManager and then notifies the ItemClickedListener. When long press is
 * enabled, a LongClickHandler is attached, and handleLongClick opens a CornerShortcutsPanel
 * anchored to the button. The button registers its own listener objects on the bound item and
 * moves them when the item is swapped, and refresh derives the dimmed and selected look from the
 * item's tool in ToolManager. Subclasses change the look by overriding refresh, setState and
 * updateBackground.
 */
package com.cyvatro.sketchbook.radialmenu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;
import com.cyvatro.sketchbook.action.CommandListener;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.action.ToggleState;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.action.ToolState;
import com.cyvatro.sketchbook.brush.BrushTool;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.huahua.dd.c.R;

public class RadialButton extends ImageView {

    private CommandItemListener viewListener = null;
    private CommandListener cmdListener = null;
    private ItemClickedListener itemClickedListener = null;
    private MenuCommandListener commandChangedListener = null;

    private BrushInfo cmdView = null;
    /**
     * Initial selection state handed to setState during setup.
     */
    boolean selected = false;

    private MarkingMenuCorner position;


    public RadialButton(Context context, BrushInfo cmdView, boolean longPressEnabled) {
        super(context);
        this.cmdView = cmdView;
        setupListeners(longPressEnabled);
        refresh();
    }

    /**
     * Runs once, from the constructor, so both listener fields are still null and are created
     * here. The command listener is always attached. The view listener is attached only when the
     * tool exists and is not type 3, or when the item is the brushes command.
     */
    private void setupListeners(boolean longPressEnabled) {
        this.setScaleType(ScaleType.FIT_CENTER);
        this.setPadding(2, 2, 2, 2);
        setState(selected);

        this.setOnClickListener(new ClickHandler(this));
        if (longPressEnabled == true) {
            this.setOnLongClickListener(new LongClickHandler(this));
        }

        if (cmdListener == null)
            cmdListener = new CommandListenerImpl(this);

        if (viewListener == null)
            viewListener = new ViewListenerImpl(this);

        if (cmdView != null) {
            cmdView.addCommandListener(cmdListener);
            if ((isToolCommand() == false) || isBrushesCommand())
                cmdView.addListener(viewListener);
        }

        //Set up the Background images for this button
        updateBackground();
    }

    public MarkingMenuCorner getPosition() {
        return position;
    }

    public void setPosition(MarkingMenuCorner position) {
        this.position = position;
    }


    public void setOnCommandChangedListener(MenuCommandListener listener) {
        commandChangedListener = listener;
    }

    public void setOnItemClickedListener(ItemClickedListener listener) {
        itemClickedListener = listener;
    }

    /**
     * Marks the item invoked, clears BrushTool.restoreToolPending, then asks ToolManager to run
     * the command. The text tool is invoked with extra arguments taken from its own "Sketchbook"
     * data. cmdView must not be null here.
     */
    public void onSingleTap() {
        cmdView.setInvoked(true);
        BrushTool.restoreToolPending = false;
        ToolManager ts = ToolManager.getInstance();
        if (cmdView.getToolName().contentEquals("TextTool")) {
            Tool2 t = ts.getTool("TextTool");
            ts.invokeCommand(cmdView.getToolName(), cmdView.getName(), 4, t.getData("Sketchbook"));
            Analytics.logTapToInvoke(cmdView.getToolName(), "singletap");
        } else {
            ts.invokeCommand(cmdView.getToolName(), cmdView.getName());
            Analytics.logTapToInvoke(cmdView.getToolName(), "singletap");
        }
         notifyItemClicked();
    }

    /**
     * Ignores null and the item already bound. Moves both listeners from the old item to the new
     * one, keeping the same view-listener rule as setupListeners. It tells commandChangedListener
     * only when notify is true.
     */
    public void replaceCmdView(BrushInfo view, boolean notify) {
        if (view != null && cmdView != view) {
            if (viewListener != null && cmdView != null)
                cmdView.removeListener(viewListener);

            if (cmdView != null)
                cmdView.removeCommandListener(cmdListener);

            cmdView = view;
            cmdView.addCommandListener(cmdListener);
            if ((isToolCommand() == false) || isBrushesCommand())
                cmdView.addListener(viewListener);
            this.refresh();

            if (commandChangedListener != null && notify == true) {
                commandChangedListener.onCommandChanged(this, view);
            }
        }
    }

    public BrushInfo getCmdView() {
        return cmdView;
    }

    /**
     * Unlike replaceCmdView, this moves only the view listener and attaches it whatever the
     * command type. It accepts null and sends no notification.
     */
    public void setCmdView(BrushInfo cmdView) {
        if (this.cmdView != null)
            this.cmdView.removeListener(viewListener);
        this.cmdView = cmdView;
        if (this.cmdView != null)
            this.cmdView.addListener(viewListener);
        refresh();
    }

    /**
     * Unavailable items are dimmed and unselected. For available items, the selection state is
     * read only from a tool that exists and is not type 3, which is cast to ToolState; other items
     * show as unselected.
     */
    public void refresh() {
        if (isAvailable() == true) {
            this.setEnabled(true);

            if (isToolCommand() == false) {
                ToolState ts = (ToolState) ToolManager.getInstance().getTool(cmdView.getToolName());
                if (ts != null) {
                    setState(ts.isActive());
                } else {
                    setState(false);
                }
            } else {
                setState(false);
            }

        } else {
            setState(false);
            this.setEnabled(false);
        }
    }

    /**
     * Only changes alpha: 1.0 when enabled, 0.3 when not. The View implementation is not called,
     * so the view's own enabled flag is left as it was.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        setAlpha(isEnabled ? 1.0f : 0.3f);
    }

    //Is this CMD enabled
    public boolean isAvailable() {
        // Available unless cmdView is null, or the tool is type 3 with a toggle state that reports
        // disabled. A type-3 tool without a toggle state counts as available.
        boolean ret = true;
        if (cmdView == null)
            ret = false;
        else {
            Tool2 t = ToolManager.getInstance().getTool(cmdView.getToolName());
            if (t != null && t.getType() == 3) {
                ToggleAction toggleAction = (ToggleAction) t;
                ToggleState toggleState = toggleAction.getToggleState();
                if (toggleState != null) {
                    ret = toggleState.isEnabled();
                }
            }
        }
        return ret;
    }

    /**
     * Re-applies the item's icon, preferring its drawable over its resource id, then sets the View
     * selected flag.
     */
    protected void setState(boolean selectedState) {
        if (cmdView != null && cmdView.getIconDrawable() != null) {
            this.setImageDrawable(cmdView.getIconDrawable());
        } else if (cmdView != null) {
            this.setImageResource(cmdView.getIcon());
        }

        if (selectedState) {
            this.setSelected(true);
        } else {
            this.setSelected(false);
        }
    }

    protected void updateBackground() {  //Corner Marking Menu
        this.setBackgroundResource(R.drawable.btn_background_corner);
    }

    private void notifyItemClicked() {
        if (itemClickedListener != null)
            itemClickedListener.onItemClicked(this);
    }

    // Shows the shortcuts panel for this button
    boolean handleLongClick(View source) {
        CornerShortcutsPanel popup = new CornerShortcutsPanel(source.getContext(), cmdView, this);
        popup.show2(source);
        return true;
    }

    /**
     * True when the tool is not registered or is type 3, the same type that isAvailable treats as
     * a ToggleAction.
     */
    private boolean isToolCommand() {
        ToolManager toolManager = ToolManager.getInstance();
        Tool2 tool = toolManager.getTool(cmdView.getToolName());
        if (tool == null || tool.getType() == 3)
            return true;
        return false;
    }

    private boolean isBrushesCommand() {
        return cmdView.getName().contentEquals("ShowBrushes_MM");
    }


}
