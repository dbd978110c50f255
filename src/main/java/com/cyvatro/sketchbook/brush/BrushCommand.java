package com.cyvatro.sketchbook.brush;

import android.graphics.drawable.Drawable;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;

/**
 * The command that selects a brush (or the brush tool's shape mode); its icon is the brush's own.
 */
public class BrushCommand extends BrushInfo {

	private Brush brush = null;
	private String description = null;

	public BrushCommand(String tool, String name) {
		super(tool, name);
	}

	public void setBrush(Brush brush) {
		this.brush = brush;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The handler follows the command's state like any other listener.
	 */
	public void setHandler(CommandItemListener handler) {
		addListener(handler);
	}

	@Override
	public Drawable getIconDrawable() {
		return brush != null ? brush.getIcon() : null;
	}
}
