/*
 * Gives a row of an AbstractListPanel press feedback. On ACTION_DOWN it shows a highlight
 * background, a white label and a white check mark; on any action other than down or move it
 * restores the plain background, a black label and a black check mark.
 */
package com.cyvatro.sketchbook.widgets;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huahua.dd.c.R;

class PanelRowTouchListener implements View.OnTouchListener {

    final AbstractListPanel panel;

    private TextView textView = null;

    PanelRowTouchListener(AbstractListPanel panel, TextView textView) {
        this.panel = panel;
        this.textView = textView;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            view.setBackgroundResource(R.drawable.dialogue_highlight_padding);

            textView.setTextColor(Color.WHITE);

            // Only the selected row swaps the check mark: its tag, which is its text, must equal
            // the panel's selectedValue, and checkIcon must exist.
            if (panel.selectedValue != null && panel.selectedValue.equals(view.getTag()) && panel.checkIcon != null) {
                panel.checkIcon.setImageResource(R.drawable.layer_blending_check_white);
            }

            break;

        case MotionEvent.ACTION_MOVE:
            break;

        default:
            view.setBackgroundDrawable(null);
            textView.setTextColor(Color.BLACK);

            if (panel.selectedValue != null && panel.selectedValue.equals(view.getTag()) && panel.checkIcon != null) {
                panel.checkIcon.setImageResource(R.drawable.layer_blending_check_black);
            }

            break;
        }

        // Not consuming the event lets the row's click listener fire.
        return false;
    }

}
