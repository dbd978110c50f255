package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.universal.canvas.tools.SymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.XSymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.YSymmetryTool;
import com.huahua.dd.c.R;

import java.util.HashMap;

/**
 * Horizontal toolbar that registers each command with CommandManager. It shows only the items
 * named by one row of getRowItems and positions them by hand in layoutItems.
 */
public class ToolbarView extends LinearLayout {
	private static final int ITEM_MARGIN = DisplayUtils.toPixels(16);
	private static final int DIVIDER_WIDTH = DisplayUtils.toPixels(2);
	private static final int TOOLBAR_HEIGHT = DisplayUtils.toPixels(58);
	private static final int ITEM_SIZE = DisplayUtils.toPixels(48);
	
	private int screenWidthThreshold = 480;
	/**
	 * Means "no icon"; addItems skips setSelectedIcon only for this value. Field initializers run
	 * before the constructor body, so the table below already sees -1.
	 */
	protected int emptyIcon = -1;
	private ImageView[] dividers = new ImageView[2];
	protected HashMap itemViews = new HashMap();
	
	public ToolbarView(Context context) {
		super(context);
		
		// Index 1 is the key into itemViews and the name used by getRowItems; every non-marker
		// name there must appear in this table.
		addItems(new Object[][]{
					//command, item name, title, icon, selected icon, view-id
					new Object[]{"CanvasTransformTool", "CanvasTransformTool", Integer.valueOf(R.string.command_transform),R.drawable.tb_transform, R.drawable.tb_transform, ViewIds.TRANSFORM_TOOL},
					new Object[]{ SymmetryTool.toolName, "Symmetry", Integer.valueOf(R.string.command_symmetry),R.drawable.tb_symmetry_y, R.drawable.tb_symmetry_y, ViewIds.SYMMETRY},
					new Object[]{ XSymmetryTool.toolName, "XSymmetry", Integer.valueOf(R.string.command_vert_symmetry), R.drawable.tb_symmetry_x, R.drawable.tb_symmetry_x, ViewIds.X_SYMMETRY},
					new Object[]{ YSymmetryTool.toolName, "YSymmetry", Integer.valueOf(R.string.command_hori_symmetry), R.drawable.tb_symmetry_y, R.drawable.tb_symmetry_y, ViewIds.Y_SYMMETRY},
				
					new Object[]{ "ShowEditorPanelAssist", "ShowEditorPanelAssist", Integer.valueOf(R.string.command_brusheditor),R.drawable.tb_editor_brush, R.drawable.tb_editor_brush, ViewIds.EDITOR_PANEL_ASSIST },
					new Object[]{ "ShowPanelEditorAssist", "ShowPanelEditorAssist", Integer.valueOf(R.string.command_brush_editor),R.drawable.tb_editor_brush, R.drawable.tb_editor_brush, ViewIds.PANEL_EDITOR_ASSIST },
					new Object[]{ "ShowPanelColorAssist", "ShowPanelColorAssist", Integer.valueOf(R.string.command_color),R.drawable.tb_editor_color, R.drawable.tb_editor_color, ViewIds.PANEL_COLOR_ASSIST },
					new Object[]{ "ShowLayers", "ShowLayers", Integer.valueOf(R.string.command_layereditor),R.drawable.tb_editor_layer, R.drawable.tb_editor_layer, ViewIds.LAYERS },
				
					new Object[]{ "TextTool", "TextTool", Integer.valueOf(R.string.command_text),R.drawable.text, R.drawable.text, ViewIds.TEXT_TOOL },
					new Object[]{ "ShowBrushMode", "ShowBrushModeBar", Integer.valueOf(R.string.command_tools), R.drawable.tb_tools, R.drawable.tb_tools, ViewIds.BRUSH_MODE },
					
					new Object[]{ "ShowGallery", "ShowGallery", Integer.valueOf(R.string.command_gallery),R.drawable.tb_gallery, emptyIcon, ViewIds.GALLERY },
					new Object[]{ "NewSketch", "NewSketch", Integer.valueOf(R.string.command_new), R.drawable.tb_new_canvas, emptyIcon, ViewIds.NEW_SKETCH },
					new Object[]{ "ShowHelpPage", "ShowHelpPage", Integer.valueOf(R.string.btn_info),R.drawable.tb_settings, emptyIcon, ViewIds.HELP_PAGE },
				
					new Object[]{ "Undo", "actionbar_undo", Integer.valueOf(R.string.command_undo), R.drawable.tb_undo, R.drawable.tb_undo, ViewIds.UNDO },
					new Object[]{ "Redo", "actionbar_redo", Integer.valueOf(R.string.command_redo),R.drawable.tb_redo, R.drawable.tb_redo, ViewIds.REDO },
				
					new Object[]{ "ShowEditors", "BackToCanvas", Integer.valueOf(R.string.command_back), emptyIcon, emptyIcon, ViewIds.BACK_TO_CANVAS },
				});
		
		// Two dividers cover the most "|" entries in any row of getRowItems; a row with more would
		// index past this array.
		for(int i=0; i<dividers.length; ++i) {
			dividers[i] = new ImageView(context);
			dividers[i].setImageResource(R.drawable.tb_divider);
			addView(dividers[i]);
		}
		setBackgroundResource(R.drawable.tb_bg);
        setLayerType(LAYER_TYPE_HARDWARE, null);
	}
	
	/**
	 * Unlike expand, this animates even when the toolbar is not visible.
	 */
	public void collapse(boolean isHinted) {
		animateSlide(false, isHinted);
	}
	
	public void expand(boolean isHinted) {
		if (getVisibility() != VISIBLE) {
			animateSlide(true, isHinted);
		}
	}
	
	/**
	 * Slides by the measured height: expand moves from -height to 0, collapse from 0 to -height, over
	 * 200 ms. Before the first measure the height is 0 and nothing moves.
	 */
	private void animateSlide(boolean show, boolean hinted) {
		int start = 0;
		int end = 0;
		if(show) {
			start = getMeasuredHeight()*-1;
		}else {
			end = getMeasuredHeight()*-1;
		}
		
		TranslateAnimation anim = new TranslateAnimation(0, 0, start, end);
		anim.setDuration(200);
		anim.setAnimationListener(new ToolbarAnimationListener(this, show));
		startAnimation(anim);
	}
	
	public int getToolbarItemHeight() {
		return ITEM_SIZE;
	}

	/**
	 * A repeated item name replaces the earlier map entry, but both views are still added as
	 * children. Entries 2 to 5 must be Integers or the casts throw.
	 */
	protected void addItems(Object[][] items) {
		CommandManager cmdMgr = CommandManager.getInstance();
		
		for(int i=0; i<items.length; ++i) {
			Object[] item = items[i];			
			String cmdName = (String)item[1];
			BrushInfo info = new BrushInfo((String)item[0], cmdName);
			info.setIcon(((Integer)item[3]).intValue());
			int selectIcon = ((Integer)item[4]).intValue();
			if(selectIcon != emptyIcon)
				info.setActiveIcon(selectIcon);
			info.setLabel(ActivityHolder.getString((Integer)item[2]));
			
			cmdMgr.register(info.getName(), info);
			
			ToolBarItem barItem = new ToolBarItem(getContext(), info);
			barItem.setId((Integer)item[5]);
			itemViews.put(cmdName, barItem);
			addView(barItem);
			// The tools item shows the brush tool's line shape and the active guide.
			if (barItem.getId() == ViewIds.BRUSH_MODE) {
				com.cyvatro.sketchbook.brush.BrushManager.getInstance().setSizeListener(barItem);
				com.cyvatro.sketchbook.guide.GuideLineManager.getInstance().addListener(barItem);
			}
		}
	}
	
	public ToolBarItem findItem(String name) {
		if(itemViews.containsKey(name))
			return (ToolBarItem) itemViews.get(name);
		
		return null;
	}
	
	public View getNewToolbaritem() {
		return (View) itemViews.get("NewSketch");
	}

	public View getLaryerIcon() {
		return (View) itemViews.get("ShowLayers");
	}
	
	/**
	 * Returns the first row whose next row needs more icons than count, otherwise the last row.
	 * One-character entries ("|" divider, "<", ">") are not counted. Row 1 has 8 items, so count 6
	 * gives row 0 and count 8 gives row 1.
	 */
	protected String[] getRowItems(int count) {
		String[][] fullTable = new String[][]{
				{"ShowGallery", "ShowHelpPage", "|", 
					"ShowBrushModeBar", 
					"ShowPanelEditorAssist", 
					"ShowPanelColorAssist",
					"ShowLayers"},
				{"ShowGallery", "ShowHelpPage", "|", 
					"actionbar_undo", "actionbar_redo", "<", ">",
					"ShowBrushModeBar", 
					"|", 
					"ShowPanelEditorAssist", 
					"ShowPanelColorAssist",
					"ShowLayers"},
		};
		
		int i = 0;
		while(i<fullTable.length-1) {			
			int c = fullTable[i+1].length;
			for(String item:fullTable[i+1]) {
				if(item.length()==1)
					c--;
			}
			if(count<c) {
				return fullTable[i];
			}
			i++;
		}
		
		return fullTable[fullTable.length-1];
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Consumes every touch so none reaches the views under the toolbar.
		return true;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems(r-l, b-t);
	}
	
	private void layoutItems(int width, int height) {
		// Reattaches exactly the current row's items and dividers before placing them.
		rebuildChildren();
		
		int itemWidth = ITEM_SIZE;
		String[] rowItems = getRowItems(getRecommendIconNums());
		
		int itemCount = rowItems.length;
		int dividerCount = 0;
		boolean hasGap = false;
		for(String item:rowItems) {
			if(item.length()==1)
				itemCount--; // one-character entries are markers, not items
			
			// Compares by reference. This matches only because row entries are the same string
			// literals, so markers must come from getRowItems as literals.
			if(item==">") {
				hasGap = true;
			}else if(item=="|") {
				dividerCount++;
			}
		}
		
		int currentItemMargin = ITEM_MARGIN;
		int totalItemWidth = itemWidth+currentItemMargin;
		if(!hasGap) {
			// With no gap, spare width is shared over itemCount+dividerCount+1 spaces. Example at
			// 1 px per dp, width 720, row 0: 6*48+2 = 290, margin (720-290)/8 = 53. If the icons
			// do not fit, the margin stays 16 dp.
			if(itemCount*itemWidth+dividerCount*DIVIDER_WIDTH < width) {
				currentItemMargin = (width-itemCount*itemWidth-dividerCount*DIVIDER_WIDTH)/(itemCount+dividerCount+1);
				totalItemWidth = itemWidth+currentItemMargin;
			}
		}	
		
		int visibleX = 0;
		int dividerIndex = 0;
		for(int i=0; i<rowItems.length; ++i) {
			if(rowItems[i] == ">") {
				// the entries after the gap are aligned to the right edge
				int gapHeaderCount = dividerCount-dividerIndex;
				// Assumes only dividers and items follow ">". Row 1: the gap is at index 6 with
				// one divider left, so header 1 and tail 12-6-1-1 = 4. Then visibleX =
				// width-4*64-18-16, which puts the last icon one margin from the right edge.
				int gapTailCount = rowItems.length-i-1-gapHeaderCount;
				visibleX = width-gapTailCount*totalItemWidth-gapHeaderCount*(DIVIDER_WIDTH+currentItemMargin)-currentItemMargin;
				
			}else if(rowItems[i] == "|") {
				dividers[dividerIndex].layout(visibleX+currentItemMargin, 0, visibleX+currentItemMargin+DIVIDER_WIDTH, 0+itemWidth);
				dividerIndex++;
				
				visibleX += DIVIDER_WIDTH + currentItemMargin;
			}
			if(rowItems[i].length() == 1) {
				// do nothing
			}else {
				// Throws if the row names an item not registered in the constructor.
				ToolBarItem item = (ToolBarItem)itemViews.get(rowItems[i]);
				item.layout(visibleX+currentItemMargin, 0, visibleX+currentItemMargin+itemWidth, 0+itemWidth);
				
				visibleX += totalItemWidth;				
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredWidth();
		// Height is always TOOLBAR_HEIGHT, whatever the height spec asks.
		setMeasuredDimension(width, TOOLBAR_HEIGHT);
	}
	
	/**
	 * Returns the same pixel value as TOOLBAR_HEIGHT.
	 */
	public static int getToolbarHeightDPI() {
		return TOOLBAR_HEIGHT;
	}
	
	/**
	 * Width in dp is widthPixels/density; 1080 px at density 3 is 360 dp, at most 480, so 6 icons
	 * and row 0.
	 */
	protected int getRecommendIconNums() {
		Context context = getContext();
		if (CameraHelper.isMobileDevice(context) || (context != null && (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density) <= screenWidthThreshold))
			return 6;
		return 8;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Only reorders children; positions come from the next layout pass.
		rebuildChildren();
	}
	
	private void rebuildChildren() {
		// Detaches every view, so items outside the current row are neither drawn nor touchable.
		// "<" and ">" add nothing.
		removeAllViews();
		
		// add items
		String[] items = getRowItems(getRecommendIconNums());
		int index = 0;
		for(String item: items) {
			if(item.length() != 1) {
				addView((View)itemViews.get(item));
			}else if(item == "|"){
				addView(dividers[index]);
				index++;
			}
		}
	}
}
