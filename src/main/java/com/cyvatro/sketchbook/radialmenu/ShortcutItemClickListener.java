package com.cyvatro.sketchbook.radialmenu;

import com.cyvatro.sketchbook.widgets.OnItemClickedListener;

/**
 * A command picked in the corner shortcuts list (rows are named by command id) replaces the
 * corner's command.
 */
class ShortcutItemClickListener implements OnItemClickedListener {
    final CornerShortcutsPanel panel;

    ShortcutItemClickListener(CornerShortcutsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClicked(String title) {
        CornerShortcutsPanel.dispatchSelectCommand(panel, title);
    }
}
