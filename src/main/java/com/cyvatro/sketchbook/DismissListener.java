package com.cyvatro.sketchbook;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dismisses the clicked dialog, or, bound to an activity, finishes that activity when its dialog
 * goes away.
 */
class DismissListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	final Activity activity;

	DismissListener() {
		this.activity = null;
	}

	DismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity != null)
			activity.finish();
	}
}
