/*
 * A RadialButton variant whose look depends on a general flag. In general mode it shows the
 * command's icon composited onto a mask tinted with edgeColor, over a color background and with no
 * padding. Otherwise it shows the plain icon, padded by toPixels(14), over the standard radial
 * background. The flag and the edge color take effect only while the SketchBook marking menu is
 * enabled, and each setter calls refresh, which re-applies padding, image and background.
 */
package com.cyvatro.sketchbook.radialmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class ColorRadialButton extends RadialButton {
    private boolean general = true;
    private int edgeColor = Color.BLACK;

    /**
     * The base constructor calls refresh while general still reads false, because this class's
     * field initializers run only after super returns. setIsGeneral then refreshes again with the
     * real mode.
     */
    public ColorRadialButton(Context context, BrushInfo cmdView, boolean general) {
        super(context, cmdView, false);
        setIsGeneral(general);
    }

    @Override
    public void refresh() {
        if (this.isGeneral()) {
            this.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.setPadding(0, 0, 0, 0);
        }
        else {
            this.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int padding = DisplayUtils.toPixels(14);
            this.setPadding(padding, padding, padding, padding);
        }
        updateImage();
        updateBackground();
    }

    protected boolean isGeneral() {
        return general;
    }

    protected void setIsGeneral(boolean general) {
        // General mode, like the custom edge color in setEdgeColor, applies only while the marking
        // menu is enabled; otherwise the plain layout and black are forced.
        if ((general) && (SketchBook.getInstance().isMarkingMenuEnabled()))
            this.general = general;
        else
            this.general = false;
        refresh();
    }

    protected void setEdgeColor(int color) {
        if ((SketchBook.getInstance().isMarkingMenuEnabled()))
            edgeColor = color;
        else
            edgeColor = Color.BLACK;
        refresh();
    }

    /**
     * Left empty so the base class's selection updates do not replace the tinted icon with the
     * plain one.
     */
    @Override
    protected void setState(boolean selected) { }

    @Override
    protected void updateBackground() {
        if (this.isGeneral())
            this.setBackgroundResource(R.drawable.mm_btn_radial_color_bkg);
        else
            this.setBackgroundResource(R.drawable.mm_btn_radial_bkg);
    }

    protected void updateImage() {
        BrushInfo cmdView = getCmdView();
        if(cmdView != null) {
            if(this.isGeneral()) {
                this.setImageDrawable(createColoredIcon());
            }
            else {
                if (cmdView.getIconDrawable() != null) {
                    this.setImageDrawable(cmdView.getIconDrawable());
                } else {
                    this.setImageResource(cmdView.getIcon());
                }
            }
        }
    }

    /**
     * Builds a bitmap the size of the mask. It fills it with edgeColor, then MULTIPLYs the mask
     * over it so the mask takes that tint, then draws the icon with normal blending, inset by
     * toPixels(14) on every side. For a 168 px mask and 42 px padding, the icon fills 42 to 126.
     * The icon must be a BitmapDrawable for the cast.
     */
    private BitmapDrawable createColoredIcon() {
        BrushInfo cmdView = getCmdView();
        Drawable img;
        if (cmdView.getIconDrawable() != null)
            img = cmdView.getIconDrawable();
        else
            img = getContext().getResources().getDrawable(cmdView.getIcon());
        BitmapDrawable mask = (BitmapDrawable) getContext().getResources()
                .getDrawable(R.drawable.mm_mask);
        //Create a bitmap as temporary surface to draw transparent icon with background color
        int width = mask.getBitmap().getWidth();
        int height = mask.getBitmap().getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(edgeColor);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        paint.setXfermode(mode);
        c.drawBitmap(mask.getBitmap(), new Rect(0, 0, width, height), new Rect(0, 0, width, height),
                paint);
        paint.setXfermode(null);
        int padding = DisplayUtils.toPixels(14);
        BitmapDrawable icon = (BitmapDrawable) img;
        //Draw the icon on bitmap accordingly
        if (icon != null)
            c.drawBitmap(icon.getBitmap(), new Rect(0, 0, icon.getBitmap().getWidth(), icon
                    .getBitmap().getHeight()), new Rect(padding, padding,
                    width - padding, height - padding), paint);

        return new BitmapDrawable(bitmap);
    }
}
