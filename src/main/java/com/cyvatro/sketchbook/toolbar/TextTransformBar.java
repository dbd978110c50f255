/*
 * Top toolbar for text transforms, with cancel and confirm at the ends, four toggle buttons for
 * the move, rotate, scale and free modes, and flip and rotate buttons. Each click goes to a
 * listener built with this bar. The toggles mirror a TransformController's mode value 1 to 4,
 * which setTransformController, refreshSelection and setupView all read. On each layout pass the
 * bar swaps its dividers out and back in, picks a layout mode from device type and screen width in
 * dp, and places children by hand in a fixed-height row. Every touch is consumed.
 */
package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class TextTransformBar extends ViewGroup
{
    private ToolbarButton confirmButton;
    
    private ToolbarButton cancelButton;
    
    private ToolbarButton leftDivider;
    
    private ToolbarButton centerDivider;
    
    private ToolbarButton rightDivider;
    
    ToolbarButton moveButton;
    
    ToolbarButton rotateButton;
    
    ToolbarButton scaleButton;
    
    ToolbarButton freeButton;
    
    private ToolbarButton flipVerticalButton;
    
    private ToolbarButton flipHorizontalButton;
    
    private ToolbarButton rotateLeftButton;
    
    private ToolbarButton rotateRightButton;
    
    com.cyvatro.sketchbook.widgets.ButtonGroup modeGroup;
    
    /**
     * Converted to pixels when the bar is built. onMeasure forces this height, while buttons are
     * laid out as 48 dp squares at the top, leaving 10 dp below them.
     */
    private int toolbarHeight = DisplayUtils.toPixels(58);
    
    private int buttonSize = DisplayUtils.toPixels(48);
    
    private int dividerWidth = DisplayUtils.toPixels(2);
    
    private int buttonMargin = DisplayUtils.toPixels(12);
    
    /**
     * Screen widths from 480 to 720 dp inclusive choose the compact mode in onLayout; both limits
     * are in dp, not pixels.
     */
    private int minWidthDp = 480;
    
    private int maxWidthDp = 720;
    
    /**
     * layoutFull is laid out by layoutNarrow, and layoutCompact and layoutMinimal both by
     * layoutWide.
     */
    private final int layoutFull = 0;
    
    private final int layoutCompact = 1;
    
    private final int layoutMinimal = 2;
    
    /**
     * Starts as minimal and keeps its last value when onLayout finds no context.
     */
    private int layoutMode = layoutMinimal;
    
    TransformController transformController = null;
    
    private Bitmap tileBitmap = null;
    
    private Bitmap tileBitmapAlt = null;
    
    public TextTransformBar(Context context)
    {
        super(context);
        this.setBackgroundResource(R.drawable.tb_bg);
        this.setupView();
    }
    
    /**
     * Clears the move, rotate, scale and free toggles, then activates the one for the controller's
     * mode: 1 move, 2 rotate, 3 scale, 4 free. A null controller or any other mode leaves all four
     * off.
     */
    public void setTransformController(TransformController transformController)
    {
        this.transformController = transformController;
        this.moveButton.setActive(false);
        this.rotateButton.setActive(false);
        this.scaleButton.setActive(false);
        this.freeButton.setActive(false);
        if (this.transformController != null)
        {
            switch (this.transformController.getTransformMode())
            {
                case 1:
                    this.moveButton.setActive(true);
                    break;
                case 2:
                    this.rotateButton.setActive(true);
                    break;
                case 3:
                    this.scaleButton.setActive(true);
                    break;
                case 4:
                    this.freeButton.setActive(true);
                    break;
            }
        }
    }
    
    /**
     * Activates the button for the controller's current mode without first clearing the other
     * three, unlike setTransformController; a null controller or a mode outside 1 to 4 changes
     * nothing.
     */
    public void refreshSelection()
    {
        if (this.transformController != null)
        {
            switch (this.transformController.getTransformMode())
            {
                case 1:
                    this.moveButton.setActive(true);
                    break;
                case 2:
                    this.rotateButton.setActive(true);
                    break;
                case 3:
                    this.scaleButton.setActive(true);
                    break;
                case 4:
                    this.freeButton.setActive(true);
                    break;
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes every touch, including ones on gaps between buttons, so they don't reach views
        // behind the bar.
        return true;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // These three are removed on each pass so the addView calls below never add a view that
        // already has a parent, which ViewGroup rejects with an IllegalStateException; leftDivider
        // is removed but not added back.
        this.removeViewInLayout(this.leftDivider);
        this.removeViewInLayout(this.centerDivider);
        this.removeViewInLayout(this.rightDivider);
        Context acxt = this.getContext();
        if (acxt != null)
        {
            // Mobile devices drop the flip/rotate buttons; otherwise the mode depends on the screen width in dp
            if (CameraHelper.isMobileDevice(acxt))
            {
                this.layoutMode = this.layoutFull;
                // The four flip and rotate buttons are not re-added on later passes, so they stay
                // out of this bar once a mobile layout has run.
                this.removeViewInLayout(this.flipVerticalButton);
                this.removeViewInLayout(this.flipHorizontalButton);
                this.removeViewInLayout(this.rotateLeftButton);
                this.removeViewInLayout(this.rotateRightButton);
                this.addView(this.centerDivider);
                this.addView(this.rightDivider);
            }
            else
            {
                // Screen width in dp, truncated: 1080 px at density 2.0 is 540 dp and picks
                // compact, while 1600 px at 2.0 is 800 dp and picks minimal.
                int actwidth = (int)(acxt.getResources().getDisplayMetrics().widthPixels / acxt.getResources()
                    .getDisplayMetrics().density);
                if (this.minWidthDp <= actwidth && actwidth <= this.maxWidthDp)
                {
                    this.layoutMode = this.layoutCompact;
                    this.addView(this.centerDivider);
                    this.addView(this.rightDivider);
                }
                else
                {
                    this.layoutMode = this.layoutMinimal;
                    this.addView(this.centerDivider);
                    this.addView(this.rightDivider);
                }
            }
        }
        // Buttons are always buttonSize squares; the bar's own height does not affect them.
        int size = this.buttonSize;
        // The three private final int fields have constant initialisers, which makes them constant
        // variables and so valid case labels.
        switch (this.layoutMode)
        {
            case layoutFull:
                this.layoutNarrow(right - left, size);
                break;
            case layoutCompact:
            case layoutMinimal:
                this.layoutWide(right - left, size);
                break;
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Width comes from the superclass measure of the given spec; height is forced to
        // toolbarHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.getMeasuredWidth();
        this.setMeasuredDimension(measuredWidth, this.toolbarHeight);
    }
    
    /**
     * When called from the constructor, transformController is still null, so only the buttons are
     * built and the mode switch does nothing.
     */
    public void setupView()
    {
        this.buildButtons();
        if (this.transformController != null)
        {
            switch (this.transformController.getTransformMode())
            {
                case 1:
                    this.moveButton.setActive(true);
                    break;
                case 2:
                    this.rotateButton.setActive(true);
                    break;
                case 3:
                    this.scaleButton.setActive(true);
                    break;
                case 4:
                    this.freeButton.setActive(true);
                    break;
            }
        }
    }
    
    /**
     * Child order is free, the four flip/rotate buttons, the three dividers, cancel, confirm, then
     * move, rotate and scale. Positions are set by hand, so this order matters only for drawing
     * and touch handling where views overlap.
     */
    private void buildButtons()
    {
        this.moveButton = new ToolbarButton(this.getContext());
        this.moveButton.enableToggle();
        this.moveButton.setIcon(R.drawable.text_mode_move);
        this.moveButton.setText(ActivityHolder.getString(R.string.text_transform_move));
        this.moveButton.setOnClickListener(new MoveModeClickListener(this));
        this.rotateButton = new ToolbarButton(this.getContext());
        this.rotateButton.enableToggle();
        this.rotateButton.setIcon(R.drawable.text_mode_rotate);
        this.rotateButton.setText(ActivityHolder.getString(R.string.text_transform_rotate));
        this.rotateButton.setOnClickListener(new RotateModeClickListener(this));
        this.scaleButton = new ToolbarButton(this.getContext());
        this.scaleButton.enableToggle();
        this.scaleButton.setIcon(R.drawable.text_mode_scale);
        this.scaleButton.setText(ActivityHolder.getString(R.string.text_transform_scale));
        this.scaleButton.setOnClickListener(new ScaleModeClickListener(this));
        this.freeButton = new ToolbarButton(this.getContext());
        this.freeButton.enableToggle();
        this.freeButton.setIcon(R.drawable.text_mode_free);
        this.freeButton.setText(ActivityHolder.getString(R.string.text_transform_free));
        this.freeButton.setOnClickListener(new FreeModeClickListener(this));
        this.addView(this.freeButton);
        // Only the four mode buttons are toggles and join modeGroup; the flip, rotate, confirm and
        // cancel buttons are plain.
        this.modeGroup = new com.cyvatro.sketchbook.widgets.ButtonGroup();
        this.modeGroup.add(this.moveButton);
        this.modeGroup.add(this.rotateButton);
        this.modeGroup.add(this.scaleButton);
        this.modeGroup.add(this.freeButton);
        this.flipVerticalButton = new ToolbarButton(this.getContext());
        this.flipVerticalButton.setIcon(R.drawable.text_flip_v);
        this.flipVerticalButton.setText(ActivityHolder.getString(R.string.text_transform_flip_v));
        this.flipVerticalButton.setOnClickListener(new FlipVerticalClickListener(this));
        this.addView(this.flipVerticalButton);
        this.flipHorizontalButton = new ToolbarButton(this.getContext());
        this.flipHorizontalButton.setIcon(R.drawable.text_flip_h);
        this.flipHorizontalButton.setText(ActivityHolder.getString(R.string.text_transform_flip_h));
        this.flipHorizontalButton.setOnClickListener(new FlipHorizontalClickListener(this));
        this.addView(this.flipHorizontalButton);
        this.rotateLeftButton = new ToolbarButton(this.getContext());
        this.rotateLeftButton.setIcon(R.drawable.text_rotate_left);
        this.rotateLeftButton.setText(ActivityHolder.getString(R.string.text_transform_rotate_left));
        this.rotateLeftButton.setOnClickListener(new RotateLeftClickListener(this));
        this.addView(this.rotateLeftButton);
        this.rotateRightButton = new ToolbarButton(this.getContext());
        this.rotateRightButton.setIcon(R.drawable.text_rotate_right);
        this.rotateRightButton.setText(ActivityHolder.getString(R.string.text_transform_rotate_right));
        this.rotateRightButton.setOnClickListener(new RotateRightClickListener(this));
        this.addView(this.rotateRightButton);
        this.confirmButton = new ToolbarButton(this.getContext());
        this.confirmButton.setIcon(R.drawable.text_done);
        this.confirmButton.setText(ActivityHolder.getString(R.string.dialog_confirm));
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        this.cancelButton = new ToolbarButton(this.getContext());
        this.cancelButton.setIcon(R.drawable.text_cancel);
        this.cancelButton.setText(ActivityHolder.getString(R.string.dialog_cancel));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        // Dividers are ToolbarButtons showing a divider icon, with no click listener.
        this.leftDivider = new ToolbarButton(this.getContext());
        this.leftDivider.setIcon(R.drawable.tb_divider);
        this.addView(this.leftDivider);
        this.centerDivider = new ToolbarButton(this.getContext());
        this.centerDivider.setIcon(R.drawable.tb_divider);
        this.rightDivider = new ToolbarButton(this.getContext());
        this.rightDivider.setIcon(R.drawable.tb_divider);
        // onLayout removes and re-adds these two on every pass.
        this.addView(this.centerDivider);
        this.addView(this.rightDivider);
        this.addView(this.cancelButton);
        this.addView(this.confirmButton);
        this.addView(this.moveButton);
        this.addView(this.rotateButton);
        this.addView(this.scaleButton);
    }
    
    // Cancel | modes | flip/rotate buttons | confirm, free space split into thirds
    private void layoutWide(int w, int size)
    {
        int left = this.buttonMargin;
        this.cancelButton.layout(left, 0, left + size, size);
        left += this.buttonMargin + size;
        this.centerDivider.layout(left, 0, left + this.dividerWidth, size);
        left += this.dividerWidth;
        // Reserved width covers ten buttons (cancel, four modes, four flip/rotate, confirm), two
        // dividers and four margins. With size 96, divider 4, margin 24 and w 1600, extra is 1600
        // - 1064 = 536 and each third is 178, so the mode buttons start at 326.
        int extra = w - (size * 10 + this.dividerWidth * 2 + this.buttonMargin * 4);
        left += extra / 3;
        this.freeButton.layout(left, 0, left + size, size);
        left += size;
        this.moveButton.layout(left, 0, left + size, size);
        left += size;
        this.rotateButton.layout(left, 0, left + size, size);
        left += size;
        this.scaleButton.layout(left, 0, left + size, size);
        left += size;
        // Only two of the thirds are placed as gaps; the last one stays between rotateRightButton
        // and the right divider.
        left += extra / 3;
        this.flipVerticalButton.layout(left, 0, left + size, size);
        left += size;
        this.flipHorizontalButton.layout(left, 0, left + size, size);
        left += size;
        this.rotateLeftButton.layout(left, 0, left + size, size);
        left += size;
        this.rotateRightButton.layout(left, 0, left + size, size);
        // Confirm is anchored one margin in from the right edge, and the right divider ends one
        // margin left of it.
        left = w - size - this.buttonMargin;
        this.confirmButton.layout(left, 0, left + size, size);
        left -= this.buttonMargin;
        this.rightDivider.layout(left - this.dividerWidth, 0, left, size);
    }
    
    // Cancel | centered modes | confirm, margins shrink when the width is too small
    private void layoutNarrow(int w, int size)
    {
        int extra = 0;
        // minSize is six buttons and two dividers; midSize adds four margins. With size 96 and
        // divider 4 they are 584 and 680. So w 1000 keeps the 24 margin, w 640 gives (640 - 584) /
        // 4 = 14, and w 500 gives 0.
        int minSize = size * 6 + this.dividerWidth * 2;
        int midSize = minSize + this.buttonMargin * 4;
        extra += this.buttonMargin;
        if (w < minSize)
        {
            extra = 0;
        }
        else if (w < midSize)
        {
            extra = (w - minSize) / 4;
        }
        int left = extra;
        this.cancelButton.layout(left, 0, left + size, size);
        left += size + extra;
        this.centerDivider.layout(left, 0, left + this.dividerWidth, size);
        left += this.dividerWidth;
        // Leftover width after six buttons, two dividers and four margins, split evenly on either
        // side of the mode buttons. For w 1000 with margin 24 it is 320, so the modes start at 308
        // and end 160 px before the right divider; for w 640 it is 0.
        int sepw = w - (size * 6 + this.dividerWidth * 2 + extra * 4);
        left += sepw / 2;
        this.freeButton.layout(left, 0, left + size, size);
        left += size;
        this.moveButton.layout(left, 0, left + size, size);
        left += size;
        this.rotateButton.layout(left, 0, left + size, size);
        left += size;
        this.scaleButton.layout(left, 0, left + size, size);
        // Confirm and the right divider mirror the left side, measured from the right edge.
        left = w - size - extra;
        this.confirmButton.layout(left, 0, left + size, size);
        left -= extra;
        this.rightDivider.layout(left - this.dividerWidth, 0, left, size);
    }
}
