/*
 * Assembles the text transform UI for one of two layout types. Type 1, used by the default
 * constructor, puts a TextTransformBar at the top and, on mobile devices, a TextTransformBottomBar
 * inside a 58 dp strip aligned to the bottom. Type 2 puts the top bar above a TextToolbar panel
 * pushed down by a 48 dp top margin. setTransformController hands the controller to whichever
 * parts exist, and text listeners and selection refreshes are forwarded. Any other type builds no
 * views.
 */
package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.editordialogs.TextChangeListener;
import com.huahua.dd.c.R;

public class TextTransformContainer extends RelativeLayout
{
    private TextTransformBar transformBar = null;
    
    private TextTransformBottomBar bottomBar = null;
    
    private TextToolbar extraPanel = null;
    
    public TextTransformContainer(Context context)
    {
        super(context);
        // The no-argument form uses type 1, the bottom-bar layout.
        this.setupLayout(1);
    }
    
    public TextTransformContainer(Context context, int layoutType)
    {
        super(context);
        this.setupLayout(layoutType);
    }
    
    public void setTransformController(TransformController ctr)
    {
        this.transformBar.setTransformController(ctr);
        // bottomBar exists only in layout 1 on mobile devices, and extraPanel only in layout 2;
        // both layout types build transformBar.
        if (this.bottomBar != null)
        {
            this.bottomBar.setTransformController(ctr);
        }
        if (this.extraPanel != null)
        {
            this.extraPanel.setTransformController(ctr);
        }
    }
    
    public void setOnTextChangedListener(TextChangeListener textChangedListener)
    {
        // In layout 1 there is no panel, so the listener is dropped.
        if (this.extraPanel != null)
        {
            this.extraPanel.setOnTextChangedListener(textChangedListener);
        }
    }
    
    public void refreshSelection()
    {
        this.transformBar.refreshSelection();
    }
    
    private void setupLayout(int layout)
    {
        if (layout == 1)
        {
            this.setupBottomBarLayout();
        }
        else if (layout == 2)
        {
            this.setupOverlayLayout();
        }
    }
    
    private void setupOverlayLayout()
    {
        this.transformBar = new TextTransformBar(this.getContext());
        // Gives the bar id 3; the panel below is placed by a fixed top margin, not relative to
        // that id.
        this.transformBar.setId(3);
        this.addView(this.transformBar);
        RelativeLayout.LayoutParams paramsPanel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The bar measures 58 dp, so this 48 dp margin lets the later-added panel cover the bar's
        // bottom 10 dp; its transparent background leaves the bar visible wherever the panel draws
        // nothing.
        paramsPanel.topMargin = DisplayUtils.toPixels(48);
        this.extraPanel = new TextToolbar(this.getContext());
        this.extraPanel.setBackgroundColor(Color.TRANSPARENT);
        this.addView(this.extraPanel, paramsPanel);
    }
    
    private void setupBottomBarLayout()
    {
        this.transformBar = new TextTransformBar(this.getContext());
        this.addView(this.transformBar);
        // On mobile, TextTransformBar removes its flip and rotate buttons, so they appear here in
        // a 58 dp strip.
        if (CameraHelper.isMobileDevice(this.getContext()))
        {
            // The strip is added to this container and the bottom bar goes inside it, so the bar
            // is positioned within the strip's 58 dp height.
            RelativeLayout layout = new RelativeLayout(this.getContext());
            layout.setBackgroundResource(R.drawable.tb_bottom_bg);
            int h = DisplayUtils.toPixels(58);
            RelativeLayout.LayoutParams paramsStrip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
            paramsStrip.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.addView(layout, paramsStrip);
            this.bottomBar = new TextTransformBottomBar(this.getContext());
            RelativeLayout.LayoutParams paramsBottomBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsBottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(this.bottomBar, paramsBottomBar);
        }
    }
}
