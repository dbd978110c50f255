/*
 * Loads an image from a Uri into the canvas on a background thread while a non-cancelable spinner
 * dialog is shown. onPreExecute builds the dialog lazily on the UI thread. doInBackground passes
 * only the first Uri to CanvasManager.loadImage along with replaceExisting. onPostExecute gives
 * the Boolean result to SketchBook.applySketchState, dismisses the dialog, and asks AutoSaveClient
 * to save skeletons and check for missing layers. setReplaceExisting must be called before
 * execute, because the background step reads the flag.
 */
package com.cyvatro.sketchbook;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.huahua.dd.c.R;

class ImportTemplateTask extends AsyncTask {
	
	final SketchBook owner;
	private ProgressDialog progressDialog = null;
	private boolean replaceExisting = false;
	
	ImportTemplateTask( SketchBook owner ) {
		this.owner = owner;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return importTemplate( (Uri[])params );
	}	
	
	@Override
	protected void onPostExecute(Object result) {		
		onImportFinished( (Boolean)result );
	}

	
	@Override
	protected void onPreExecute() {
		if (this.progressDialog == null) {
			SketchBook instance = SketchBook.getInstance();
			this.progressDialog = new ProgressDialog( SketchBook.getInstance() );
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String dialogTitle = instance.getResources().getString(R.string.template_dialogtitle);
			this.progressDialog.setMessage(dialogTitle);
			this.progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}
	
	protected Boolean importTemplate( Uri...uris ){
		Uri fileUri = uris[0];
		
		CanvasManager canvasManager = CanvasManager.getInstance();		
		return canvasManager.loadImage( fileUri, this.replaceExisting );
	}
	
	protected void onImportFinished( Boolean result ) {				
		SketchBook.getInstance().applySketchState( result, this.replaceExisting );
		if( progressDialog != null ) progressDialog.dismiss();
		AutoSaveClient.getInstance().saveAllSkeletons();
		AutoSaveClient.getInstance().checkMissingLayers();
	}	
	
	public void setReplaceExisting( boolean replace ){
		this.replaceExisting = replace;
	}
	
};
