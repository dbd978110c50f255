package com.cyvatro.sketchbook.brushui;

import com.cyvatro.sketchbook.widgets.OnPageItemClickListener;

/**
 * A tapped page dot turns the preset pager to that page.
 */
class PageItemClickListener implements OnPageItemClickListener {
    final BrushPresetPanel panel;

    PageItemClickListener(BrushPresetPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onItemClick(int index) {
        panel.setCurrentPage(index);
        return true;
    }
}
