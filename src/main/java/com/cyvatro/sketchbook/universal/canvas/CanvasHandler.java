package com.cyvatro.sketchbook.universal.canvas;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers the engine's history callback on the UI thread. msg.what is the index of the listener
 * in the canvas' transactionListeners.
 */
class CanvasHandler extends Handler {
    final ViewCanvas owner;

    CanvasHandler(ViewCanvas owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        ((CanvasListener) owner.transactionListeners.get(msg.what)).onHistoryChanged(
                data.getBoolean("undoAvailable"), data.getBoolean("redoAvailable"));
    }
}
