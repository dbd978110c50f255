/*
 * Gives a dialog button frame a pressed look: on touch-down it swaps in a highlight background and
 * white label text, and on any later event other than a move it restores a transparent background
 * and black text.
 */
package com.cyvatro.sketchbook.widgets;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.huahua.dd.c.R;

class HighlightTouchListener implements OnTouchListener {
    
    private TextView label = null;
    final MessageDialog dialog;

    HighlightTouchListener(MessageDialog dialog, TextView label) {
        this.dialog = dialog;
        this.label = label;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        boolean stop = false;

        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundResource(R.drawable.dialogue_highlight_padding);
                label.setTextColor(Color.WHITE);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Up, cancel and every other action apart from down and move end up here and undo the
            // highlight.
            default:
                v.setBackgroundColor(Color.TRANSPARENT);
                label.setTextColor(Color.BLACK);
                break;
        }
        
        // Always false, so the view's own touch handling still runs and a click listener on the
        // frame still fires.
        return stop;
    }
    
}
