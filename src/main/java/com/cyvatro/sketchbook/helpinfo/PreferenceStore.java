/*
 * Keeps default preference values in memory and reads and writes real values in one shared
 * preferences file opened in multi-process mode. initDefaults must run before any getter or
 * setter, because it creates the in-memory containers and fills them through setDefaults. The get
 * methods return the stored value, falling back to the in-memory default for the key and then to
 * false, 0 or an empty string. The set methods change only memory, tagging each key as general or
 * other; saveGeneral writes just the general keys to disk, while the put methods write a single
 * value straight through.
 */
package com.cyvatro.sketchbook.helpinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvatro.sketchbook.AppFlags;
import com.cyvatro.sketchbook.DeviceDefaults;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PreferenceStore {

    /**
     * Maps each key to its Boolean, Integer or String value; a later set replaces an earlier one.
     */
    private HashMap values = null; // HashMap<String, Object>
    /**
     * Keys of the general category, in first-set order and without duplicates; only these reach
     * disk through saveGeneral.
     */
    private ArrayList generalKeys = null; // ArrayList<String>
    /**
     * Keys of the other category, held in memory only.
     */
    private ArrayList otherKeys = null; // ArrayList<String>
    /**
     * Every key passed through putValue, recorded once in first-set order.
     */
    private ArrayList changedKeys = null; // ArrayList<String>

    private static PreferenceStore instance = null;

    private PreferenceStore() {
    }

    /**
     * Creates the shared store lazily; it holds nothing until initDefaults is called.
     */
    public static PreferenceStore getInstance() {
        if (instance == null)
            instance = new PreferenceStore();

        return instance;
    }

    public boolean getBoolean(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.cyvatro.sketchbook_preferences",
                Context.MODE_MULTI_PROCESS);
        // A value on disk wins; otherwise the in-memory default is used, or false when the key has
        // none. The default for the key must be a Boolean, or the cast throws ClassCastException.
        return preferences.getBoolean(key, values.containsKey(key) ? (Boolean) values.get(key) : false);
    }

    public int getInt(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.cyvatro.sketchbook_preferences",
                Context.MODE_MULTI_PROCESS);
        // Same fallback order as getBoolean; the default must be an Integer, and a missing default
        // gives 0.
        return preferences.getInt(key, values.containsKey(key) ? (Integer) values.get(key) : 0);
    }

    public String getString2(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.cyvatro.sketchbook_preferences",
                Context.MODE_MULTI_PROCESS);
        // Same fallback order; a missing default gives an empty string.
        return preferences.getString(key, values.containsKey(key) ? (String) values.get(key) : "");
    }

    public void putBoolean(String key, boolean value, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.cyvatro.sketchbook_preferences",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    public void putInt(String key, int value, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.cyvatro.sketchbook_preferences",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.cyvatro.sketchbook_preferences",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Stores an in-memory default in the general category, so saveGeneral will persist it.
     */
    public void setBoolean(String key, boolean value) {
        this.setBooleanInCategory(key, value, PrefCategory.eGeneral);
    }

    public void setInt(String key, int value) {
        this.setIntInCategory(key, value, PrefCategory.eGeneral);
    }

    public void setString(String key, String value) {
        this.setStringInCategory(key, value, PrefCategory.eGeneral);
    }

    /**
     * A key is added to a category list only once, but the same key lands in both lists if it is
     * set under both categories.
     */
    public void setBooleanInCategory(String key, boolean value, PrefCategory category) {
        // don't need to check for duplicates, this code will handle that.
        if (category == PrefCategory.eGeneral) {
            if (!generalKeys.contains(key))
                generalKeys.add(key);
        } else {
            if (!otherKeys.contains(key))
                otherKeys.add(key);
        }
        // Boxing makes the map hold a Boolean, which getBoolean casts to and saveGeneral tests
        // for.
        this.putValue(key, (Boolean) value);
    }

    public void setIntInCategory(String key, int value, PrefCategory category) {
        if (category == PrefCategory.eGeneral) {
            if (!generalKeys.contains(key))
                generalKeys.add(key);
        } else {
            if (!otherKeys.contains(key))
                otherKeys.add(key);
        }
        this.putValue(key, (Integer) value);
    }

    public void setStringInCategory(String key, String value, PrefCategory category) {
        if (category == PrefCategory.eGeneral) {
            if (!generalKeys.contains(key))
                generalKeys.add(key);
        } else {
            if (!otherKeys.contains(key))
                otherKeys.add(key);
        }
        this.putValue(key, value);
    }

    /**
     * Writes every general key's in-memory value to disk, choosing the editor method by the
     * value's runtime type and skipping null or other types. Everything goes into one commit,
     * replacing whatever is on disk under those keys.
     */
    public void saveGeneral(Context context) {
        // save the items in general keys to make them persist

        SharedPreferences preferences = context.getSharedPreferences("com.cyvatro.sketchbook_preferences",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < generalKeys.size(); i++) {
            String key = (String) generalKeys.get(i);
            if (values.get(key) != null && values.get(key) instanceof Boolean)
                editor.putBoolean(key, (Boolean) values.get(key));
            else if (values.get(key) != null && values.get(key) instanceof Integer)
                editor.putInt(key, (Integer) values.get(key));
            else if (values.get(key) != null && values.get(key) instanceof String)
                editor.putString(key, (String) values.get(key));
        }
        editor.commit();
    }

    /**
     * Every setter funnels here, recording the key as changed once and replacing any earlier
     * value.
     */
    private void putValue(String key, Object value) {

        if (!changedKeys.contains(key))
            changedKeys.add(key);

        values.put(key, value);
    }

    /**
     * Containers are created only on the first call, so later calls keep the existing keys and
     * simply rerun setDefaults, resetting in-memory values back to their defaults.
     */
    public void initDefaults(Context c) {
        if (generalKeys == null)
            generalKeys = new ArrayList();
        if (otherKeys == null)
            otherKeys = new ArrayList();
        if (values == null)
            values = new HashMap();
        if (changedKeys == null)
            changedKeys = new ArrayList();

        this.setDefaults(c);
    }

    /**
     * Supplies a default for each known key, some taken from device or form-factor queries on the
     * Context; keys set under eOther stay out of saveGeneral.
     */
    private void setDefaults(Context c) {
        this.setBoolean("18", true);
        this.setBoolean("0", false);
        this.setBoolean("1", false);
        this.setBoolean("2", false);
        this.setBoolean("3", true);
        this.setBoolean("6", false);
        this.setBoolean("7", false);
        this.setBoolean("8", false);
        this.setBoolean("9", DeviceDefaults.defaultFeatureEnabled);
        this.setBoolean("10", false);
        this.setBoolean("11", false);
        this.setBoolean("12", AppFlags.isPhone(c));
        this.setBoolean("13", AppFlags.isTablet(c));
        this.setBoolean("15", false);
        this.setBooleanInCategory("check_user_age", false, PrefCategory.eOther);
        this.setBooleanInCategory("user_age_under_13", true, PrefCategory.eOther);

        // The default for key 16 depends on the device.
        boolean b = DeviceDefaults.getDefaultAgeRestrictedOption(c);
        this.setBooleanInCategory("16", b, PrefCategory.eOther);

        this.setBooleanInCategory("4", false, PrefCategory.eOther);
        this.setBooleanInCategory("5", false, PrefCategory.eOther);
        this.setString("upleft", "ClearLayer");
        this.setString("upright", AppFlags.getDefaultViewMode(c));
        this.setString("downleft", "Undo");
        this.setString("downright", "Redo");
        this.setBoolean("activepom", false);
        this.setBoolean("pomstatus", false);
        this.setBoolean("alwaysshowpomdialog", false);
        this.setBoolean("enablesmenu", true);
        this.setBoolean("haspen", false);
        this.setBoolean("hasspen", false);
        this.setBoolean("supporthover", false);
        this.setBoolean("supportdetach", false);

        this.setInt("customize_canvas_width", DeviceDefaults.getDefaultCustomizeCanvasWidth(c));
        this.setInt("customize_canvas_height", DeviceDefaults.getDefaultCustomizeCanvasHeight(c));
        this.setString("last_notification_id", "-1");
        this.setString("current_display_id", "-1");
        this.setString("current_start_time", "2013-01-01T00:00:00");
        this.setString("current_end_time", "2013-01-01T00:00:00");
        this.setInt("init_scale", 100);
        this.setBoolean("14", false);
        this.setBoolean("17", true);

        this.setInt("last_canvas_width", DeviceDefaults.getDefaultLastCanvasWidth(c));
        this.setInt("last_canvas_height", DeviceDefaults.getDefaultLastCanvasHeight(c));
        this.setBoolean("backundo", false);
        this.setString("server_version_name", "1.0.0");
        this.setString("server_version_code", "1");
        this.setInt("content_size", 0);
        this.setBoolean("dvart_isfirsttime", true);

        // These keys come from string resources, so ActivityHolder must be able to resolve
        // resources when defaults are set.
        this.setInt(ActivityHolder.getString(R.string.key_pref_multigesutre), DeviceDefaults.getDefaultMultiGesture(c));
        this.setInt(ActivityHolder.getString(R.string.key_pref_3fingers_tap), DeviceDefaults.getDefaultThreeFingerTap(c));
        this.setInt(ActivityHolder.getString(R.string.key_pref_3fingers_swip_up), DeviceDefaults.getDefaultThreeFingerSwipeUp(c));
        this.setInt(ActivityHolder.getString(R.string.key_pref_3fingers_swip_down), DeviceDefaults.getDefaultThreeFingerSwipeDown(c));
        this.setInt(ActivityHolder.getString(R.string.key_pref_3fingers_swip_left), DeviceDefaults.getDefaultThreeFingerSwipeLeft(c));
        this.setInt(ActivityHolder.getString(R.string.key_pref_3fingers_swip_right), DeviceDefaults.getDefaultThreeFingerSwipeRight(c));
        this.setInt(ActivityHolder.getString(R.string.key_pref_3fingers_swip_right), DeviceDefaults.getDefaultThreeFingerSwipeRight(c));
    }

}
