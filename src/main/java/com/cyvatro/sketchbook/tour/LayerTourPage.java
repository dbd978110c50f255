/*
 * Tour page that animates a tap near the top right, fades in a layer image, and then shows a
 * second tap lower down on a popup. select starts only the first tap. animateLayer and
 * animateLayerPopup are public entry points. When the layer fade-in ends while the page is still
 * selected, its listener chains into animateTouchOnPopup. A single touch icon serves both taps,
 * because its RelativeLayout params are rewritten in place before each animation.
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

public class LayerTourPage extends TourPage
{
	private ImageView	touchIcon			= null;
	ImageView			layerImage			= null;
	ImageView			layerPopupImage		= null;
	private Animation	touchTopAnimation	= null;
	private Animation	touchPopupAnimation	= null;
	private Animation	layerAnimation		= null;
	private Animation	layerPopupAnimation	= null;

	public LayerTourPage(Context context)
	{
		super(context, true, true);
		buildViews(context);
		loadAnimations(context);
	}

	protected void buildViews(Context context)
	{
		layerImage = new ImageView(context);
		layerImage.setImageResource(R.drawable.tour_layer);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The layer image sits 50 below the top at the right edge; the popup image is 62 down and
		// 62 in from the right.
		params.topMargin = DisplayUtils.toPixels(50);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.contentLayout.addView(layerImage, params);

		layerPopupImage = new ImageView(context);
		layerPopupImage.setImageResource(R.drawable.tour_layer_popup);
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DisplayUtils.toPixels(62);
		params.rightMargin = DisplayUtils.toPixels(62);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.contentLayout.addView(layerPopupImage, params);

		touchIcon = new ImageView(context);
		touchIcon.setImageResource(R.drawable.tour_touch);
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// touchIcon starts with empty params; each animate method fills in its margins and
		// alignment.
		touchIcon.setLayoutParams(params);
		this.contentLayout.addView(touchIcon);

		// All three images go through addHiddenView.
		this.addHiddenView(touchIcon);
		this.addHiddenView(layerImage);
		this.addHiddenView(layerPopupImage);
	}

	@Override
	public int getTitleText()
	{
		return R.string.tour_title_paint_on_layers;
	}

	@Override
	public void select()
	{
		super.select();
		animateTouchOnLayer();
	}

	public void animateTouchOnLayer()
	{
		// The existing params object is edited in place and set again, so the new margins trigger
		// a fresh layout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) touchIcon
			.getLayoutParams();
		// Top 0 and right 4 place the tap at the top right. ALIGN_PARENT_RIGHT is added again on
		// each call with the same result.
		params.topMargin = 0;
		params.rightMargin = DisplayUtils.toPixels(4);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		touchIcon.setLayoutParams(params);
		startAnimation(touchIcon, touchTopAnimation);
	}

	public void animateTouchOnPopup()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) touchIcon
			.getLayoutParams();
		// Moves the icon 156 down and 14 in from the right, the tap position on the popup.
		params.topMargin = DisplayUtils.toPixels(156);
		params.rightMargin = DisplayUtils.toPixels(14);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		touchIcon.setLayoutParams(params);
		startAnimation(touchIcon, touchPopupAnimation);
	}

	public void animateLayer()
	{
		startAnimation(layerImage, layerAnimation);
	}

	public void animateLayerPopup()
	{
		startAnimation(layerPopupImage, layerPopupAnimation);
	}

	private void loadAnimations(Context context)
	{
		touchTopAnimation = AnimationUtils.loadAnimation(context, R.anim.singletap);
		// The first tap waits 1000 ms; the popup tap below waits 500 ms.
		touchTopAnimation.setStartOffset(1000);
		touchTopAnimation.setAnimationListener(new Animation.AnimationListener()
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

		// layerImage becomes visible when the fade-in starts, and this listener never hides it, so
		// it stays visible afterwards.
		layerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_fadein);
		layerAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				// Chaining: the touch on the popup begins after the layer fade-in ends, but not
				// when the page has been deselected.
				if (selected)
				{
					animateTouchOnPopup();
				}
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationStart(Animation animation)
			{
				layerImage.setVisibility(View.VISIBLE);
			}
		});

		touchPopupAnimation = AnimationUtils.loadAnimation(context, R.anim.singletap);
		touchPopupAnimation.setStartOffset(500);
		touchPopupAnimation.setAnimationListener(new Animation.AnimationListener()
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

		// The popup image also stays visible after its fade-in, because its end handler does
		// nothing.
		layerPopupAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_fadein);
		layerPopupAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation) {}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationStart(Animation animation)
			{
				layerPopupImage.setVisibility(View.VISIBLE);
			}
		});
	}
}
