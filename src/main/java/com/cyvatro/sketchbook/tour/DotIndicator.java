/*
 * Draws one page dot: a square FrameLayout with a centred ImageView whose drawable depends on two
 * flags, current and start. DotBar flips current through activate and deactivate, and sets start
 * on the last dot. The dot also keeps the TourPage it stands for.
 */
package com.cyvatro.sketchbook.tour;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

class DotIndicator extends FrameLayout {
	
	final DotBar dotBar;
	
	/**
	 * Side length of the square slot; the image inside wraps its drawable and is centred in it.
	 */
	private int dotSize = DisplayUtils.toPixels(20);
	
	private ImageView dotImage = null;
	private TourPage page = null;
	private boolean current = false;
	private boolean start = false;
	
	public DotIndicator(DotBar dotBar, Context context, TourPage detectPage) {
		super(context);
		
		this.dotBar = dotBar;
		
		buildViews(context);
		// Must follow buildViews, since updateImage writes to dotImage; it gives each new dot the
		// inactive image.
		deactivate();
		
		page = detectPage;
	}
	
	public void markStart() {
		start = true;
		updateImage();
	}
	
	private void buildViews(Context context) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
		lp.rightMargin = lp.leftMargin = 0;
		this.setLayoutParams(lp);
		
		dotImage = new ImageView(context);
		
		FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		ip.gravity = Gravity.CENTER;
		dotImage.setLayoutParams(ip);
		
		this.addView(dotImage);
	}
	
	public TourPage getPage() {
		return page;
	}
	
	public void activate() {
		current = true;
		updateImage();
	}

	public void deactivate() {
		current = false;
		updateImage();
	}
	
	/**
	 * Picks one of four drawables. For example, current and start both true gives the start-active
	 * image, and both false gives the plain inactive one.
	 */
	private void updateImage() {
		if (current) {
			if (start)
				dotImage.setImageResource(R.drawable.widget_page_indicator_start_active);
			else
				dotImage.setImageResource(R.drawable.widget_page_indicator_active);
		}
		else {
			if (start)
				dotImage.setImageResource(R.drawable.widget_page_indicator_start);
			else
				dotImage.setImageResource(R.drawable.widget_page_indicator_inactive);
		}
	}
	
}
