/*
 * Builds a vertical color palette panel: thirty swatch buttons bound to the shared ColorPalette
 * presets, a pin button and, in the unpinned style, a header toolbar with a color preview and a
 * color picker button. The constructor sets the style, then initViews creates the children,
 * restores the saved pin state and fills the swatches. updateLayout arranges palette and pin
 * button by style and runs again on configuration changes. The pinned state is the palette
 * layout's selectable flag, saved under "colorpalette_pin", and colors picked in the lazily
 * created ColorEditorPopup are written into the selected swatch's preset.
 */
package com.cyvatro.sketchbook.colorpalette2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.widgets.PaletteLayout;
import com.huahua.dd.c.R;

public class ColorPalettePanel extends RelativeLayout {

	/**
	 * Number of swatches created by addSwatches; indexes run from 0 to 29 and each picks the
	 * preset key with that index.
	 */
	private final int swatchCount = 30;

	private final int pinnedStyle = 1;
	private final int unpinnedStyle = 2;

	/**
	 * These hold raw sizes until initViews converts them in place with DisplayUtils.toPixels;
	 * paletteHeight is then replaced by the palette_height_vertical dimension.
	 */
	private int swatchWidth = 44;
	private int swatchHeight = 44;
	private int swatchMargin = 0;
	private int paletteHeight = 515;

	private int style = unpinnedStyle;

	private ImageView pinButton = null;
	private PaletteLayout palette = null;
	private ColorEditorPopup colorEditorPopup = null;

	ColorPickerToolbar colorPicker = null;
	boolean hidden = false;

	// handle long click
	private SwatchLongClickCallback longClickCallback = null;

	public ColorPalettePanel(Context context) {
		super(context);

		setStyle(unpinnedStyle);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);

		initViews();
	}

	/**
	 * Reports false until the palette exists.
	 */
	public boolean isPinned() {
		return palette != null ? palette.isSelectable() : false;
	}

	/**
	 * Writes the preference only when the flag actually changes, but always resets the pin icon to
	 * match the palette's current state.
	 */
	public void setPinned(boolean pin) {
		if (palette != null) {
			if (pin != palette.isSelectable()) {
				palette.setSelectable(pin);

				SketchBook context = SketchBook.getInstance();
				SharedPreferences settings = context
						.getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("colorpalette_pin", pin);
				editor.commit();

			}
			if (palette.isSelectable()) {
				pinButton.setImageResource(R.drawable.palettepin);
			} else {
				pinButton.setImageResource(R.drawable.paletteunpin);
			}
		}
	}

	/**
	 * Acts only when canvasTapped is false, then unpins and hides the panel; a canvas tap leaves
	 * it as it is.
	 */
	public void dismiss(boolean canvasTapped) {
		if (!canvasTapped) {
			setPinned(canvasTapped);
			setVisibleAnimated(canvasTapped);
		}
	}

	public void setStyle(int style) {
		this.style = style;
		updateLayout();
	}

	public void setPinHidden(boolean hidden) {
		if (hidden) {
			pinButton.setVisibility(INVISIBLE);
			slideAnimated(true);
		} else {
			slideAnimated(false);
		}
	}

	/**
	 * When pinned, the panel stays in place and only the pin button is shown or hidden; when
	 * unpinned, the whole panel slides.
	 */
	public void setVisibleAnimated(boolean visible) {
		if (visible) {
			if (isPinned()) {
				pinButton.setVisibility(VISIBLE);
				setVisibility(VISIBLE);
			} else {
				slideAnimated(visible);
			}

		} else {
			if (isPinned()) {
				pinButton.setVisibility(INVISIBLE);
			} else {
				slideAnimated(visible);
			}
		}
	}

	/**
	 * Slides horizontally by the measured width over 200 ms: sliding in goes from x = width to 0,
	 * sliding out from 0 to width, so with a width of 120 px the panel enters from 120 px to the
	 * right.
	 */
	private void slideAnimated(boolean in) {
		int fromX = in ? getMeasuredWidth() : 0;
		int toX = in ? 0 : getMeasuredWidth();
		TranslateAnimation translateAni = new TranslateAnimation(fromX, toX,
				0.0f, 0.0f);
		translateAni.setDuration(200);
		translateAni.setAnimationListener(new SlideAnimationListener(this, in));
		startAnimation(translateAni);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		updateLayout();
	}

	/**
	 * Swatch i is bound to the preset whose key is built from the default swatch name and i; the
	 * palette is set after the button has been added to it.
	 */
	private void addSwatch(int index, LinearLayout.LayoutParams params) {
		ColorPalette pals = ColorPalette.getInstance();
		com.cyvatro.sketchbook.colorpalette.ColorSwatch tag = pals.getSwatch(pals
				.makeKey(pals.getDefaultSwatch().getName(), index));
		ColorSwatch button = new ColorSwatch(getContext(), tag);
		button.setIndex(index);
		button.setLongClickCallback(longClickCallback);
		palette.addContentView(button, params);
		button.setPalette(palette);
	}

	private void initViews() {
		swatchWidth = DisplayUtils.toPixels(swatchWidth);
		swatchHeight = DisplayUtils.toPixels(swatchHeight);
		swatchMargin = DisplayUtils.toPixels(swatchMargin);
		paletteHeight = getResources().getDimensionPixelSize(
				R.dimen.palette_height_vertical);
		// The null checks skip creating children that already exist; the header toolbar and the
		// saved pin state are handled only on the pass that creates the pin button.
		if (palette == null) {
			palette = new SwatchPaletteLayout(this, getContext());
			palette.setId(1);
			palette.setSelectable(false);
			addView(palette);

		}
		if (pinButton == null) {
			pinButton = new ImageView(getContext());
			pinButton.setId(2);
			pinButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			pinButton.setImageResource(R.drawable.paletteunpin);
			addView(pinButton);
			pinButton.setOnClickListener(new PinClickListener(this));

			// The toolbar exists only for the unpinned style, which the constructor sets before
			// initViews runs.
			if ((colorPicker == null) && (style == unpinnedStyle)) {
				colorPicker = new ColorPickerToolbar(getContext());
				palette.addHeaderView(colorPicker);
				colorPicker.getColorShower().setOnClickListener(
						new ColorShowerClickListener(this));

				colorPicker.getColorPicker().setOnClickListener(
						new OpenColorPickerListener(this));
			}

			// initialize attributes
			SketchBook context = SketchBook.getInstance();
			SharedPreferences settings = context
					.getPreferences(Context.MODE_PRIVATE);
			boolean pin = settings.getBoolean("colorpalette_pin", false);
			setPinned(pin);
			// A pinned palette starts visible with its pin button hidden; an unpinned one starts
			// invisible.
			if (isPinned()) {
				pinButton.setVisibility(INVISIBLE);
				setVisibility(VISIBLE);
				
			} else {
				setVisibility(INVISIBLE);
				
			}

		}
		if (longClickCallback == null) {
			longClickCallback = new PanelLongClickCallback(this);
		}
		ColorPalette paletteContent = ColorPalette.getInstance();
		// This runs after the toolbar is built, whose color preview has already called setListener
		// on the same ColorPalette instance.
		paletteContent.setListener(new PanelPaletteListener(this));
		addSwatches();
		updateLayout();

	}

	/**
	 * End swatches get a doubled outer margin so the ends match the inner gaps: with a 4 px margin
	 * the first has top 8 and bottom 4, neighbours sit 4 + 4 = 8 apart, and the last has bottom 8.
	 */
	private void addSwatches() {
		for (int i = 0; i < swatchCount; ++i) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					swatchWidth, swatchHeight);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			if (i == 0) {
				params.topMargin = swatchMargin * 2;
				params.bottomMargin = swatchMargin;
			} else if (i == swatchCount - 1) {
				params.topMargin = swatchMargin;
				params.bottomMargin = swatchMargin * 2;
			} else {
				params.topMargin = swatchMargin;
				params.bottomMargin = swatchMargin;
			}
			addSwatch(i, params);
		}
	}

	/**
	 * The color is written to the selected swatch's preset by index, then that preset is
	 * reselected. With no swatch selected (the editor opened from the color preview) no preset
	 * changes.
	 */
	void setSelectedColor(int color) {
		ColorSwatch swatch = (ColorSwatch) palette.getSelected();
		if (swatch == null)
			return;
		swatch.setColor(color);
		ColorPalette pals = ColorPalette.getInstance();
		pals.selectPreset(swatch.getIndex());
	}

	/**
	 * Runs the PinColorPalette toggle action through the tool manager, and does nothing when that
	 * tool is not registered.
	 */
	final void refreshPinState() {
		ToggleAction mPinPaletteAction = (ToggleAction) ToolManager
				.getInstance().getTool("PinColorPalette");
		if (mPinPaletteAction != null) {
			mPinPaletteAction.execute2(mPinPaletteAction
					.findAction("PinColorPalette"));
		}
	}

	/**
	 * Rebuilds all thirty swatches from the current presets after clearContent removes the old
	 * swatch views.
	 */
	final void resetPalette() {
		palette.clearContent();
		addSwatches();
	}

	/**
	 * The popup is created once and reused; show2 is skipped while it is showing, it declines by
	 * itself when another anchored popup is visible, and its result is not used here.
	 */
	synchronized void showColorEditor(View anchor) {
		// show color editor popup
		if (colorEditorPopup == null) {
			colorEditorPopup = new ColorEditorPopup(getContext());

			colorEditorPopup.setListener(new EditorColorListener(this));
		}

		if (!colorEditorPopup.isShowing()) {
			colorEditorPopup.show2(anchor);
		}
	}

	/**
	 * View id 1 is the palette and id 2 the pin button, as used by the RIGHT_OF and BELOW rules.
	 * Pinned puts the palette at paletteHeight with the pin to its right; unpinned puts the pin
	 * first and a palette of DisplayUtils.toPixels(60) width to its right; style 3 puts the pin
	 * below the palette and style 4 the palette below the pin. Before the pin button exists, only
	 * the palette style and the height are updated.
	 */
	private void updateLayout() {
		if (palette != null) {
			palette.setStyle(style);
		}
		paletteHeight = getResources().getDimensionPixelSize(
				R.dimen.palette_height_vertical);
		if (pinButton != null) {
			if (style == pinnedStyle) {
				RelativeLayout.LayoutParams lp = new LayoutParams(
						LayoutParams.WRAP_CONTENT, paletteHeight);
				palette.setLayoutParams(lp);

				lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.RIGHT_OF, 1);
				pinButton.setLayoutParams(lp);
			} else if (style == unpinnedStyle) {
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				pinButton.setLayoutParams(lp);

				int width = DisplayUtils.toPixels(60);
				lp = new LayoutParams(width, paletteHeight);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.RIGHT_OF, 2);
				palette.setLayoutParams(lp);
			} else if (style == 3) {
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				palette.setLayoutParams(lp);

				lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.BELOW, 1);
				pinButton.setLayoutParams(lp);
			} else if (style == 4) {
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				pinButton.setLayoutParams(lp);

				lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.BELOW, 2);
				palette.setLayoutParams(lp);
			}
		}
	}

}
