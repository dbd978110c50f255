package com.cyvatro.sketchbook.radialmenu;

import com.cyvatro.sketchbook.action.BrushInfo;

/**
 * Told when a RadialButton has been given another command.
 */
public interface MenuCommandListener {

    void onCommandChanged(RadialButton button, BrushInfo command);
}
