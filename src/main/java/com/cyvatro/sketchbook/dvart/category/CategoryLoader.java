package com.cyvatro.sketchbook.dvart.category;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.dvart.data.CategoryService;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Dialog that walks the category tree with one panel per level. It dismisses itself and then
 * reports the chosen leaf's id and name path to the listener.
 */
public class CategoryLoader extends Dialog
{
	// root-level frame that contains the dialog
	private FrameLayout root = null;
	
	// layout that contains the title bar and view holding categories
	private RelativeLayout contentArea = null;
	
	// layout that contains the back button and title label
	CategoryTitleBar titleBar = null;
	
	// mapping of category paths to their visual representations
	private HashMap panelsByPath = new HashMap();
	
	// the CategoryPanel that represents the root of the category tree
	CategoryPanel rootPanel = null;
	
	// the CategoryPanel that is currently open and visible to the user
	CategoryPanel currentPanel = null;
	
	// the listener that should be notified when a selection is made
	private CategorySelectListener selectListener = null;
	
	// constructor
	public CategoryLoader(Context context)
	{
		super(context, R.style.Theme_TransparentDialogWithDim);
		this.buildLayout(context);
	}
	
	/**
	 * Sets the listener that should be notified when a category is selected
	 * 
	 * @param listener - the listener that should be notified
	 */
	public void setSelectListener(CategorySelectListener listener)
	{
		this.selectListener = listener;
	}
	
	// creates the layout for this category panel
	private void buildLayout(Context context)
	{
		this.root = new FrameLayout(context);
		this.setContentView(this.root);
		
		this.contentArea = new RelativeLayout(context);
		this.contentArea.setBackgroundColor(Color.WHITE);
		
        this.titleBar = new CategoryTitleBar(context);
        
        // add the back button and title to the top
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.toPixels(44));
		layout.leftMargin = DisplayUtils.toPixels(20);
		this.titleBar.setLayoutParams(layout);
		this.contentArea.addView(this.titleBar, layout);
		// The whole title bar acts as the back button.
		this.titleBar.setOnClickListener(new BackClickListener(this));
		
		// add a line below the title bar
		View titleUnderline = new View(context);
		titleUnderline.setBackgroundColor(context.getResources().getColor(R.color.dialog_title_underline));
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.toPixels(2));
		layout.topMargin = DisplayUtils.toPixels(42);
		this.contentArea.addView(titleUnderline, layout);
		
		// add the layout under everything
		layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (CameraHelper.isMobileDevice(context))
		{
			layout.width = DisplayUtils.toPixels(300);
			layout.height = DisplayUtils.toPixels(400);
		}
		else
		{
			layout.width = DisplayUtils.toPixels(480);
			layout.height = DisplayUtils.toPixels(580);
		}
		// Fixed dialog size: 300x400 dp on mobile devices, 480x580 dp otherwise.
		this.root.addView(this.contentArea, layout);
		
        // create the root panel and show immediately, then load its categories
        this.rootPanel = new CategoryPanel(context, this, null, "/");
        // The root is stored under "/", and sub-panels are stored under their category id.
        this.contentArea.addView(rootPanel);
        this.panelsByPath.put("/", this.rootPanel);
        
		// showPanel must run before refreshTitle, which reads currentPanel and compares it with
		// rootPanel.
		this.showPanel(this.rootPanel);
		this.refreshTitle();
        
        // Categories load asynchronously; the root panel shows its loading tip until they arrive.
        CategoryService.loadCategories("/", new RootCategoriesLoadListener(this));
	}

	// returns the CategoryPanel object for the given path; will always be the root if nothing has been selected
	public CategoryPanel getPanel(CategoryPanel requester, String path)
	{
		CategoryPanel newPanel = null;
		
		// A cached panel keeps the parent it was first created with, even when another panel
		// requests it.
		if (this.panelsByPath.containsKey(path)) // panel already created, show existing
		{
			newPanel = (CategoryPanel)this.panelsByPath.get(path);
		}
		else // panel hasn't been created yet, so create
		{
			newPanel = new CategoryPanel(this.getContext(), this, requester, path);
			this.contentArea.addView(newPanel);
			this.panelsByPath.put(path, newPanel);
		}
		
		// Every returned panel is set invisible, whether new or cached.
		newPanel.setVisibility(View.INVISIBLE);
		
		return newPanel;
	}
	
	// makes the given panel visible to the user, and hides previous panel, if any
	private void showPanel(CategoryPanel toShow)
	{
		// A null panel, or the panel already shown, is ignored.
		if (toShow != null && (!toShow.equals(this.currentPanel)))
		{
			if (this.currentPanel != null)
			{
				this.currentPanel.setVisibility(View.GONE);
			}
			
			this.currentPanel = toShow;
			this.currentPanel.setVisibility(View.VISIBLE);
		}
	}
	
	// the user has opened a category, triggering a panel to open
	public void openCategory(CategoryPanel parent, Category category)
	{		
		// The category id doubles as the path key.
		CategoryPanel nextPanel = this.getPanel(parent, category.getId());
		if (nextPanel != null)
		{
			this.showPanel(nextPanel);
			CategoryService.loadCategories(category.getId(), new SubcategoriesLoadListener(this));
			nextPanel.slideForward();
		}
	}
	
	// sends the viewer back to the parent panel of the current panel
	public void goBack()
	{
		// At the root there is no parent, so going back does nothing.
		CategoryPanel previousPanel = this.currentPanel.getParentPanel();
		
		if (previousPanel != null)
		{
			// slideBack starts while this panel is still current, before showPanel switches to the
			// parent.
			this.currentPanel.slideBack();
			this.showPanel(previousPanel);
		}
	}
	
	// update title bar with currently visible panel
	public void refreshTitle()
	{
		this.titleBar.setState(this.rootPanel.equals(this.currentPanel), this.currentPanel);
		
		// hide any panels that are open under the current panel
		Iterator iterator = this.panelsByPath.values().iterator();
		CategoryPanel eachPanel = null;
		
		while (iterator.hasNext())
		{
			eachPanel = (CategoryPanel)iterator.next();
			
			// Every panel except the current one is hidden.
			if (!eachPanel.equals(this.currentPanel))
			{
				eachPanel.setVisibility(View.GONE);
			}
		}
	}

	// returns true if any of the panels if currently animating
	public boolean isAnimating()
	{
		Iterator iterator = this.panelsByPath.values().iterator();
		CategoryPanel eachPanel = null;
		
		while (iterator.hasNext())
		{
			eachPanel = (CategoryPanel)iterator.next();
			
			// A single animating panel is enough to block category clicks.
			if (eachPanel.isAnimating())
			{
				return true;
			}
		}
		
		return false;
	}
	
	// called when the user completes their selection, sends result to registered listener
	public void finishSelection(String id, String path)
	{
		// The dialog is dismissed before the listener runs.
		this.dismiss();
		
		if (this.selectListener != null)
		{
			this.selectListener.onCategorySelected(id, path);
		}
	}

}
