package com.cyvatro.sketchbook.content;

import java.util.TimerTask;

/**
 * Fires when the export has run past the delay: asks the task's handler to show the dialog.
 */
class ShowDialogTimerTask extends TimerTask {
    final ShareTask owner;

    ShowDialogTimerTask(ShareTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.postMessage(0);
    }
}
