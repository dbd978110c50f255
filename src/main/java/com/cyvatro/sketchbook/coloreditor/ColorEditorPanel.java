/*
 * Builds and drives a color editor panel made of a color wheel, a color preview, two slider
 * triples (RGB and HSB), a palette list and a row of image buttons. The constructor creates every
 * child, fills them from the palette's current color, then applies the slider mode. Slider moves
 * reach a shared ProgressChangedListener, and onSliderChanged with applyChannelChange turns a
 * slider's progress into a color and pushes it to the wheel and the preview. The pane switch
 * button's integer tag holds the pane state. Tag 2 means the sliders show. Tag 1 or 0 means the
 * palette list shows, remembering whether the RGB or HSB sliders were up. Code that sets slider
 * values detaches the listener first, so those changes reach no listener.
 */
package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.widgets.ColorSliderType;
import com.huahua.dd.c.R;

public class ColorEditorPanel extends ViewGroup
{
	/** Spacing used around the panel's elements. */
	private final int edgeSpacing;

	/**
	 * Sizes here and edgeSpacing are units that onLayout converts with DisplayUtils.toPixels.
	 * copicButtonSize gives the width and height of the copic button and the picker button, and
	 * the height of the preview.
	 */
	private final int copicButtonSize;
	private final int colorPickerButtonSize;
	private final int rgbButtonSize;
	private final int paneButtonSize;

	/**
	 * These flags are read only in onLayout, so setter changes show after the next layout pass. A
	 * false colorPickerVisible hides the picker button, while a false copicButtonVisible only
	 * skips positioning the copic button.
	 */
	private boolean colorPickerVisible;
	private boolean copicButtonVisible;

	private ImageView copicButton = null;
	private ImageView colorPickerButton = null;
	ImageView rgbSpaceButton = null;
	ImageView hsbSpaceButton = null;
	private ImageView alphaButton = null;
	ColorWheel colorWheel = null;
	ColorPreview colorPreview = null;
	ImageView paneSwitchButton = null;
	private PaletteList paletteList = null;

	private ColorSlider sliderR = null;
	private ColorSlider sliderG = null;
	private ColorSlider sliderB = null;
	private ColorSlider sliderH = null;
	private ColorSlider sliderS = null;
	private ColorSlider sliderL = null;

	private ProgressChangedListener progressListener = null;
	private ColorChangedListener colorChangedListener = null;
	private SlideEndListener slideEndListener = null;

	/**
	 * False selects the HSB sliders; updateSliderMode applies this flag.
	 */
	boolean rgbMode = false;
	/**
	 * Holds opaque black until loadSavedColor replaces it with the palette's current color;
	 * onSliderChanged then keeps it equal to the last color computed from the sliders.
	 */
	int currentColor = 0xFF000000;
	/**
	 * Handed to the palette list in initViews and used by notifyPanelSwitch; reset sets it to
	 * null.
	 */
	ColorEditor listener = null;

	public ColorEditorPanel(Context context, ColorEditor proc)
	{
		super(context);
		edgeSpacing = 10;
		copicButtonSize = 44;
		colorPickerButtonSize = 44;
		rgbButtonSize = 44;
		paneButtonSize = 44;

		colorPickerVisible = true;
		copicButtonVisible = true;

		// Must be assigned before initViews, which passes it to PaletteList.
		listener = proc;

		//set one default layout parameters.
		setLayoutParams(new ViewGroup.LayoutParams(300,400));
		// Views must exist before loadSavedColor fills them and updateSliderMode picks a triple.
		// With rgbMode false and the tag at 2, the HSB sliders show and no pane toggle happens.
		initViews();
		loadSavedColor();
		updateSliderMode();
	}

	public void setColorPickerVisible(boolean visible)
	{
		colorPickerVisible = visible;
	}

	public void setCopicButtonVisible(boolean visible)
	{
		copicButtonVisible = visible;
	}

	private void initViews()
	{
		colorWheel = new ColorWheel(getContext());
		addView(colorWheel);
		colorPreview = new ColorPreview(getContext());
		colorPreview.setOnDragExtraListener(new DragExtraListener(this));
		addView(colorPreview);

		copicButton = new ImageView(getContext());
		copicButton.setImageResource(R.drawable.color_editor_copic);
		copicButton.setId(ViewIds.COPIC_BUTTON);
		addView(copicButton);
		copicButton.setOnClickListener(new CopicClickListener(this));

		alphaButton = new ImageView(getContext());
		alphaButton.setId(ViewIds.ALPHA_BUTTON);
		alphaButton.setImageResource(R.drawable.color_alpha);
		alphaButton.setVisibility(View.INVISIBLE);
		alphaButton.setOnClickListener(new AlphaClickListener(this));
		addView(alphaButton);

		rgbSpaceButton = new ImageView(getContext());
		rgbSpaceButton.setId(ViewIds.RGB_SPACE_BUTTON);
		rgbSpaceButton.setImageResource(R.drawable.color_space_rgb);
		addView(rgbSpaceButton);
		rgbSpaceButton.setOnClickListener(new RgbSpaceClickListener(this));
		rgbSpaceButton.setVisibility(View.VISIBLE);

		hsbSpaceButton = new ImageView(getContext());
		hsbSpaceButton.setId(ViewIds.HSB_SPACE_BUTTON);
		hsbSpaceButton.setImageResource(R.drawable.color_space_hsb);
		addView(hsbSpaceButton);
		hsbSpaceButton.setOnClickListener(new HsbSpaceClickListener(this));
		rgbSpaceButton.setVisibility(View.INVISIBLE);

		colorPickerButton = new ImageView(getContext());
		colorPickerButton.setImageResource(R.drawable.palette_color_picker);
		addView(colorPickerButton);
		colorPickerButton.setOnClickListener(new BackToCanvasListener(this));

		paneSwitchButton = new ImageView(getContext());
		paneSwitchButton.setId(ViewIds.PANE_SWITCH_BUTTON);
		// Tag 2 marks the slider pane as showing; toggleSliderPanel and updateSliderMode read it.
		paneSwitchButton.setTag(2);
		paneSwitchButton.setImageResource(R.drawable.brush_pane_palette);
		paneSwitchButton.setOnClickListener(new PaneSwitchClickListener(this));
		addView(paneSwitchButton);

		// Hidden at first because the panel opens on the slider pane.
		paletteList = new PaletteList(getContext(), listener);
		paletteList.setVisibility(View.INVISIBLE);
		addView(paletteList);

		// Every RGB and HSB slider shares one ProgressChangedListener and one SlideEndListener.
		// onLayout puts each RGB slider at the same place as its HSB counterpart.
		sliderR = ColorSlider.create(getContext(), ColorSliderType.kRGB_R);
		sliderR.setSliderId(ViewIds.SLIDER_R);
		sliderR.setTitle("R");
		addView(sliderR);

		sliderG = ColorSlider.create(getContext(), ColorSliderType.kRGB_G);
		sliderG.setSliderId(ViewIds.SLIDER_G);
		sliderG.setTitle("G");
		addView(sliderG);

		sliderB = ColorSlider.create(getContext(), ColorSliderType.kRGB_B);
		sliderB.setSliderId(ViewIds.SLIDER_B);
		sliderB.setTitle("B");
		addView(sliderB);

		colorChangedListener = new ColorChangedListener(this);
		colorWheel.setOnColorChangedListener(colorChangedListener);
		colorWheel.setOnTouchUpListener(new TouchUpListener(this));

		progressListener = new ProgressChangedListener(this);
		sliderR.setOnProgressChangedListener(progressListener);
		sliderG.setOnProgressChangedListener(progressListener);
		sliderB.setOnProgressChangedListener(progressListener);

		slideEndListener = new SlideEndListener(this);
		sliderR.setOnSlideEndListener(slideEndListener);
		sliderG.setOnSlideEndListener(slideEndListener);
		sliderB.setOnSlideEndListener(slideEndListener);

		sliderH = ColorSlider.create(getContext(), ColorSliderType.kHSL_H);
		sliderH.setSliderId(ViewIds.SLIDER_H);
		sliderH.setTitle("H");
		addView(sliderH);

		sliderS = ColorSlider.create(getContext(), ColorSliderType.kHSL_S);
		sliderS.setSliderId(ViewIds.SLIDER_S);
		sliderS.setTitle("S");
		addView(sliderS);

		sliderL = ColorSlider.create(getContext(), ColorSliderType.kHSL_L);
		sliderL.setSliderId(ViewIds.SLIDER_L);
		sliderL.setTitle("B");
		addView(sliderL);

		sliderH.setOnProgressChangedListener(progressListener);
		sliderS.setOnProgressChangedListener(progressListener);
		sliderL.setOnProgressChangedListener(progressListener);

		sliderH.setOnSlideEndListener(slideEndListener);
		sliderS.setOnSlideEndListener(slideEndListener);
		sliderL.setOnSlideEndListener(slideEndListener);
	}

	/**
	 * Swaps between the slider pane and the palette list pane by the tag. From tag 2 it records 1
	 * if the RGB sliders were visible and 0 otherwise, hides all sliders and both space buttons,
	 * and shows the list and the alpha button. From 0 or 1 it restores the HSB or RGB triple with
	 * its space button and goes back to tag 2.
	 */
	final void toggleSliderPanel()
	{
		boolean showingSliders = (Integer) paneSwitchButton.getTag() == 2;
		//currently showing slider, switch to palette list
		if (showingSliders)
		{
			if (sliderR.getVisibility() == View.VISIBLE)
			{
				paneSwitchButton.setTag(1);
			}
			else
			{
				paneSwitchButton.setTag(0);
			}
			sliderR.setVisibility(View.INVISIBLE);
			sliderG.setVisibility(View.INVISIBLE);
			sliderB.setVisibility(View.INVISIBLE);
			sliderH.setVisibility(View.INVISIBLE);
			sliderS.setVisibility(View.INVISIBLE);
			sliderL.setVisibility(View.INVISIBLE);
			rgbSpaceButton.setVisibility(View.INVISIBLE);
			hsbSpaceButton.setVisibility(View.INVISIBLE);
			// The button shows the editor icon while the list is up and the palette icon while the
			// sliders are up.
			paneSwitchButton.setImageResource(R.drawable.brush_pane_editor);
			paletteList.setVisibility(View.VISIBLE);
			alphaButton.setVisibility(View.VISIBLE);
		}
		else
		{
			if ((Integer)paneSwitchButton.getTag() == 0)
			{
				sliderH.setVisibility(View.VISIBLE);
				sliderS.setVisibility(View.VISIBLE);
				sliderL.setVisibility(View.VISIBLE);
				hsbSpaceButton.setVisibility(View.VISIBLE);
			}
			else if ((Integer)paneSwitchButton.getTag() == 1)
			{
				sliderR.setVisibility(View.VISIBLE);
				sliderG.setVisibility(View.VISIBLE);
				sliderB.setVisibility(View.VISIBLE);
				rgbSpaceButton.setVisibility(View.VISIBLE);
			}
			paneSwitchButton.setTag(2);
			paneSwitchButton.setImageResource(R.drawable.brush_pane_palette);
			paletteList.setVisibility(View.INVISIBLE);
			alphaButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Frees the wheel bitmaps, clears the preview and detaches every child. The fields still point
	 * at the removed views, and listener is now null.
	 */
	public void reset()
	{
		colorWheel.recycleBitmaps();
		colorPreview.reset();
		listener = null;
		removeAllViews();
	}

	/**
	 * Asks the ColorEditor to switch to mode 2; requires listener to be non-null.
	 */
	final void notifyPanelSwitch()
	{
		this.listener.setMode(2);
	}

	/**
	 * Sets both preview colors to color, leaving the wheel, the sliders and currentColor
	 * untouched.
	 */
	public void setColor(int color)
	{
		colorPreview.setNewColor(color);
		colorPreview.setColor(color);
	}

	/**
	 * Pushes color to the preview's new color, the wheel and both slider triples. The preview's
	 * other color and currentColor stay as they were.
	 */
	public void setCurrentColor(int color)
	{
		colorPreview.setNewColor(color);
		colorWheel.setColor(color);
		updateRgbSliders(color);
		updateHslSliders(color);
	}

	private void loadSavedColor()
	{
		ColorPalette palette = ColorPalette.getInstance();
		// Both preview colors start equal to the saved color.
		int color = palette.getCurrentColor();
		currentColor = color;
		colorPreview.setColor(color);
		colorPreview.setNewColor(color);
		colorWheel.setColor(color);
		this.updateRgbSliders(color);
		this.updateHslSliders(color);
	}

	/**
	 * Shows the triple chosen by rgbMode and refreshes it from the preview's new color. If the
	 * list is up (tag not 2), the tag is rewritten to match the mode, and toggleSliderPanel then
	 * restores the sliders, so this always ends on the slider pane with tag 2.
	 */
	final void updateSliderMode()
	{
		if (rgbMode)
		{
			sliderR.setVisibility(View.VISIBLE);
			sliderG.setVisibility(View.VISIBLE);
			sliderB.setVisibility(View.VISIBLE);
			sliderH.setVisibility(View.INVISIBLE);
			sliderS.setVisibility(View.INVISIBLE);
			sliderL.setVisibility(View.INVISIBLE);
			if ((Integer) paneSwitchButton.getTag() != 2)
			{
				paneSwitchButton.setTag(1);
			}
			updateRgbSliders(colorPreview.getNewColor());
		}
		else
		{
			sliderR.setVisibility(View.INVISIBLE);
			sliderG.setVisibility(View.INVISIBLE);
			sliderB.setVisibility(View.INVISIBLE);
			sliderH.setVisibility(View.VISIBLE);
			sliderS.setVisibility(View.VISIBLE);
			sliderL.setVisibility(View.VISIBLE);
			if ((Integer) paneSwitchButton.getTag() != 2)
			{
				paneSwitchButton.setTag(0);
			}
			updateHslSliders(colorPreview.getNewColor());
		}
		if ((Integer) paneSwitchButton.getTag() != 2)
		{
			toggleSliderPanel();
		}
	}

	/**
	 * Detaching progressListener during setColor keeps these changes made from code from reaching
	 * it; the same object is attached again afterwards. updateHslSliders and setHslValues follow
	 * the same pattern.
	 */
	final void updateRgbSliders(int newColor)
	{
		//disable the listeners.
		sliderR.setOnProgressChangedListener(null);
		sliderG.setOnProgressChangedListener(null);
		sliderB.setOnProgressChangedListener(null);
		sliderR.setColor(newColor);
		sliderG.setColor(newColor);
		sliderB.setColor(newColor);
		//reset the listeners.
		sliderR.setOnProgressChangedListener(progressListener);
		sliderG.setOnProgressChangedListener(progressListener);
		sliderB.setOnProgressChangedListener(progressListener);
	}

	private void updateHslSliders(int newColor)
	{
		sliderH.setOnProgressChangedListener(null);
		sliderS.setOnProgressChangedListener(null);
		sliderL.setOnProgressChangedListener(null);

		sliderH.setColor(newColor);
		sliderS.setColor(newColor);
		sliderL.setColor(newColor);

		sliderH.setOnProgressChangedListener(progressListener);
		sliderS.setOnProgressChangedListener(progressListener);
		sliderL.setOnProgressChangedListener(progressListener);
	}

	/**
	 * Moves the HSB sliders only when at least one of h, s, l differs from the current progress.
	 * For example, sliders at 120, 50, 50 and a call with 120, 50, 50 change nothing. Each update
	 * call receives all three values.
	 */
	final void setHslValues(int h, int s, int l)
	{
		sliderH.setOnProgressChangedListener(null);
		sliderS.setOnProgressChangedListener(null);
		sliderL.setOnProgressChangedListener(null);
		float[] hslValues = new float[] {sliderH.getProgress(), sliderS.getProgress(), sliderL.getProgress()};
		if (h != hslValues[0] ||
			s != hslValues[1] ||
			l != hslValues[2])
		{
			sliderH.updateHue(h, s, l);
			sliderS.updateSaturation(h, s, l);
			sliderL.updateLightness(h, s, l);
		}
		sliderH.setOnProgressChangedListener(progressListener);
		sliderS.setOnProgressChangedListener(progressListener);
		sliderL.setOnProgressChangedListener(progressListener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Only the six sliders and the palette list are measured here; the panel takes the full
		// size its parent offers.
		int pWidth = MeasureSpec.getSize(widthMeasureSpec);
		int pHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		//measure slider
		int width = pWidth - DisplayUtils.toPixels(6) * 2;
		int widthMeasure = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		sliderR.measure(widthMeasure, heightMeasure);
		sliderG.measure(widthMeasure, heightMeasure);
		sliderB.measure(widthMeasure, heightMeasure);
		sliderH.measure(widthMeasure, heightMeasure);
		sliderS.measure(widthMeasure, heightMeasure);
		sliderL.measure(widthMeasure, heightMeasure);
		
		//measure list view
		int listWidth = paletteList.getListPaddingLeft() + paletteList.getListPaddingRight() + DisplayUtils.toPixels(220);
		int lWidthMeasure = MeasureSpec.makeMeasureSpec(listWidth <= width ? listWidth : width, MeasureSpec.EXACTLY);
		paletteList.measure(lWidthMeasure, heightMeasure);
		setMeasuredDimension(pWidth, pHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int height = b - t;

		int halfWidth = (r - l) / 2;
		int centerX = (r - l) / 2;
		// Three fifths of the height, used only as an upper bound on the wheel size.
		int centerY = (int) ((b - t) * 3.0f / 5);
		int pWidth = r - l;

		int colorWheelSize = centerY;

		// The wheel size is the smallest of ColorWheel.wheelSize, the width minus 40, and three
		// fifths of the height. For a 1080 by 1600 panel and a wheelSize of 900, the bounds are
		// 1040 and 960, so 900 is used.
		int wheelSize = ColorWheel.wheelSize;
		if (wheelSize > pWidth - 40)
		{
			wheelSize = pWidth - 40;
		}
		
		if(wheelSize <= colorWheelSize)
		{
			colorWheelSize = wheelSize;
		}
		
		// The wheel redoes its internal layout only when its size changes.
		if (!colorWheel.matchesSize(colorWheelSize, colorWheelSize))
		{
			colorWheel.layoutWheel(colorWheelSize, colorWheelSize);
		}
		
		int buttonWidth = DisplayUtils.toPixels(copicButtonSize);
		int buttonHeight = DisplayUtils.toPixels(copicButtonSize);
		int rgbButtonWidth = DisplayUtils.toPixels(rgbButtonSize);
		int paneWidth = DisplayUtils.toPixels(paneButtonSize);
		int paneHeight = DisplayUtils.toPixels(paneButtonSize);
		int padding = DisplayUtils.toPixels(edgeSpacing);
		int copicWidth = DisplayUtils.toPixels(7);
		int copicHeight = DisplayUtils.toPixels(8);
		// The preview takes the width left after two button widths and four paddings, centered.
		// With 132 px buttons and 30 px padding, 1080 gives 696, placed from 192 to 888.
		int previewWidth = pWidth - buttonWidth * 2 - padding * 2 - padding * 2;

		if (copicButtonVisible)
		{
			copicButton.layout(copicWidth, copicHeight, copicWidth + buttonWidth, copicHeight + buttonHeight);
		}
		colorPreview.layout(halfWidth - previewWidth / 2, copicHeight, halfWidth + previewWidth / 2, copicHeight + buttonHeight);
		if (colorPickerVisible)
		{
			colorPickerButton.setVisibility(View.VISIBLE);
			colorPickerButton.layout(pWidth - padding - buttonWidth, padding, pWidth - padding, padding + buttonHeight);
		} else
		{
			colorPickerButton.setVisibility(View.INVISIBLE);
		}
		// The wheel sits just below the top button row. The pane switch button and the three left
		// buttons end one padding below the wheel's bottom.
		colorWheel.layout(centerX - colorWheelSize / 2, padding + buttonHeight, centerX + colorWheelSize / 2, padding + buttonHeight + colorWheelSize);
		paneSwitchButton.layout(pWidth - padding - paneWidth, padding + buttonHeight + colorWheelSize - paneHeight + padding, pWidth - padding, padding + buttonHeight + colorWheelSize + padding);
		// The RGB, alpha and HSB buttons share one rectangle; the visibility settings elsewhere
		// decide which one is seen.
		rgbSpaceButton.layout(padding + DisplayUtils.toPixels(8), padding + buttonHeight + colorWheelSize - paneHeight + padding, padding + DisplayUtils.toPixels(8) + rgbButtonWidth, padding + buttonHeight + colorWheelSize + padding);
		alphaButton.layout(padding + DisplayUtils.toPixels(8), padding + buttonHeight + colorWheelSize - paneHeight + padding, padding + DisplayUtils.toPixels(8) + rgbButtonWidth, padding + buttonHeight + colorWheelSize + padding);
		hsbSpaceButton.layout(padding + DisplayUtils.toPixels(8), padding + buttonHeight + colorWheelSize - paneHeight + padding, padding + DisplayUtils.toPixels(8) + rgbButtonWidth, padding + buttonHeight + colorWheelSize + padding);

		float sliderX = DisplayUtils.toPixels(6);
		// Sliders start one padding below the wheel area.
		float sliderY = padding + buttonHeight + colorWheelSize + padding;

		// Each of the three rows gets a third of the height left below sliderY minus two paddings,
		// but the block is never shorter than three slider heights plus two paddings. Continuing
		// the 1600 px example, sliderY is 1092; with 100 px sliders, 448 remain, above the 360
		// floor, so itemHeight is 448 and offSet is 149.
		int itemHeight = (height - (int) sliderY - padding * 2) < (padding * 2 + sliderR.getMeasuredHeight() * 3) ? sliderR.getMeasuredHeight() * 3 + padding * 2 : (height - (int) sliderY - padding * 2);
		int offSet = itemHeight / 3;
		int sliderWidth = (int) (pWidth - sliderX * 2);
		int sliderHeight = sliderR.getMeasuredHeight();

		// Centers the first slider within its row: (149 - 100) / 2 adds 24, giving 1116.
		sliderY = sliderY + (itemHeight / 3 - sliderHeight) / 2;

		int pListWidth = paletteList.getMeasuredWidth();
		// The list is three 44 dp rows plus its top padding tall. It is centered horizontally and
		// starts one padding below the first slider row.
		int pListHeight = DisplayUtils.toPixels(44) * 3 + paletteList.getListPaddingTop();

		paletteList.layout((width - pListWidth) / 2, (int) sliderY + padding, (width - pListWidth) / 2 + pListWidth, (int) sliderY + pListHeight + padding);
		// The RGB and HSB sliders of the same row get identical bounds.
		sliderR.layout((int) sliderX, (int) (sliderY), (int) (sliderX + sliderWidth), (int) (sliderY + sliderHeight));
		sliderH.layout((int) sliderX, (int) (sliderY), (int) (sliderX + sliderWidth), (int) (sliderY + sliderHeight));
		sliderG.layout((int) sliderX, (int) (sliderY + offSet), (int) (sliderX + sliderWidth), (int) (sliderY + offSet + sliderHeight));
		sliderS.layout((int) sliderX, (int) (sliderY + offSet), (int) (sliderX + sliderWidth), (int) (sliderY + offSet + sliderHeight));
		sliderB.layout((int) sliderX, (int) (sliderY + offSet * 2), (int) (sliderX + sliderWidth), (int) (sliderY + offSet * 2 + sliderHeight));
		sliderL.layout((int) sliderX, (int) (sliderY + offSet * 2), (int) (sliderX + sliderWidth), (int) (sliderY + offSet * 2 + sliderHeight));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		Point p = new Point();

		p.x = (int) event.getX();
		p.y = (int) event.getY();
		return isTouchInsideBounds(p);
	}

	private boolean isTouchInsideBounds(Point point)
	{
		Rect bounds = new Rect();
		// Top and bottom take the outer extremes of both triples' first and last sliders, so the
		// block covers either triple. Left and right come from sliderB.
		int top = sliderR.getTop() < sliderH.getTop() ? sliderR.getTop() : sliderH.getTop();
		bounds.top = top - edgeSpacing;
		int bottom = sliderB.getBottom() > sliderL.getBottom() ? sliderB.getBottom() : sliderL.getBottom();
		bounds.bottom = bottom + edgeSpacing;
		bounds.left = sliderB.getLeft() - edgeSpacing;
		bounds.right = sliderB.getRight() + edgeSpacing;

		return bounds.contains(point.x, point.y);
	}

	/**
	 * Builds the new color from the moved slider's progress and the other two sliders of its
	 * triple. It then gives that color to those two sliders at their unchanged progress; the moved
	 * slider itself is not updated here. For example, moving R to 255 with G and B at 0 gives
	 * rgb(255, 0, 0) to G and B. The default branch leaves the result at 0.
	 */
	final int applyChannelChange(int progress, ColorSliderType type)
	{
		int res = 0;
		switch (type)
		{
		case kRGB_R:
			res = ColorUtils.rgb(progress, sliderG.getProgress(), sliderB.getProgress());
			sliderG.updateColor(sliderG.getProgress(), res);
			sliderB.updateColor(sliderB.getProgress(), res);
			break;
		case kRGB_G:
			res = ColorUtils.rgb(sliderR.getProgress(), progress, sliderB.getProgress());
			sliderR.updateColor(sliderR.getProgress(), res);
			sliderB.updateColor(sliderB.getProgress(), res);
			break;
		case kRGB_B:
			res = ColorUtils.rgb(sliderR.getProgress(), sliderG.getProgress(), progress);
			sliderR.updateColor(sliderR.getProgress(), res);
			sliderG.updateColor(sliderG.getProgress(), res);
			break;
		case kHSL_H:
			// HSB progress values go to hslToRgb as floats in H, S, L order.
			res = ColorUtils.hslToRgb(new float[] {progress, sliderS.getProgress(), sliderL.getProgress()});
			sliderS.updateColor(sliderS.getProgress(), res);
			sliderL.updateColor(sliderL.getProgress(), res);
			break;
		case kHSL_S:
			res = ColorUtils.hslToRgb(new float[] {sliderH.getProgress(), progress, sliderL.getProgress()});
			sliderH.updateColor(sliderH.getProgress(), res);
			sliderL.updateColor(sliderL.getProgress(), res);
			break;
		case kHSL_L:
			res = ColorUtils.hslToRgb(new float[] {sliderH.getProgress(), sliderS.getProgress(), progress});
			sliderH.updateColor(sliderH.getProgress(), res);
			sliderS.updateColor(sliderS.getProgress(), res);
			break;
		default:
			assert(false);
			break;
		}
		return res;
	}

	/**
	 * The wheel follows each slider change: HSB changes give it the three HSB progress values, and
	 * RGB changes give it the packed color. Only the preview's new color is set, and currentColor
	 * records the result.
	 */
	final void onSliderChanged(int progress, ColorSliderType type)
	{
		int newColor = 0;
		newColor = applyChannelChange(progress, type);
		if (type == ColorSliderType.kHSL_H || type == ColorSliderType.kHSL_S|| type == ColorSliderType.kHSL_L)
		{
			int h = sliderH.getProgress();
			int s = sliderS.getProgress();
			int l = sliderL.getProgress();
			colorWheel.setHslColor(h, s, l);
		}
		else
		{
			colorWheel.setColor(newColor);
		}
		colorPreview.setNewColor(newColor);
		currentColor = newColor;
	}
}
