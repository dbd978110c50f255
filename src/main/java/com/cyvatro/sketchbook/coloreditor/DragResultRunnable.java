package com.cyvatro.sketchbook.coloreditor;

/**
 * Runs after a color drag from the preview has ended, dropped or not, and redraws the preview.
 */
class DragResultRunnable implements Runnable
{
    final ColorPreview owner;

    DragResultRunnable(ColorPreview preview, boolean dropped)
    {
        owner = preview;
    }

    @Override
    public void run()
    {
        owner.invalidate();
    }
}
