/*
 * Runs a gallery save off the UI thread. A non-cancelable progress dialog is shown first, then the
 * manager saves in the background using the discard flag from the first argument. Afterwards the
 * dialog closes, the manager's callback runs, editing is locked, and a success toast appears.
 */
package com.cyvatro.sketchbook.gallery;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.cyvatro.sketchbook.SketchBook;
import com.huahua.dd.c.R;

class SaveToGalleryTask extends AsyncTask<Boolean, Integer, Boolean> {
  
  final GalleryManager manager;
  private Dialog progressDialog;
  
  SaveToGalleryTask(GalleryManager manager)
  {
      this.manager = manager;
  }

  @Override
  protected Boolean doInBackground(Boolean... params) {
      return saveInBackground(params);
  }
  
  @Override
  protected void onPostExecute(Boolean result){
      onSaveFinished(result);
  }

  @Override
  protected void onPreExecute() {
        // With no sketch activity, no dialog is shown and onSaveFinished finds progressDialog
        // null.
        if (SketchBook.getInstance() != null)
        {
            String progressTitle = SketchBook.getInstance().getResources().getString(R.string.save_in_progress);
            progressDialog = SketchBook.getInstance().getSketchView().showProgressDialog(progressTitle);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
  }

  protected Boolean saveInBackground(Boolean... params)
  {
      // execute must be given at least one Boolean; it is unboxed here, so a null first argument
      // throws.
      boolean discarded = params[0];
      return manager.saveDocument(discarded);
  }
  
  protected void onSaveFinished(Boolean result)
  {
      if(progressDialog != null){
          progressDialog.dismiss();
      }
      
      manager.notifyCallback();
      
      Log.d("GalleryManager", "On save post execute");
      SketchBook.getInstance().setEditLock(true);
      // Only an explicit TRUE shows the toast; false or null shows nothing.
      if (Boolean.TRUE.equals(result)) {
          Toast.makeText(SketchBook.getInstance(), R.string.save_to_gallery_success, Toast.LENGTH_LONG).show();
      }
      
  }

}
