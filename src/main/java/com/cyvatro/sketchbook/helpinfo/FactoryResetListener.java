package com.cyvatro.sketchbook.helpinfo;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.cyvatro.sketchbook.helpers.Analytics;

/**
 * Restores the default settings once a factory reset dialog is confirmed: every general
 * preference goes back to its registered default, and every checkbox of the screen to the value
 * of its column (1, or 2 on mobile devices) of PreferencesSetting.checkboxOptions.
 */
class FactoryResetListener implements Preference.OnPreferenceChangeListener {

    final PreferencesSetting setting;
    final String key;
    final int index;

    FactoryResetListener(PreferencesSetting setting, String key, int index) {
        this.setting = setting;
        this.key = key;
        this.index = index;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!Boolean.TRUE.equals(newValue))
            return false;

        Context ctx = setting.getApplicationContext();
        PreferenceStore store = PreferenceStore.getInstance();
        store.initDefaults(ctx);
        store.saveGeneral(ctx);

        for (Object[] row : setting.checkboxOptions) {
            String rowKey = (String) row[0];
            boolean value = ((Boolean) row[index]).booleanValue();
            store.putBoolean(rowKey, value, ctx);
            CheckBoxPreference cbp = (CheckBoxPreference) setting.findPreference(rowKey);
            if (cbp != null)
                cbp.setChecked(value);
            if ("16".equals(rowKey))
                Analytics.setTracking(value);
        }
        return true;
    }
}
