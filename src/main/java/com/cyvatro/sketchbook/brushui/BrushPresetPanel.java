/*
 * Pages through the brush preset names in a ViewPager, fifteen per page, with a page indicator
 * underneath. The indicator is hidden when there is at most one page. There is one shared panel
 * per activity, and attachTo moves it between parent views. Whenever its window becomes visible,
 * the panel jumps to the page holding the current brush. The adapter, the page-change listener and
 * the indicator-click listener are all constructed with the panel itself.
 */
package com.cyvatro.sketchbook.brushui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.widgets.PageIndicator;

import java.util.ArrayList;

public class BrushPresetPanel extends LinearLayout {
	private static BrushPresetPanel instance = null;

	private ViewGroup parentView = null;

	ArrayList presets = null;

	private ViewPager pager;

	int pageCount = 0;

	int currentPage = 0;

	PageIndicator pageIndicator;

	int scrollState;

	/**
	 * Set by pause and resume and exposed through isPaused.
	 */
	private boolean paused = false;

	private BrushPresetPanel(Context context) {
		super(context);
		setLayerType(LAYER_TYPE_HARDWARE, null);
		setOrientation(VERTICAL);
		buildViews();
	}

	public synchronized static BrushPresetPanel getInstance() {
		// A restarted activity gets a new panel; the old one belongs to the finished window.
		if (instance == null || instance.getContext() != SketchBook.getInstance()) {
			instance = new BrushPresetPanel(SketchBook.getInstance());
		}

		return instance;
	}

	public void attachTo(ViewGroup parent, LinearLayout.LayoutParams list) {
		synchronized (instance) {
			if (parent != null) {
				// The panel is removed from its previous parent first, because a view can have
				// only one parent. A null parent leaves both the parent and the attachment
				// unchanged.
				if (parentView != null) {
					parentView.removeView(instance);
				}

				parentView = parent;

				if (list == null) {
					parent.addView(instance);
				} else {
					parent.addView(instance, list);
				}
			}
		}
	}

	public void pause() {
		this.paused = true;
	}

	public void resume() {
		this.paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	public int getCurrentPosition() {
		return pager.getCurrentItem();
	}


    /**
     * Stores the page and scrolls to it with animation. It does not call selectPage on the
     * indicator.
     */
    public void setCurrentPage(int page)
    {
      currentPage = page;
      pager.setCurrentItem(currentPage,true);
    }
	private void buildViews() {
		// Preset names are read once, here. The page count and indicator reflect the list as it
		// was at construction time.
		presets = BrushManager.getInstance().getBrushNames();

		pager = new ViewPager(getContext());

		// 15 presets per page; a part-filled last page counts
		pageCount = (presets.size() + 14) / 15;

		PresetPagerAdapter adapter = new PresetPagerAdapter(this);

		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PagerChangeListener(this));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				BrushPanelContainer.EDITOR_HEIGHT);
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		addView(pager, lp);

		pageIndicator = new PageIndicator(getContext(), pageCount);
		pageIndicator.setId(ViewIds.BRUSH_PRESET_PAGES);

		LinearLayout.LayoutParams tabsParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				BrushPanelContainer.TITLE_HEIGHT);
		tabsParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(pageIndicator, tabsParam);

		// With 16 presets, pageCount is (16 + 14) / 15 = 2, so the indicator shows. With 15
		// presets the count is 1 and with an empty list it is 0, and both hide the indicator.
		if (pageCount <= 1) {
			pageIndicator.setVisibility(GONE);
		}

		pageIndicator.setOnItemClickListener(new PageItemClickListener(this));
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// No work is done while the window or the panel itself is hidden.
		if (visibility == View.INVISIBLE || visibility == View.GONE
				|| getVisibility() == View.INVISIBLE) {
			return;
		}

		if (instance == null) {
			return;
		}

        // Finds the current brush by name and shows its page without animation; for example, index
        // 17 is on page 17 / 15 = 1. If no name matches, the pager and indicator stay where they
        // were.
        for (int i=0; i<presets.size(); i++)
        {
           if (presets.get(i).equals(BrushManager.getInstance().getCurrentBrush().getName()))
           {
             int page = i / 15;
             pager.setCurrentItem(page, false);
             pageIndicator.selectPage(page);
             break;
           }
        }
	}
}
