/*
 * Builds a share intent off the UI thread while a spinner dialog is shown, then hands the intent
 * to the custom share activity. onPreExecute creates the non-cancelable progress dialog and shows
 * it. doInBackground asks the gallery manager for an intent of the requested file type.
 * onPostExecute dismisses the spinner and launches the share with the gallery activity as context.
 */
package com.cyvatro.sketchbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.huahua.dd.c.R;

class ShareIntentTask extends AsyncTask
{
    private ProgressDialog progressDialog = null;

    ShareIntentTask(SketchSlideGallery gallery)
    {
        this.gallery = gallery;
    }

    protected Object doInBackground(Object params[])
    {
        // Must be executed with at least one Integer; only the first is used, as the file
        // type.
        return createShareIntent((Integer[])params);
    }

    protected void onPostExecute(Object obj)
    {
        showShareResult((Intent)obj);
    }

    protected void onPreExecute()
    {
        // The dialog is built only while the field is still null; the gallery activity is its
        // context.
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(gallery);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String s = gallery.getResources().getString(R.string.template_dialogtitle);
            progressDialog.setMessage(s);
            // Not cancelable, so the user cannot close the spinner before the intent is ready.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    protected Intent createShareIntent(Integer fileTypes[])
    {
        int fileType = fileTypes[0].intValue();
        return GalleryManager.getInstance().createShareIntent(fileType);
    }

    protected void showShareResult(Intent intent)
    {
        // The null check keeps the result path from depending on the dialog having been created.
        if(progressDialog != null)
            progressDialog.dismiss();
        CustomShareActivity.share(gallery, intent);
    }

    final SketchSlideGallery gallery;
}
