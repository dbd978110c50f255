/*
 * Builds the new-sketch size picker: a popup that shows one list of labelled rows at a time,
 * picked by selectedMode, or a CustomSizePanel when the mode is 5. resetState fills sizeLists with
 * one label list per mode. It also fills shared label-keyed maps that hold each row's mode target,
 * width, height, suffix, display text and icon. buildContent reads these to draw the rows.
 * onItemSelected either switches the mode or passes the row's size to applySize, which may
 * exchange width and height, reports the size to the NewSketchListener given to setCallback,
 * stores non-default choices and dismisses. show rebuilds all state first, so each opening starts
 * from the mode-0 list.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.layereditor.LayerEditor;
import com.cyvatro.sketchbook.widgets.DialogButtonListener;
import com.cyvatro.sketchbook.widgets.PopupDialog;
import com.cyvatro.utilities.ScreenUtils;
import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasSizeDialog extends PopupDialog implements DialogButtonListener {
    private int selectedMode = 0; // 0: default size, 1: other size,
    // 2: mobile size, 3: web size, 4: video size, 5: custom size
    private String defaultSizeKey = null;
    /**
     * Stays null when no PreferenceStore instance exists; otherwise holds the stored last-size
     * label, which becomes the second row of the mode-0 list.
     */
    private String lastSizeKey = null;
    /**
     * buildContent compares against this reference to give the others row its down arrow.
     */
    private String othersSizeKey = null;
    private String screenSizeKey = null;
    private String mobileSizeKey = null;
    private String webSizeKey = null;
    private String videoSizeKey = null;
    private String customSizeKey = null;

    /**
     * Maps a mode number from 0 to 4 to its ordered list of row labels; mode 5 has no list because
     * it shows the custom panel instead.
     */
    private Map sizeLists = new HashMap();
    /**
     * These maps are keyed by the row label string and shared by every list, so a label must be
     * unique across lists or a later put replaces the earlier entry. modeByLabel marks rows that
     * open another list instead of choosing a size.
     */
    private Map modeByLabel = new HashMap();
    private Map widthByLabel = new HashMap();
    private Map heightByLabel = new HashMap();
    private Map iconIdByLabel = new HashMap();
    private Map suffixByLabel = new HashMap();
    private Map displayByLabel = new HashMap();
    /**
     * Labels whose width and height are used exactly as stored; any other size row may have its
     * two values exchanged by applySize.
     */
    private List presetLabels = new ArrayList();
    /**
     * Receives the chosen size; setCallback must have stored it before any size row is tapped.
     */
    private NewSketchListener callback2 = null;

    public CanvasSizeDialog(Context context) {
        super(context);
        initDefaultDialog(context);
    }

    /**
     * Mode 5 shows the editable custom panel; any other mode draws one row per label from its
     * list, deriving each cell from the shared maps.
     */
    @Override
    protected void buildContent() {
        addTitle(ActivityHolder.getString(R.string.btn_newsketch));

        if (selectedMode == 5) {
            // custom size
            CustomSizePanel sizePanel = new CustomSizePanel(this,
                    getContext());
            sizePanel.requestFocus();
            addContentView(sizePanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

        } else {
            // preset size
            List sizeList = (List) sizeLists.get(Integer.valueOf(selectedMode));
            // A mode with no list draws nothing below the title.
            if (sizeList != null) {
                int itemNum = sizeList.size();
                // Lists of more than seven rows call initScrollArea(7) before the rows are added;
                // the eleven-entry mobile list is the only list built here that exceeds this.
                if (itemNum > 7) {
                    initScrollArea(7);
                }

                String sizeKey;
                for (int i = 0; i < itemNum; ++i) {
                    int arrowId = 0;
                    String sizeText = null;

                    sizeKey = (String) sizeList.get(i);

                    // Rows with a size show the maximum layer count that LayerEditor computes for
                    // it. The others row gets a down arrow and any other mode row a right arrow. A
                    // row matching none of these keeps arrow 0 and no count.
                    if (widthByLabel.containsKey(sizeKey)) {
                        arrowId = R.drawable.new_layer_numbers;
                        int width = (Integer) widthByLabel.get(sizeKey);
                        int height = (Integer) heightByLabel.get(sizeKey);
                        sizeText = "" + LayerEditor.computeMaxLayerCount(width, height);
                    } else if (sizeKey == othersSizeKey) {
                        arrowId = R.drawable.more_arrow_down;
                    } else if (modeByLabel.containsKey(sizeKey)) {
                        arrowId = R.drawable.more_arrow_right;
                    }

                    String suffix = null;
                    if (suffixByLabel.containsKey(sizeKey)) {
                        suffix = (String) suffixByLabel.get(sizeKey);
                    }

                    // Falls back to the key itself, which is what the mobile and web rows use,
                    // since they have no display entry.
                    String label = sizeKey;
                    if (displayByLabel.containsKey(sizeKey)) {
                        label = (String) displayByLabel.get(sizeKey);
                    }

                    // -1 marks a row without an icon.
                    int icon = -1;
                    if (iconIdByLabel.containsKey(sizeKey)) {
                        icon = (Integer) iconIdByLabel.get(sizeKey);
                    }

                    // Only the last row passes false for the flag; every other row passes true.
                    if (i == itemNum - 1) {
                        addItemRow(label, suffix, arrowId, sizeText, false, icon);
                    } else {
                        addItemRow(label, suffix, arrowId, sizeText, true, icon);
                    }
                }
            }
        }
    }

    /**
     * A mode row sets selectedMode and calls clearSelection. A size row goes straight to
     * applySize. needSave is false only for the default row. needSwap is false only for labels in
     * presetLabels, which are the web, video and last-size rows.
     */
    @Override
    public void onItemSelected(String sizeKey) {
        if (modeByLabel.containsKey(sizeKey)) {
            int newMode = (Integer) modeByLabel.get(sizeKey);
            selectedMode = newMode;

            clearSelection();
        } else {
            final boolean needSave = !sizeKey.equals(defaultSizeKey);
            final boolean needSwap = !presetLabels.contains(sizeKey);
            final int width = (Integer) widthByLabel.get(sizeKey);
            final int height = (Integer) heightByLabel.get(sizeKey);

            applySize(width, height, needSave, needSwap);
        }
    }

    /**
     * Exchanges width and height when needSwap is true and the screen orientation value is 5. For
     * example, a tapped mobile row stored as 960 by 540 reaches the callback as 540 by 960 in that
     * case. The callback runs first, then the values (exchanged or not) are stored as the last
     * size, then the dialog closes.
     */
    public void applySize(int width, int height, boolean needSave,
                   boolean needSwap) {
        if (needSwap && ScreenUtils.getScreenOrientation(getContext()) == 5) {
            // exchange width & height
            final int temp = width;
            width = height;
            height = temp;
        }

        callback2.onSizeSelected(width, height);


        // The default row is not stored, so the saved last size keeps the previous non-default
        // choice.
        if (needSave) {
            final PreferenceStore prefStore = PreferenceStore.getInstance();
            if (prefStore != null) {
                prefStore.putInt("last_canvas_width", width, getContext());
                prefStore.putInt("last_canvas_height", height, getContext());
            }
        }

        dismiss();
    }

    /**
     * Rebuilding here picks up the current screen size, orientation and stored last size, and
     * returns to the mode-0 list.
     */
    @Override
    public void show() {
        resetState(getContext());

        clearSelection();

        super.show();
    }

    /**
     * Stores the size listener; this is separate from super.setCallback in resetState, which
     * registers the button listener.
     */
    public void setCallback(NewSketchListener callback) {
        callback2 = callback;
    }

    @Override
    protected void initDefaultDialog(Context context) {
        // State is built before the base initialisation runs.
        resetState(context);
        super.initDefaultDialog(context);
    }

    /**
     * Clears the fields and maps and rebuilds every list. It runs on construction and again on
     * each show.
     */
    private void resetState(Context context) {
        selectedMode = 0;
        defaultSizeKey = null;
        lastSizeKey = null;
        othersSizeKey = null;
        screenSizeKey = null;
        mobileSizeKey = null;
        webSizeKey = null;
        videoSizeKey = null;
        customSizeKey = null;

        sizeLists.clear();
        modeByLabel.clear();
        widthByLabel.clear();
        heightByLabel.clear();
        suffixByLabel.clear();
        displayByLabel.clear();
        presetLabels.clear();
        // Registers this dialog with the base class as its DialogButtonListener.
        super.setCallback(this);

        final List defaultList = new ArrayList();
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int screenHeight = ScreenUtils.getScreenHeight(context);

        // default size
        final int defaultWidth = 1280;
        // The default width is fixed at 1280 and the height follows the screen aspect ratio with
        // integer division; for example, a 1080 by 1920 screen gives 1280 * 1920 / 1080 = 2275.
        final int defaultHeight = defaultWidth * screenHeight / screenWidth;
        // formatSize orders the two numbers by the current orientation value, while the maps keep
        // width and height in their given order.
        final String defaultInfo = formatSize(defaultWidth, defaultHeight);
        final String defaultSuffix = ActivityHolder.getString(R.string.canvassize_default);
        defaultSizeKey = concat(defaultInfo, defaultSuffix);
        defaultList.add(defaultSizeKey);
        widthByLabel.put(defaultSizeKey, defaultWidth);
        heightByLabel.put(defaultSizeKey, defaultHeight);
        displayByLabel.put(defaultSizeKey, defaultInfo);
        suffixByLabel.put(defaultSizeKey, defaultSuffix);
        iconIdByLabel.put(defaultSizeKey, ViewIds.defaultSizeIcon);

        // last size
        addLastCanvasSize(defaultList);

        // others size
        othersSizeKey = ActivityHolder.getString(R.string.canvassize_others);
        // The others row only switches to mode 1.
        defaultList.add(othersSizeKey);
        modeByLabel.put(othersSizeKey, 1);
        iconIdByLabel.put(othersSizeKey, ViewIds.othersSizeIcon);

        sizeLists.put(0, defaultList);

        // other size
        final List otherList = new ArrayList();
        // default size
        otherList.add(defaultSizeKey);
        // last size
        if (lastSizeKey != null) {
            otherList.add(lastSizeKey);
        }

        // screen size
        if (screenWidth != defaultWidth || screenWidth > 1280 * 2) {
            final String screenInfo = formatSize(screenWidth, screenHeight);
            final String screenSuffix = ActivityHolder.getString(R.string.canvassize_screen);
            screenSizeKey = concat(screenInfo, screenSuffix);
            otherList.add(screenSizeKey);
            widthByLabel.put(screenSizeKey, screenWidth);
            heightByLabel.put(screenSizeKey, screenHeight);
            displayByLabel.put(screenSizeKey, screenInfo);
            suffixByLabel.put(screenSizeKey, screenSuffix);
        }

        // mobile size
        mobileSizeKey = ActivityHolder.getString(R.string.canvassize_mobile);
        // Mode rows carry only a mode target and no size. Of the mode rows, only the custom row
        // also gets an icon.
        otherList.add(mobileSizeKey);
        modeByLabel.put(mobileSizeKey, 2);

        // web size
        webSizeKey = ActivityHolder.getString(R.string.canvassize_web);
        otherList.add(webSizeKey);
        modeByLabel.put(webSizeKey, 3);

        // video size
        videoSizeKey = ActivityHolder.getString(R.string.canvassize_video);
        otherList.add(videoSizeKey);
        modeByLabel.put(videoSizeKey, 4);

        // custom size
        customSizeKey = ActivityHolder.getString(R.string.canvassize_custom);
        otherList.add(customSizeKey);
        modeByLabel.put(customSizeKey, 5);

        iconIdByLabel.put(customSizeKey, ViewIds.customSizeIcon);

        sizeLists.put(1, otherList);

        // mobile size
        final List mobileList = new ArrayList();

        // Mobile labels come from formatSize and are not added to presetLabels, so applySize may
        // exchange their values. They have no suffix or display entry.
        final String mob1 = formatSize(800, 400);
        mobileList.add(mob1);
        widthByLabel.put(mob1, 800);
        heightByLabel.put(mob1, 400);

        final String mob2 = formatSize(960, 540);
        mobileList.add(mob2);
        widthByLabel.put(mob2, 960);
        heightByLabel.put(mob2, 540);

        final String mob3 = formatSize(1024, 600);
        mobileList.add(mob3);
        widthByLabel.put(mob3, 1024);
        heightByLabel.put(mob3, 600);

        final String mob4 = formatSize(960, 640);
        mobileList.add(mob4);
        widthByLabel.put(mob4, 960);
        heightByLabel.put(mob4, 640);

        final String mob5 = formatSize(1136, 640);
        mobileList.add(mob5);
        widthByLabel.put(mob5, 1136);
        heightByLabel.put(mob5, 640);

        final String mob6 = formatSize(1280, 720);
        mobileList.add(mob6);
        widthByLabel.put(mob6, 1280);
        heightByLabel.put(mob6, 720);

        final String mob7 = formatSize(1024, 768);
        mobileList.add(mob7);
        widthByLabel.put(mob7, 1024);
        heightByLabel.put(mob7, 768);

        final String mob8 = formatSize(1280, 800);
        mobileList.add(mob8);
        widthByLabel.put(mob8, 1280);
        heightByLabel.put(mob8, 800);

        final String mob9 = formatSize(1920, 1080);
        mobileList.add(mob9);
        widthByLabel.put(mob9, 1920);
        heightByLabel.put(mob9, 1080);

        final String mob10 = formatSize(2048, 1536);
        mobileList.add(mob10);
        widthByLabel.put(mob10, 2048);
        heightByLabel.put(mob10, 1536);

        final String mob11 = formatSize(2560, 1600);
        mobileList.add(mob11);
        widthByLabel.put(mob11, 2560);
        heightByLabel.put(mob11, 1600);

        sizeLists.put(2, mobileList);

        // web size
        final List webList = new ArrayList();

        // 800 x 600
        webList.add("800 x 600");
        // Web labels are fixed strings that do not depend on orientation. They are in
        // presetLabels, so they keep width and height as given.
        widthByLabel.put("800 x 600", 800);
        heightByLabel.put("800 x 600", 600);
        presetLabels.add("800 x 600");

        // 1024 x 768
        webList.add("1024 x 768");
        widthByLabel.put("1024 x 768", 1024);
        heightByLabel.put("1024 x 768", 768);
        presetLabels.add("1024 x 768");

        // 1280 x 1024
        webList.add("1280 x 1024");
        widthByLabel.put("1280 x 1024", 1280);
        heightByLabel.put("1280 x 1024", 1024);
        presetLabels.add("1280 x 1024");

        // 1600 x 1200
        webList.add("1600 x 1200");
        widthByLabel.put("1600 x 1200", 1600);
        heightByLabel.put("1600 x 1200", 1200);
        presetLabels.add("1600 x 1200");

        sizeLists.put(3, webList);

        // video size
        final List videoList = new ArrayList();

        // HD 720P
        final String hd720P = "1280 x 720";
        // Each video label joins dimensions and suffix through concat. The display map keeps only
        // the dimensions, and the suffix is passed to the row separately.
        final String hd720Suffix = "(HD 720P)";
        final String hd720Label = concat(hd720P, hd720Suffix);
        videoList.add(hd720Label);
        widthByLabel.put(hd720Label, 1280);
        heightByLabel.put(hd720Label, 720);
        suffixByLabel.put(hd720Label, hd720Suffix);
        displayByLabel.put(hd720Label, hd720P);
        presetLabels.add(hd720Label);

        // HD 1080P
        final String hdt1080P = "1920 x 1080";
        final String hdt1080Suffix = "(HD 1080P)";
        final String hd1080Label = concat(hdt1080P, hdt1080Suffix);
        videoList.add(hd1080Label);
        widthByLabel.put(hd1080Label, 1920);
        heightByLabel.put(hd1080Label, 1080);
        suffixByLabel.put(hd1080Label, hdt1080Suffix);
        displayByLabel.put(hd1080Label, hdt1080P);
        presetLabels.add(hd1080Label);

        // Film 2K
        final String film2K = "2048 x 1556";
        final String film2KSuffix = "(Film 2K)";
        final String film2KLabel = concat(film2K, film2KSuffix);
        videoList.add(film2KLabel);
        widthByLabel.put(film2KLabel, 2048);
        heightByLabel.put(film2KLabel, 1556);
        suffixByLabel.put(film2KLabel, film2KSuffix);
        displayByLabel.put(film2KLabel, film2K);
        presetLabels.add(film2KLabel);

        sizeLists.put(4, videoList);
    }

    /**
     * Puts width first only when the orientation value is 6 and height first otherwise; for
     * example, 960 and 540 give either 960 x 540 or 540 x 960. Labels built here therefore depend
     * on orientation at the time resetState runs.
     */
    private String formatSize(int width, int height) {
        String result;
        int orientation = ScreenUtils.getScreenOrientation(getContext());

        if (orientation == 6) {
            result = width + " x " + height;
        } else {
            result = height + " x " + width;
        }

        return result;
    }

    /**
     * Does nothing without a PreferenceStore instance, leaving lastSizeKey null. Otherwise it
     * inserts the stored size at index 1, between the default row and the later others row. That
     * label is written width-first without formatSize, and it is marked as preset so it is never
     * exchanged again.
     */
    private void addLastCanvasSize(List defaultList) {
        final PreferenceStore prefStore = PreferenceStore.getInstance();

        if (prefStore != null) {
            final int lastWidth = prefStore.getInt("last_canvas_width", getContext());
            final int lastHeight = prefStore.getInt("last_canvas_height", getContext());
            final String lastInfo = lastWidth + " x " + lastHeight;
            final String lastSuffix = ActivityHolder.getString(R.string.canvassize_last);
            lastSizeKey = concat(lastInfo, lastSuffix);
            defaultList.add(1, lastSizeKey);
            widthByLabel.put(lastSizeKey, lastWidth);
            heightByLabel.put(lastSizeKey, lastHeight);
            displayByLabel.put(lastSizeKey, lastInfo);
            suffixByLabel.put(lastSizeKey, lastSuffix);
            iconIdByLabel.put(lastSizeKey, ViewIds.lastSizeIcon);
            presetLabels.add(lastSizeKey);
        }
    }
}
