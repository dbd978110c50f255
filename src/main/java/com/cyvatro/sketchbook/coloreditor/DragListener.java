package com.cyvatro.sketchbook.coloreditor;

/**
 * Told when a color drag starts from the preview.
 */
interface DragListener
{
    void onDragStart();
}
