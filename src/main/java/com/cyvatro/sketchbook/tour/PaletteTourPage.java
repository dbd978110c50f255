/*
 * Builds the palette tour card with no background and no toolbar: a palette image that stays
 * visible, plus a touch hint and a pop-up image that start hidden. Selecting the card moves the
 * hint 107 units down and plays a long press after 1000 ms. startPopupAnimation plays an
 * enter-stay-exit animation on the pop-up. Child order puts the palette at the bottom and the
 * pop-up on top.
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

public class PaletteTourPage extends TourPage {
	
	private ImageView touchHint = null;
	private ImageView paletteImage = null;
	private ImageView popupImage = null;
	
	private Animation touchAnimation = null;
	private Animation popupAnimation = null;

	public PaletteTourPage(Context context) {
		super(context, false, false);
		
		buildContent(context);
		loadAnimations(context);
	}
	
	protected void buildContent(Context context) {
		// palette image
		paletteImage = new ImageView(context);
		paletteImage.setImageResource(R.drawable.tour_palette);
		
		LayoutParams paletteImageLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paletteImageLP.topMargin = DisplayUtils.toPixels(25);
		// Only a top margin is set, so the palette sits at the card's left edge, 25 units down.
		contentLayout.addView(paletteImage, paletteImageLP);
		
		// touch hint
		touchHint = new ImageView(context);
		touchHint.setImageResource(R.drawable.tour_touch);
		
		LayoutParams touchHintLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Sits at the top-left until startTouchAnimation gives it a top margin when the page is
		// selected.
		touchHint.setLayoutParams(touchHintLP);
		contentLayout.addView(touchHint);
		
		// popup
		popupImage = new ImageView(context);
		popupImage.setImageResource(R.drawable.tour_palette_popup);
		
		LayoutParams popupImageLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Placed 5 units down and 28 in, higher than the palette's own top margin of 25.
		popupImageLP.topMargin = DisplayUtils.toPixels(5);
		popupImageLP.leftMargin = DisplayUtils.toPixels(28);
		contentLayout.addView(popupImage, popupImageLP);
		
		// add hidden views
		addHiddenView(touchHint);
		// The palette image is not registered, so only the hint and the pop-up are hidden on
		// select and deselect.
		addHiddenView(popupImage);
	}
	
	@Override
	public int getTitleText() {
		return R.string.tour_title_customize_palette;
	}
	
	@Override public void select() {
		super.select();
		startTouchAnimation();
	}
	
	public void startTouchAnimation() {
		LayoutParams touchHintLP = (LayoutParams)touchHint.getLayoutParams();
		// Only the top margin changes; with no rules the hint stays at the left edge.
		touchHintLP.topMargin = DisplayUtils.toPixels(107);
		touchHint.setLayoutParams(touchHintLP);
	
		startAnimation(touchHint, touchAnimation);
	}
	
	public void startPopupAnimation() {
		startAnimation(popupImage, popupAnimation);
	}
	
	private void loadAnimations(Context context) {
		touchAnimation = AnimationUtils.loadAnimation(context, R.anim.longpress);
		touchAnimation.setStartOffset(1000);
		touchAnimation.setAnimationListener(new PaletteTouchAnimationListener(this));
		
		popupAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_enter_stay_exit);
		popupAnimation.setAnimationListener(new PalettePopupAnimationListener(this));
	}
	
}
