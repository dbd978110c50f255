/*
 * Adds a copy-link entry to a share chooser. shareCopyLink wraps a share intent in a chooser and
 * adds this activity as an extra initial intent carrying the same EXTRA_TEXT. When the entry is
 * picked, onCreate copies that text to the clipboard, shows a toast and finishes without showing
 * any screen.
 */
package com.cyvatro.sketchbook.dvart.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.huahua.dd.c.R;

public class ShareCopyLinkActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Expects the intent built by shareCopyLink, which always puts EXTRA_TEXT into the extras.
		String urlString  = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
		copyLinkToClipboard(urlString);
		
		Toast.makeText(this, R.string.toast_copyLink, Toast.LENGTH_SHORT).show();
		finish();
	}
	
	private void copyLinkToClipboard(String urlString)
	{
        ClipboardManager clipboard = 
        		(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // "Copied link" is the clip's label, and the text itself is the URL string.
        ClipData clip = ClipData.newPlainText("Copied link", urlString);
        clipboard.setPrimaryClip(clip);
	}	
	
	public static void shareCopyLink(Context packageContext, Intent shareIntent)
	{
		Intent chooser = Intent.createChooser(shareIntent, 
				packageContext.getText(R.string.dvart_shareLink) + "...");
		
		Intent copyIntent = new Intent(packageContext, ShareCopyLinkActivity.class);
		copyIntent.putExtra(Intent.EXTRA_TEXT, shareIntent.getExtras().getString(Intent.EXTRA_TEXT));
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { copyIntent });
		packageContext.startActivity(chooser);

	}
}
