package com.cyvatro.sketchbook.universal.canvas;

import android.os.Handler;

import java.util.Timer;

class RedrawTimer {

    private Timer timer = null;
    private CanvasHost host = null;
    private boolean started = false;

    static Handler handler = null;

    public RedrawTimer(CanvasHost host) {
        this.host = host;
    }

    /**
     * Calls while the timer runs are ignored, so only one Timer runs at a time per instance.
     */
    public void start(int delay) {
        if (!started) {
            scheduleTimer(delay);
            started = true;
        }
    }

    /**
     * Cancels the running Timer; a later start schedules a new one.
     */
    public void stop() {
        if (started) {
            timer.cancel();
            started = false;
        }
    }

    private void scheduleTimer(int delay) {
        timer = new Timer();
        // Repeats every 33 ms after the initial delay, roughly 30 redraws per second.
        timer.schedule(new RedrawTask(this), delay, 33L);
        handler =  new RedrawHandler(this);
    }

    final void redraw() {
        host.requestFullUpdate();
    }
}
