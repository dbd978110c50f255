package com.cyvatro.sketchbook.dvart.category;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

/**
 * One row in a CategoryPanel: the category name on the left, and an arrow on the right when the
 * category has subcategories.
 */
public class CategoryItem extends RelativeLayout
{
	// the category this item visually represents
	private Category category = null;
	
	// text view that shows the category name
	private TextView nameView = null;
	
	// image view that shows if more categories exist below this one
	private ImageView arrowView = null;
	
	
	// constructor
	public CategoryItem(Context context, Category category)
	{
		super(context);
		this.category = category;
		
		this.buildLayout(context);
	}
	
	// creates the layout for this category item
	private void buildLayout(Context context)
	{
		this.nameView = new TextView(context);
		this.nameView.setTextColor(Color.BLACK);
		this.nameView.setTextSize(14);
		
		this.nameView.setText(this.category.getName());
		
		// position the name label on the left
		LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins are converted from dp, so the spacing is the same across screen densities.
		layout.leftMargin = DisplayUtils.toPixels(20);
		layout.rightMargin = DisplayUtils.toPixels(10);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		this.nameView.setLayoutParams(layout);
		
		this.addView(this.nameView);
		
		// position the arrow on the right
		this.arrowView = new ImageView(context);
		this.arrowView.setImageResource(R.drawable.more_arrow_right);
		
		layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.arrowView.setLayoutParams(layout);
		
		this.addView(this.arrowView);
		// The arrow starts hidden; setHasMore(true) shows it for categories with children.
		this.arrowView.setVisibility(View.INVISIBLE);
	}
	
	// changes the state of the item, based on whether it has more subcategories
	public void setHasMore(boolean hasMore)
	{
		if (hasMore)
		{
			this.arrowView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.arrowView.setVisibility(View.INVISIBLE);
		}
	}
	
	// gets the id of this item
	public String getCategoryId()
	{
		return this.category.getId();
	}
	
	// gets the name of this item
	public String getName()
	{
		return this.category.getName();
	}
	
	// returns whether this item has subcategories
	public Boolean hasChildren()
	{
		return this.category.hasChildren();
	}
	
	// gets the category this item represents
	public Category getCategory()
	{
		return this.category;
	}
	
	// sets whether this item is selected, changing background color
	@Override
	public void setSelected(boolean selected)
	{
		// Only the background changes. super is not called, so the view's own selected state is
		// left as it was.
		if (selected)
		{
			this.setBackgroundColor(this.getContext().getResources().getColor(R.color.dvartcategory_highlight));
		}
		else
		{
			this.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
