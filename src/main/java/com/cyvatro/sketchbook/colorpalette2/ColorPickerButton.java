/*
 * Clickable, focusable image button with the brush item background; owner gives subclasses such as
 * the color preview the toolbar's shared paint.
 */
package com.cyvatro.sketchbook.colorpalette2;

import android.content.Context;
import android.widget.ImageView;

import com.huahua.dd.c.R;

class ColorPickerButton extends ImageView {

	final ColorPickerToolbar owner;

	public ColorPickerButton(ColorPickerToolbar bar, Context context) {
		super(context);
		 owner = bar;
		initButton();
	}

	private void initButton() {
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(R.drawable.brushitembackground);
	}
}
