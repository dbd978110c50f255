/*
 * Gives the confirm button and its row a pressed look while touched. A down event sets the pressed
 * button and highlighted row backgrounds, a move keeps them, and every other action restores the
 * normal button and removes the row background.
 */
package com.cyvatro.sketchbook.gallery;

import android.view.MotionEvent;
import android.view.View;

import com.huahua.dd.c.R;

class CheckButtonTouchListener implements View.OnTouchListener {
    final CustomSizePanel panel;

    CheckButtonTouchListener(CustomSizePanel customSizePanel) {
        panel = customSizePanel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                panel.checkButton.setBackgroundResource(R.drawable.new_check_pressed);
                panel.checkContainer.setBackgroundResource(R.drawable.dialogue_highlight_padding);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            default: {
                panel.checkButton.setBackgroundResource(R.drawable.new_check);
                panel.checkContainer.setBackgroundResource(0);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the click listener on the same views
        // still fires.
        return false;
    }
}
