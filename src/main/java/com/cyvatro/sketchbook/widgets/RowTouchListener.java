/*
 * Gives a PopupDialog row press feedback across all its registered labels. On ACTION_DOWN it shows
 * a highlight background and white text; on any action other than down or move it restores the
 * plain background and black text. When the row's tag equals the dialog's selectedValue, the
 * dialog's check icon also switches between its white and black images.
 */
package com.cyvatro.sketchbook.widgets;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RowTouchListener implements View.OnTouchListener {

    final PopupDialog dialog;

    /**
     * Filled by addTextView while PopupDialog.addItemRow builds the row; labels added later are
     * still recoloured, since the list is read on each event.
     */
    private List textViews;

    RowTouchListener(PopupDialog dialog) {
        this.dialog = dialog;
        textViews = new ArrayList();
    }

    public void addTextView(TextView textView) {
        textViews.add(textView);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            view.setBackgroundResource(R.drawable.dialogue_highlight_padding);

            for (Iterator iterator = textViews.iterator(); iterator.hasNext();) {
                TextView textView = (TextView) iterator.next();
                textView.setTextColor(Color.WHITE);
            }

            if (dialog.selectedValue != null && dialog.selectedValue.equals(view.getTag())
                    && dialog.checkIcon != null) {
                dialog.checkIcon.setImageResource(R.drawable.layer_blending_check_white);
            }

            break;

        case MotionEvent.ACTION_MOVE:
            break;

        default:
            view.setBackgroundDrawable(null);

            for (Iterator iterator = textViews.iterator(); iterator.hasNext();) {
                TextView textView = (TextView) iterator.next();
                textView.setTextColor(Color.BLACK);
            }

            if (dialog.selectedValue != null && dialog.selectedValue.equals(view.getTag())
                    && dialog.checkIcon != null) {
                dialog.checkIcon.setImageResource(R.drawable.layer_blending_check_black);
            }

            break;
        }

        // Returns false so the row's click listener still receives the touch.
        return false;
    }

}
