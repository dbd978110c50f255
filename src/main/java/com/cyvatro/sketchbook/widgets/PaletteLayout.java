/*
 * A palette panel holding an optional header strip and a scrolling content strip. The strips are
 * stacked vertically for the left and right styles (1 and 2) and horizontally for styles 3 and 4.
 * setStyle changes orientation and, for left or right, the background. A switch between the
 * vertical and horizontal families marks the scroller dirty, so updateContentLayout rebuilds it as
 * a ScrollView or HorizontalScrollView and moves the content layout into it. The header and
 * scroller are created lazily on first use, with ids 1 and 2 so the RelativeLayout rules can place
 * the content below or right of the header, and onMeasure caps the size with dimension resources
 * chosen by style family.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class PaletteLayout extends RelativeLayout 
{
	/**
	 * smallGap insets the scroller from the side its style aligns to; overlap is how far the
	 * content is pulled up under the header in the vertical styles.
	 */
	public int smallGap = DisplayUtils.toPixels(4);
	public int largeGap = DisplayUtils.toPixels(10);
	public int overlap = DisplayUtils.toPixels(7);
	
	private final int styleLeft = 1;
	private final int styleRight = 2;
	/**
	 * Starts at 1, so the constructor's switch to style 2 does not mark the scroller dirty;
	 * setStyle only ever stores 1 to 4.
	 */
	private int style = 1;
	private boolean selectable = false;
	/**
	 * True when the style changed family and the existing scroller is of the wrong kind.
	 */
	private boolean scrollViewDirty = false;
	private LinearLayout headerLayout = null;
	private LinearLayout contentLayout = null;
	private FrameLayout scrollContainer = null;
	private View selectedItem = null;
	
	public PaletteLayout(Context context) 
	{
		super(context);
		setStyle(styleRight);
	}
	
    public void setStyle(int style)
    {
		// The case labels can use styleLeft and styleRight only because those fields are final
		// with constant initializers; unknown values fall back to the left style.
		switch(style)
		{
			case styleLeft:
				setLeftStyle();					
				break;
			case styleRight:
				setRightStyle();
				break;
			case 3:
				setHorizontalStyle();
				break;
			case 4:
				setHorizontalWideStyle();
				break;
			default:
				setLeftStyle();
				break;
		}
    }
	
    /**
     * Header views are appended to one shared strip, which is created and laid out on first use.
     */
    public void addHeaderView(View header) 
	{
		if (header != null)
		{
			if (headerLayout == null)
			{
				ensureHeader();
			}
			headerLayout.addView(header);
		}
    }
	
    /**
     * The scroller is built even when content is null, so such a call still creates the scroll
     * area.
     */
    public void addContentView(View content, LinearLayout.LayoutParams layoutParams)
	{
		if (scrollContainer == null || contentLayout == null)
		{
			ensureScroll();
		}
		
		if (content != null)
		{
			contentLayout.addView(content, layoutParams);
		}
    }
	
	/**
	 * Removes only the content items; the scroller and header stay in place.
	 */
	public void clearContent()
	{
		if (contentLayout != null)
		{
			contentLayout.removeAllViews();
		}
	}
	
	public View getSelected()
	{
		return selectedItem;
	}
    public boolean isSelectable()
	{
		return selectable;
	}
    public void setSelectable(boolean setSelectable)
	{
		selectable = setSelectable;
	}
	public void setSelectedItem(View selected)
	{
		selectedItem = selected;
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{	
        // Super measures the children first, and the result is then clamped per axis. E.g. a 500
        // px measured width against a 400 px palette_width_vertical becomes 400, while smaller
        // sizes pass through.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
						
        if (style == styleLeft || style == styleRight)
        {
			int screenWidth = getContext().getResources().getDimensionPixelSize(R.dimen.palette_width_vertical);
			int screenHeight = getContext().getResources().getDimensionPixelSize(R.dimen.palette_height_vertical);
			
			width = width > screenWidth ? screenWidth : width;
			height = height > screenHeight ? screenHeight : height;
            setMeasuredDimension(width, height);
        }
		else if (style == 3 || style == 4)
		{
			int screenWidth = getContext().getResources().getDimensionPixelSize(R.dimen.palette_width_horizontal);
			int screenHeight = getContext().getResources().getDimensionPixelSize(R.dimen.palette_height_horizontal);
			
			width = width > screenWidth ? screenWidth : width;
			height = height > screenHeight ? screenHeight : height;
			setMeasuredDimension(width, height);
		}
	}
	
	/**
	 * refreshLayouts also runs updateContentLayout, which adds the BELOW or RIGHT_OF rule for the
	 * new header to any existing scroller.
	 */
	private void ensureHeader()
	{
		if (headerLayout == null)
		{
			headerLayout = new LinearLayout(getContext());
			headerLayout.setId(1);
			addView(headerLayout);
		}
		refreshLayouts();
	}
	
	private void ensureScroll()
	{
		if (scrollContainer == null)
		{
			// style always holds 1 to 4, so one branch always assigns the scroller; a freshly
			// built scroller already fits the style, which is why the dirty flag is cleared.
			if (this.style == styleLeft || this.style == styleRight)
			{
				// The root of palette_scrollview must be a ScrollView, or this cast throws.
				scrollContainer = (ScrollView)View.inflate(getContext(), R.layout.palette_scrollview, null);
			}
			else if (this.style == 3 || this.style == 4)
			{
				scrollContainer = (HorizontalScrollView)View.inflate(getContext(), R.layout.palette_scrollview_horizontal, null);
			}
            scrollContainer.setId(2);
            addView(scrollContainer);
            this.scrollViewDirty = false;
		}
		
		if (contentLayout == null)
		{
			contentLayout = new LinearLayout(getContext());
			scrollContainer.addView(contentLayout);
		}
		updateContentLayout();
	}
	
	/**
	 * Marks the scroller dirty only on a change of family, so a switch between left and right
	 * keeps the scroller.
	 */
	private void setLeftStyle()
	{
		if (style == 3 || style == 4)
		{
			scrollViewDirty = true;
		}
		style = styleLeft;
		setBackgroundResource(R.drawable.palette_left_bg);
		refreshLayouts();
	}
	
	private void setRightStyle()
	{
		if (style == 3 || style == 4)
		{
			scrollViewDirty = true;
		}
		style = styleRight;
		setBackgroundResource(R.drawable.palette_right_bg);
		refreshLayouts();
	}
	
	/**
	 * The horizontal styles set no background, so the last left or right background stays.
	 */
	private void setHorizontalStyle()
	{
		if (style == styleLeft || style == styleRight)
		{
			scrollViewDirty = true;
		}
		style = 3;
		refreshLayouts();
	}
	private void setHorizontalWideStyle()
	{
		if (style == styleLeft || style == styleRight)
		{
			scrollViewDirty = true;
		}
		style = 4;
		refreshLayouts();
	}
		
	private void refreshLayouts()
	{
		updateHeaderLayout();
		updateContentLayout();
	}
	
    private void updateHeaderLayout()
    {
		if (headerLayout != null)
		{			
			if (this.style == styleLeft || this.style == styleRight)
			{
				headerLayout.setOrientation(LinearLayout.VERTICAL);
			}
			else if (this.style == 3 || this.style == 4)
			{
				headerLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			
			// A new params object each time drops the rules left from the previous style.
			RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
			if (this.style == styleLeft)
			{
				headerLayout.setBackgroundResource(R.drawable.palette_left_overlay);
				headerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				// The negative bottom margin starts the content, which is placed BELOW the header,
				// overlap pixels higher, so the two overlap.
				headerParams.bottomMargin = -overlap;
			}
			else if (this.style == styleRight)
			{
				headerLayout.setBackgroundResource(R.drawable.palette_right_overlay);
				headerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				headerParams.bottomMargin = -overlap;
			}
			else if (this.style == 3 || this.style == 4)
			{
				headerParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			headerLayout.setLayoutParams(headerParams);
		}
    }
                    
    private void updateContentLayout()
    {
		if (contentLayout != null && scrollContainer != null)
		{			
			if (this.style == styleLeft || this.style == styleRight)
			{
				contentLayout.setOrientation(LinearLayout.VERTICAL);
			}
			else if (this.style == 3 || this.style == 4)
			{
				contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			}

            // This flag is cleared here and when a scroller is first built, and this code runs only
            // once both the content layout and the scroller exist.
            if (this.scrollViewDirty)
            {
                // The content layout must leave the old scroller before joining the new one, since
                // a view can have only one parent; its children come along with it.
                scrollContainer.removeView(contentLayout);
                removeView(scrollContainer);
                if (style == styleLeft || style == styleRight)
                {
                    scrollContainer = (ScrollView)View.inflate(getContext(), R.layout.palette_scrollview, null);
                }
                else if (style == 3 || style == 4)
                {
                    scrollContainer = (HorizontalScrollView)View.inflate(getContext(), R.layout.palette_scrollview_horizontal, null);
                }
                scrollContainer.setId(2);
                scrollContainer.addView(contentLayout);
                addView(scrollContainer);
                this.scrollViewDirty = false;
            }

            // Fresh params replace the old rules, so alignment from a previous style does not
            // linger.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (style == styleLeft)
            {
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                contentParams.leftMargin = smallGap;

                if (headerLayout != null)
                    contentParams.addRule(RelativeLayout.BELOW, 1);
            }
            else if (this.style == styleRight)
            {
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                contentParams.rightMargin = smallGap;

                if (headerLayout != null)
                    contentParams.addRule(RelativeLayout.BELOW, 1);
            }
            else if (style == 3 || style == 4)
            {
                contentParams.addRule(RelativeLayout.CENTER_VERTICAL);

                if (headerLayout != null)
                    contentParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
			scrollContainer.setLayoutParams(contentParams);
		}
    }	
}
