package com.cyvatro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.cyvatro.sketchbook.action.ToolManager;
import com.huahua.dd.c.R;

/** Sharing the sketch: the share sheet carries the app's own export entry, CustomShareActivity. */
public class CustomShareTest extends AppHarness {

    @Test
    public void sharingOffersTheExportEntryWhichReportsTheExportedFile() {
        startApp();
        // The share command, as the marking menu's corner shortcut runs it.
        assertTrue(ToolManager.getInstance().invokeCommand("ShareSketch", "ShareSketch"));
        Intent chooser = null;
        for (int i = 0; i < 300 && chooser == null; i++) {
            idle(app, 16);
            sleep(10);
            chooser = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no share sheet", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", shared.getType());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue("not exported: " + stream, new File(stream.getPath()).length() > 0);

        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent entry = (Intent) extra[0];
        assertEquals(CustomShareActivity.class.getName(), entry.getComponent().getClassName());
        Activity export = launch(entry);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        assertNotNull(findText(decor, app.getString(R.string.msg_export_prefix) + "\n" + stream.getPath()));
        tap(findText(decor, app.getString(R.string.dialog_confirm)));
        idle(export, 100);
        assertTrue(export.isFinishing());
    }

    @Test
    public void theExportEntryReportsAFailureForAFileThatIsNotThere() {
        startApp();
        File missing = new File(app.getCacheDir(), "gone.png");
        Intent entry = new Intent(app, CustomShareActivity.class).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(missing));
        launch(entry);
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(decor, app.getString(R.string.gallery_export_failed) + "\n" + missing.getPath()));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
