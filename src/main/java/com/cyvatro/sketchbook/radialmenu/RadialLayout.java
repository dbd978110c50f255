/*
 * Computes where each item of a RadialMenu sits and animates it into place. setGeometry supplies
 * the menu center, a capped radius and the full area size. computeBounds then turns each
 * MarkingMenuCorner into a centre point and size, which placeView uses for layout and
 * computeOrigin turns into a top-left corner. The center item sits at the menu center, the eight
 * compass positions sit on a circle around it sized by whether the menu reports them toggled, and
 * the corner positions sit against the area's edges. animateView uses the same bounds to slide
 * compass items out from the center as they appear.
 */
package com.cyvatro.sketchbook.radialmenu;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

public class RadialLayout
{
    private int centerX     = 0;
    private int centerY     = 0;
    private int radius      = 0;
    private int width       = 0;
    private int height      = 0;

    /**
     * Sizes below are in the units DisplayUtils.toPixels converts from; setCenterSize changes the
     * center item's size.
     */
    private int centerWidth = 100;
    private int centerHeight = 100;

    private int cornerWidth = 44;
    private int cornerHeight = 44;

    /**
     * Size used by compass items while the menu reports them toggled; untoggled ones use
     * defaultWidth and defaultHeight.
     */
    private int edgeWidth = 74;
    private int edgeHeight = 74;

    /**
     * Per-position top-left of the last animation, indexed by MarkingMenuCorner ordinal and sized
     * to cover every value.
     */
    private int[] animX = null;
    private int[] animY = null;

    private RadialMenu menu = null;

    public RadialLayout(RadialMenu menu_in)
    {
        menu = menu_in;

        animX   = new int[MarkingMenuCorner.values().length];
        animY   = new int[MarkingMenuCorner.values().length];
    }

    public void setCenterSize(int size)
    {
        centerWidth = size;
        centerHeight = size;
    }

    /**
     * Must run before placeView, computeOrigin or animateView, since every position is measured
     * from these values. width and height are the full area that the corner items are pinned to.
     */
    public void setGeometry(int centerX_in, int centerY_in, int radius_in, int width_in, int height_in)
    {
        centerX = centerX_in;
        centerY = centerY_in;

        // Keep the radius within a fixed maximum
        int maxRadius = DisplayUtils.toPixels(135);
        // For example, if toPixels(135) gives 405, a radius of 500 becomes 405 and a radius of 300
        // is kept.
        radius = radius_in > maxRadius ? maxRadius : radius_in;

        width   = width_in;
        height  = height_in;
    }

    /**
     * Slides a compass or center item between the menu center and its place. Corner items and
     * eMiddleRight keep zero offsets and do not move.
     */
    public void animateView(View view, MarkingMenuCorner position, boolean isAppearing)
    {
        int widthToUse  = 0;
        int heightToUse = 0;

        int offsetX = 0;
        int offsetY = 0;

        // One-element arrays used as out-parameters for computeOrigin.
        int[] originX   = new int[1];
        int[] originY   = new int[1];

        // The size used to centre the start point: the center size for eCenter, and the default
        // size for every other position, even toggled ones.
        if (position == MarkingMenuCorner.eCenter)
        {
            widthToUse  = DisplayUtils.toPixels(centerWidth);
            heightToUse = DisplayUtils.toPixels(centerHeight);
        }
        else
        {
            widthToUse  = DisplayUtils.toPixels(defaultWidth());
            heightToUse = DisplayUtils.toPixels(defaultHeight());
        }

        computeOrigin(view, position, originX, originY);

        if (isAppearing)
        {
            if ((position == MarkingMenuCorner.eTopLeft) ||
                 (position == MarkingMenuCorner.eTopRight) ||
                 (position == MarkingMenuCorner.eBottomLeft) ||
                 (position == MarkingMenuCorner.eBottomRight) ||
                 (position == MarkingMenuCorner.eMiddleRight))
            {
                animX[position.ordinal()] = originX[0];
                animY[position.ordinal()] = originY[0];
            }
            else
            {
                // The start point is the item's top-left as if it were centred on the menu center.
                // Example: centerX 540, radius 300, toPixels(70) giving 210; the east item's
                // origin is 840 - 105 = 735 and animX is 540 - 105 = 435, so offsetX = -300 and
                // the item slides 300 px right from the center. For eCenter the offset works out
                // to zero.
                animX[position.ordinal()] = centerX - widthToUse/2;
                animY[position.ordinal()] = centerY - heightToUse/2;

                offsetX = animX[position.ordinal()] - originX[0];
                offsetY = animY[position.ordinal()] - originY[0];
            }

            // Translates from the offset back to the laid-out place over 200 ms, after a 200 ms
            // start delay set on the AnimationSet; ShowAnimationListener is given the view.
            TranslateAnimation translate = new TranslateAnimation(offsetX, 0, offsetY, 0);
            translate.setDuration(200);
            translate.setAnimationListener(new ShowAnimationListener(this, view));

            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(translate);
            animation.setStartOffset(200);

            view.startAnimation(animation);
        }
        else
        {
            if ((position == MarkingMenuCorner.eTopLeft) ||
                 (position == MarkingMenuCorner.eTopRight) ||
                 (position == MarkingMenuCorner.eBottomLeft) ||
                 (position == MarkingMenuCorner.eBottomRight) ||
                 (position == MarkingMenuCorner.eMiddleRight))
            {
                animX[position.ordinal()] = originX[0];
                animY[position.ordinal()] = originY[0];
            }
            else
            {
                animX[position.ordinal()] = centerX - widthToUse/2;
                animY[position.ordinal()] = centerY - heightToUse/2;

                // Same vector as on appear, used here as the end point, so the translation runs
                // from the laid-out place toward the center.
                offsetX = -originX[0] + animX[position.ordinal()];
                offsetY = -originY[0] + animY[position.ordinal()];
            }

            TranslateAnimation translate = new TranslateAnimation(0, offsetX, 0, offsetY);
            translate.setDuration(200);
            translate.setAnimationListener(new HideAnimationListener(this, view));

            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(translate);

            // In this branch the view is made invisible right away.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lays the view out as a box of the computed size centred on the computed point, then shows or
     * hides it.
     */
    public void placeView(View view, MarkingMenuCorner position, boolean isVisible)
    {
        int     bounds[] = computeBounds(position);

        int     cx      = bounds[0];
        int     cy      = bounds[1];
        int     width   = bounds[2];
        int     height  = bounds[3];

        int     l       = cx - width/2;
        int     t       = cy - height/2;

        view.layout(l,  t, l + width, t + height);

        if (isVisible == true)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes the top-left corner of the box that computeBounds gives for this position.
     */
    public void computeOrigin(View view, MarkingMenuCorner position, int[] originX, int[] originY)
    {
        int     bounds[] = computeBounds(position);

        int     cx      = bounds[0];
        int     cy      = bounds[1];
        int     width   = bounds[2];
        int     height  = bounds[3];

        originX[0] = cx - width/2;
        originY[0] = cy - height/2;
    }

    /**
     * Returns {centre x, centre y, width, height} in pixels. Compass items sit on a circle of the
     * given radius around the center, and corner items are pinned inside the area's edges. Any
     * other position gets zero size at the menu center.
     */
    private int[] computeBounds(MarkingMenuCorner position)
    {
        int cx      = centerX;
        int cy      = centerY;
        int width   = 0;
        int height  = 0;

        if ( position == MarkingMenuCorner.eCenter )
        {
            width =  DisplayUtils.toPixels(centerWidth);
            height = DisplayUtils.toPixels(centerHeight);

            cx = centerX;
            cy = centerY;
        }
        else if ( position == MarkingMenuCorner.eNorth )
        {
            if (menu.isToggled(position))
            {
                width   = DisplayUtils.toPixels(edgeWidth);
                height  = DisplayUtils.toPixels(edgeHeight);
            }
            else
            {
                width   = DisplayUtils.toPixels(defaultWidth());
                height  = DisplayUtils.toPixels(defaultHeight());
            }

            cx = centerX;
            cy = centerY - radius;
        }
        else if ( position == MarkingMenuCorner.eNorthEast )
        {
            if (menu.isToggled(position))
            {
                width   = DisplayUtils.toPixels(edgeWidth);
                height  = DisplayUtils.toPixels(edgeHeight);
            }
            else
            {
                width   = DisplayUtils.toPixels(defaultWidth());
                height  = DisplayUtils.toPixels(defaultHeight());
            }

            // Diagonals step radius × cos(π/4) ≈ 0.707 × radius on each axis, and the int cast
            // truncates the sum: radius 300 with centerX 540 gives 540 + 212.13 = 752. Because sin
            // and cos of π/4 are equal, the SouthWest and NorthWest branches that use cos for y
            // give the same result as sin.
            cx = (int)(centerX + radius * Math.cos(Math.PI / 4));
            cy = (int)(centerY - radius * Math.sin(Math.PI / 4));
        }
        else if ( position == MarkingMenuCorner.eEast )
        {
            if (menu.isToggled(position))
            {
                width   = DisplayUtils.toPixels(edgeWidth);
                height  = DisplayUtils.toPixels(edgeHeight);
            }
            else
            {
                width   = DisplayUtils.toPixels(defaultWidth());
                height  = DisplayUtils.toPixels(defaultHeight());
            }

            cx = centerX + radius;
            cy = centerY;
        }
        else if ( position == MarkingMenuCorner.eSouthEast )
        {
            if (menu.isToggled(position))
            {
                width   = DisplayUtils.toPixels(edgeWidth);
                height  = DisplayUtils.toPixels(edgeHeight);
            }
            else
            {
                width   = DisplayUtils.toPixels(defaultWidth());
                height  = DisplayUtils.toPixels(defaultHeight());
            }

            cx = (int)(centerX + radius * Math.cos(Math.PI / 4));
            cy = (int)(centerY + radius * Math.sin(Math.PI / 4));
        }
        else if ( position == MarkingMenuCorner.eSouth )
        {
            if (menu.isToggled(position))
            {
                width   = DisplayUtils.toPixels(edgeWidth);
                height  = DisplayUtils.toPixels(edgeHeight);
            }
            else
            {
                width   = DisplayUtils.toPixels(defaultWidth());
                height  = DisplayUtils.toPixels(defaultHeight());
            }

            cx = centerX;
            cy = centerY + radius;
        }
        else if ( position == MarkingMenuCorner.eSouthWest )
        {
            if (menu.isToggled(position))
            {
                width   = DisplayUtils.toPixels(edgeWidth);
                height  = DisplayUtils.toPixels(edgeHeight);
            }
            else
            {
                width   = DisplayUtils.toPixels(defaultWidth());
                height  = DisplayUtils.toPixels(defaultHeight());
            }

            cx = (int)(centerX - radius * Math.cos(Math.PI / 4));
            cy = (int)(centerY + radius * Math.cos(Math.PI / 4));
        }
        else if ( position == MarkingMenuCorner.eWest )
        {
            if (menu.isToggled(position))
            {
                width   = DisplayUtils.toPixels(edgeWidth);
                height  = DisplayUtils.toPixels(edgeHeight);
            }
            else
            {
                width   = DisplayUtils.toPixels(defaultWidth());
                height  = DisplayUtils.toPixels(defaultHeight());
            }

            cx = centerX - radius;
            cy = centerY;
        }
        else if ( position == MarkingMenuCorner.eNorthWest )
        {
            if (menu.isToggled(position))
            {
                width   = DisplayUtils.toPixels(edgeWidth);
                height  = DisplayUtils.toPixels(edgeHeight);
            }
            else
            {
                width   = DisplayUtils.toPixels(defaultWidth());
                height  = DisplayUtils.toPixels(defaultHeight());
            }

            cx = (int)(centerX - radius * Math.cos(Math.PI / 4));
            cy = (int)(centerY - radius * Math.cos(Math.PI / 4));
        }
        else if ( position == MarkingMenuCorner.eTopLeft)
        {
            width   = DisplayUtils.toPixels(cornerWidth);
            height  = DisplayUtils.toPixels(cornerHeight);

            // Corner items touch the area's edges, so their centre is half their own size in from
            // each edge.
            cx = width/2;
            cy = height/2;
        }
        else if ( position == MarkingMenuCorner.eTopRight)
        {
            width   = DisplayUtils.toPixels(cornerWidth);
            height  = DisplayUtils.toPixels(cornerHeight);

            // Here the local width shadows the field, so this.width is the layout area and width
            // is the item size. For example, an area of 1080 and an item of 132 give cx = 1014.
            cx = this.width - width/2;
            cy = height/2;
        }
        else if ( position == MarkingMenuCorner.eMiddleRight)
        {
            width   = DisplayUtils.toPixels(cornerWidth);
            height  = DisplayUtils.toPixels(cornerHeight);

            // eMiddleRight is pinned to the right edge at half the area height.
            cx = this.width - width/2;
            cy = this.height/2;
        }
        else if ( position == MarkingMenuCorner.eBottomLeft)
        {
            width   = DisplayUtils.toPixels(cornerWidth);
            height  = DisplayUtils.toPixels(cornerHeight);

            cx = width/2;
            cy = this.height - height/2;
        }
        else if ( position == MarkingMenuCorner.eBottomRight)
        {
            width   = DisplayUtils.toPixels(cornerWidth);
            height  = DisplayUtils.toPixels(cornerHeight);

            cx = this.width - width/2;
            cy = this.height - height/2;
        }

        return new int[] {cx, cy, width, height};
    }

    /**
     * Default size for compass items, converted by DisplayUtils.toPixels at each use.
     */
    private int defaultWidth()
    {
        return 70;
    }

    private int defaultHeight()
    {
        return 70;
    }
}
