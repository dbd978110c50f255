package com.cyvatro.sketchbook.autosave;

/**
 * Writes the tombstone of one layer (1-based index) on the autosave thread. A task queued before
 * the last AutoSaveClient.invalidatePendingTasks is dropped, because the layers have changed since.
 */
class SaveTask implements Runnable {
    private final int index;
    private int generation = 0;
    private boolean force = false;

    SaveTask(int index) {
        this.index = index;
    }

    void setGeneration(int generation) {
        this.generation = generation;
    }

    void setForce(boolean force) {
        this.force = force;
    }

    @Override
    public void run() {
        synchronized (AutoSaveClient.saveLock) {
            if (generation == AutoSaveClient.getGeneration()) {
                TombstoneManager.getInstance().saveLayerTombstone(index, force);
            }
        }
    }
}
