/*
 * An AnchoredPopup whose content is a panel fixed at 290 dp wide: a header row with a centred
 * title and a close button, above a ToolPanelScrollView that holds a vertical list. Everything is
 * built in the constructor; callers then fill the list through addToList and removeFromList and
 * set the title. Clicks on the close button go to ToolPanelCloseListener, and the panel background
 * replaces the default popup background before any show.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

/*
 * A generic popup panel layout.
 */
public class ToolPanelPopup extends AnchoredPopup
{                
    /**
     * The popup's content view; show2 wraps it in a new frame on each show.
     */
    protected FrameLayout rootLayout = null;
    protected LinearLayout contentLayout = null;
    protected LinearLayout listLayout = null;
    protected ScrollView scrollView = null;
    private TextView titleView = null;
    private ImageView closeButton = null;    
    /**
     * Read only once, when buildLayout creates the title, so changing it later does not recolour
     * the existing title.
     */
    public int titleColor = Color.BLACK;
    
    float offsetX = 0;
    float offsetY = 0;
        
    public ToolPanelPopup(Context context) 
    {
        super(context);
        buildLayout(context);
        bindListeners();
    }

    private void buildLayout(Context context)
    {
        // Replaces the default that AnchoredPopup's constructor set, before show2 ever reads it.
        backgroundResId = R.drawable.popup_toolpanel_background;
        
        rootLayout = new FrameLayout(context);
        this.setContentView(rootLayout);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Fixed width, so the popup's width is the same for any list content.
        contentParams.width = DisplayUtils.toPixels(290);
        rootLayout.addView(contentLayout, contentParams);

        RelativeLayout headerLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(headerLayout, headerParams);
        
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(this.titleColor);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.height = DisplayUtils.toPixels(33);
        titleParams.topMargin = DisplayUtils.toPixels(6);
        titleParams.bottomMargin = DisplayUtils.toPixels(12);
        headerLayout.addView(titleView, titleParams);
        
        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.popup_close);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.topMargin = closeButtonParams.rightMargin = DisplayUtils.toPixels(2);
        headerLayout.addView(closeButton, closeButtonParams);
        // The close button stays in the layout but is hidden when the device is not a mobile
        // device.
        if (CameraHelper.isMobileDevice(context) == false)
        {
            //hide on tablet
            closeButton.setVisibility(View.GONE);
        }

        // The scroll view receives this popup, and the list is its only child, since a ScrollView
        // allows just one.
        scrollView = new ToolPanelScrollView(this, context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(scrollView, scrollParams);
                
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(listLayout, listParams);
    }

    public void addToList(View view, LinearLayout.LayoutParams layoutParams)
    {
        // Removing first lets a view that is already in the list move to the end instead of
        // throwing for having a parent; removing a view that is not a child does nothing.
        listLayout.removeView(view);
        listLayout.addView(view, layoutParams);
    }

    public void removeFromList(View view)
    {
        listLayout.removeView(view);
    }
   
    public void setTitle(int resId)
    {
        this.titleView.setText(resId);
    }
    
    public void setTitle(String title)
    {
        this.titleView.setText(title);
    }
    
    private void bindListeners()
    {
        // Called after buildLayout, which must have created closeButton already.
        closeButton.setOnClickListener(new ToolPanelCloseListener(this));
    }       
}
