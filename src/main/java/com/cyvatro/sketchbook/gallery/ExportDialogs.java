/*
 * Shows a single-button export dialog whose message is the prefix and the export location on two
 * lines. The confirm button has no click listener attached.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.huahua.dd.c.R;

public class ExportDialogs {

  public static void showExportMessage(Context context, String prefix, String exportLocation){
    MessageDialog dialog = new MessageDialog(context);
    dialog.setTitle(R.string.export);
    String fileSaved = prefix + "\n" + exportLocation;
    dialog.setMessage(fileSaved);
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialog_confirm), (DialogInterface.OnClickListener) null);
    dialog.showSingleButton();
    dialog.show();
  }
}
