package com.cyvatro.sketchbook.coloreditor;

/**
 * Told the complementary tone picked, by group and tone.
 */
interface CopicComplementaryListener
{
    void onComplementarySelected(int group, int tone);
}
