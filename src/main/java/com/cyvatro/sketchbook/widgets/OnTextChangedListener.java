package com.cyvatro.sketchbook.widgets;

/**
 * Receives every text change of an ObservableEditText.
 */
public interface OnTextChangedListener {

    void onTextChanged(String text);
}
