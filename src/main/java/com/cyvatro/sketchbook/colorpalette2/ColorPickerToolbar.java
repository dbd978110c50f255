/*
 * Palette header that stacks a color preview above a color picker button, both centered by
 * layoutChildren. Its anti-aliased paint is shared with the preview, which draws through it.
 */
package com.cyvatro.sketchbook.colorpalette2;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class ColorPickerToolbar extends RelativeLayout {

	private ColorShowerView colorShower = null;
	private ColorPickerButton colorPickerButton = null;

	/**
	 * The ids let the picker's BELOW rule refer to the preview, and getColorShowerID returns the
	 * preview's id.
	 */
	private final int pickerId = 1;
	private final int showerId = 2;
	private final int buttonSize = DisplayUtils.toPixels(44);
	private final int buttonHeight = DisplayUtils.toPixels(44);
	private final int buttonMargin = DisplayUtils.toPixels(4);

	Paint paint;

	public ColorPickerToolbar(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		initChildren();
	}

	public int getColorShowerID() {
		return showerId;
	}

	private void initChildren() {
		colorShower = new ColorShowerView(this, getContext());
		colorShower.setImageResource(R.drawable.palette_color_active);
		colorShower.setId(showerId);
		addView(colorShower);

		colorPickerButton = new ColorPickerButton(this, getContext());
		colorPickerButton.setImageResource(R.drawable.palette_color_picker);
		colorPickerButton.setId(pickerId);
		addView(colorPickerButton);

		layoutChildren();
	}

	public void setColor(int c) {
		colorShower.setColor(c);
	}

	public ColorShowerView getColorShower() {
		return colorShower;
	}

	public ImageView getColorPicker() {
		return colorPickerButton;
	}

	/**
	 * Both children are 44 by 44 units converted to pixels; with a 4 px margin the preview sits 8
	 * px from the top, the picker 4 + 4 = 8 px below it, and bottom padding adds 8 px under the
	 * picker.
	 */
	private void layoutChildren() {
		LayoutParams lp;

		// ColorShower
		lp = new LayoutParams(buttonSize, buttonHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = buttonMargin * 2;
		lp.bottomMargin = buttonMargin;
		colorShower.setLayoutParams(lp);

		// ColorPicker
		lp = new LayoutParams(buttonSize, buttonHeight);
		lp.addRule(RelativeLayout.BELOW, showerId);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = buttonMargin;
		colorPickerButton.setLayoutParams(lp);

		setPadding(0, 0, 0, buttonMargin * 2);
	}
}
