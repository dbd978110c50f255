package com.cyvatro.sketchbook.helpinfo;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * A confirm dialog in the settings screen. Its answer goes to the change listener: true when the
 * reset was confirmed.
 */
public class FactoryResetDialogPreference extends DialogPreference {

    public FactoryResetDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        callChangeListener(positiveResult);
    }
}
