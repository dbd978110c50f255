/*
 * Routes sketch-sharing intents and reports where the shared file landed. share() either opens a
 * system chooser with this activity as an extra first entry, or, under the under-13 setting, sends
 * binary exports straight here. When started, the activity reads the EXTRA_STREAM URI and checks
 * whether a file exists at its path. It then shows the path in a one-button dialog, headed by a
 * success or failure message.
 */
package com.cyvatro.sketchbook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.huahua.dd.c.R;

import java.io.File;

public class CustomShareActivity extends Activity
{

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		DisplayUtils.updateScreenMetrics(this);
		// share() puts the stream URI in EXTRA_STREAM of every intent it aims here, either by
		// copying it into a new intent or by sending the original intent.
		Uri uri = getIntent().getParcelableExtra(android.content.Intent.EXTRA_STREAM);
		// Only the URI's path part is used, so the existence check treats it as a local file path.
		File file = new File(uri.getPath());
		String status;
		// Both branches show the same path; only the heading string differs.
		if (file.exists())
		{
			status = getResources().getString(R.string.msg_export_prefix);
			showExportDialog(this, status, uri.getPath());
		}
		else
		{
			status = getResources().getString(R.string.gallery_export_failed);
			showExportDialog(this, status, uri.getPath());
		}
		
	}
	
	private void showExportDialog(Context context, String info_title, String info_content)
	{
		MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle(R.string.export);
		dialog.setMessage(info_title + '\n' + info_content);
		
		// The confirm button has no click handler, so pressing it just closes the dialog.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialog_confirm), 
				null);
		dialog.showSingleButton();
		// The dismiss listener is attached before show(), so it is in place for the first
		// dismissal.
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.show();
	}
	
	public static void share(Context context, Intent intent)
	{
		// With the under-13 setting off, every type goes through the chooser.
		if(!AppFlags.isUnder13Setting(context))
		{
			Intent sharedIntent = Intent.createChooser(intent, context.getText(R.string.smenu_sharesketch) + "...");
			Intent initialIntent = new Intent(context, CustomShareActivity.class);
			initialIntent.putExtra(Intent.EXTRA_STREAM,
					(Parcelable) intent.getParcelableExtra(Intent.EXTRA_STREAM));
			// EXTRA_INITIAL_INTENTS adds this activity as an extra chooser entry, carrying the
			// same stream URI as the shared intent.
			sharedIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { initialIntent });
			context.startActivity(sharedIntent);
		}
		else
		{
			// Binary exports are handled by this activity directly; other types still get the chooser
			intent.setPackage(context.getPackageName());
			// After setClass the intent is explicit, so in both branches below it is aimed at this
			// activity.
			intent.setClass(context, CustomShareActivity.class);
			String type = intent.getType();
			// The comparison ignores case, so "Application/Octet-Stream" also skips the chooser.
			if (type.equalsIgnoreCase("application/octet-stream")) {
				context.startActivity(intent);
			}
			else {
				Intent sharedIntent = Intent.createChooser(intent, context.getText(R.string.smenu_sharesketch) + "...");
				Intent initialIntent = new Intent(context, CustomShareActivity.class);
				initialIntent.putExtra(Intent.EXTRA_STREAM,
						(Parcelable) intent.getParcelableExtra(Intent.EXTRA_STREAM));
				sharedIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { initialIntent });
				context.startActivity(sharedIntent);
			}
		}
	}
}
