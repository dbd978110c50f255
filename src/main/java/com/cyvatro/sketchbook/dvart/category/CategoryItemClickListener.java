package com.cyvatro.sketchbook.dvart.category;

import android.view.View;

/**
 * Selects the clicked row, then either opens its subcategories or finishes with the full name
 * path.
 */
class CategoryItemClickListener implements View.OnClickListener
{
	// panel the category item is in that's listening for a selection event
	final CategoryPanel panel;
	
	// constructor
	CategoryItemClickListener(CategoryPanel panel)
	{
		this.panel = panel;
	}
	
	// called when a category item is selected by the user, which triggers the panel to slide open
	@Override
	public void onClick(View v)
	{
		// Clicks are ignored while any panel in the dialog is sliding.
		if (this.panel.dialog.isAnimating())
		{
			return;
		}
		
		CategoryItem item = (CategoryItem)v;
		
		// Highlight moves to the newly clicked item. Clicking the already selected item leaves it
		// highlighted.
		if (this.panel.selectedItem == null || this.panel.selectedItem != item)
		{	
			if (this.panel.selectedItem != null)
			{
				this.panel.selectedItem.setSelected(false);
			}
			
			item.setSelected(true);
			this.panel.selectedItem = item;
		}
		
		if (item.hasChildren()) // selected item has subcategories
		{
			this.panel.dialog.openCategory(this.panel, item.getCategory());
		}
		else // user selected end of tree, done selecting
		{
			String selectedPath = item.getName();
			
			CategoryPanel currentPanel = this.panel;
			
			// for each of this panel's parent panels, add their name to the path
			// in the format "Parent_NAME/Child_Name" (until root "/" is reached)
			try
			{
				// Each parent's selected item is the row that opened the next panel. For example,
				// Art, then Digital, then leaf Fantasy gives "Art/Digital/Fantasy", with no
				// leading slash.
				while ((currentPanel = currentPanel.getParentPanel()) != null)
				{
					selectedPath = (currentPanel.getSelectedItem().getName() + "/") + selectedPath;
				}
			}
			catch (Exception exception)
			{
				// a parent panel without a selected item ends the path here
			}
			
			// convenience method that returns the id of the selected category, as well as the name path
			this.panel.dialog.finishSelection(item.getCategoryId(), selectedPath);
		}
	}
}
