package com.cyvatro.sketchbook.radialmenu;

import android.view.View;

/**
 * Told after a RadialButton has run its command on a tap. Returns whether the tap was handled.
 */
public interface ItemClickedListener {

    boolean onItemClicked(View view);
}
