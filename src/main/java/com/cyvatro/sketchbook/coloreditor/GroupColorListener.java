package com.cyvatro.sketchbook.coloreditor;

/**
 * A tone picked in the group view moves the slider to its group, brings up its complements and
 * becomes the editor's color.
 */
class GroupColorListener implements GroupColorViewListener
{
    final CopicPanel owner;
    private final CopicSlider slider;
    private final CopicComplementary complementary;

    GroupColorListener(CopicPanel panel, CopicSlider copicSlider, CopicComplementary complementaryView)
    {
        owner = panel;
        slider = copicSlider;
        complementary = complementaryView;
    }

    @Override
    public void onGroupColorSelected(int group, int tone, int color)
    {
        slider.setSliderIdx(group);
        complementary.setBaseColor(group, tone);
        if (owner.colorChangedListener != null)
        {
            owner.colorChangedListener.onCopicColorChanged(color);
        }
    }
}
