/*
 * Full-screen splash layout on a light grey background with two images. The app's splash image is
 * centered, and a second logo is pinned to the bottom-right corner with a 20 dp margin. Both are
 * built in the constructor, and releaseViews removes them when the splash is no longer needed.
 */
package com.cyvatro.sketchbook;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huahua.dd.c.R;

public class SplashView extends RelativeLayout
{

    public SplashView(Context context)
    {
        super(context);
        logoView = null;
        adskLogoView = null;
        // Opaque ARGB colour: full alpha with RGB f0f0f0.
        backgroundColor = 0xfff0f0f0;
        setBackgroundColor(backgroundColor);
        logoView = new ImageView(getContext());
        logoView.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        // AppFlags picks the splash image resource from the context.
        logoView.setImageResource(AppFlags.getSplashImageRes(context));
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, 0, 0, 0);
        layoutparams.addRule(CENTER_IN_PARENT);
        addView(logoView, layoutparams);
        adskLogoView = new ImageView(getContext());
        adskLogoView.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        adskLogoView.setImageResource(R.drawable.splash_adsk);
        android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutparams1.addRule(ALIGN_PARENT_RIGHT);
        layoutparams1.addRule(ALIGN_PARENT_BOTTOM);
        // 20 dp converted to pixels for the screen density, used for both the right and bottom
        // margins.
        int margin = com.cyvatro.sketchbook.helpers.DisplayUtils.toPixels(20);
        layoutparams1.setMargins(0, 0, margin, margin);
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if(sdkVersion == 11 || sdkVersion == 12)
        {
            // Leave room for the system bar on Honeycomb
            int barHeight = com.cyvatro.sketchbook.helpers.DisplayUtils.toPixels(48);
            // This replaces the earlier margins. The bottom becomes 20 dp plus 48 dp, for example
            // 40 + 96 = 136 px at density 2.
            layoutparams1.setMargins(0, 0, margin, margin + barHeight);
        }
        addView(adskLogoView, layoutparams1);
    }

    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // Re-applies the centering rule on each measure pass. It relies on logoView being
        // non-null, that is, on releaseViews not having run yet.
        super.onMeasure(widthSpec, heightSpec);
        ((android.widget.RelativeLayout.LayoutParams)logoView.getLayoutParams()).addRule(CENTER_IN_PARENT);
    }

    public void releaseViews()
    {
        // Removes both images from the layout and clears the fields, so the view no longer refers
        // to them.
        removeAllViews();
        logoView = null;
        adskLogoView = null;
    }

    private int backgroundColor;
    private ImageView adskLogoView;
    private ImageView logoView;
}
