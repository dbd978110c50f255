/*
 * Builds a titled panel dialog in code. A background frame holds a 290dp-wide vertical panel, with
 * a title bar on top and a scroll view below; views given to addContentView go into the vertical
 * body layout inside that scroll view. The constructor builds the layout first and then attaches
 * the close listener, because that listener needs closeButton to exist. The close icon is shown
 * only when CameraHelper.isMobileDevice returns true; a touch outside the dialog always cancels
 * it.
 */
package com.cyvatro.sketchbook.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class ToolPanelDialog extends Dialog {


    private FrameLayout rootFrame = null;
	/**
	 * The panel, body and scroll view are protected, so subclasses can add to them or restyle
	 * them.
	 */
	protected LinearLayout panelLayout = null;
	protected LinearLayout bodyLayout = null;
	protected ScrollView scrollView = null;

    private TextView titleView = null;
    private ImageView closeButton = null;

    /**
     * buildLayout reads this field once, while styling titleView. A subclass's own initializer for
     * it runs only after this constructor returns, which is too late to change the title colour.
     */
    protected int titleColor = Color.BLACK;


	public ToolPanelDialog(Context context) {
        super(context, R.style.Theme_TransparentDialog);
        // Requested before buildLayout calls setContentView, since window features must be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        buildLayout(context);
        bindListeners();
    }


	/**
	 * An overload taking one argument, separate from Dialog.addContentView(View, LayoutParams). It
	 * appends the view to the bottom of bodyLayout, inside the scroll view, with default params,
	 * and does nothing while bodyLayout is null.
	 */
	public void addContentView(View childView) {
		if (bodyLayout != null) {
			bodyLayout.addView(childView);
		}
	}


    /**
     * Writes to the title bar's text view instead of a window title, which the constructor
     * removed.
     */
    @Override
    public void setTitle(int textId) {
        if(titleView != null)
            titleView.setText(textId);
    }


    private void buildLayout(Context context) {

		// root layout
        rootFrame = new FrameLayout(context);
        // The background is set on the root frame, so it surrounds the whole panel.
        rootFrame.setBackgroundResource(R.drawable.popup_toolpanel_background);
        setContentView(rootFrame);

        // tool panel layout
        panelLayout = new LinearLayout(context);
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        panelParams.width = DisplayUtils.toPixels(290);
        rootFrame.addView(panelLayout, panelParams);

        // title layout
        RelativeLayout titleLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelLayout.addView(titleLayout, titleLayoutParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(titleColor);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The title text band is 33dp tall, with 6dp above and 12dp below, so it takes 51dp
        // including margins.
        textLayoutParams.height = DisplayUtils.toPixels(33);
        textLayoutParams.topMargin = DisplayUtils.toPixels(6);
        textLayoutParams.bottomMargin = DisplayUtils.toPixels(12);
        titleLayout.addView(titleView, textLayoutParams);

        // close button
        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.popup_close);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The chained assignment sets both the right and the top margin to 2dp, placing the icon
        // in the title bar's top-right corner.
        closeParams.rightMargin = closeParams.topMargin = DisplayUtils.toPixels(2);
        titleLayout.addView(closeButton, closeParams);

        if(!CameraHelper.isMobileDevice(context)) {
            closeButton.setVisibility(View.GONE);
        }

		// scroll view
        scrollView = new ToolPanelScrollView(this, context);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelLayout.addView(scrollView, scrollViewLayoutParams);

		// body layout
		bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams bodyViewLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A ScrollView takes only one direct child, so further content goes into bodyLayout rather
		// than into the scroll view.
		scrollView.addView(bodyLayout, bodyViewLayoutParams);

	}


    /**
     * Runs after buildLayout, since closeButton is created there.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(new ToolPanelCloseListener(this));
    }

}
