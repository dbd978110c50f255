package com.cyvatro.sketchbook.coloreditor;

/**
 * A complementary tone picked is picked in the group view, which shows its group.
 */
class ComplementaryListener implements CopicComplementaryListener
{
    final CopicPanel owner;
    private final CopicGroupColor groupView;

    ComplementaryListener(CopicPanel panel, CopicGroupColor view)
    {
        owner = panel;
        groupView = view;
    }

    @Override
    public void onComplementarySelected(int group, int tone)
    {
        groupView.select(group, tone);
    }
}
