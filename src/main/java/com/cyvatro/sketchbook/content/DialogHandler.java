/*
 * Receives codes for a ShareTask's progress dialog. Code 0 builds a non-cancelable dialog from the
 * sketch view and stores it in the task's progressDialog field, code 1 dismisses the stored dialog
 * if any, and other codes are ignored.
 */
package com.cyvatro.sketchbook.content;

import android.os.Handler;
import android.os.Message;

import com.cyvatro.sketchbook.SketchBook;
import com.huahua.dd.c.R;

class DialogHandler extends Handler {

    final ShareTask owner;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so messages
     * are handled there.
     */
    DialogHandler(ShareTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                if (SketchBook.getInstance() != null) {
                    owner.progressDialog = SketchBook.getInstance().getSketchView()
                            .showProgressDialog(
                                    SketchBook.getInstance().getResources()
                                            .getString(R.string.template_dialogtitle));
                    owner.progressDialog.setCancelable(false);
                    owner.progressDialog.show();
                }

                break;
            }

            case 1: {
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }

                break;
            }

            default: {
                break;
            }
        }

    }
}
