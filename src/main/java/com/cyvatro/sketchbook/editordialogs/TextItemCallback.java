package com.cyvatro.sketchbook.editordialogs;

import android.graphics.Typeface;

/**
 * Applies edits from the text toolbar to the text item and has the text tool show it again.
 */
class TextItemCallback implements TextChangeListener {
    final TextItem item;

    TextItemCallback(TextItem item) {
        this.item = item;
    }

    @Override
    public void onTextChanged(String text, Typeface typeface) {
        item.text = text != null ? text : "";
        item.typeface = typeface;
        item.owner.reactivate(item);
    }

    /**
     * The renderer's last argument is the text alpha.
     */
    @Override
    public void onOpacityChanged(int opacity) {
        item.textAlpha = opacity;
        item.owner.reactivate(item);
    }
}
