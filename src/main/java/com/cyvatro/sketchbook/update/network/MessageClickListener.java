package com.cyvatro.sketchbook.update.network;

import android.content.DialogInterface;

final class MessageClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
