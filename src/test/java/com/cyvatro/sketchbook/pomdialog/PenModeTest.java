package com.cyvatro.sketchbook.pomdialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.toolbar.WidgetHarness;
import com.huahua.dd.c.R;

public class PenModeTest extends WidgetHarness {

    private View row(View root, String text) {
        for (View v : com.cyvatro.sketchbook.toolbar.WidgetHarnessAccess.textViews(root))
            if (text.contentEquals(((TextView) v).getText()))
                return (View) v.getParent();
        throw new AssertionError("no row " + text);
    }

    /** Info menu → Pen mode → the given choice. */
    private Dialog choose(String choice) {
        tapToolbar(ViewIds.HELP_PAGE);
        tap(row(topWindow(), app.getString(R.string.pom_title)));
        idle(app, 300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        tap(row(dialog.getWindow().getDecorView(), choice));
        idle(app, 300);
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void thePenModeDialogTurnsPenOnlyModeOnAndOff() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.cyvatro.sketchbook_preferences", 0);
        prefs.edit().putBoolean("hasspen", true).commit(); // a pen has been used on this device
        startApp();
        choose(app.getString(R.string.prefs_on));
        assertTrue(prefs.getBoolean("pomstatus", false));
        assertFalse(prefs.getBoolean("activepom", true));
        tapCanvas();
        choose(app.getString(R.string.prefs_off));
        assertFalse(prefs.getBoolean("pomstatus", true));
    }
}
