/*
 * Runs one share of the sketch as an AsyncTask. onPreExecute schedules a ShowDialogTimerTask after
 * delayMillis, doInBackground exports the PNG through the owning action and cancels that timer,
 * and onPostExecute dismisses the dialog, sends an intent when export succeeded and re-enables the
 * action. postMessage sends the same DialogHandler codes, 0 to show and 1 to dismiss the progress
 * dialog.
 */
package com.cyvatro.sketchbook.content;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cyvatro.sketchbook.CustomShareActivity;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.gallery.GalleryManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

class ShareTask extends AsyncTask<Void, Void, Boolean> {

    final ShareSketchAction owner;

    String sketchPath = null;
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * If export finishes within these 500 ms, cancelTimers stops the timer task before it runs.
     */
    private int delayMillis = 500;
    private Handler handler = new DialogHandler(this);
    /**
     * Written by DialogHandler when it shows the dialog and read there to dismiss it; stays null
     * if no dialog was shown.
     */
    Dialog progressDialog;

    ShareTask(ShareSketchAction owner) {
        super();
        this.owner = owner;
    }

    protected Boolean saveAndCheck(Void... v) {
        // An empty path means export failed; new File("") does not exist, so the gallery step is
        // skipped.
        this.sketchPath = this.owner.exportSketch();

        File file = new File(sketchPath);

        if (file.exists()) {
            GalleryManager.getMediaUri(SketchBook.getInstance(), file);
        }

        // Cancelling here keeps a quick export from ever showing the dialog; if the timer already
        // fired, onShared sends the dismiss code.
        cancelTimers();

        return sketchPath != null && sketchPath.length() != 0 ? true : false;
    }

    protected void onShared(Boolean shared) {
        try {
            // Runs on the UI thread, so this 300 ms pause blocks it before the dismiss message; an
            // interrupt only cuts the pause short.
            Thread.sleep(300L);
        } catch (InterruptedException e) {
        }

        Message message = Message.obtain(handler, 1);
        handler.sendMessage(message);

        if (Boolean.TRUE.equals(shared)) {
            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + sketchPath));

            CustomShareActivity.share(SketchBook.getInstance(), intent);
        }

        // Runs whether or not export succeeded, so a failure still re-enables the action and
        // restarts its waiting window.
        this.owner.sharing = false;
        this.owner.startTime = System.currentTimeMillis();

    }

    @Override
    protected Boolean doInBackground(Void... v) {
        return saveAndCheck(v);
    }

    @Override
    protected void onPostExecute(Boolean b) {
        onShared(b);
    }

    @Override
    protected void onPreExecute() {
        startDelayedDialog();
    }

    /**
     * Replaces any pending timer before scheduling a new one.
     */
    private void startDelayedDialog() {
        cancelTimers();
        timer = new Timer();
        timerTask = new ShowDialogTimerTask(this);

        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, delayMillis);
        }
    }

    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void postMessage(int what) {
        if (handler != null) {
            Message message = Message.obtain(handler, what);
            handler.sendMessage(message);
        }
    }
}
