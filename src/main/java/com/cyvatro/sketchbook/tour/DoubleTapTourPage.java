/*
 * Tour page that moves a touch icon through the four corners, switches the toolbar image to match
 * each one, and plays a double-tap animation there. select resets cornerIndex to 0 and calls
 * showNextCorner, which picks one of four prebuilt layout params by cornerIndex. When
 * doubleTapAnimation repeats, its listener calls showNextCorner again. When the animation ends,
 * the icon returns to the top-left params and cornerIndex advances modulo 4. A separate hint
 * animation and a toolbar popup act on the same two views.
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

public class DoubleTapTourPage extends TourPage
{
	private ImageView	        touchIcon			= null;
	private ImageView	        toolbarView			= null;
	private Animation	        doubleTapAnimation	= null;
	private Animation	        touchHintAnimation	= null;
	private Animation	        popupAnimation		= null;

	private int	                cornerMargin		= DisplayUtils.toPixels(10);
	/**
	 * Which corner showNextCorner uses, from 0 for top-left to 3 for bottom-right. Both listeners
	 * keep it in 0..3 with modulo 4, so 3 becomes 0.
	 */
	int	                        cornerIndex			= 0;
	/**
	 * Four reusable layouts, one per corner, built once in buildViews and swapped onto touchIcon.
	 */
	RelativeLayout.LayoutParams	topLeftParams		= null;
	RelativeLayout.LayoutParams	topRightParams		= null;
	RelativeLayout.LayoutParams	bottomLeftParams	= null;
	RelativeLayout.LayoutParams	bottomRightParams	= null;

	public DoubleTapTourPage(Context context)
	{
		super(context, false, false);
		buildViews(context);
		loadAnimations(context);
	}

	protected void buildViews(Context context)
	{
		toolbarView = new ImageView(context);
		toolbarView.setBackgroundResource(R.drawable.tour_toolbar);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		toolbarView.setLayoutParams(params);
		this.contentLayout.addView(toolbarView);

		touchIcon = new ImageView(context);
		touchIcon.setImageResource(R.drawable.tour_touch);
		// The touch icon is added without params; showNextCorner positions it before each
		// animation.
		this.contentLayout.addView(touchIcon);

		// the four corner layouts are created once and reused by showNextCorner
		topLeftParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLeftParams.leftMargin = topLeftParams.topMargin = cornerMargin;
		// Each corner layout sets the opposite margins to 0 and gives both alignment rules
		// explicitly.
		topLeftParams.rightMargin = topLeftParams.bottomMargin = 0;
		topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		topRightParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topRightParams.rightMargin = topRightParams.topMargin = cornerMargin;
		topRightParams.leftMargin = topRightParams.bottomMargin = 0;
		topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		bottomLeftParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomLeftParams.leftMargin = bottomLeftParams.bottomMargin = cornerMargin;
		bottomLeftParams.rightMargin = bottomLeftParams.topMargin = 0;
		bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		bottomRightParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomRightParams.rightMargin = bottomRightParams.bottomMargin = cornerMargin;
		bottomRightParams.leftMargin = bottomRightParams.topMargin = 0;
		bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		this.addHiddenView(toolbarView);
		this.addHiddenView(touchIcon);
	}

	@Override
	public int getTitleText()
	{
		return R.string.tour_title_double_tap_corner;
	}

	@Override
	public void select()
	{
		super.select();

		// Every select starts again at the top-left corner, wherever the previous run stopped.
		cornerIndex = 0;
		showNextCorner();
	}

	public void showNextCorner()
	{
		// Each case pairs an icon position with the toolbar image of the same corner.
		switch (cornerIndex)
		{
		case 0:
			// first action: double tap upper left corner
			touchIcon.setLayoutParams(topLeftParams);
			toolbarView.setBackgroundResource(R.drawable.tour_corners_1);
			// Only the first corner waits 1000 ms and the others start at once. The offset is
			// stored on the shared animation, so every case must set it; otherwise a later corner
			// would keep the value of the previous one.
			doubleTapAnimation.setStartOffset(1000);
			break;

		case 1:
			// second action: double tap upper right corner
			touchIcon.setLayoutParams(topRightParams);
			toolbarView.setBackgroundResource(R.drawable.tour_corners_2_google);
			doubleTapAnimation.setStartOffset(0);
			break;

		case 2:
			// third action: double tap bottom left corner
			touchIcon.setLayoutParams(bottomLeftParams);
			toolbarView.setBackgroundResource(R.drawable.tour_corners_3);
			doubleTapAnimation.setStartOffset(0);
			break;

		case 3:
			// fourth action: double tap bottom right corner
			touchIcon.setLayoutParams(bottomRightParams);
			toolbarView.setBackgroundResource(R.drawable.tour_corners_4);
			doubleTapAnimation.setStartOffset(0);
			break;

		// An index outside 0..3 leaves the position and the image unchanged but still starts the
		// animation.
		default:
			break;
		}

		startAnimation(touchIcon, doubleTapAnimation);
	}

	/**
	 * Plays a second doubletap animation on the icon at whatever position it currently has.
	 */
	public void animateTouchHint()
	{
		startAnimation(touchIcon, touchHintAnimation);
	}

	public void animateToolbar()
	{
		startAnimation(toolbarView, popupAnimation);
	}

	private void loadAnimations(Context context)
	{
		doubleTapAnimation = AnimationUtils.loadAnimation(context, R.anim.doubletap);
		doubleTapAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				// After the end, the icon is left on the top-left layout and hidden.
				touchIcon.setLayoutParams(topLeftParams);
				touchIcon.setVisibility(View.INVISIBLE);
				// Advances the corner for the next showNextCorner, wrapping 3 back to 0.
				cornerIndex = (cornerIndex + 1) % 4;
			}

			public void onAnimationRepeat(Animation animation)
			{
				touchIcon.setVisibility(View.INVISIBLE);
				// Calls showNextCorner, which repositions the icon for the current cornerIndex and
				// starts doubleTapAnimation again.
				showNextCorner();
			}

			public void onAnimationStart(Animation animation)
			{
				touchIcon.setVisibility(View.VISIBLE);
			}
		});

		touchHintAnimation = AnimationUtils.loadAnimation(context, R.anim.doubletap);
		touchHintAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				touchIcon.setVisibility(View.INVISIBLE);
				// The hint also advances cornerIndex, so a later showNextCorner begins one corner
				// further on.
				cornerIndex = (cornerIndex + 1) % 4;
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationStart(Animation animation)
			{
				touchIcon.setVisibility(View.VISIBLE);
			}
		});

		// The toolbar image is visible only while the popup animation runs.
		popupAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_enter_stay_exit);
		popupAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				toolbarView.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationStart(Animation animation)
			{
				toolbarView.setVisibility(View.VISIBLE);
			}
		});
	}
}
