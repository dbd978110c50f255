package com.cyvatro.sketchbook.coloreditor;

/**
 * Told the color picked on the marker panel.
 */
public interface CopicColorChangedListener
{
    void onCopicColorChanged(int color);
}
