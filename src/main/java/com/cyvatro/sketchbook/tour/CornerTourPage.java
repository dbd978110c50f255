/*
 * Tour page that shows four corner images in the corners of the content layout, plus a touch icon
 * and a custom-corner image that are visible only while their animations run. The constructor
 * builds the views and then loads the animations, whose listeners toggle those views' visibility.
 * select plays the long-press touch animation after a one-second offset. animateCustomCorner plays
 * the popup on its own and is not triggered from within this class.
 */
package com.cyvatro.sketchbook.tour;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class CornerTourPage extends TourPage
{
	private ImageView	        touchIcon			= null;
	private ImageView	        topLeftCorner		= null;
	private ImageView	        topRightCorner		= null;
	private ImageView	        bottomLeftCorner	= null;
	private ImageView	        bottomRightCorner	= null;
	private ImageView	        customCorner		= null;
	private Animation	        touchAnimation		= null;
	private Animation	        popupAnimation		= null;

	/**
	 * Gap between each corner image and the layout edge, the value 10 passed through
	 * DisplayUtils.toPixels.
	 */
	private int	                cornerMargin		= DisplayUtils.toPixels(10);

	public CornerTourPage(Context context)
	{
		super(context, false, false);
		buildViews(context);
		loadAnimations(context);
	}

	protected void buildViews(Context context)
	{
		int smallMargin = cornerMargin;

		topLeftCorner = new ImageView(context);
		topLeftCorner.setBackgroundResource(R.drawable.tour_corners_1);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top-left image needs no alignment rule, because RelativeLayout places children at
		// the top left by default; only the margins set the gap.
		params.leftMargin = params.topMargin = smallMargin;
		topLeftCorner.setLayoutParams(params);
		this.contentLayout.addView(topLeftCorner);

		topRightCorner = new ImageView(context);
		topRightCorner.setBackgroundResource(R.drawable.tour_corners_2_google);
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = params.topMargin = smallMargin;
		// Right alignment plus the right and top margins puts this image in the top-right corner.
		// The bottom images below combine ALIGN_PARENT_BOTTOM the same way.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topRightCorner.setLayoutParams(params);
		this.contentLayout.addView(topRightCorner);

		bottomLeftCorner = new ImageView(context);
		bottomLeftCorner.setBackgroundResource(R.drawable.tour_corners_3);
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = params.bottomMargin = smallMargin;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLeftCorner.setLayoutParams(params);
		this.contentLayout.addView(bottomLeftCorner);

		bottomRightCorner = new ImageView(context);
		bottomRightCorner.setBackgroundResource(R.drawable.tour_corners_4);
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = params.bottomMargin = smallMargin;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomRightCorner.setLayoutParams(params);
		this.contentLayout.addView(bottomRightCorner);

		touchIcon = new ImageView(context);
		touchIcon.setImageResource(R.drawable.tour_touch);
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The touch icon uses a margin of 6, so it sits over the top-left corner image, slightly
		// inside that image's margin of 10.
		params.leftMargin = params.topMargin = DisplayUtils.toPixels(6);
		touchIcon.setLayoutParams(params);
		this.contentLayout.addView(touchIcon);

		customCorner = new ImageView(context);
		customCorner.setImageResource(R.drawable.tour_corners_custom);
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// customCorner sits beside the top-left corner, 38 from the left and 4 from the top, and
		// its params are passed to addView rather than to setLayoutParams.
		params.leftMargin = DisplayUtils.toPixels(38);
		params.topMargin = DisplayUtils.toPixels(4);
		this.contentLayout.addView(customCorner, params);

		// Only the touch icon and the custom corner go through addHiddenView; the four corner
		// images do not.
		this.addHiddenView(touchIcon);
		this.addHiddenView(customCorner);
	}

	@Override
	public int getTitleText()
	{
		return R.string.tour_title_customize_corner;
	}

	@Override
	public void select()
	{
		super.select();
		animateTouchIcon();
	}

	public void animateTouchIcon()
	{
		startAnimation(touchIcon, touchAnimation);
	}

	public void animateCustomCorner()
	{
		startAnimation(customCorner, popupAnimation);
	}

	private void loadAnimations(Context context)
	{
		// The long-press animation waits 1000 ms before it runs; its listener shows the touch icon
		// at the start and hides it at the end.
		touchAnimation = AnimationUtils.loadAnimation(context, R.anim.longpress);
		touchAnimation.setStartOffset(1000);
		touchAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				touchIcon.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationStart(Animation animation)
			{
				touchIcon.setVisibility(View.VISIBLE);
			}
		});

		// Loaded with getContext() instead of the constructor's context argument; the listener
		// shows customCorner only while the popup runs.
		popupAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_enter_stay_exit);
		popupAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				customCorner.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationStart(Animation animation)
			{
				customCorner.setVisibility(View.VISIBLE);
			}
		});
	}
}
