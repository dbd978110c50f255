package com.cyvatro.sketchbook.editordialogs;

import com.cyvatro.sketchbook.widgets.OnPopupItemClickListener;

/**
 * A tapped font row becomes the input's typeface.
 */
class FontListListener implements OnPopupItemClickListener {
    final TextCommandInput input;

    FontListListener(TextCommandInput input) {
        this.input = input;
    }

    @Override
    public void onItemClick(int index) {
        input.selectFont(index);
    }
}
