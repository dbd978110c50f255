/*
 * Inflates the copic panel layout into this LinearLayout and wires its switch button, slider,
 * group color view and complementary view together. Each inner listener receives this panel plus
 * the neighbouring view it affects. The constructor runs initViews once, which ends by selecting
 * slider index 0 and resetting the complementary view. The two outside listeners sit in
 * package-visible fields, and this class never calls them itself. resetIfColorChanged clears the
 * group and complementary views when the selected group color differs from the given one.
 */
package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.ids.ViewIds;
import com.huahua.dd.c.R;

public class CopicPanel extends LinearLayout
{
    private CopicGroupColor groupColorView = null;
    private CopicComplementary complementaryView = null;
    CopicColorChangedListener colorChangedListener = null;
    PanelSwitchListener panelSwitchListener = null;

    public CopicPanel(Context context)
    {
        super(context);
        initViews(context);
    }

    public void setOnCopicColorChangedListener(CopicColorChangedListener listener)
    {
        colorChangedListener = listener;
    }

    public void setOnCopicPanelSwitchListener(PanelSwitchListener listener)
    {
        panelSwitchListener = listener;
    }

    private void initViews(Context context)
    {
        LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_copic_panel, this);
        View view = findViewById(R.id.copic_panel_switch);

        ImageView btn = (ImageView) view;
        // The switch is found by its layout id first and only then given the ViewIds id, so the
        // lookup must come before setId.
        btn.setId(ViewIds.COPIC_PANEL_SWITCH);
        btn.setOnClickListener(new SwitchClickListener(this));

        view = findViewById(R.id.copicSlider);
        CopicSlider slider = (CopicSlider) view;

        view = findViewById(R.id.groupColorView);
        CopicGroupColor groupColorView = (CopicGroupColor) view;

        view = findViewById(R.id.copicComplementary);
        CopicComplementary complementaryView = (CopicComplementary) view;

        this.groupColorView = groupColorView;
        this.complementaryView = complementaryView;

        slider.setOnCopicSliderListener(new SliderChangedListener(this, groupColorView));
        // The group color listener gets the slider and the complementary view, so a group
        // selection can act on both.
        groupColorView.setOnGroupColorViewrListener(new GroupColorListener(this, slider, complementaryView));
        complementaryView.setOnCopicComplementaryListener(new ComplementaryListener(this, groupColorView));

        //init panel.
        slider.setSliderIdx(0);
        complementaryView.reset(true);
    }

    public void resetPanel()
    {
        groupColorView.reset();
        complementaryView.reset(true);
    }

    public void resetIfColorChanged(int color)
    {
        // With no selection nothing is reset, whatever color is passed.
        if (groupColorView.hasSelection())
        {
            int oldColor = groupColorView.getCurrentColor();
            if (color != oldColor)
            {
                resetPanel();
            }
        }
    }
}
