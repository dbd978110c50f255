/*
 * Provides the editable custom canvas size view that CanvasSizeDialog shows in mode 5: width and
 * height inputs over a preview image, a size slider, a keep-proportions row and a confirm row. The
 * panel holds the current width and height, the allowed range, and two flags that are true only
 * while values are written programmatically. The constructor fixes the range, builds the views,
 * loads the stored custom size, and writes it into the inputs along with the layer-count and
 * megapixel labels. It then moves the slider to the width. saveSize stores the current size for
 * the next opening.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.AppFlags;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.layereditor.LayerEditor;
import com.cyvatro.sketchbook.widgets.CheckBoxView;
import com.cyvatro.sketchbook.widgets.StyledSlider;
import com.huahua.dd.c.R;

import java.text.DecimalFormat;

class CustomSizePanel extends LinearLayout {
    // panel components
    final CanvasSizeDialog dialog; // the parent dialog

    // width, height edit
    SizeInputField widthInput = null;
    SizeInputField heightInput = null;

    // max layer number
    private TextView memoryLabel = null;

    /**
     * Shows placeholder text until updateMemoryLabel replaces it with the megapixel total.
     */
    private TextView megapixelsText = null;

    // saved custom size
    private int savedWidth = 0;
    /**
     * savedWidth and savedHeight mirror the stored custom size; only loadSavedSize and saveSize
     * change them.
     */
    private int savedHeight = 0;

    // current size
    int width = 0;
    /**
     * The current size stays 0 if no PreferenceStore instance exists when the panel is built, and
     * the inputs then show 0.
     */
    int height = 0;

    /**
     * Inclusive bounds for each dimension, set by computeLimits before the slider is built; slider
     * progress equals the value minus minValue.
     */
    int minValue = 0;
    int maxValue = 0;

    /**
     * True only during the setProgress call in SizeInputField.applyTypedValue.
     */
    boolean updatingSeekBar = false; // a flag to avoid unnecessary update action

    private Context context = null;

    StyledSlider seekBar = null; // size slider
    /**
     * True only while refreshFields writes both inputs.
     */
    boolean updatingText = false; // a flag to avoid unnecessary update action

    CheckBoxView proportionCheckBox = null; // check box for keep proportion info
    private InputFilter inputFilter = null; // filter for width, height input

    Button checkButton = null;
    RelativeLayout checkContainer = null;

    /**
     * The order matters. The limits feed the slider maximum in buildLayout, and the inputs must
     * exist before refreshFields writes into them. applyTypedValue then moves the slider to match
     * the width text.
     */
    public CustomSizePanel(CanvasSizeDialog canvasSizeDialog,
                           Context context) {
        super(context);
        dialog = canvasSizeDialog;
        this.context = context;

        computeLimits();
        buildLayout(context);
        loadSavedSize();
        refreshFields();
        widthInput.applyTypedValue();
    }

    /**
     * The range is 256 to 2560, and the upper bound is lowered to AppFlags.getMaxDimension() when
     * that is smaller; for example, a cap of 2048 gives 256 to 2048.
     */
    private void computeLimits() {
        minValue = (int) (1280 * 0.2f);
        maxValue = (int) (1280 * 2.0f);
        maxValue = maxValue > AppFlags.getMaxDimension() ? AppFlags.getMaxDimension() : maxValue;
    }

    // build UI from Code

    @SuppressWarnings("deprecation")
    private void buildLayout(Context context) {
        setOrientation(VERTICAL);

        // background image in upper area
        {
            // The preview image and both inputs share one RelativeLayout and are placed by dp
            // margins converted through DisplayUtils.toPixels, so the inputs sit over the image.
            final RelativeLayout topLayout = new RelativeLayout(context);

            final ImageView previewImg = new ImageView(context);
            previewImg.setImageResource(R.drawable.new_canvas_preview);
            final RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            imgLp.leftMargin = DisplayUtils.toPixels(14);
            imgLp.topMargin = DisplayUtils.toPixels(64 - 12);
            topLayout.addView(previewImg, imgLp);

            widthInput = new SizeInputField(this, context);
            widthInput.setId(ViewIds.widthInputId);
            widthInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            widthInput.setTextColor(Color.DKGRAY);
            widthInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            final RelativeLayout.LayoutParams widthLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            widthLp.leftMargin = DisplayUtils.toPixels(14 + 2);
            widthLp.topMargin = DisplayUtils.toPixels(22);

            widthInput.addTextChangedListener(new WidthTextWatcher(this));
            topLayout.addView(widthInput, widthLp);

            heightInput = new SizeInputField(this, context);
            heightInput.setId(ViewIds.heightInputId);
            heightInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            heightInput.setTextColor(Color.DKGRAY);
            heightInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            final RelativeLayout.LayoutParams heightLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            heightLp.leftMargin = DisplayUtils.toPixels(14 + 2 + 65 + 10 + 54);
            heightLp.topMargin = DisplayUtils.toPixels(72);
            heightInput.addTextChangedListener(new HeightTextWatcher(this));
            // One SizeInputFilter instance serves both inputs.
            inputFilter = new SizeInputFilter(this);
            widthInput.setFilters(new InputFilter[]{inputFilter});
            heightInput.setFilters(new InputFilter[]{inputFilter});
            topLayout.addView(heightInput, heightLp);

            // MPix
            megapixelsText = new TextView(context);
            megapixelsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            megapixelsText.setTextColor(Color.BLACK);
            // This placeholder is replaced when the constructor calls refreshFields, which calls
            // updateMemoryLabel.
            megapixelsText.setText("26 MPx");
            final RelativeLayout.LayoutParams megapixelsLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            megapixelsLp.rightMargin = DisplayUtils.toPixels(20);
            megapixelsLp.topMargin = DisplayUtils.toPixels(6);
            megapixelsLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            topLayout.addView(megapixelsText, megapixelsLp);
            // max layer number
            memoryLabel = new TextView(context);
            memoryLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            memoryLabel.setTextColor(Color.WHITE);
            final RelativeLayout.LayoutParams memoryLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            memoryLp.leftMargin = DisplayUtils.toPixels(14 + 50);
            memoryLp.topMargin = DisplayUtils.toPixels(71);
            topLayout.addView(memoryLabel, memoryLp);

            final LayoutParams imageLp = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            imageLp.width = DisplayUtils.toPixels(256);
            imageLp.height = DisplayUtils.toPixels(130);
            addView(topLayout, imageLp);
        }

        // size slider for adjust the size
        {
            seekBar = new StyledSlider(context);
            // The slider spans the whole range, for example 2560 - 256 = 2304 steps, and each key
            // press moves it by 10.
            seekBar.setMax(maxValue - minValue);
            seekBar.setKeyProgressIncrement(10);
            seekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

            final LayoutParams seekBarLp = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            seekBarLp.topMargin = DisplayUtils.toPixels(8);
            seekBarLp.bottomMargin = DisplayUtils.toPixels(4);
            seekBarLp.leftMargin = DisplayUtils.toPixels(16);
            seekBarLp.rightMargin = DisplayUtils.toPixels(16);
            addView(seekBar, seekBarLp);
        }
        // check box for keep proportion info
        {
            final LinearLayout proportionLayout = new LinearLayout(getContext());
            proportionLayout.setId(ViewIds.proportionRowId);
            proportionLayout.setOrientation(HORIZONTAL);

            proportionCheckBox = new CheckBoxView(getContext());
            LinearLayout.LayoutParams checkBoxLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            checkBoxLP.gravity = Gravity.CENTER_VERTICAL;
            proportionLayout.addView(proportionCheckBox, checkBoxLP);

            final TextView proportionText = new TextView(context);
            proportionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            proportionText.setTextColor(Color.BLACK);
            proportionText.setText(R.string.KeepProportions);
            final LinearLayout.LayoutParams proportionLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            proportionLp.leftMargin = DisplayUtils.toPixels(4);
            proportionLp.gravity = Gravity.CENTER_VERTICAL;
            proportionLayout.addView(proportionText, proportionLp);

            final LayoutParams rowLP = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            rowLP.topMargin = DisplayUtils.toPixels(12);
            rowLP.bottomMargin = DisplayUtils.toPixels(12);
            rowLP.leftMargin = DisplayUtils.toPixels(16);

            // The whole row takes the click, not only the check box.
            proportionLayout.setOnClickListener(new ProportionClickListener(this));

            addView(proportionLayout, rowLP);
        }

        checkContainer = new RelativeLayout(context);
        checkContainer.setId(ViewIds.checkContainerId);

        // check button
        {
            final RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            buttonLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            buttonLp.addRule(RelativeLayout.CENTER_VERTICAL);

            checkButton = new Button(context);
            checkButton.setBackgroundResource(R.drawable.new_check);
            // The button and its surrounding container share one click listener and one touch
            // listener, so a tap anywhere in the row confirms and highlights.
            final CheckButtonClickListener okListener = new CheckButtonClickListener(this);
            checkButton.setOnClickListener(okListener);
            checkContainer.setOnClickListener(okListener);

            final CheckButtonTouchListener checkButtonTouchListener = new CheckButtonTouchListener(this);

            checkButton.setOnTouchListener(checkButtonTouchListener);
            checkContainer.setOnTouchListener(checkButtonTouchListener);
            checkContainer.addView(checkButton, buttonLp);

            final LayoutParams checkLP = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(createSeparator(this.context));
            addView(checkContainer, checkLP);
        }

    }

    /**
     * Writes width and height into the inputs while updatingText is raised and resets both colors
     * to black. Afterwards it refreshes the layer and megapixel labels.
     */
    public void refreshFields() {
        updatingText = true;

        widthInput.setText(String.valueOf(width));
        heightInput.setText(String.valueOf(height));
        final int inputColor = Color.BLACK;
        widthInput.setTextColor(inputColor);
        heightInput.setTextColor(inputColor);

        updatingText = false;

        updateMemoryLabel();
    }

    private View createSeparator(Context context) {
        final ImageView separator = new ImageView(context);
        separator.setScaleType(ImageView.ScaleType.FIT_XY);
        separator.setImageResource(R.drawable.dialogue_seperator_horizontal);
        final LinearLayout.LayoutParams separatorLp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        separator.setLayoutParams(separatorLp);

        return separator;
    }

    /**
     * Inclusive range test; non-numeric or null text gives false. With uncapped limits, 255 fails
     * and 256 passes.
     */
    boolean isInRange(final String text) {
        boolean result = false;
        final int value;

        try {
            value = Integer.valueOf(text);
        } catch (Exception exception) {
            return false;
        }

        if (value <= maxValue && value >= minValue) {
            result = true;
        }

        return result;
    }

    /**
     * Shows the maximum layer count for the current size and the megapixel total; for example,
     * 1280 by 720 is 921600 pixels and shows 0.92Mpx. Counts of 10 or more move the label's left
     * margin from 64 dp to 60 dp.
     */
    final void updateMemoryLabel() {
        final int maxLayer = LayerEditor.computeMaxLayerCount(width, height);
        memoryLabel.setText(String.valueOf(maxLayer));
        // margin
        RelativeLayout.LayoutParams memoryLp = (RelativeLayout.LayoutParams) memoryLabel.getLayoutParams();
        if (maxLayer < 10) {
            memoryLp.leftMargin = DisplayUtils.toPixels(14 + 50);
        } else {
            memoryLp.leftMargin = DisplayUtils.toPixels(12 + 48);
        }
        // update Mpx
        {
            final int pixels = width * height;
            final DecimalFormat numberFormat = new DecimalFormat("##0.00");
            megapixelsText.setText(numberFormat.format(pixels / 1000000f) + "Mpx");
        }
    }

    /**
     * The same inclusive range test as isInRange, but it rejects null and empty text before
     * parsing.
     */
    boolean isNonEmptyInRange(final String text) {
        boolean result = false;
        int value = 0;

        if (text == null || text.isEmpty()) {
            return false;
        }

        try {
            value = Integer.valueOf(text);
        } catch (Exception exception) {
            return false;
        }

        if (value >= minValue && value <= maxValue) {
            result = true;
        }

        return result;
    }

    /**
     * Loads the stored custom size into both the saved and current fields; nothing changes when no
     * PreferenceStore instance exists.
     */
    private void loadSavedSize() {
        final PreferenceStore prefStore = PreferenceStore.getInstance();

        if (prefStore != null) {
            final int savedWidthValue = prefStore.getInt("customize_canvas_width", context);
            final int savedHeightValue = prefStore.getInt("customize_canvas_height", context);
            savedWidth = savedWidthValue;
            width = savedWidthValue;
            savedHeight = savedHeightValue;
            height = savedHeightValue;
        }
    }

    /**
     * The saved fields are updated even when no PreferenceStore instance exists; only the write to
     * storage is skipped.
     */
    final void saveSize() {
        savedWidth = width;
        savedHeight = height;

        final PreferenceStore prefStore = PreferenceStore.getInstance();
        if (prefStore != null) {
            prefStore.putInt("customize_canvas_width", savedWidth, context);
            prefStore.putInt("customize_canvas_height", savedHeight, context);
        }
    }
}
