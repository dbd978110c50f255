/*
 * Builds a vertical list of tappable text rows inside a tool panel popup. Subclasses add their
 * rows in bindListeners, which the constructor calls once and rebuild calls again after emptying
 * the container. Each row is made by addItemWithId and gets a click listener and a press-highlight
 * touch listener. A row also gets a check mark when its text equals selectedValue. selectedValue
 * and checkIcon are package-visible so PanelRowTouchListener can recolour the selected row's check
 * mark while it is pressed.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public abstract class AbstractListPanel extends ToolPanelPopup {

    protected Context context = null;

    protected ViewGroup container = null;

    ListPanelListener listener = null;

    /**
     * Text of the row that gets the check mark; null marks no row. Rows compare it against their
     * text, which is also their tag.
     */
    String selectedValue = null;
    /**
     * Check mark of the most recently built row whose text matched selectedValue; if two rows
     * share that text, only the later one is kept here.
     */
    ImageView checkIcon = null;

    public AbstractListPanel(Context context, ListPanelListener changeListener) {
        super(context);

        this.context = context;
        this.listener = changeListener;

        container = new LinearLayout(context);
        ((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);
        container.setFocusable(true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This runs before any subclass field initialisers, because the subclass constructor body
        // has not started yet, so bindListeners must not depend on fields the subclass sets
        // itself.
        bindListeners();

        addToList(container, layoutParams);
    }

    public void setListener(ListPanelListener changeListener) {
        this.listener = changeListener;
    }

    public void clearSelection() {
        rebuild(null);
    }

    /**
     * The selection is set first so the rows rebuilt by bindListeners see it and place the check
     * mark; all earlier rows and separators are discarded.
     */
    public void rebuild(String selVal) {
        selectedValue = selVal;

        container.removeAllViews();
        bindListeners();
    }

    protected abstract void bindListeners();

    /**
     * Passes id -1, which addItemWithId treats as no id.
     */
    protected RelativeLayout addItem(String text, boolean hasSeparator, int iconRes) {
        return addItemWithId(text, hasSeparator, iconRes, -1);
    }

    /**
     * Only positive ids are applied. The row's tag is its text, which the touch listener compares
     * with selectedValue. With a positive iconRes the icon sits at the left and the label is
     * placed right of id 0x20001; with a negative iconRes the label sits at the left edge.
     */
    protected RelativeLayout addItemWithId(String text, boolean hasSeparator, int iconRes, int id) {
        RelativeLayout actionContainer = new RelativeLayout(context);
        if (id > 0)
            actionContainer.setId(id);
        actionContainer.setTag(text);

        if (iconRes > 0) {
            ImageView imgView = new ImageView(context);
            imgView.setId(0x20001);
            imgView.setBackgroundResource(iconRes);
            RelativeLayout.LayoutParams imgiconLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgiconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgiconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imgiconLayoutParams.leftMargin = DisplayUtils.toPixels(20);
            actionContainer.addView(imgView, imgiconLayoutParams);
        }

        TextView labelView = new TextView(context);
        labelView.setText(text);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        labelView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (iconRes < 0)
            labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        else
            labelLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0x20001);
        labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        labelLayoutParams.leftMargin = DisplayUtils.toPixels(20);
        actionContainer.addView(labelView, labelLayoutParams);

        actionContainer.setOnClickListener(new ListPanelRowClickListener(this));

        // text must be non-null here; a null selectedValue simply never matches.
        if (text.equals(selectedValue)) {
            addCheckMark(actionContainer);
        }

        attachTouchListener(actionContainer, labelView);

        // Each row is full width and toPixels(50) tall. The separator, if any, is added after the
        // row so it lands beneath it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                DisplayUtils.toPixels(50));
        container.addView(actionContainer, layoutParams);

        if (hasSeparator) {
            addSeparator();
        }

        return actionContainer;
    }

    protected void attachTouchListener(View view, TextView textView) {
        PanelRowTouchListener touchListener = new PanelRowTouchListener(AbstractListPanel.this, textView);

        view.setOnTouchListener(touchListener);
    }

    protected ImageView addSeparator() {
        ImageView seperator = new ImageView(context);
        seperator.setScaleType(ImageView.ScaleType.FIT_XY);
        seperator.setImageResource(R.drawable.dialogue_seperator_horizontal);
        LinearLayout.LayoutParams lps3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        seperator.setLayoutParams(lps3);

        container.addView(seperator);

        return seperator;
    }

    private void addCheckMark(RelativeLayout actionContainer) {
        checkIcon = new ImageView(context);
        checkIcon.setImageResource(R.drawable.layer_blending_check_black);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = DisplayUtils.toPixels(8);
        actionContainer.addView(checkIcon, lp);
    }

}
