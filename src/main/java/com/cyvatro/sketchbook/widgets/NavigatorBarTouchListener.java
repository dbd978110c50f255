/*
 * Gives a navigator bar row press feedback: a highlight background and white text on ACTION_DOWN,
 * nothing on move, and a plain background with black text on any other action, such as up or
 * cancel.
 */
package com.cyvatro.sketchbook.widgets;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huahua.dd.c.R;

class NavigatorBarTouchListener implements View.OnTouchListener {

    final SBNavigatorBar navigatorBar;

    private TextView textView = null;

    NavigatorBarTouchListener(SBNavigatorBar sbNavigatorBar, TextView tView) {
        navigatorBar = sbNavigatorBar;
        textView = tView;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            view.setBackgroundResource(R.drawable.dialogue_highlight_padding);

            textView.setTextColor(Color.WHITE);

            break;

        case MotionEvent.ACTION_MOVE:
            break;

        default:
            view.setBackgroundDrawable(null);

            textView.setTextColor(Color.BLACK);

            break;
        }
        // Returning false leaves the event unconsumed, so the row's click handling still runs.
        return false;
    }

}
