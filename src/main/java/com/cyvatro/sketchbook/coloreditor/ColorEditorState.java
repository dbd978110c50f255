package com.cyvatro.sketchbook.coloreditor;

/**
 * State of the color editor kept by the content view.
 */
public class ColorEditorState
{
    public ColorEditorState()
    {
    }
}
