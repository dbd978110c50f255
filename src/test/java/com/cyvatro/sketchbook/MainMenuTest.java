package com.cyvatro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.cyvatro.sketchbook.helpinfo.PreferencesSetting;
import com.huahua.dd.c.R;

/** The main menu of the toolbar: Preferences, the tour, About and the manual. */
public class MainMenuTest extends AppHarness {

    /** Taps the toolbar's menu button and then the menu row with the given label. */
    public static void pickMenuItem(SketchBook app, int labelRes) {
        tap(app.getSketchView().getToolBar().findItem("ShowHelpPage"));
        idle(app, 300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the menu did not open", popup != null && popup.isShowing());
        View menu = popup.getContentView();
        View row = menu.findViewWithTag(app.getString(labelRes));
        assertNotNull("no menu row " + app.getString(labelRes), row);
        tap(row);
        idle(app, 100);
    }

    @Test
    public void preferencesOpensTheSettingsScreen() {
        startApp();
        pickMenuItem(app, R.string.btn_pref);
        assertEquals(PreferencesSetting.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheStatementAndTheVersion() {
        startApp();
        pickMenuItem(app, R.string.btn_about);
        Activity about = launch(nextStarted(app));
        assertEquals(SketchBookStatement.class, about.getClass());
        TextView version = about.findViewById(R.id.TextVersion);
        assertTrue(version.getText().toString().startsWith(app.getString(R.string.about_version)));
        // The under-13 setting is on by default: the education statement shows.
        TextView statement = about.findViewById(R.id.TextState);
        assertEquals(app.getString(R.string.about_statement_edu), statement.getText().toString());
        screenshot(about, "rapp-about");
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void manualOpensItsPageInTheBrowser() {
        startApp();
        // The manual entry is left out under the under-13 setting, which is on by default.
        AppFlags.setUnder13(false, app);
        pickMenuItem(app, R.string.btn_manual);
        Intent browser = nextStarted(app);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.paintstudio.example/documentation", browser.getDataString());
    }
}
