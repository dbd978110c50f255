package com.cyvatro.sketchbook.widgets;

/**
 * Told when an AnchoredPopup has been shown and when it has been dismissed. Both callbacks are
 * optional.
 */
public interface WidgetListener {

    default void onShow(AnchoredPopup popup) {
    }

    default void onClosed(AnchoredPopup popup) {
    }
}
