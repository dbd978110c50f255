package com.cyvatro.sketchbook.editordialogs;

import com.cyvatro.sketchbook.widgets.OnTextChangedListener;

/**
 * Every edit of the text field is reported by the input.
 */
class TextFieldListener implements OnTextChangedListener {
    final TextCommandInput input;

    TextFieldListener(TextCommandInput input) {
        this.input = input;
    }

    @Override
    public void onTextChanged(String text) {
        input.notifyChanged();
    }
}
