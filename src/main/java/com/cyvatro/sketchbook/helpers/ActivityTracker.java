package com.cyvatro.sketchbook.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

/**
 * Tooltip of a button: holding a finger on the view for the long-press time shows the text next
 * to it, lifting the finger hides it. The touch itself is left to the view (clicks and long clicks
 * work as before).
 */
public class ActivityTracker implements View.OnTouchListener, Runnable {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** The activity whose buttons show tooltips, between start and stop. */
    private static Activity activity = null;
    private static Toast shown = null;

    private final Context context;
    private final String text;
    private boolean enabled = true;
    private boolean mobileMode = false;
    private View pressedView = null;

    public ActivityTracker(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public static void attach(View view, ActivityTracker tracker) {
        view.setOnTouchListener(tracker);
    }

    public static void start(Activity current) {
        activity = current;
    }

    /** Hides a tooltip still shown for the activity. */
    public static void stop(Activity current) {
        if (activity == current) {
            hide();
            activity = null;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** On a phone the tooltip shows under the button instead of beside it. */
    public void setMobileMode(boolean mobileMode) {
        this.mobileMode = mobileMode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedView = v;
                handler.postDelayed(this, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(this);
                pressedView = null;
                hide();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void run() {
        if (!enabled || pressedView == null || text == null || text.length() == 0) {
            return;
        }
        hide();
        int[] location = new int[2];
        pressedView.getLocationOnScreen(location);
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (mobileMode) {
            toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0],
                    location[1] + pressedView.getHeight());
        } else {
            toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0] + pressedView.getWidth(),
                    location[1]);
        }
        toast.show();
        shown = toast;
    }

    private static void hide() {
        if (shown != null) {
            shown.cancel();
            shown = null;
        }
    }
}
