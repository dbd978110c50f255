package com.cyvatro.sketchbook.coloreditor;

/**
 * The group picked on the marker slider is shown in the group view.
 */
class SliderChangedListener implements CopicSliderListener
{
    final CopicPanel owner;
    private final CopicGroupColor groupView;

    SliderChangedListener(CopicPanel panel, CopicGroupColor view)
    {
        owner = panel;
        groupView = view;
    }

    @Override
    public void onSliderIndexChanged(int group)
    {
        groupView.setGroup(group);
    }
}
