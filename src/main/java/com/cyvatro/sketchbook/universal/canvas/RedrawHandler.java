package com.cyvatro.sketchbook.universal.canvas;

import android.os.Handler;
import android.os.Message;

class RedrawHandler extends Handler {
    final RedrawTimer timer;

    RedrawHandler(RedrawTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        timer.redraw();
    }
}
