/*
 * Builds the brush-choice tour card on top of TourPage, with its toolbar image and no tour
 * background, and adds a touch hint and a brush image that both start hidden. Selecting the page
 * places the hint and plays a tap animation after a 1000 ms delay. While the page stays selected,
 * BrushTourAnimationListener then starts the brush fade-in, and BrushTourFadeInListener leaves the
 * brush image visible. buildContent needs contentLayout, so it can only run after the super
 * constructor has made it.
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

public class BrushTourPage extends TourPage {
	
	private ImageView touchHint = null;
	/**
	 * Package-private so BrushTourFadeInListener can show it when the fade-in ends.
	 */
	ImageView brushImage = null;
	
	private Animation touchAnimation = null;
	private Animation brushAnimation = null;

	public BrushTourPage(Context context) {
		super(context, false, true);
		
		buildContent(context);
		loadAnimations(context);
	}
	
	protected void buildContent(Context context) {
		touchHint = new ImageView(context);
		touchHint.setImageResource(R.drawable.tour_touch);
		
		// No placement rules yet; startTouchAnimation sets the right-aligned position each time
		// the page is selected.
		LayoutParams touchHintLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		touchHint.setLayoutParams(touchHintLP);
		contentLayout.addView(touchHint);
		
		brushImage = new ImageView(context);
		brushImage.setImageResource(R.drawable.tour_brush_editor);
		
		LayoutParams brushImageLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		brushImageLP.topMargin = DisplayUtils.toPixels(25);
		brushImageLP.rightMargin = DisplayUtils.toPixels(26);
		brushImageLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		contentLayout.addView(brushImage, brushImageLP);
		
		// Registering both views makes select and deselect hide them again, so each selection
		// replays the sequence from an empty card.
		addHiddenView(touchHint);
		addHiddenView(brushImage);
	}
	
	@Override
	public int getTitleText() {
		return R.string.tour_title_choose_brush;
	}
	
	@Override public void select() {
		super.select();
		startTouchAnimation();
	}
	
	public void startTouchAnimation() {
		LayoutParams touchHintLP = (LayoutParams)touchHint.getLayoutParams();
		touchHintLP.rightMargin = DisplayUtils.toPixels(71);
		touchHintLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		touchHint.setLayoutParams(touchHintLP);
	
		startAnimation(touchHint, touchAnimation);
	}
	
	public void startBrushAnimation() {
		startAnimation(brushImage, brushAnimation);
	}
	
	private void loadAnimations(Context context) {
		touchAnimation = AnimationUtils.loadAnimation(context, R.anim.singletap);
		touchAnimation.setStartOffset(1000);
		touchAnimation.setAnimationListener(new BrushTourAnimationListener(this));
		
		brushAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_fadein);
		brushAnimation.setAnimationListener(new BrushTourFadeInListener(this));
	}
	
}
