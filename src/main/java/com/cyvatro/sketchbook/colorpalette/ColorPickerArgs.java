package com.cyvatro.sketchbook.colorpalette;

import android.graphics.Point;

import com.cyvatro.sketchbook.action.ActionEvent;

/**
 * Start event of the color picker tool, carrying the touch point the picker starts at.
 */
public class ColorPickerArgs extends ActionEvent
{
    private Point point = new Point();

    public ColorPickerArgs()
    {
        super();
    }

    public Point getPoint()
    {
        return point;
    }

    public void setPoint(Point p)
    {
        point = p;
    }
}
