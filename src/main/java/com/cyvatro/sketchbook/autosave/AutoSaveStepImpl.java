package com.cyvatro.sketchbook.autosave;

/**
 * Shows the restore progress in the task's dialog.
 */
class AutoSaveStepImpl implements AutoSaveStep {
    final AutoSaveTask task;

    AutoSaveStepImpl(AutoSaveTask task) {
        this.task = task;
    }

    @Override
    public void setProgress(int percent) {
        task.postProgress(percent);
    }
}
