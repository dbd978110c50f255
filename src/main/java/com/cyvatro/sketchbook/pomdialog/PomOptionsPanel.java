/*
 * Popup panel that lists the three pen-mode options, Auto, On and Off. Each option is a black
 * title with a smaller, half-transparent explanation beneath it. buildContent adds a heading and
 * three option rows, with a separator after the first two. addOption builds one row, adds it to
 * the panel and tags it with its text.
 */
package com.cyvatro.sketchbook.pomdialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.widgets.PopupDialog;
import com.huahua.dd.c.R;

public class PomOptionsPanel
    extends PopupDialog
{
    /**
     * 8dp is converted to pixels once, at class initialisation, and used for the vertical spacing
     * of rows and text.
     */
    private static final int MARGIN = DisplayUtils.toPixels(8);
    
    @Override
    protected void buildContent() {
        // Title
        addTitle(ActivityHolder.getString(R.string.pom_title));
        
        addOption(
                ActivityHolder.getString(R.string.prefs_auto),
                ActivityHolder.getString(R.string.pom_automatic_info),
                true);
        
        addOption(
                ActivityHolder.getString(R.string.prefs_on),
                ActivityHolder.getString(R.string.pom_on_info),
                true);
        
        addOption(
                ActivityHolder.getString(R.string.prefs_off),
                ActivityHolder.getString(R.string.pom_off_info),
                false);
    }
    
    
    
    private View addOption(String title, String info, boolean withSeparator) {
        // Layout
        RelativeLayout layout = new RelativeLayout(getContext());
        // The tag starts as the title alone and is replaced by concat(title, info) when an
        // explanation is given.
        layout.setTag(title);
        
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        
        RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        cParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The text block sits 20dp in from the left edge and is centred vertically in the row.
        cParams.leftMargin = DisplayUtils.toPixels(20);
        layout.addView(container, cParams);
        
        TextView titleTV = new TextView(getContext());
        titleTV.setId(12289);
        titleTV.setText(title);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        titleTV.setTextColor(0xFF000000);
        
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(titleTV, tvParams);
        tvParams.topMargin = MARGIN;
        
        // With a null info, the row shows only its title and keeps the title as its tag.
        if (info != null) {
            layout.setTag(concat(title, info));

            TextView tv = new TextView(getContext());
            tv.setText(info);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
            tv.setTextColor(0xFF000000);
            // Half alpha makes the explanation appear grey beside the full-black title.
            tv.setAlpha(0.5f);
            
            RelativeLayout.LayoutParams tvParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvParams2.topMargin = MARGIN;
            container.addView(tv, tvParams2);
        }
        
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row gets an 8dp margin above and below inside the panel.
        lParams.setMargins(0, MARGIN, 0, MARGIN);
        addContentView(layout, lParams);
        
        // buildContent passes false for the last option, so no separator follows the final row.
        if (withSeparator) {
            addSeparator();
        }
        
        return layout;
    }
    
    protected PomOptionsPanel() {
        super(null);
    }
    
}
