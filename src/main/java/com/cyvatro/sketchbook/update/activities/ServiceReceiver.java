package com.cyvatro.sketchbook.update.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cyvatro.sketchbook.update.network.DialogHelper;
import com.huahua.dd.c.R;

import java.io.File;

class ServiceReceiver extends ResultReceiver {

    final UpdateMainActivity activity;
    public ServiceReceiver(UpdateMainActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 3) {
            long currentBytes = resultData.getLong("com.cyvatro.sketchbook.galaxy.network.current.bytes");
            activity.progressBar.setProgress((int) ((float) currentBytes / activity.contentSize * 100));
            activity.downloadedSizeText.setText(UpdateMainActivity.formatSizeOf(activity, currentBytes));
        } else if (resultCode == 1) {
            DialogHelper.showMessage(R.string.cannot_download);
            activity.showIdleViews();
        } else if (resultCode == 0) {
            try {
                String apkName = resultData
                    .getString("com.cyvatro.sketchbook.galaxy.network.download.destination");
                File apkFile = activity.getFileStreamPath(apkName);
                UpdateMainActivity.installApkFrom(activity, apkFile);
            } catch (Exception e) {
                e.printStackTrace();
                DialogHelper.showMessage(R.string.cannot_download);
                activity.showIdleViews();
            }
        }
    }
}
