package com.cyvatro.sketchbook.helpinfo;

import android.preference.Preference;

import com.cyvatro.sketchbook.helpers.Analytics;

/**
 * Stores a checkbox of the settings screen as soon as it changes. row is the checkbox's line of
 * PreferencesSetting.checkboxOptions: { key, value for index 1, value for index 2 }.
 */
class PrefChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesSetting setting;
    final Object[] row;

    PrefChangeListener(PreferencesSetting setting, Object[] row) {
        this.setting = setting;
        this.row = row;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = (String) row[0];
        boolean value = ((Boolean) newValue).booleanValue();
        PreferenceStore.getInstance().putBoolean(key, value, setting.getApplicationContext());
        // "16" is the usage information switch.
        if ("16".equals(key))
            Analytics.setTracking(value);
        return true;
    }
}
