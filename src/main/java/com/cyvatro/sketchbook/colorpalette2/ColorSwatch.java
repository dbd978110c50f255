/*
 * Swatch button bound to one model swatch of the shared palette: it listens to the model for color
 * changes, shows the color as its background, and on click becomes the palette layout's selection
 * and sets the current color.
 */
package com.cyvatro.sketchbook.colorpalette2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyvatro.sketchbook.brush.BrushTool;
import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.widgets.PaletteLayout;
import com.huahua.dd.c.R;

public class ColorSwatch extends ImageButton {

	private int index = 0;
	private com.cyvatro.sketchbook.colorpalette.ColorSwatch colorTag = null;
	private SwatchLongClickCallback longClickCallback = null;
	private ColorChangeListener colorListener = new SwatchColorListener(this);
	private PaletteLayout palette = null;

	public ColorSwatch(Context context,
			com.cyvatro.sketchbook.colorpalette.ColorSwatch tag) {
		super(context);
		colorTag = tag;
		if (colorTag != null) {
			colorTag.addListener(colorListener);
		}
		initView();
		refreshColor();
	}

	public com.cyvatro.sketchbook.colorpalette.ColorSwatch getColorTag() {
		return colorTag;
	}

	public int getIndex() {
		return index;
	}

	public PaletteLayout getPalette() {
		return palette;
	}

	/**
	 * Negative indexes are ignored; otherwise the listener moves from the old model swatch to the
	 * one keyed by the default swatch name and the new index, unless the names already match.
	 */
	public void setIndex(int i) {
		if (i >= 0) {
			index = i;

			ColorPalette pals = ColorPalette.getInstance();
			String name = pals.makeKey(pals.getDefaultSwatch().getName(),
					index);
			if (colorTag == null || !name.equals(colorTag.getName())) {
				colorTag.removeListener(colorListener);
				colorTag = pals.getSwatch(name);
				colorTag.addListener(colorListener);
			}
		}
	}

	/**
	 * Writes through the palette preset at this index rather than to the bound model directly.
	 */
	public void setColor(int c) {
		ColorPalette tools = ColorPalette.getInstance();
		tools.setPresetColor(index, c);
	}

	public void setPalette(PaletteLayout p) {
		palette = p;
	}

	public void setLongClickCallback(SwatchLongClickCallback callback) {
		longClickCallback = callback;
	}

	private void initView() {
		setPadding(0, 0, 0, 0);
		setScaleType(ImageView.ScaleType.CENTER);
		setImageResource(R.drawable.color_swatches_overlay);

		setOnClickListener(new SwatchClickListener(this));

		setOnLongClickListener(new SwatchLongClickListener(this));
	}

	/**
	 * Does nothing while BrushTool reports a move in progress.
	 */
	final void select() {
		if (!BrushTool.isMoved()) {

			if (palette != null) {
				palette.setSelectedItem(this);

			}
			if (colorTag != null) {
				ColorPalette palettes = ColorPalette.getInstance();
				palettes.setCurrentColor(colorTag.getColor());
			}
		}

	}

	/**
	 * A plain click selects the swatch and then also runs the long-click callback with the clicked
	 * view.
	 */
	final void onSwatchClick(View v) {
		if (!BrushTool.isMoved()) {
			select();
			if (longClickCallback != null) {
				longClickCallback.onSwatchLongClick(v);
			}
		}
	}

	/**
	 * A fully transparent color (alpha 0) shows the alpha pattern background instead of a flat
	 * color.
	 */
	final void refreshColor() {
		setImageResource(R.drawable.color_swatches_front);
		int c = colorTag.getColor();
		if (Color.alpha(c) == 0) {
			setBackgroundResource(R.drawable.color_swatches_alpha);
		} else {
			setBackgroundColor(c);
		}
	}

}
