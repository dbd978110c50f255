/*
 * Image button that shows one BrushInfo, reflecting its icon, disabled state and selection. It
 * registers an ItemCommandListener on its BrushInfo, and setCmdView moves that listener when the
 * brush changes. A click selects the item in its palette, invokes the command through ToolManager
 * and then notifies the long-click callback. For toggle tools (type 3), the active state comes
 * from the tool's ToggleState.
 */
package com.cyvatro.sketchbook.brushpalette;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyvatro.sketchbook.brush.BrushTool;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.action.ToggleState;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.widgets.PaletteLayout;
import com.huahua.dd.c.R;

public class BrushPaletteItem extends ImageButton {
	
	public BrushPaletteItem(Context context, BrushInfo commandView) {
		super(context);
		this.cmdView = commandView;
		
		init();
		refreshIcon();
	}
	
	private BrushInfo cmdView = null;
	private boolean checked = false;
	private CommandItemListener cmdListener = null;
	private BrushItemCallback longClickCallback = null;
	private PaletteLayout palette = null;
	/**
	 * Slot index in BrushPaletteStore; -1 until setKey is called.
	 */
	private int key = -1;
	
	public BrushInfo getCmdView() {
		return cmdView;
	}
	
	public PaletteLayout getPalette() {
		return palette;
	}
	
	public void setPalette(PaletteLayout palette) {
		this.palette = palette;
	}
	
	/**
	 * The listener moves from the old BrushInfo to the new one, so only the current brush
	 * refreshes this button.
	 */
	public void setCmdView(BrushInfo commandView) {
		if (this.cmdView != null){
			this.cmdView.removeListener(cmdListener);
		}
		
		this.cmdView = commandView;
		
		if (this.cmdView != null) {
			this.cmdView.addListener(cmdListener);
		}
		refreshIcon();
	}
	
	public void setLongClickCallback(BrushItemCallback callback) {
		this.longClickCallback = callback;
	}
	
	public void setKey(int key) {
		this.key = key;
	}
	
	public int getKey() {
		return key;
	}	
	
	private void init() {
		setScaleType(ImageView.ScaleType.FIT_CENTER);
		setPadding(0,0,0,0);
		applyBackground();
		
		// Built with a null BrushInfo, the button gets no click handling and no listener.
		if (cmdView != null)
		{
			setOnClickListener(new BrushItemClickListener(this));
			setOnLongClickListener(new BrushItemLongClickListener(this));
			
			if (cmdListener == null) {
				cmdListener = new ItemCommandListener(this);
			}
			cmdView.addListener(cmdListener);
		}
	}
	
	/**
	 * Ignored while BrushTool.isMoved() is true. Non-toggle commands are marked active and clear
	 * the pending tool restore, while toggle commands keep their own state.
	 */
	final void select() {
		
		if (BrushTool.isMoved())
			return;
		
		if (palette != null) {
			palette.setSelectedItem(this);
		}
		
		if (!isToggleCmd()) {
			cmdView.setActive(true);
			BrushTool.restoreToolPending = false;
		}
		ToolManager.getInstance().invokeCommand(cmdView.getToolName(), cmdView.getName());
	}
	
	/**
	 * Selects first, then tells the callback, passing the anchor view on.
	 */
	final void onClicked(View anchor) {
		if (BrushTool.isMoved())
			return;
		
		select();
		
		if (longClickCallback != null) {
			longClickCallback.onItemClicked(anchor);
		}
	}
	
	private boolean isToggleCmd() {
		Tool2 action = ToolManager.getInstance().getTool(cmdView.getToolName());
		return action != null && action.getType() == 3;
	}
	
	/**
	 * Returns false with no BrushInfo and true when the tool is unknown. A type-3 toggle with a
	 * ToggleState uses computeState; every other case returns true.
	 */
	private boolean isActive() {
	    if (cmdView == null) {
	        return false;
	    }
	    
	    Tool2 action = ToolManager.getInstance().getTool(cmdView.getToolName());
	    if (action == null) {
	        return true;
	    }
	    
	    boolean result = true;
	    if (action.getType() == 3) {
	        ToggleAction toggle = (ToggleAction)action;
	        ToggleState state = toggle.getToggleState();
	        if (state != null) {
	            return state.computeState();
	        }
	    }
	    
	    return result;
	}
	
	private void applyBackground() {
		setBackgroundResource(R.drawable.brushitembackground);
	}
	
	final void setState(boolean checked) {
		this.checked = checked;

		// A drawable icon takes precedence over the resource id.
		if (cmdView.getIconDrawable() != null)
			setImageDrawable(cmdView.getIconDrawable());
		else
			setImageResource(cmdView.getIcon());
		
		if (checked)
			setSelected(true);
		else
			setSelected(false);
	}
	
	/**
	 * An inactive item shows the disabled icon and is deselected. The checked field is kept, so a
	 * later refresh can restore selection.
	 */
	final void refreshIcon() {
	    if (isActive()) {
	        setState(checked);
	    } else {
	        if (cmdView != null)
	            setImageResource(cmdView.getDisabledIconResource());
	        setSelected(false);
	    }
	}
}
