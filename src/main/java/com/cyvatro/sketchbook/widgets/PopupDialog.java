/*
 * A transparent, title-less dialog that lays out a vertical list of rows inside a fixed-width
 * panel. A subclass calls initDialog or initDefaultDialog, whose buildContent callback adds
 * titles, rows and separators. buildContent may call initScrollArea first, after which rows and
 * separators go into a scrollable container instead of the panel. rebuild discards everything and
 * runs buildContent again with a new selected value. The row whose text matches selectedValue gets
 * a check mark that RowTouchListener recolours while the row is pressed.
 */
package com.cyvatro.sketchbook.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

/**
 * Popup dialog showing a list of selectable rows
 */
public abstract class PopupDialog extends Dialog {
    private Context context = null;
    private ViewGroup contentLayout = null;

    DialogButtonListener callback = null;

    /**
     * Compared with each row's text when placing the check mark, and with the row's tag while it
     * is pressed; null marks nothing.
     */
    String selectedValue = null;
    ImageView checkIcon = null;

    private ScrollView scrollView = null;
    private LinearLayout rowContainer = null;
    /**
     * Row count given to initScrollArea, used only to size the scroll area.
     */
    private int rowCount = 0;

    protected PopupDialog(Context context, DialogButtonListener callback) {
        super(context, R.style.Theme_TransparentDialog);

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView in initDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(true);

        this.context = context;
        this.callback = callback;
    }

    protected PopupDialog(Context context) {
        this(context, null);
    }

    protected void initDefaultDialog(Context context) {
        initDialog(context, 280);
    }

    /**
     * width is passed through DisplayUtils.toPixels. buildContent runs before setContentView so
     * the panel already holds its rows when it is attached.
     */
    protected void initDialog(Context context, int width) {
        contentLayout = new LinearLayout(context);
        ((LinearLayout) contentLayout).setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundResource(R.drawable.dialogue_list);
        contentLayout.setFocusable(true);

        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(DisplayUtils
                .toPixels(width), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        buildContent();

        setContentView(contentLayout, layoutParams);
    }

    /**
     * <p>let's add scroll view</p>
     *
     * @param rows indicating at most how many rows to contain
     */
    protected void initScrollArea(int rows) {
        // Must be called from buildContent, after contentLayout exists. The height is rows times
        // toPixels(52) minus 2: with toPixels(52) returning 104, 4 rows give 414 pixels, and any
        // rows beyond that scroll.
        rowCount = rows;

        scrollView = new ScrollView(getContext());
        int height = rowCount * DisplayUtils.toPixels(52) - 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        contentLayout.addView(scrollView, lp);

        rowContainer = new LinearLayout(getContext());
        rowContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams rowLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(rowContainer, rowLp);
    }

    public void setCallback(DialogButtonListener callback) {
        this.callback = callback;
    }


    public void clearSelection() {
        rebuild(null);
    }

    public void rebuild(String selVal) {
        selectedValue = selVal;

        contentLayout.removeAllViews();
        // Clearing these makes later rows go to contentLayout until buildContent calls
        // initScrollArea again.
        scrollView = null;
        rowContainer = null;

        // Always 280 wide, whatever width initDialog was first given.
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(DisplayUtils
                .toPixels(280), ViewGroup.LayoutParams.WRAP_CONTENT);

        buildContent();

        setContentView(contentLayout, layoutParams);
    }


    protected abstract void buildContent();

    protected void addTitle(String title) {

        RelativeLayout titleContainer = new RelativeLayout(context);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(Color.BLACK);

        // The title is toPixels(30) tall, centred in its container, with an 18 top margin.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.height = DisplayUtils.toPixels(30);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.topMargin = DisplayUtils.toPixels(18);
        titleContainer.addView(titleView, layoutParams);

        contentLayout.addView(titleContainer);
    }

    /**
     * Each shorter addItem variant fills in defaults: resId 0 for no icon, a null note and
     * subtitle, and view id -1 for no id.
     */
    protected View addItem(String text, boolean hasSperator) {
        return addItemWithIcon(text, 0, hasSperator);
    }

    protected View addItemWithIcon(String text, int resId, boolean hasSperator) {
        return addItemWithNote(text, resId, null, hasSperator);
    }

    protected View addItemWithNote(String text, int resId, String note, boolean hasSperator) {
        return addItemWithSubtitleAndNote(text, null, resId, note, hasSperator);
    }

    protected View addItemWithSubtitleAndNote(String text, String subtitle, int resId, String note,
            boolean hasSperator) {
        return addItemRow(text, subtitle, resId, note, hasSperator, -1);
    }

    /**
     * The tag starts as the text; with a subtitle it becomes text followed by subtitle, so "Pen"
     * and "Soft" give "PenSoft". Every label is registered with the row's RowTouchListener so it
     * turns white while pressed.
     */
    protected View addItemRow(String text, String subtitle, int resId, String note, boolean hasSperator, int viewId) {
        RelativeLayout actionContainer = new RelativeLayout(context);
        if (viewId > 0) {
            actionContainer.setId(viewId);
        }
        actionContainer.setTag(text);
        RowTouchListener touchListener = createTouchListener(actionContainer);

        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = DisplayUtils.toPixels(20);
        actionContainer.addView(textContainer, params);

        TextView titleView = new TextView(context);
        titleView.setId(0x3001);
        titleView.setText(text);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(Color.BLACK);
        textContainer.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        touchListener.addTextView(titleView);

        if (subtitle != null) {
            actionContainer.setTag(concat(text, subtitle));

            TextView subView = new TextView(context);
            subView.setText(subtitle);
            subView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            subView.setTextColor(Color.BLACK);
            subView.setAlpha(0.5f);
            textContainer.addView(subView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            touchListener.addTextView(subView);
        }

        actionContainer.setOnClickListener(new PopupDialogRowClickListener(this));

        // The check mark is decided by the title text alone; text must not be null.
        if (text.equals(selectedValue)) {
            addCheckMark(actionContainer);
        }

        // Only a positive resId adds an icon, placed at the right edge with a margin of
        // toPixels(20).
        if (resId > 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(resId);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.rightMargin = DisplayUtils.toPixels(20);
            actionContainer.addView(iconView, lp);
        }

        if (note != null) {
            TextView noteView = new TextView(context);
            noteView.setText(note);
            noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            noteView.setTextColor(Color.BLACK);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The note has no alignment rules, so it sits at a fixed offset of 210 across and 9
            // down from the row's top-left corner.
            lp.topMargin = DisplayUtils.toPixels(9);
            lp.leftMargin = DisplayUtils.toPixels(210);
            actionContainer.addView(noteView, lp);
            touchListener.addTextView(noteView);
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                DisplayUtils.toPixels(50));

        // Rows go into the scroll area once initScrollArea has run, and straight into the panel
        // otherwise; addSeparator follows the same rule so separators stay next to their row.
        if (rowContainer != null) {
            rowContainer.addView(actionContainer, layoutParams);
        } else {
            contentLayout.addView(actionContainer, layoutParams);
        }

        if (hasSperator) {
            addSeparator();
        }

        return actionContainer;
    }

    /**
     * Adds to the panel itself, never to the scroll area, with LinearLayout params.
     */
    protected void addContentView(View v, LinearLayout.LayoutParams params) {
        contentLayout.addView(v, params);
    }

    /**
     * Returns the listener so addItemRow can register the row's labels with it.
     */
    protected RowTouchListener createTouchListener(View view) {
        RowTouchListener touchListener = new RowTouchListener(PopupDialog.this);

        view.setOnTouchListener(touchListener);

        return touchListener;
    }

    protected void addSeparator() {
        ImageView seperator = new ImageView(getContext());
        seperator.setScaleType(ImageView.ScaleType.FIT_XY);
        seperator.setImageResource(R.drawable.dialogue_seperator_horizontal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        seperator.setLayoutParams(layoutParams);

        if (rowContainer != null) {
            rowContainer.addView(seperator);
        } else {
            contentLayout.addView(seperator);
        }
    }

    /**
     * Replaces checkIcon, so with several matching rows it refers to the last one built.
     */
    private void addCheckMark(RelativeLayout actionContainer) {
        checkIcon = new ImageView(getContext());
        checkIcon.setImageResource(R.drawable.layer_blending_check_black);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = DisplayUtils.toPixels(8);
        actionContainer.addView(checkIcon, lp);
    }

    /**
     * Plain string concatenation; a null argument is written as "null", so concat(null, "x") gives
     * "nullx".
     */
    public static String concat(String a, String b) {
        return a + b;
    }

}
