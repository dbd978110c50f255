/*
 * Provides the base tour card. It is a RelativeLayout holding a pageWidth by pageHeight content
 * layout, with an optional tour background and toolbar image, and its own background shows whether
 * the card is active. Subclasses fill contentLayout and register views through addHiddenView. The
 * pager calls setActive, which swaps the background and runs select or deselect, and
 * setScrollFraction, which sets alpha and scale.
 */
package com.cyvatro.sketchbook.tour;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.SketchBookTour;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.utilities.ScreenUtils;
import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.List;

public class TourPage extends RelativeLayout {
	public final static int pageWidth = DisplayUtils.toPixels(240);
	public final static int pageHeight = DisplayUtils.toPixels(300);
	
	public final static int pagePadding = DisplayUtils.toPixels(12);
	public final static int pageSlotWidth = pageWidth + pagePadding * 2;
	
	protected RelativeLayout contentLayout = null;
	protected ImageView toolbarImage = null;
	
	protected List hiddenViews = new ArrayList();
	
	protected Animation moveAnimation = null;
	protected Animation fadeAnimation = null;
	
	protected boolean selected = false;
	
	public static int getHoriSpace() {
		final int viewWidth = ScreenUtils.getScreenWidth(SketchBookTour.getInstance());
		// Half of the screen width left over beside one slot; for example, a 1080 px screen and a
		// 300 px slot give 390.
		return (viewWidth - pageSlotWidth) / 2;
	}
	
	public TourPage(Context context, boolean showBackground, boolean showToolbarImage) {
		super(context);
		
		// LinearLayout params because pages sit in the pager's LinearLayout; alignLeft and
		// alignRight cast to this type and change the margin on this object in place.
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		contentLayout = new RelativeLayout(context);
		if (showBackground)
			contentLayout.setBackgroundResource(R.drawable.tour_bg);
		
		RelativeLayout.LayoutParams pageLP = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
		this.addView(contentLayout, pageLP);
		
		if (showToolbarImage) {
			toolbarImage = new ImageView(context);
			toolbarImage.setBackgroundResource(R.drawable.tour_toolbar);
			contentLayout.addView(toolbarImage);
		}
		
		// TourPager.addPage replaces this with its own click listener.
		setOnClickListener(new PageClickListener(this));
		setBackgroundResource(R.drawable.tour_bg_inactive);
	}
	
	protected void addHiddenView(View view) {
		view.setVisibility(View.INVISIBLE);
		hiddenViews.add(view);
	}
	
	public void alignLeft() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getLayoutParams();
		lp.leftMargin = getHoriSpace();
	}
	
	public void alignRight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getLayoutParams();
		lp.rightMargin = getHoriSpace();
	}
	
	public int getTitleText() {
		return -1;
	}
	
	public void setActive(boolean active) {
		if (active) {
			setBackgroundResource(R.drawable.tour_bg_active);
			select();
		}
		else {
			setBackgroundResource(R.drawable.tour_bg_inactive);
			deselect();
		}
	}
	
	public void setScrollFraction(float fraction) {
		{
			// Alpha falls three times as fast as scale. A fraction of 1 gives 1, 0.8 gives 0.4,
			// and anything below about 0.67 is held at 0.01.
			float alpha = -2 + 3 * fraction;
			if (alpha < 0.01f)
				alpha = 0.01f;
			setAlpha(alpha);
		}
		
		{
			setScaleX(fraction);
			setScaleY(fraction);
		}
	}
	
	public void select() {
		final int n = hiddenViews.size();
		for (int i = 0; i < n; ++i) {
			View view = (View)hiddenViews.get(i);
			view.setVisibility(View.INVISIBLE);
		}
		
		selected = true;
	}
	
	public void deselect() {
		// The flag is cleared before the animation is cancelled, so end callbacks that check it do
		// not start the next step.
		selected = false;
		
		if (moveAnimation != null)
			moveAnimation.cancel();
		
		if (fadeAnimation != null)
			fadeAnimation.cancel();
		
		final int n = hiddenViews.size();
		for (int i = 0; i < n; ++i) {
			View view = (View)hiddenViews.get(i);
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public boolean isSelected() {
		return selected;
	}
	
	public void startAnimation(View view, Animation animation) {
		// Only the latest animation is kept, so deselect cancels that one alone.
		moveAnimation = animation;
		view.startAnimation(animation);
	}
	
}
