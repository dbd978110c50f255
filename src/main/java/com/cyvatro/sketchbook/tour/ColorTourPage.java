/*
 * Builds the color-choice tour card, with the toolbar image and no tour background, holding a
 * touch hint and a color-editor image that start hidden. Selecting it aligns the hint to the right
 * edge and plays a single-tap animation after 1000 ms. startColorAnimation plays a pop-up fade-in
 * on the color image. The layout has the same shape as the brush card, but with its own margins
 * and animation listeners.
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

public class ColorTourPage extends TourPage {
	
	private ImageView touchHint = null;
	/**
	 * Package-private, so other classes of the package can reach it directly.
	 */
	ImageView colorImage = null;
	
	private Animation touchAnimation = null;
	private Animation colorAnimation = null;

	public ColorTourPage(Context context) {
		super(context, false, true);
		
		buildContent(context);
		loadAnimations(context);
	}
	
	protected void buildContent(Context context) {
		touchHint = new ImageView(context);
		touchHint.setImageResource(R.drawable.tour_touch);
		
		LayoutParams touchHintLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		touchHint.setLayoutParams(touchHintLP);
		contentLayout.addView(touchHint);
		
		colorImage = new ImageView(context);
		colorImage.setImageResource(R.drawable.tour_color_editor);
		
		// Right-aligned 17 units in from the edge and 30 down, both passed through
		// DisplayUtils.toPixels; the hint's right margin of 38 puts it further left.
		LayoutParams colorImageLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		colorImageLP.topMargin = DisplayUtils.toPixels(30);
		colorImageLP.rightMargin = DisplayUtils.toPixels(17);
		colorImageLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		contentLayout.addView(colorImage, colorImageLP);
		
		addHiddenView(touchHint);
		addHiddenView(colorImage);
	}
	
	@Override
	public int getTitleText() {
		return R.string.tour_title_choose_color;
	}
	
	@Override public void select() {
		super.select();
		startTouchAnimation();
	}
	
	public void startTouchAnimation() {
		// The cast holds because buildContent gave the hint RelativeLayout params; adding the same
		// rule and margin again on a later selection leaves the layout unchanged.
		LayoutParams touchHintLP = (LayoutParams)touchHint.getLayoutParams();
		touchHintLP.rightMargin = DisplayUtils.toPixels(38);
		touchHintLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		touchHint.setLayoutParams(touchHintLP);
	
		startAnimation(touchHint, touchAnimation);
	}
	
	public void startColorAnimation() {
		startAnimation(colorImage, colorAnimation);
	}
	
	private void loadAnimations(Context context) {
		touchAnimation = AnimationUtils.loadAnimation(context, R.anim.singletap);
		touchAnimation.setStartOffset(1000);
		touchAnimation.setAnimationListener(new ColorTourTouchAnimationListener(this));
		
		colorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_fadein);
		colorAnimation.setAnimationListener(new ColorTourColorAnimationListener(this));
	}
	
}
