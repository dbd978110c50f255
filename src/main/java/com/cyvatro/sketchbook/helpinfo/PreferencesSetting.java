/*
 * Builds the preference screen: it loads the preference layout, picks per-device default values
 * and binds the checkbox and factory-reset entries to listeners. Column 1 of each option row
 * applies to non-mobile devices and column 2 to mobile ones, which are also locked to portrait.
 * Checkbox states are read from stored preferences, and each listener receives this activity along
 * with its option row or key.
 */
package com.cyvatro.sketchbook.helpinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.cyvatro.sketchbook.AppFlags;
import com.cyvatro.sketchbook.DeviceDefaults;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.huahua.dd.c.R;

public class PreferencesSetting extends PreferenceActivity {

    // { preference key, value for index 1, value for index 2 }
    Object checkboxOptions[][] = new Object[][] {
            { "2", false, false },
            { "9", DeviceDefaults.defaultFeatureEnabled, DeviceDefaults.defaultFeatureEnabled },
            { "16", false, false },
            { "backundo", false, false },
            { "11", false, false },
            { "12", true, false },
            { "13", false, true },
            { "14", false, false },
            { "8", false, false },
    };
    /**
     * Rows use the same layout as checkboxOptions: key, then the value for index 1, then the value
     * for index 2.
     */
    private Object[][] fallbackOptions = {
            { "18", true, true },
            { "2", false, false },
            { "16", true, true },
            { "11", false, false },
            { "8", false, false },
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before super.onCreate and before any content is set,
        // or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        PreferenceStore prefStore = PreferenceStore.getInstance();
        // Defaults must exist before getBoolean is called below, since it reads the in-memory
        // values.
        prefStore.initDefaults(this);

        addPreferencesFromResource(R.layout.preferences);
        int index = 1;

        if (CameraHelper.isMobileDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            index = 2;
        }

        // Row 2 (key 16) gets false for users flagged as under 13 and true otherwise, on both
        // device types, and the chosen value then becomes the in-memory default for that key.
        if ( AppFlags.isUnder13Setting(this) ) {
            checkboxOptions[2][1] = false;
            checkboxOptions[2][2] = false;
        } else {
            checkboxOptions[2][1] = true;
            checkboxOptions[2][2] = true;
        }

        prefStore.setBooleanInCategory("16",
                ((Boolean)checkboxOptions[2][index]).booleanValue(),
                PrefCategory.eOther);

        // init all of the checkboxes
        for (Object[] pref : checkboxOptions) {
            // Every key in checkboxOptions must name a CheckBoxPreference in the layout, or the
            // cast or setChecked fails.
            CheckBoxPreference cbp = (CheckBoxPreference) findPreference((String) pref[0]);
            Context ctx = getApplicationContext();
            cbp.setChecked(PreferenceStore.getInstance().getBoolean((String) pref[0], ctx));
            cbp.setOnPreferenceChangeListener(new PrefChangeListener(this, pref));
        }

        // Factory Reset Dialogue Preferences
        String[] factoryResetPrefs = {"5", "4", "15"};
        // Each factory-reset entry gets a listener given its key and the device index.
        for (int i = 0; (i < factoryResetPrefs.length); i++) {
            FactoryResetDialogPreference frdp =
                    (FactoryResetDialogPreference) findPreference(factoryResetPrefs[i]);
            frdp.setOnPreferenceChangeListener(
                    new FactoryResetListener(this, factoryResetPrefs[i], index));
        }

        // Whatever value is stored, key 16 is shown unchecked and disabled for users flagged as
        // under 13.
        if ( AppFlags.isUnder13Setting(this) ) {
            CheckBoxPreference cbp = (CheckBoxPreference) findPreference("16");
            if (cbp != null) {
                cbp.setChecked(false);
                cbp.setEnabled(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK and an empty Intent instead of the default canceled
        // result.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }
}
