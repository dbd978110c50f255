/*
 * Asks whether to save the current sketch before starting a new one; the save and discard buttons
 * get listeners that hold this dialog and the owner. saveAndNew registers this dialog as the
 * gallery callback, starts a save, creates a default sketch at the current canvas size and closes.
 * When the gallery later calls onChanged, the dialog unregisters itself and reports true to any
 * NewSketchCallback set. discard only closes the dialog.
 */
package com.cyvatro.sketchbook;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvatro.sketchbook.gallery.GalleryCallback;
import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.huahua.dd.c.R;

public class NewSketchDialog extends MessageDialog implements GalleryCallback {

	final SketchBook owner;
	NewSketchCallback callback = null;
	
	public NewSketchDialog(SketchBook owner, Context context){
		super(context);
		this.owner = owner;
	    this.setTitle(R.string.btn_newsketch);
		this.setMessage(R.string.save_before_new_sketch);
		this.setButton(DialogInterface.BUTTON1,R.string.sketch_save,new SaveAndNewListener(this, owner));
		this.setButton(DialogInterface.BUTTON2,R.string.sketch_discard,new DiscardAndNewListener(this, owner));
	}
	
	@Override
	public void onChanged() {
		GalleryManager.getInstance().clearCallback( this );
		if( callback != null )
		{
			callback.onResult(true);
		}
	}
	
	public void setCallback( NewSketchCallback callback )
	{
		this.callback = callback;
	}

	final void saveAndNew() {
		GalleryManager.getInstance().setCallback(this);		
		GalleryManager.getInstance().save();
		CanvasManager canvasManager = CanvasManager.getInstance();
		canvasManager.newSketchDefault(canvasManager.getCanvasWidth(), canvasManager.getCanvasHeight());
		this.dismiss();
	}
	
	final void discard() {
		this.dismiss();
	}
	
	
}
