package com.cyvatro.sketchbook.helpinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.MainMenuTest;
import com.huahua.dd.c.R;

/** The settings screen opened from the main menu: checkboxes persist and take effect; factory reset. */
public class PreferencesTest extends AppHarness {

    private PreferencesSetting openPreferences() {
        MainMenuTest.pickMenuItem(app, R.string.btn_pref);
        return (PreferencesSetting) launch(nextStarted(app));
    }

    /** Scrolls the settings list to the row of the given key and taps it. */
    private static void tapRow(PreferencesSetting prefs, String key) {
        Preference pref = prefs.findPreference(key);
        ListView list = prefs.getListView();
        ListAdapter adapter = list.getAdapter();
        int position = 0;
        while (adapter.getItem(position) != pref)
            position++;
        list.setSelection(position);
        idle(prefs, 100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        tap(row);
        // The list hands the click on once the row's pressed state has shown.
        idle(prefs, 500);
    }

    private static boolean checked(PreferencesSetting prefs, String key) {
        return ((CheckBoxPreference) prefs.findPreference(key)).isChecked();
    }

    private boolean stored(String key) {
        return PreferenceStore.getInstance().getBoolean(key, app);
    }

    @Test
    public void aCheckboxIsStoredTakesEffectOnReturnAndShowsAgain() {
        startApp();
        assertTrue(app.getSketchView().getToolBar().isShown());
        PreferencesSetting prefs = openPreferences();
        assertTrue(checked(prefs, "9"));
        // Under the under-13 setting (the default) usage information stays off and locked.
        assertFalse(checked(prefs, "16"));
        assertFalse(prefs.findPreference("16").isEnabled());
        tapRow(prefs, "9");
        assertFalse(checked(prefs, "9"));
        assertFalse(stored("9"));
        prefs.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        deliverResult(app, prefs);
        idle(app, 500);
        assertFalse("the toolbar still shows", app.getSketchView().getToolBar().isShown());
        assertFalse(checked(openPreferences(), "9"));
    }

    @Test
    public void factoryResetRestoresTheDefaults() {
        startApp();
        PreferencesSetting prefs = openPreferences();
        tapRow(prefs, "9");
        tapRow(prefs, "backundo");
        assertFalse(stored("9"));
        assertTrue(stored("backundo"));
        // Cancelled, the reset changes nothing.
        tapRow(prefs, "5");
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        idle(prefs, 100);
        assertFalse(stored("9"));
        assertTrue(checked(prefs, "backundo"));
        tapRow(prefs, "5");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(prefs, 100);
        assertTrue(stored("9"));
        assertFalse(stored("backundo"));
        assertTrue(checked(prefs, "9"));
        assertFalse(checked(prefs, "backundo"));
    }
}
