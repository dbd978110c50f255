/*
 * Builds the color-picker tour card with the tour background and no toolbar image: a touch hint
 * and a picker image, both registered as hidden. select places the hint at a fixed offset from the
 * top-left corner and plays a press-down animation after a 1000 ms delay. The picker slide-in has
 * its own entry point, startPickerAnimation. Both animations go through TourPage.startAnimation,
 * so deselect cancels whichever was started last.
 */
package com.cyvatro.sketchbook.tour;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class ColorPickerTourPage extends TourPage {
	
	/**
	 * Package-private, unlike the picker image, so other classes of the package can reach the hint
	 * directly.
	 */
	ImageView touchHint = null;
	private ImageView pickerImage = null;
	
	private Animation touchAnimation = null;
	private Animation pickerAnimation = null;

	public ColorPickerTourPage(Context context) {
		super(context, true, false);
		
		buildContent(context);
		loadAnimations(context);
	}
	
	protected void buildContent(Context context) {
		touchHint = new ImageView(context);
		touchHint.setImageResource(R.drawable.tour_touch);
		
		LayoutParams touchHintLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		touchHint.setLayoutParams(touchHintLP);
		contentLayout.addView(touchHint);
		
		pickerImage = new ImageView(context);
		pickerImage.setImageResource(R.drawable.tour_color_picker);
		
		LayoutParams pickerImageLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The picker sits above and left of where the hint is later placed (top 160 against 230,
		// left 38 against 58), all converted by DisplayUtils.toPixels.
		pickerImageLP.topMargin = DisplayUtils.toPixels(160);
		pickerImageLP.leftMargin = DisplayUtils.toPixels(38);
		contentLayout.addView(pickerImage, pickerImageLP);
		
		addHiddenView(touchHint);
		addHiddenView(pickerImage);
	}
	
	@Override
	public int getTitleText() {
		return R.string.tour_title_color_picker;
	}
	
	@Override public void select() {
		super.select();
		startTouchAnimation();
	}
	
	public void startTouchAnimation() {
		LayoutParams touchHintLP = (LayoutParams)touchHint.getLayoutParams();
		// No alignment rules are added, so these margins count from the content's top-left corner;
		// setting them again on each selection gives the same layout.
		touchHintLP.leftMargin = DisplayUtils.toPixels(58);
		touchHintLP.topMargin = DisplayUtils.toPixels(230);
		touchHint.setLayoutParams(touchHintLP);
	
		startAnimation(touchHint, touchAnimation);
	}
	
	public void startPickerAnimation() {
		startAnimation(pickerImage, pickerAnimation);
	}
	
	private void loadAnimations(Context context) {
		touchAnimation = AnimationUtils.loadAnimation(context, R.anim.press_down);
		touchAnimation.setStartOffset(1000);
		touchAnimation.setAnimationListener(new ColorPickerTouchAnimationListener(this));
		
		pickerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slidein_from_bottom);
		pickerAnimation.setAnimationListener(new ColorPickerSlideInListener(this));
	}
	
}
