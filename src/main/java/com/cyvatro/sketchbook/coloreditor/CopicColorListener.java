package com.cyvatro.sketchbook.coloreditor;

/**
 * A color picked on the marker panel becomes the editor's color.
 */
class CopicColorListener implements CopicColorChangedListener
{
    final ColorEditor owner;

    CopicColorListener(ColorEditor editor)
    {
        owner = editor;
    }

    @Override
    public void onCopicColorChanged(int color)
    {
        owner.setColor(color);
    }
}
