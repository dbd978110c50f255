package com.cyvatro.sketchbook.coloreditor;

/**
 * Told the tone picked in the marker group view, with its group and color.
 */
interface GroupColorViewListener
{
    void onGroupColorSelected(int group, int tone, int color);
}
