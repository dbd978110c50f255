package com.cyvatro.sketchbook.brushui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.helpers.DisplayUtils;

/**
 * Pages of the preset panel: each page is a grid of 15 brush buttons, 5 across and 3 down, in the
 * order of the panel's preset names.
 */
class PresetPagerAdapter extends PagerAdapter {
    private static final int PER_PAGE = 15;
    private static final int COLUMNS = 5;
    final BrushPresetPanel panel;

    PresetPagerAdapter(BrushPresetPanel panel) {
        this.panel = panel;
    }

    @Override
    public int getCount() {
        return panel.pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        int size = DisplayUtils.toPixels(48);
        int margin = DisplayUtils.toPixels(4);
        LinearLayout row = null;
        for (int i = 0; i < PER_PAGE; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(container.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(row);
            }
            int index = position * PER_PAGE + i;
            if (index >= panel.presets.size()) {
                continue;
            }
            BrushInfo info = CommandManager.getInstance().getCommand((String) panel.presets.get(index));
            if (info == null) {
                continue;
            }
            CommandButton button = new CommandButton(container.getContext());
            button.setCmdView(info);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(button, params);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LinearLayout page = (LinearLayout) object;
        // Buttons stop following their commands once their page is gone.
        for (int r = 0; r < page.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) page.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                ((CommandButton) row.getChildAt(c)).release();
            }
        }
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
