package com.cyvatro.sketchbook.layereditor;

import android.os.Handler;
import android.os.Message;

class ResizeCallback implements Handler.Callback {
    final LayerPanel panel;

    ResizeCallback(LayerPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean handleMessage(Message msg) {
        panel.resizeHeight();
        return true;
    }
}
