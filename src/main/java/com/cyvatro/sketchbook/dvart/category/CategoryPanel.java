package com.cyvatro.sketchbook.dvart.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

import java.util.ArrayList;

/**
 * One level of the category tree, shown as a scrolling list inside CategoryLoader. Every panel
 * except the root keeps a link to the panel it was opened from.
 */
public class CategoryPanel extends ScrollView
{
	// context to get some resources
	private Context context = null;
	
	// the path and id for the category this panel represents
	private String rootPath = "";
	
	// the dialog that hosts this panel
	CategoryLoader dialog = null;
	
	// the panel that this is a sub-panel of
	CategoryPanel parentPanel = null;
	
	// content area all visible elements are in
	private LinearLayout contentLayout = null;
	
	// the item that was selected last in this panel
	CategoryItem selectedItem = null;
	
	// layout for the loading tip
	private RelativeLayout loadingTip = null;
	
	// animations for this panel
	private Animation slideOutAnimation = null, slideInAnimation = null;
	
	// constructor
	public CategoryPanel(Context context, CategoryLoader dialog, CategoryPanel parent, String root)
	{
		super(context);
		this.context = context;
		this.dialog = dialog;
		this.parentPanel = parent;
		this.rootPath = root;
		
		this.buildLayout();
	}
	
	// creates the layout for this category panel
	private void buildLayout()
	{
		this.setVerticalScrollBarEnabled(false);
		this.setFadingEdgeLength(10);
		
		this.contentLayout = new LinearLayout(context);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(this.contentLayout);
		
		// The loading tip is the only content until populate finds subcategories.
		this.loadingTip = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.layout_loading_tip, null);
		this.contentLayout.addView(this.loadingTip);
		
		this.setFillViewport(true);
		
		// RelativeLayout params are used because panels are added to the loader's RelativeLayout.
		// The 42 dp top margin places the list at the title underline.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.topMargin = DisplayUtils.toPixels(42);
		layout.bottomMargin = DisplayUtils.toPixels(10);
		this.setLayoutParams(layout);
	}
	
	// populates this panel with all subcategories, if any, and clears the loading view
	public void populate()
	{
		ArrayList subcategories = DvartUtils.getInstance().getSubcategories(rootPath);
		
		// With no data yet, the loading tip stays in place.
		if (subcategories == null) return;
		
		int count = subcategories.size();
		// An empty list also keeps the loading tip; it is cleared only when items replace it.
		if (count > 0)
		{
			this.contentLayout.removeAllViews();
		}
		
		Category category = null;
		CategoryItem item = null;
		LinearLayout.LayoutParams layout = null;
		
		for (int i = 0; i < count; i++)
		{
			category = (Category)subcategories.get(i);
			item = new CategoryItem(context, category);
			
			layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.toPixels(48));
			this.contentLayout.addView(item, layout);
			if (category.hasChildren())
			{
				item.setHasMore(true);
			}
			
			item.setOnClickListener(new CategoryItemClickListener(this));
			
			// Separators go only between rows, so 5 items get 4 separators.
			if (i < count - 1)
			{
				View separator = this.createSeparator(context);
				this.contentLayout.addView(separator);
			}
		}
	}
	
	// creates one of the horizontal separators that appear between elements
	private View createSeparator(Context context)
	{
		ImageView horizontalLine = new ImageView(context);
		horizontalLine.setImageResource(R.drawable.dialogue_seperator_horizontal);
		horizontalLine.setScaleType(ImageView.ScaleType.FIT_XY);
		horizontalLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		return horizontalLine;
	}

	// returns the panel that this panel is a subpanel of
	public CategoryPanel getParentPanel()
	{
		return parentPanel;
	}
	
	// returns the item the user selected last
	public CategoryItem getSelectedItem()
	{
		return this.selectedItem;
	}
	
	// slide to the right, opening this panel
	public void slideForward()
	{
		// Needs a parent panel; on the root panel parentPanel is null.
		this.slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slideout_to_left);
		this.slideOutAnimation.setAnimationListener(new ParentSlideOutListener(this));
		this.parentPanel.startAnimation(this.slideOutAnimation);
		
		this.slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slidein_from_right);
		this.slideInAnimation.setAnimationListener(new PanelSlideInListener(this));
		this.startAnimation(this.slideInAnimation);
	}
	
	// slide to the left, back to the parent panel
	public void slideBack()
	{
		slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slidein_from_left);
	    slideInAnimation.setAnimationListener(new ParentSlideInListener(this));
	    parentPanel.startAnimation(slideInAnimation);
	    
	    slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slideout_to_right);
	    slideOutAnimation.setAnimationListener(new PanelSlideOutListener(this));
	    startAnimation(slideOutAnimation);
	}
	
	// returns whether this panel is currently animating
	public boolean isAnimating()
	{
		// Either animation still running counts as animating. A null animation means it was never
		// started.
		return (this.slideOutAnimation != null && !this.slideOutAnimation.hasEnded() ||
			   (this.slideInAnimation != null && !this.slideInAnimation.hasEnded()));
	}
}
