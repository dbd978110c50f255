package com.cyvatro.sketchbook.dvart.category;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

/**
 * Back arrow plus title text. The loader attaches the back click listener to the whole bar.
 */
public class CategoryTitleBar extends LinearLayout
{
	// the back arrow shown in the title bar
	private ImageView backArrow = null;
	
	// the text shown in the title bar
	private TextView titleText = null;
	
	// whether the user is at the top 
	private Boolean atRoot = false;
		
	
	// constructor
	public CategoryTitleBar(Context context)
	{
		super(context);
		this.buildLayout(context);
	}

	// builds the layout for the title bar
	private void buildLayout(Context context)
	{
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		this.backArrow = new ImageView(context);
		this.backArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.backArrow.setImageResource(R.drawable.back_arrow);
		
		// 44 dp tall, matching the title bar height set by the loader.
		LayoutParams layout = new LinearLayout.LayoutParams(DisplayUtils.toPixels(22), DisplayUtils.toPixels(44));
		this.backArrow.setLayoutParams(layout);
		this.addView(this.backArrow);
		
		this.titleText = new TextView(context);
		this.titleText.setTextSize(14);
		this.titleText.setTextColor(context.getResources().getColor(R.color.dialog_title_textcolor));
		this.titleText.setText(R.string.categories); // default text when first shown
		
		layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.CENTER_VERTICAL;
		this.titleText.setLayoutParams(layout);
		this.addView(this.titleText);
	}
	
	// returns whether the user is at root (top) of the dialog
	public Boolean isAtRoot()
	{
		return this.atRoot;
	}

	// updates the title bar state based on the current position in the dialog
	public void setState(boolean atRoot, CategoryPanel panel)
	{
		// The title is the name of the parent's selected item, which is the row that opened this
		// panel. It stays empty if there is no parent or no selection.
		String categoryName = "";
		if (panel != null)
		{
			CategoryPanel parent = panel.getParentPanel();
			if (parent != null)
			{
				CategoryItem item = parent.getSelectedItem();
				
				if (item != null)
				{
					categoryName = item.getName();
				}
			}
		}
		
		this.atRoot = atRoot;
		// At the root the arrow is hidden and the default categories title is restored.
		if (this.atRoot)
		{
			// the back arrow should be hidden when at the root level
			this.backArrow.setVisibility(View.GONE);
			this.titleText.setText(R.string.categories);
		}
		else
		{
			// show the back arrow and set correct title
			this.backArrow.setVisibility(View.VISIBLE);
			this.titleText.setText(categoryName);
		}
	}
}
