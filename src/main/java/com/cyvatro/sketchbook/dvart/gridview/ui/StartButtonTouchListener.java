/*
 * Gives the welcome screen's start button its pressed look. A down event sets the pressed
 * background, and up, outside and cancel events restore the normal one. Returning false leaves the
 * event unconsumed, so the button's own click handling still runs.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.huahua.dd.c.R;

class StartButtonTouchListener implements View.OnTouchListener {
    final WelcomeFragment fragment;
    final Button button;

    StartButtonTouchListener( WelcomeFragment fragment, Button button ) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // The raw action is compared, so only these exact codes change the background; any other
        // action is ignored.
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.button.setBackgroundResource(R.drawable.dvart_start_btn_pressed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                this.button.setBackgroundResource(R.drawable.dvart_start_btn_normal);
                break;
            default:
                break;
        }
        // The event is not consumed, which is what lets StartBrowseClickListener still receive the
        // click.
        return false;
    }
}
