package com.cyvatro.sketchbook.universal.canvas;

import java.util.TimerTask;

/**
 * Timer tick of RedrawTimer; hands the redraw to the UI thread.
 */
class RedrawTask extends TimerTask {
    final RedrawTimer timer;

    RedrawTask(RedrawTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        RedrawTimer.handler.sendEmptyMessage(0);
    }
}
