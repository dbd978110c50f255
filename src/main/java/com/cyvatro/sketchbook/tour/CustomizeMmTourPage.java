/*
 * Builds a tour card with no background and no toolbar. It holds a centred preset image that stays
 * visible, and a touch hint and a custom image that start hidden. Selecting the card plays a
 * long-press animation on the hint after 1000 ms, and startCustomAnimation plays a wave-and-scale
 * animation on the custom image. Unlike the other cards, the hint gets its position once in
 * buildContent, so startTouchAnimation changes no layout.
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

public class CustomizeMmTourPage extends TourPage {
	
	private ImageView touchHint = null;
	private ImageView presetImage = null;
	private ImageView customImage = null;
	
	private Animation touchAnimation = null;
	private Animation customAnimation = null;

	public CustomizeMmTourPage(Context context) {
		super(context, false, false);
		
		buildContent(context);
		loadAnimations(context);
	}
	
	protected void buildContent(Context context) {
		// init preset image
		presetImage = new ImageView(context);
		presetImage.setBackgroundResource(R.drawable.tour_mm_preset);
		
		LayoutParams presetImageLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		presetImageLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		presetImage.setLayoutParams(presetImageLP);
		// Added first, so the hint and the custom image added after it are drawn on top of it.
		contentLayout.addView(presetImage);
		
		// init touch hint
		touchHint = new ImageView(context);
		touchHint.setImageResource(R.drawable.tour_touch);
		
		LayoutParams touchHintLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		touchHintLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The hint and the custom image are both centred horizontally, at 55 and 57 units from the
		// top after DisplayUtils.toPixels, so they sit at almost the same spot.
		touchHintLP.topMargin = DisplayUtils.toPixels(55);
		
		touchHint.setLayoutParams(touchHintLP);
		contentLayout.addView(touchHint);
		
		// init custom image
		customImage = new ImageView(context);
		customImage.setImageResource(R.drawable.tour_mm_custom);
		
		LayoutParams customImageLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		customImageLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		customImageLP.topMargin = DisplayUtils.toPixels(57);
		contentLayout.addView(customImage, customImageLP);
		
		// add hidden views
		addHiddenView(touchHint);
		// The preset image is never registered, so it stays visible while the other two are hidden
		// on every select and deselect.
		addHiddenView(customImage);
	}
	
	@Override
	public int getTitleText() {
		return R.string.tour_title_customize_mm;
	}
	
	@Override public void select() {
		super.select();
		startTouchAnimation();
	}
	
	public void startTouchAnimation() {
		startAnimation(touchHint, touchAnimation);
	}
	
	public void startCustomAnimation() {
		startAnimation(customImage, customAnimation);
	}
	
	private void loadAnimations(Context context) {
		touchAnimation = AnimationUtils.loadAnimation(context, R.anim.longpress);
		touchAnimation.setStartOffset(1000);
		touchAnimation.setAnimationListener(new CustomizeMmTouchAnimationListener(this));
		
		// custom animation
		customAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.mm_wave_scale_tour);
		customAnimation.setAnimationListener(new CustomizeMmCustomAnimationListener(this));
	}
	
	
}
