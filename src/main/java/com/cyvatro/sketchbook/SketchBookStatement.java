/*
 * Shows the About screen and locks it to portrait on mobile devices. The activity inflates the
 * about layout and fills the version line from the package manager's version name. It bolds the
 * statement title, and swaps in the education statement text when the under-13 setting is on. Only
 * then is the layout set as content. Back simply finishes the activity.
 */
package com.cyvatro.sketchbook;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class SketchBookStatement extends Activity {

    private View aboutView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.updateScreenMetrics(this);
        // Registers this activity with ActivityHolder before initAboutView, which reads the
        // version label through ActivityHolder.getString.
        ActivityHolder.setActivity(this);
        applyOrientation();
        initAboutView();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private String getAppVersion() {
        String packageName = getPackageName();
        // Stays null if the package lookup fails; the string concatenation in initAboutView then
        // renders it as the text "null".
        String strVer = null;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    packageName, 16384);
            strVer = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // version stays null
        }
        return strVer;
    }

    private void initAboutView() {
        aboutView = getLayoutInflater().inflate(R.layout.layout_about, null);
        TextView textview = (TextView) aboutView
                .findViewById(R.id.TextVersion);
        // Each view lookup is null-checked, so a layout without that view just skips the step.
        if (textview != null) {
            // Html.fromHtml is used so the version name and the fixed tag after it render in bold.
            textview.setText(Html.fromHtml(ActivityHolder
                    .getString(R.string.about_version)
                    + " <b>"
                    + getAppVersion()
                    + " (# 433023)</b>"));
        }
        textview = (TextView) aboutView.findViewById(R.id.TextStatetitle);
        if (textview != null) {
            textview.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // The statement text is replaced only under the under-13 setting; otherwise the layout's
        // own text stays.
        if (AppFlags.isUnder13Setting(this)) {
            textview = (TextView) aboutView.findViewById(R.id.TextState);
            if (textview != null) {
                textview.setText(R.string.about_statement_edu);
            }
        }

        setContentView(aboutView);
    }

    private void applyOrientation() {
        if (CameraHelper.isMobileDevice(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
