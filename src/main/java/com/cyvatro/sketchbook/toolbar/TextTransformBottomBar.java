/*
 * Strip holding the flip vertical, flip horizontal, rotate left and rotate right buttons as 48 dp
 * squares in a horizontal LinearLayout centred in this RelativeLayout. Each click goes to a
 * listener constructed with this bar. setTransformController only stores the controller in a
 * package-visible field. Like the top bar, it consumes every touch.
 */
package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class TextTransformBottomBar extends RelativeLayout
{
    private LinearLayout buttonRow = null;
    
    private ToolbarButton flipVerticalButton = null;
    
    private ToolbarButton flipHorizontalButton = null;
    
    private ToolbarButton rotateLeftButton = null;
    
    private ToolbarButton rotateRightButton = null;
    
    TransformController transformController = null;
    
    public TextTransformBottomBar(Context context)
    {
        super(context);
        this.buildButtons();
    }
    
    public void setTransformController(TransformController ctr)
    {
        this.transformController = ctr;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes all touches, including those on the empty area around the centred row, so they
        // don't reach views behind.
        return true;
    }
    
    private void buildButtons()
    {
        this.buttonRow = new LinearLayout(this.getContext());
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams paramsButtonRow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The row is only as wide as its buttons.
        paramsButtonRow.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(this.buttonRow, paramsButtonRow);
        // One 48 dp params object is passed to all four addView calls, giving every button the
        // same fixed square; at density 3 that is 144 px.
        int s = DisplayUtils.toPixels(48);
        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(s, s);
        // The buttons are added left to right in the order flip vertical, flip horizontal, rotate
        // left, rotate right.
        this.flipVerticalButton = new ToolbarButton(this.getContext());
        this.flipVerticalButton.setIcon(R.drawable.text_flip_v);
        this.flipVerticalButton.setText(ActivityHolder.getString(R.string.text_transform_flip_v), true);
        this.flipVerticalButton.setOnClickListener(new BottomFlipVerticalClickListener(this));
        this.buttonRow.addView(this.flipVerticalButton, paramsButton);
        this.flipHorizontalButton = new ToolbarButton(this.getContext());
        this.flipHorizontalButton.setIcon(R.drawable.text_flip_h);
        this.flipHorizontalButton.setText(ActivityHolder.getString(R.string.text_transform_flip_h), true);
        this.flipHorizontalButton.setOnClickListener(new BottomFlipHorizontalClickListener(this));
        this.buttonRow.addView(this.flipHorizontalButton, paramsButton);
        this.rotateLeftButton = new ToolbarButton(this.getContext());
        this.rotateLeftButton.setIcon(R.drawable.text_rotate_left);
        this.rotateLeftButton.setText(ActivityHolder.getString(R.string.text_transform_rotate_left), true);
        this.rotateLeftButton.setOnClickListener(new BottomRotateLeftClickListener(this));
        this.buttonRow.addView(this.rotateLeftButton, paramsButton);
        this.rotateRightButton = new ToolbarButton(this.getContext());
        this.rotateRightButton.setIcon(R.drawable.text_rotate_right);
        this.rotateRightButton.setText(ActivityHolder.getString(R.string.text_transform_rotate_right), true);
        this.rotateRightButton.setOnClickListener(new BottomRotateRightClickListener(this));
        this.buttonRow.addView(this.rotateRightButton, paramsButton);
    }
}
