/*
 * Builds one row of a popup list by hand: an optional title, an optional icon, and a check mark
 * only when the SelectionPolicy says rows are checkable. The constructor creates the children once
 * from ListItemData. onLayout divides the row width among whichever children exist, and
 * onTouchEvent switches the row between its pressed and normal looks. setChecked changes only the
 * check mark's visibility, so it depends on the check view having been built.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

/**
 * This is the class definition for the list item view widget
 */
class ListItemView extends ViewGroup {
	
    private TextView                    titleView;
    private ImageView                   iconView;
    private String                      title;
    private ImageView                   checkView;
    private boolean                     checked;
    /**
     * Read only in buildChildViews, where it decides once whether the check view is created.
     */
    private SelectionPolicy             selectionPolicy;      


    public ListItemView(Context context, ListItemData data, SelectionPolicy policy) {
        super(context);
        // Must be set before buildChildViews, which reads it to choose the check mark's first
        // visibility, so a new row always starts unchecked.
        checked = false;
        title = data.text;
        selectionPolicy = policy;
        buildChildViews(data);
    }

    public String getTitle()
    {
        return title;                           
    }

    public void setChecked(boolean b) {
        // Assigns b to checked and branches on the stored value; INVISIBLE keeps the view, so
        // layoutChildren still reserves its fifth of the width.
        if (checked = b) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Passes the row's own width and height; children are placed relative to this view, not to
        // its parent.
        layoutChildren(r - l, b - t);
    }

    private void buildChildViews(ListItemData data) 
    {
       String text = data.text;
       int iconResID = data.iconResId;
       
       if (text != null)
       {
           titleView = new TextView(getContext());
           titleView.setGravity(Gravity.CENTER_VERTICAL);
           int paddingTop = DisplayUtils.toPixels(12);
           int paddingStart = DisplayUtils.toPixels(20);
           titleView.setPadding(paddingStart, paddingTop, 0, 0);
           titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
           titleView.setTextColor(Color.BLACK);
           titleView.setText(text);
           titleView.setSingleLine(true);
           titleView.setGravity(Gravity.LEFT);
           titleView.setEllipsize(TextUtils.TruncateAt.END);
           addView(titleView);
       }
       
       // A drawable takes precedence over a resource id, and an id of -1 means no icon; with no
       // icon, the title widens to take the icon's share.
       if (data.iconDrawable != null)
       {
           iconView = new ImageView(getContext());
           iconView.setImageDrawable(data.iconDrawable);
           addView(iconView);
       }
       else if (iconResID != -1)
       {
           iconView = new ImageView(getContext());
           iconView.setImageResource(iconResID);
           addView(iconView);
       }
       
       if (selectionPolicy.isCheckable()) 
       {
           //build selection indicator 
           checkView = new ImageView(getContext());
           // These are raw pixels, unlike the title padding, which is passed through
           // DisplayUtils.toPixels.
           checkView.setPadding(10, 10, 10, 10);

           int checkResourceId = R.drawable.popup_list_check;
           checkView.setImageResource(checkResourceId);

           //set visible if checked is true and invisible otherwise
           if (checked) {
               checkView.setVisibility(View.VISIBLE);
           } else {
               checkView.setVisibility(View.INVISIBLE);
           }
           addView(checkView);
       }
   } 
        
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // ACTION_DOWN shows the pressed look and MOVE keeps the current look; UP, CANCEL and every
        // other action restore the normal look. The event still goes to super, so View's own press
        // and click handling sees it.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setBackgroundResource(R.drawable.dialogue_highlight_padding);
            if (titleView != null) {
                titleView.setTextColor(Color.WHITE);
            }
            if (checkView != null) {
                // The white check goes with the highlighted background; the default branch puts
                // the normal check back.
                checkView.setImageResource(R.drawable.layer_blending_check_white);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        default:
            setBackgroundColor(Color.TRANSPARENT);
            if (titleView != null) {
                titleView.setTextColor(Color.BLACK);
            }
            if (checkView != null) {
                checkView.setImageResource(R.drawable.popup_list_check);
            }
            break;
        }
        return super.onTouchEvent(event);
    }
    

    /**
     * Gives the icon and the check a fifth of the width each, and the title three fifths plus the
     * share of any missing icon or check. For a 500-pixel row with all three, the icon spans
     * 0–100, the title 100–400 and the check 400–500; with no icon, the title spans 0–400 and the
     * check 400–500. Every child spans the full height.
     */
    private void layoutChildren(int width, int height) {
        int cursor = 0;
        if (iconView != null) {
            iconView.layout(cursor, 0, cursor + (int) (0.2f * width), height);
            cursor += (int) (0.2f * width);
        }

        if (titleView != null) {
            int titleWidth = (int) (0.6f * width);

            if (iconView == null) {
                titleWidth += (int) (0.2f * width);
            }

            if (checkView == null) {
                titleWidth += (int) (0.2f * width);
            }

            titleView.layout(cursor, 0, cursor + titleWidth, height);
            cursor += titleWidth;
        }

        if (checkView != null) {
            checkView.layout(cursor, 0, (int) (cursor + 0.2f * width), height);
        }

    }
}
