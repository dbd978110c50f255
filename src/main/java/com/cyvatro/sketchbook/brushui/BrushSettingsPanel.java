/*
 * Edits the numeric parameters of one brush through a vertical stack of sliders, grouped under
 * radius, opacity, spacing and rotation headings. A squish slider and a hidden reset button follow
 * at the end. setBrush copies the brush's ranges and values into the sliders. saveToBrush writes
 * all the slider values back, applies them and saves the brush to its manager. Every slider uses
 * one shared listener built with this panel, and onSliderChanged maps a slider to an analytics
 * event. Children appear top to bottom in the order the constructor adds them.
 */
package com.cyvatro.sketchbook.brushui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.widgets.LabeledSlider;
import com.cyvatro.sketchbook.widgets.SlideListener;
import com.huahua.dd.c.R;

class BrushSettingsPanel extends LinearLayout {
    private TextView radiusLabel;
    private LabeledSlider radiusMax;
    private LabeledSlider radiusMin;
    private TextView opacityLabel;
    private LabeledSlider opacityMax;
    private LabeledSlider opacityMin;
    private TextView spacingLabel;
    private LabeledSlider spacingSlider;
    private LabeledSlider noiseSlider;
    private TextView rotationLabel;
    private LabeledSlider angleSlider;
    private LabeledSlider jitterSlider;
    private TextView spacer;
    private LabeledSlider squishSlider;

    private Button resetButton;
    private Brush brush;
    /**
     * One listener instance serves all nine sliders. onSliderChanged tells sliders apart by object
     * identity, so it must receive the slider object itself.
     */
    private SlideListener sliderListener = new SlideChangeListener(this);
    /**
     * One params object is shared by every label and slider, giving each match-parent width and
     * wrap-content height.
     */
    private LinearLayout.LayoutParams paramsLayout;

    public BrushSettingsPanel(Context context) {
        super(context);

        setOrientation(VERTICAL);
        // The panel fills its parent's width, and its height wraps the stacked children.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        paramsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        radiusLabel = new TextView(getContext());
        radiusLabel.setLayoutParams(paramsLayout);
        radiusLabel.setGravity(Gravity.CENTER);
        radiusLabel.setTextColor(Color.BLACK);
        // Heading text is 11 density-independent pixels, so its size follows screen density. Every
        // heading below repeats this styling.
        radiusLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        radiusLabel.setText(ActivityHolder.getString(R.string.brush_attribute_radius));
        addView(radiusLabel);

        radiusMax = LabeledSlider.create(getContext());
        radiusMax.setId(ViewIds.BRUSH_RADIUS_MAX);
        radiusMax.setTitle(ActivityHolder.getString(R.string.brush_attribute_max));
        // Radius moves in steps of 0.1 shown with one decimal. Its bounds are not set here;
        // loadFromBrush takes them from the brush.
        radiusMax.setStepAndDecimals(0.1f, 1);
        radiusMax.setLayoutParams(paramsLayout);
        radiusMax.setOnSlideValueChanged(sliderListener);
        addView(radiusMax);

        // The min slider sits below the max slider. Both get the same brush-supplied range, so
        // nothing here keeps min below max.
        radiusMin = LabeledSlider.create(getContext());
        radiusMin.setId(ViewIds.BRUSH_RADIUS_MIN);
        radiusMin.setTitle(ActivityHolder.getString(R.string.brush_attribute_min));
        radiusMin.setStepAndDecimals(0.1f, 1);
        radiusMin.setLayoutParams(paramsLayout);
        radiusMin.setOnSlideValueChanged(sliderListener);
        addView(radiusMin);

        opacityLabel = new TextView(getContext());
        opacityLabel.setLayoutParams(paramsLayout);
        opacityLabel.setGravity(Gravity.CENTER);
        opacityLabel.setTextColor(Color.BLACK);
        opacityLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        opacityLabel.setText(ActivityHolder.getString(R.string.brush_attribute_opacity));
        addView(opacityLabel);

        opacityMax = LabeledSlider.create(getContext());
        opacityMax.setId(ViewIds.BRUSH_OPACITY_MAX);
        opacityMax.setTitle(ActivityHolder.getString(R.string.brush_attribute_max));
        // Opacity moves in 0.01 steps with two decimals, which is finer than radius.
        opacityMax.setStepAndDecimals(0.01f, 2);
        opacityMax.setLayoutParams(paramsLayout);
        opacityMax.setOnSlideValueChanged(sliderListener);
        addView(opacityMax);

        opacityMin = LabeledSlider.create(getContext());
        opacityMin.setId(ViewIds.BRUSH_OPACITY_MIN);
        opacityMin.setTitle(ActivityHolder.getString(R.string.brush_attribute_min));
        opacityMin.setStepAndDecimals(0.01f, 2);
        opacityMin.setLayoutParams(paramsLayout);
        opacityMin.setOnSlideValueChanged(sliderListener);
        addView(opacityMin);

        spacingLabel = new TextView(getContext());
        spacingLabel.setLayoutParams(paramsLayout);
        spacingLabel.setGravity(Gravity.CENTER);
        spacingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        spacingLabel.setTextColor(Color.BLACK);
        spacingLabel.setText(ActivityHolder.getString(R.string.brush_attribute_spacing));
        addView(spacingLabel);

        // Spacing sits alone under the spacing heading, with noise added right after it. Both
        // report the same analytics event.
        spacingSlider = LabeledSlider.create(getContext());
        spacingSlider.setId(ViewIds.BRUSH_SPACING);
        spacingSlider.setTitle(ActivityHolder.getString(R.string.brush_attribute_space));
        spacingSlider.setStepAndDecimals(0.1f, 1);
        spacingSlider.setLayoutParams(paramsLayout);
        spacingSlider.setOnSlideValueChanged(sliderListener);
        addView(spacingSlider);

        noiseSlider = LabeledSlider.create(getContext());
        noiseSlider.setId(ViewIds.BRUSH_NOISE);
        noiseSlider.setTitle(ActivityHolder.getString(R.string.brush_attribute_noise));
        noiseSlider.setStepAndDecimals(0.1f, 1);
        noiseSlider.setLayoutParams(paramsLayout);
        noiseSlider.setOnSlideValueChanged(sliderListener);
        addView(noiseSlider);

        rotationLabel = new TextView(getContext());
        rotationLabel.setLayoutParams(paramsLayout);
        rotationLabel.setGravity(Gravity.CENTER);
        rotationLabel.setTextColor(Color.BLACK);
        rotationLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        rotationLabel.setText(ActivityHolder.getString(R.string.brush_attribute_rotation));
        addView(rotationLabel);

        angleSlider = LabeledSlider.create(getContext());
        angleSlider.setId(ViewIds.BRUSH_ANGLE);
        angleSlider.setTitle(ActivityHolder.getString(R.string.brush_attribute_angle));
        // Angle and jitter move in whole steps with no decimals. The angle later becomes the int
        // rotation stored on save.
        angleSlider.setStepAndDecimals(1.0f, 0);
        angleSlider.setLayoutParams(paramsLayout);
        angleSlider.setOnSlideValueChanged(sliderListener);
        addView(angleSlider);

        jitterSlider = LabeledSlider.create(getContext());
        jitterSlider.setId(ViewIds.BRUSH_JITTER);
        jitterSlider.setTitle(ActivityHolder.getString(R.string.brush_attribute_jitter));
        jitterSlider.setStepAndDecimals(1.0f, 0);
        jitterSlider.setLayoutParams(paramsLayout);
        jitterSlider.setOnSlideValueChanged(sliderListener);
        addView(jitterSlider);

        // A label with blank text that puts an empty line between the rotation group and the
        // squish slider.
        spacer = new TextView(getContext());
        spacer.setLayoutParams(paramsLayout);
        spacer.setGravity(Gravity.CENTER);
        spacer.setTextColor(Color.BLACK);
        spacer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        spacer.setText(" ");
        addView(spacer);

        squishSlider = LabeledSlider.create(getContext());
        squishSlider.setId(ViewIds.BRUSH_SQUISH);
        squishSlider.setTitle(ActivityHolder.getString(R.string.brush_attribute_squish));
        // Squish uses 0.01 steps across its 0 to 1 range.
        squishSlider.setStepAndDecimals(0.01f, 2);
        squishSlider.setLayoutParams(paramsLayout);
        squishSlider.setOnSlideValueChanged(sliderListener);
        addView(squishSlider);

        resetButton = new Button(getContext());
        resetButton.setText(R.string.reset);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // DisplayUtils.toPixels(16) becomes both the left and right margin of the reset button.
        int padding = DisplayUtils.toPixels(16);
        lp.leftMargin = padding;
        lp.rightMargin = padding;
        resetButton.setLayoutParams(lp);
        resetButton.setBackgroundResource(R.drawable.widget_button_gray);

        // Added but hidden, so it takes no space until it is made visible. Clicks go to a listener
        // built with this panel.
        resetButton.setVisibility(View.GONE);
        resetButton.setOnClickListener(new ResetClickListener(this));
        addView(resetButton);
    }

    /**
     * Replaces the edited brush and immediately refreshes the sliders from it. Passing null leaves
     * the sliders showing whatever they held before.
     */
    public void setBrush(Brush brush) {
        this.brush = brush;
        loadFromBrush();
    }

    /**
     * Copies all nine slider values into the brush's params, then calls apply and saveToManager.
     * With no brush set, it does nothing.
     */
    public void saveToBrush() {
        if (brush != null) {
            brush.getParams().radiusMin = radiusMin.getValue();
            brush.getParams().radiusMax = radiusMax.getValue();
            brush.getParams().opacityMin = opacityMin.getValue();
            brush.getParams().opacityMax = opacityMax.getValue();
            brush.getParams().space = spacingSlider.getValue();
            brush.getParams().jitter = jitterSlider.getValue();
            // The angle is truncated to an int; for example, a slider value of 45.9 is stored as
            // 45.
            brush.getParams().rotation = (int) angleSlider.getValue();
            brush.getParams().squish = squishSlider.getValue();
            brush.getParams().noise = noiseSlider.getValue();
            brush.apply();
            brush.saveToManager();
        }
    }

    private void loadFromBrush() {
        if (brush != null) {
            // Each slider gets its max and min before its value. Radius and opacity take both
            // bounds from the brush, so each pair of min and max sliders shares one range.
            radiusMin.setMax(brush.getParams().radiusRangeMax);
            radiusMin.setMin(brush.getParams().radiusRangeMin);
            radiusMin.setValue(brush.getParams().radiusMin);
            radiusMax.setMax(brush.getParams().radiusRangeMax);
            radiusMax.setMin(brush.getParams().radiusRangeMin);
            radiusMax.setValue(brush.getParams().radiusMax);
            opacityMin.setMax(brush.getParams().opacityRangeMax);
            opacityMin.setMin(brush.getParams().opacityRangeMin);
            opacityMin.setValue(brush.getParams().opacityMin);
            opacityMax.setMax(brush.getParams().opacityRangeMax);
            opacityMax.setMin(brush.getParams().opacityRangeMin);
            opacityMax.setValue(brush.getParams().opacityMax);
            // The remaining ranges are fixed here rather than taken from the brush: spacing 0.5 to
            // 10, jitter 0 to 180, angle 0 to 360, squish 0 to 1 and noise 0 to 5.
            spacingSlider.setMax(10.0f);
            spacingSlider.setMin(0.5f);
            spacingSlider.setValue(brush.getParams().space);
            jitterSlider.setMax(180.0f);
            jitterSlider.setMin(0.0f);
            jitterSlider.setValue(brush.getParams().jitter);
            angleSlider.setMax(360.0f);
            angleSlider.setMin(0.0f);
            angleSlider.setValue(brush.getParams().rotation);
            squishSlider.setMax(1.0f);
            squishSlider.setMin(0.0f);
            squishSlider.setValue(brush.getParams().squish);
            noiseSlider.setMax(5.0f);
            noiseSlider.setMin(0.0f);
            noiseSlider.setValue(brush.getParams().noise);
        }

    }

    /**
     * Chooses the analytics event by slider identity. Paired sliders share one event: angle and
     * jitter log rotation, spacing and noise log spacing. A slider matching none of them logs
     * nothing.
     */
    final void onSliderChanged(LabeledSlider slider) {
        if (slider == squishSlider) {
            Analytics.logBrushSquish();
        } else if (slider == angleSlider || slider == jitterSlider) {
            Analytics.logBrushRotation();
        } else if (slider == spacingSlider || slider == noiseSlider) {
            Analytics.logBrushSpacing();
        } else if (slider == opacityMax || slider == opacityMin) {
            Analytics.logBrushOpacity();
        } else if (slider == radiusMax || slider == radiusMin) {
            Analytics.logBrushSize();
        }
    }

}
