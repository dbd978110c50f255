package com.cyvatro.sketchbook.colorpalette2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

/**
 * Preview of the current palette color. It draws with the toolbar's shared paint through owner.
 */
class ColorShowerView extends ColorPickerButton {
	private final float radius = DisplayUtils.toPixelsF(14.8f);
	private Bitmap alphaBitmap = null;
	boolean transparent = false;

	public ColorShowerView(ColorPickerToolbar bar, Context context) {
		super(bar, context);
		ColorPalette palettes = ColorPalette.getInstance();
		// Constructing this view registers a listener on the shared palette, for reset defaults
		// and for every change of the current color.
		ColorShowerPaletteListener showerListener = new ColorShowerPaletteListener(this, bar);
		palettes.setListener(showerListener);
		palettes.addListener(showerListener);
		alphaBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.palette_color_active_alpha);
	}

	/**
	 * Only the transparency flag taken from c affects drawing, since onDraw reads the current
	 * color from the palette again. Alpha 0 selects the alpha bitmap, and alpha 1 to 255 selects
	 * the circle.
	 */
	public void setColor(int c) {
		if (owner.paint != null) {
			owner.paint.setColor(c);
			int alpha = Color.alpha(c);
			if (alpha == 0)
				transparent = true;
			else
				transparent = false;

			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ColorPalette palettes = ColorPalette.getInstance();
		int c = palettes.getCurrentColor();
		owner.paint.setColor(c);
		owner.paint.setAntiAlias(true);

		if (transparent) {
			// Opaque paint, so the bitmap is not faded by the alpha of the transparent color.
			owner.paint.setColor(Color.BLACK);
			canvas.drawBitmap(alphaBitmap, 0, 0, owner.paint);
		} else {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius,
					owner.paint);
		}
		// Draws the image resource over the circle or bitmap.
		super.onDraw(canvas);
	}

}
