package com.cyvatro.sketchbook.tour;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the delayed "scroll settled" message of a swipe to its touch listener.
 */
class ScrollSettleHandler extends Handler {
    final PagerTouchListener listener;

    ScrollSettleHandler(PagerTouchListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == listener.scrollMessageId) {
            listener.onScrollSettled(msg.obj);
        }
    }
}
