/*
 * A vertical widget with a title and a formatted value on top, and a slider between minus and plus
 * buttons below. Instances come from create, which runs buildLayout. The protected constructor
 * alone leaves the child views null, so the setters would throw until buildLayout has run. Slider
 * changes and button clicks are handled by SliderSeekBarListener, SliderMinusClickListener and
 * SliderPlusClickListener, each given this widget. step and decimals are set together, and
 * decimals controls how the value is printed.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class LabeledSlider extends LinearLayout {
    SlideListener slideListener = null;

    private TextView titleView = null;
    private TextView valueView = null;

    float step = 0.1f;
    private int decimals = 2;

    private SBImageView minButton = null;
    AbstractSlider slider = null;
    private SBImageView plusButton = null;

    public static LabeledSlider create(Context context) {
        LabeledSlider slider = new LabeledSlider(context);
        slider.buildLayout();

        return slider;
    }

    protected LabeledSlider(Context context) {
        super(context);
    }

    public void setMax(float max) {
        slider.setMax(max);
    }

    public void setMin(float min) {
        slider.setMin(min);
    }

    public void setStepAndDecimals(float step, int decimals) {
        this.step = step;
        this.decimals = decimals;
    }

    /**
     * The slider moves first and then the label is refreshed, so the text matches; a change made
     * straight on the slider needs updateValueText called separately.
     */
    public void setValue(float value) {
        slider.setValue(value);
        updateValueText();
    }

    public void updateValueText() {
        valueView.setText(getDecimalFormatValue());
    }

    public float getValue() {
        return slider.getValue();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnSlideValueChanged(SlideListener l) {
        slideListener = l;
    }

    public void setSliderId(int id) {
        slider.setId(id);
    }

    /**
     * Enables or disables only the two buttons and the slider; the labels keep their look.
     */
    public void setEnabled(boolean enabled) {
        minButton.setEnabled(enabled);
        slider.setEnabled(enabled);
        plusButton.setEnabled(enabled);
    }

    /**
     * The context argument is not used. The slider is built with getContext(), stored in the
     * slider field as well as returned, and starts with a maximum of 100 until setMax is called.
     */
    protected AbstractSlider createSlider(Context context) {

        slider = new StyledSlider(getContext());

        slider.setMax(100);

        slider.setOnSeekBarChangeListener(new SliderSeekBarListener(this));
        return slider;
    }

    /**
     * With decimals above zero the value is printed with that many decimals in a field at least
     * four wide: decimals 1 and value 7.5 give " 7.5". With decimals 0 or less the value is
     * truncated to an int, so 7.9 shows as "7". String.format uses the default locale, so the
     * decimal separator may be a comma.
     */
    private String getDecimalFormatValue() {

        return decimals > 0 ? String.format("%4." + decimals + "f", slider.getValue()) : String.format("%d",
                (int) slider.getValue());
    }

    protected void buildLayout() {
        setOrientation(VERTICAL);

        RelativeLayout topRow = new RelativeLayout(getContext());

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        titleView.setTextColor(Color.BLACK);

        titleView.setText("Title:");
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayoutParams.leftMargin = DisplayUtils.toPixels(16);
        topRow.addView(titleView, titleLayoutParams);

        valueView = new TextView(getContext());
        valueView.setText("100.20");
        valueView.setGravity(Gravity.RIGHT);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        valueView.setTextColor(Color.BLACK);

        // The value label is a fixed toPixels(30) wide and its text is right-aligned inside that
        // width.
        RelativeLayout.LayoutParams valueLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.toPixels(30),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        valueLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        valueLayoutParams.rightMargin = DisplayUtils.toPixels(16);
        topRow.addView(valueView, valueLayoutParams);

        LayoutParams topRowLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(topRow, topRowLayoutParams);

        RelativeLayout bottomRow = new RelativeLayout(getContext());

        minButton = new SBImageView(getContext());
        // Ids 4097 and 4098 name the minus and plus buttons so the slider can be stretched between
        // them with RIGHT_OF and LEFT_OF.
        minButton.setId(4097);
        minButton.setImageResource(R.drawable.widget_slider_minus);
        minButton.setCheckable(false);
        RelativeLayout.LayoutParams sbStarLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.toPixels(44),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        sbStarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        sbStarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        minButton.setOnClickListener(new SliderMinusClickListener(this));
        slider = createSlider(getContext());
        
        
        RelativeLayout.LayoutParams sliderLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sliderLayoutParams.addRule(RelativeLayout.RIGHT_OF, 4097);
        sliderLayoutParams.addRule(RelativeLayout.LEFT_OF, 4098);

        slider.setPadding(0,0,0,0);
        bottomRow.addView(slider, sliderLayoutParams);

        plusButton = new SBImageView(getContext());
        plusButton.setId(4098);
        plusButton.setImageResource(R.drawable.widget_slider_plus);
        plusButton.setCheckable(false);
        RelativeLayout.LayoutParams sbPlusLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.toPixels(44),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        sbPlusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sbPlusLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomRow.addView(plusButton, sbPlusLayoutParams);
        plusButton.setOnClickListener(new SliderPlusClickListener(this));

        // Added after the slider and plus button; RelativeLayout resolves the rules by id, so the
        // order of addView calls does not change placement.
        bottomRow.addView(minButton, sbStarLayoutParams);

        // Reuses the top row's params: full width, wrapped height.
        addView(bottomRow, topRowLayoutParams);
    }

}
