/*
 * Transparent-themed dialog where the user picks the pen mode from a checkable list. The layout is
 * built in code. A background frame holds a 290dp-wide relative layout with a centred title, a
 * description below it and the mode list below that, placed by fixed view ids. One shared instance
 * is kept per activity, and each show first syncs the list's check mark with the stored
 * preferences.
 */
package com.cyvatro.sketchbook.pomdialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class PomDialog extends Dialog {
    
    /**
     * Localised strings resolved once, when the class is initialised. PomModeList uses them both
     * as row labels and to match preferences to rows, so they must stay distinct.
     */
    public static final String AUTO_TAG = ActivityHolder.getString(R.string.prefs_auto);
    public static final String ON_TAG   = ActivityHolder.getString(R.string.prefs_on);
    public static final String OFF_TAG  = ActivityHolder.getString(R.string.prefs_off);
    
    private static PomDialog instance   = null;
    private FrameLayout rootLayout      = null;
    private RelativeLayout contentLayout= null;
    private PomModeList modeList        = null;
    
    /**
     * Fixed ids let the RelativeLayout BELOW rules point at the title and the description. They
     * only need to be unique inside this layout.
     */
    private int titleId                 = 1000;
    private int descriptionId           = 1001;
    private int listId                  = 1002;
    
    private PomOptionsPanel optionsPanel= null;
    
    public PomDialog(Context context) {
        super(context, R.style.Theme_TransparentDialog);
        buildLayout(context);
    }
    
    
    public static PomDialog getInstance() {
        // A restarted activity gets a new dialog; the old one belongs to the finished window.
        if (instance == null || instance.getOwnerActivity() != SketchBook.getInstance())  {
            // Built on the current activity. setOwnerActivity records that activity, so the next
            // getInstance can tell whether it has changed.
            instance = new PomDialog(SketchBook.getInstance());
            instance.setOwnerActivity(SketchBook.getInstance());
        }
        return instance;
    }
    
   
    private void buildLayout(Context context) {
        // Root
        rootLayout = new FrameLayout(context);
        rootLayout.setBackgroundResource(R.drawable.popup_toolpanel_background);
        // The frame becomes the dialog's content view, and every other view hangs beneath it.
        setContentView(rootLayout);
        
        // Inner Layout
        contentLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                DisplayUtils.toPixels(290),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // 20dp of bottom padding leaves space below the list.
        contentLayout.setPadding(0, 0, 0, DisplayUtils.toPixels(20));
        contentLayout.setLayoutParams(contentParams);
        rootLayout.addView(contentLayout);
        
        // Title
        TextView titleTV = new TextView(context);
        titleTV.setId(titleId);
        titleTV.setTextColor(0xFF000000);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        titleTV.setText(R.string.pom_title);
        RelativeLayout.LayoutParams titleTVParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTVParams.topMargin = DisplayUtils.toPixels(10);
        titleTVParams.bottomMargin = DisplayUtils.toPixels(10);
        titleTV.setLayoutParams(titleTVParams);
        contentLayout.addView(titleTV);
        
        // Description
        TextView descriptionTV = new TextView(context);
        descriptionTV.setId(descriptionId);
        descriptionTV.setTextColor(0xFF000000);
        descriptionTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        descriptionTV.setText(R.string.pom_description_google);
        RelativeLayout.LayoutParams descriptionTVParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionTVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Depends on the title's id set above. Without a match, the description would sit at the
        // top over the title.
        descriptionTVParams.addRule(RelativeLayout.BELOW, titleId);
        descriptionTVParams.topMargin = DisplayUtils.toPixels(20);
        descriptionTVParams.bottomMargin = DisplayUtils.toPixels(20);
        descriptionTVParams.leftMargin = DisplayUtils.toPixels(20);
        descriptionTVParams.rightMargin = DisplayUtils.toPixels(20);
        descriptionTV.setLayoutParams(descriptionTVParams);
        contentLayout.addView(descriptionTV);
        
        // List
        modeList = new PomModeList(this, context);
        modeList.setId(listId);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Completes the vertical stack: title, then description, then list, each placed below the
        // one before.
        listParams.addRule(RelativeLayout.BELOW, descriptionId);
        listParams.leftMargin = DisplayUtils.toPixels(20);
        listParams.rightMargin = DisplayUtils.toPixels(20);
        modeList.setLayoutParams(listParams);
        contentLayout.addView(modeList);
    }
    
    @Override
    public void show() {
        // Syncing before super.show means the right row is already checked when the dialog first
        // draws.
        modeList.syncChecked();
        super.show();
    }
    
}
