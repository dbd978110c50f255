/*
 * A clickable list row with a text label on the left and a check-mark image on the right, both
 * vertically centred and inset 16 dp. Selection only toggles the check mark's visibility, and the
 * enabled state dims the whole row.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class CheckableListItem extends RelativeLayout
{
    private ImageView checkMark;
    private LabelTextView label;
        
    public CheckableListItem(Context context)
    {
        super(context);
        buildViews(context);
    }
    
    private void buildViews(Context context)
    {
        label = new LabelTextView(context);
        RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        labelLayout.leftMargin = DisplayUtils.toPixels(16);
        this.addView(label, labelLayout);
        
        checkMark = new ImageView(context);
        checkMark.setImageResource(R.drawable.popup_list_check);
        // INVISIBLE rather than GONE keeps the mark's space reserved, so the row's layout does not
        // change when the selection does.
        checkMark.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams checklayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        checklayout.rightMargin = DisplayUtils.toPixels(16);
        checklayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        checklayout.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(checkMark, checklayout);
        
        // Clickable and focusable, so the row itself receives clicks and focus rather than its
        // children.
        this.setClickable(true);
        this.setFocusable(true);
        this.setBackgroundResource(R.drawable.sbimage_view_bkg);
    }
    
    public void setText(String text)
    {
        if (label != null)
        {
            label.setText(text);
        }
    }
    
    /**
     * An icon of 0 or less leaves the label without one; otherwise it sits left of the text.
     */
    public void setContent(String title, int icon)
    {
        setText(title);
        if (label != null)
        {
            label.setCompoundDrawablesWithIntrinsicBounds(icon > 0 ? icon : 0, 0, 0, 0);
        }
    }
    
    public void setTextWithTypeface(String text, Typeface typeFace)
    {
        setText(text);
        if (label != null)
        {
            label.setTypeface(typeFace);
        }
    }

    public String getText()
    {
        return label != null ? label.getText().toString() : null;
    }
    
    /**
     * Does not call super, so the view's own selected state stays unchanged; only the check mark
     * changes.
     */
    @Override
    public void setSelected(boolean selected)
    {
        if (selected)
        {
            checkMark.setVisibility(View.VISIBLE);
        }
        else
        {
            checkMark.setVisibility(View.INVISIBLE);
        }
    }
    
    
    /**
     * Besides turning clicks off, fades the whole row to 30% opacity.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.3f);   
    }    
}
