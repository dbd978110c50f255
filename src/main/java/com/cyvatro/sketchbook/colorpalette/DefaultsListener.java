package com.cyvatro.sketchbook.colorpalette;

/**
 * Told when the palette has put the built-in swatches back into its presets.
 */
public interface DefaultsListener
{
    void onDefaultsApplied(boolean applied);
}
