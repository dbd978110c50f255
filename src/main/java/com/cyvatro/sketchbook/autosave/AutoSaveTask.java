/*
 * Restores a saved sketch on a background thread while a spinner dialog shows the percentage done.
 * AsyncTask runs onPreExecute on the UI thread first, then doInBackground, then onPostExecute,
 * with onProgressUpdate delivering published values to the UI thread in between. The pre and post
 * steps bracket the restore: undo is disabled and the "auto_recover" preference is false for as
 * long as the restore runs.
 */
package com.cyvatro.sketchbook.autosave;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.nativeinterface.PaintCoreImage;
import com.huahua.dd.c.R;

public class AutoSaveTask extends AsyncTask<Void, Integer, Void> {

    private ProgressDialog progressDialog = null;

    public AutoSaveTask() {
        super();
        // The step is built with a reference to this task, so restore code holding the step can
        // reach postProgress.
        step = new AutoSaveStepImpl(this);
    }

    private AutoSaveStep step = null;

    @Override
    protected void onPreExecute() {
        // Undo stays disabled from here until onPostExecute turns it back on.
        PaintCoreImage.clearUndoStack();
        PaintCoreImage.setUndoDisabled(true);
        SharedPreferences preferences = SketchBook.getInstance().getPreferences(Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // The flag is false for the whole restore and only onPostExecute sets it back to true, so
        // a restore that never finishes leaves it false; commit writes the change synchronously.
        editor.putBoolean("auto_recover", false);
        editor.commit();

        if (progressDialog == null) {
            SketchBook sk = SketchBook.getInstance();
            progressDialog = new ProgressDialog(SketchBook.getInstance());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String currMsg = "1% " + sk.getResources().getString(R.string.template_dialogtitle);
            progressDialog.setMessage(currMsg);
            // Not cancelable, so the user cannot dismiss the dialog while the restore is still
            // running.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... arg) {
        TombstoneManager.getInstance().restoreSketch(SketchBook.getInstance(), step);
        // The last value published is 99, not 100; the dialog is dismissed in onPostExecute
        // instead.
        publishProgress(99);
        return null;
    }

    /**
     * Lets the restore steps report progress from the background thread.
     */
    void postProgress(int percent) {
        publishProgress(percent);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first published value is used, formatted the same way as the initial "1% "
        // message.
        Integer value = values[0];
        SketchBook sk = SketchBook.getInstance();
        String currMsg = String.valueOf(value) + "% " + sk.getResources().getString(R.string.template_dialogtitle);
        progressDialog.setMessage(currMsg);
    }

    @Override
    protected void onPostExecute(Void param) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        SketchBook sk = SketchBook.getInstance();
        SharedPreferences preferences = sk.getPreferences(Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("auto_recover", true);
        editor.commit();

        PaintCoreImage.setUndoDisabled(false);
        SketchBook.getInstance().importSharedImage(false);
    }

}
